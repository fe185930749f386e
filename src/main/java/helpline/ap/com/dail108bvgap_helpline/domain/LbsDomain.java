/*
 * Holds a result and its type as Strings; AddressUpdateTab parses the server reply into it and
 * treats strResultType "1" as success.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class LbsDomain {

	private String strResult;
	private String strResultType;

	public String getStrResult() {
		return strResult;
	}
	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}
	public String getStrResultType() {
		return strResultType;
	}
	public void setStrResultType(String strResultType) {
		this.strResultType = strResultType;
	}

	

}
