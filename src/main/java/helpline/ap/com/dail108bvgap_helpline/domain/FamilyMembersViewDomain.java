/*
 * Public-field holder for a family member's name, mobile number, email and relation, filled in
 * that order by the four-argument constructor.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class FamilyMembersViewDomain {

	/**
	 * Leaves all four fields null.
	 */
	public FamilyMembersViewDomain() {

	}

	public FamilyMembersViewDomain(String name, String mobileNumber,
			String email, String relation) {
		this.strName = name;
		this.strMobileNumber = mobileNumber;
		this.strEmail = email;
		this.strRelation = relation;
	}

	public String strName;

	public String strMobileNumber;

	public String strEmail;

	public String strRelation;

}
