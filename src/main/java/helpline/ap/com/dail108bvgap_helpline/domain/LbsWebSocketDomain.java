/*
 * Carries a method id, caller number and message, all null until set.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class LbsWebSocketDomain {
	/**
	 * Boxed Integer, so it can be null, and unboxing it while null throws a NullPointerException.
	 */
	private Integer intMethodId;
	private String strCallerNo;
	private String strMessage;
	public Integer getIntMethodId() {
		return intMethodId;
	}
	public void setIntMethodId(Integer intMethodId) {
		this.intMethodId = intMethodId;
	}
	public String getStrCallerNo() {
		return strCallerNo;
	}
	public void setStrCallerNo(String strCallerNo) {
		this.strCallerNo = strCallerNo;
	}
	public String getStrMessage() {
		return strMessage;
	}
	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
	}

	
}
