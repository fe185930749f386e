/*
 * Holds one family member's name, mobile number, email and relation as Strings, each null until
 * set. The fields are package-private, so classes in this package can also read or write them
 * without the accessors.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class FamilyMembersDomain {

	String strName;

	String strMobilenumber;

	String strEmailId;

	String strRelation;

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrMobilenumber() {
		return strMobilenumber;
	}

	public void setStrMobilenumber(String strMobilenumber) {
		this.strMobilenumber = strMobilenumber;
	}

	public String getStrEmailId() {
		return strEmailId;
	}

	public void setStrEmailId(String strEmailId) {
		this.strEmailId = strEmailId;
	}

	public String getStrRelation() {
		return strRelation;
	}

	public void setStrRelation(String strRelation) {
		this.strRelation = strRelation;
	}

}
