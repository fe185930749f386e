/*
 * Defines the data-access operations for the helpline's local registration store. The registered
 * user's row is looked up by device IMEI and SIM serial number, to read details, OTP values and
 * acknowledgement or to update them. Other operations load lookup lists and turn a chosen name
 * back into its id, and add, list and remove emergency contacts. Further operations clear the
 * registration row or delete the whole database.
 */
package helpline.ap.com.dail108bvgap_helpline.transaction;

import android.content.ContentValues;

import helpline.ap.com.dail108bvgap_helpline.domain.FamilyMembersDomain;

import java.util.List;

public interface RegestrationTransactions 
{
	public long insertUserDetails(ContentValues values);
	public List<String> countrylist();
	public List<String> stateList();
	public int getCountryId(String strCountryNmae);
	public int getStateId(String StateName);
	public String checkTheUserStatus(String strImeiNumber);
	/**
	 * Raw List: the implementation adds nine strings per matching row in a fixed column order.
	 */
	public List getDeatalisOfUser(String strImeiNumber,String strSimSearialNumber);
	public String getMobileNumber(String strImeiNumber);
	public int updateOTPNumber(String strImeinumber,String strSimSearialNumber,ContentValues values);
	public String getOTPNUmber(String strImeiNumber,String strSimSearialNumber);
	public String getOtpNUmberAcknoeledge(String strImeiNumber,String strSimSearialNumber);
	public List gtetDeafaultConstants();
	public String getCallTypeId(String strCalltype);
	public List<String> messageTypeList();
	public int getMessageTypeId(String strMessageTypeNmae);
	public List<String> getEmergencyTypeMessageList();
	public void deleteRow();
	public void dropDatabase();
	public List<String> loadRelationTypes();
	public List<FamilyMembersDomain> loadFamilyMemberDetails();
	public void deleteSelecteItem(String strStrMobileNumber);
	public long addEmergencyContacts(ContentValues values);
	public List<String> loadIceContacts();
	public List<String> loadAllergyList();
	public List<String> loadMedicalCondition();
}
