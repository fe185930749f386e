/*
 * Implements the registration operations on a local SQLite database reached through
 * DataBaseHelper. Each method opens its own connection with open(), which stores a new helper and
 * a writable database in the shared fields. The method then runs one statement and closes again.
 * Most read methods switch to the readable handle, walk the cursor with a do/while loop and either
 * collect every row or keep the last row's value, so no match gives 0, null or an empty list.
 * Insert and update methods return the row id or affected count, and a thrown exception leaves
 * that result at 0.
 */
package helpline.ap.com.dail108bvgap_helpline.transactionimpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import helpline.ap.com.dail108bvgap_helpline.database.DataBaseHelper;
import helpline.ap.com.dail108bvgap_helpline.domain.FamilyMembersDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegestrationTransactionImpl implements RegestrationTransactions 
{
	/**
	 * Reassigned by open() at the start of every method. If open() throws, the catch only prints
	 * the trace and the statement runs on whatever this field still holds, which is null on a
	 * fresh instance.
	 */
	SQLiteDatabase database;	
	DataBaseHelper dbhelper;
    /**
     * Creates a new DataBaseHelper on every call and keeps both it and its writable database in
     * the fields, so nothing from an earlier call is reused.
     */
    public RegestrationTransactions open() throws Exception 
    {
        dbhelper = new DataBaseHelper();
        database = dbhelper.getWritableDatabase();
        return this;
    }
 
    /**
     * Closes through the helper. Most read methods instead close only the database handle.
     */
    public void close() 
    {
    	dbhelper.close();
    }
	@Override
	public long insertUserDetails(ContentValues values)
	{
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
		// throwing; only a thrown exception leaves this at 0.
		long lngSucess = 0;
	try	
	{
		try {
			open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		lngSucess = database.insert("mobile_user_reg_ref", null, values);
	 }
	catch(Exception e)
	{
		// a failed insert leaves the result at 0
	}
	finally
	{
		close();
	}
	return lngSucess;
	}	
	@Override
	public List<String> countrylist() 
	{
		List<String> countryList = new ArrayList<String>();
		try {
			open();
			// Replaces the writable handle from open() with the readable one before querying.
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Cursor c = database.rawQuery("select cy_lname from giscountries_ref where cy_isactive=1", null);
		// The result of this first move is ignored; the if below repeats it and alone decides
		// whether any row exists.
		c.moveToFirst();
		// Added before the rows, so index 0 is always this prompt and the query's row i sits at
		// index i+1; with no active countries the list holds only the prompt.
		countryList.add("SELECT ONE");
		if (c.moveToFirst()) 
		{
			do {
				countryList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return countryList;
	}
	@Override
	public List<String> stateList() 
	{
		List<String> stateList = new ArrayList<String>();
		
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike countrylist no prompt entry is added, so an empty table gives an empty list.
		Cursor c = database.rawQuery("select sc_lname from gisstates_ref  where sc_isactive=1", null);
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				stateList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return stateList;
	}
	@Override
	public int getCountryId(String strCountryNmae)
	{
       int countryId = 0;
		
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each loop pass overwrites countryId, so with duplicate names the last row's id wins and
		// no match leaves 0. String.valueOf turns a null name into the text "null", which is then
		// matched literally.
		Cursor c = database.rawQuery(" select cy_cyid from giscountries_ref where cy_lname=? and cy_isactive=1", new String[]{String.valueOf(strCountryNmae)});
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				countryId = c.getInt(0);
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return countryId;
		
	}
	@Override
	public int getStateId(String StateName)
	{
		int stateId = 0;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Matches on sc_sname while stateList returns sc_lname values, so a name taken from
		// stateList resolves only where both columns hold the same text; otherwise the result is
		// 0.
		Cursor c = database.rawQuery("select sc_scid from gisstates_ref where sc_sname=? and sc_isactive=1 ", new String[]{String.valueOf(StateName)});
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				stateId = c.getInt(0);
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return stateId;
	}
	@Override
	public String checkTheUserStatus(String strImeiNumber)
	{
		String SimSearialNumber = null;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only active rows count; a null result means no active registration exists for this IMEI,
		// otherwise the SIM serial of the last matching row is returned.
		Cursor c = database.rawQuery("select mcd_simsearialnumber from mobile_user_reg_ref where mcd_imei_number=? and mcd_isactive=1 ", new String[]{String.valueOf(strImeiNumber)});
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				SimSearialNumber = c.getString(0);
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return SimSearialNumber;
	}
	@Override
	public List getDeatalisOfUser(String strImeiNumber,String strSimSearialNumbe) 
	{
		List<String> userDetailsList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No active flag is checked here, unlike checkTheUserStatus. Each matching row adds nine
		// entries, so two rows give 18 and the second row's mobile number is at index 9.
		Cursor c = database.rawQuery(" select mcd_callernum ,mcd_callername,mcd_statename,mcd_countryname,mcd_mailid,mcd_dateofbirth,mcd_gender,mcd_address,mcd_ehr"
				+ "  from mobile_user_reg_ref where mcd_imei_number=?  and mcd_simsearialnumber=?", new String[]{String.valueOf(strImeiNumber), String.valueOf(strSimSearialNumbe)});
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do{
				userDetailsList.add(c.getString(0));//mobile number
				userDetailsList.add(c.getString(1));//caller name
				userDetailsList.add(c.getString(2));//state name 
				userDetailsList.add(c.getString(3));//country name 
				userDetailsList.add(c.getString(4));//email id
				userDetailsList.add(c.getString(5));//date of birth
				userDetailsList.add(c.getString(6));//gender
				userDetailsList.add(c.getString(7));//address
				userDetailsList.add(c.getString(8));//ehr
				
			}while (c.moveToNext());
		}
		c.close();
		database.close();
		return userDetailsList;		
	}
	@Override
	public String getMobileNumber(String strImeiNumber)
	{
		String strMobileNumber = null;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Filters on the active flag and the IMEI only, so the SIM serial plays no part; null
		// means no active row.
		Cursor c = database.rawQuery("select mcd_callernum from mobile_user_reg_ref where mcd_imei_number=? and mcd_isactive=1 ", new String[]{String.valueOf(strImeiNumber)});
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				strMobileNumber = c.getString(0);
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return strMobileNumber;
	}
	@Override
	public int updateOTPNumber(String strImeinumber,String strSimSearialNumber,ContentValues values) 
	{
		int  lnglSucess=0;
	try	
	{
		try {
			open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The placeholders take SIM serial first and IMEI second, matching the order of the
		// argument array below.
		String where="mcd_simsearialnumber=? and mcd_imei_number=?";
		// Returns the number of rows changed, so 0 means no row matched both identifiers.
		lnglSucess=database.update("mobile_user_reg_ref", values, where, new String[]{String.valueOf(strSimSearialNumber), String.valueOf(strImeinumber)});
				
	 }
	catch(Exception e)
	{
		// a failed update leaves the result at 0
	}
	finally
	{
		close();
		database.close();
	}
	return lnglSucess;
	}
	@Override
	public String getOtpNUmberAcknoeledge(String strImeiNumber,
			String strSimSearialNumber)
	{
		String strOTPAcknoel = null;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reads the acknowledgement stored on the row for both identifiers, with no active-flag
		// filter; null when no row matches or the column is empty.
		Cursor c = database.rawQuery("select mcd_otpacknowledge from mobile_user_reg_ref where mcd_imei_number=? and mcd_simsearialnumber=?", new String[]{String.valueOf(strImeiNumber), String.valueOf(strSimSearialNumber)});
		c.moveToFirst();
		// A failure while reading prints the trace and returns whatever value was read before it.
		try 
		{
			if (c.moveToFirst()) 
			{
				do {
					strOTPAcknoel = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			database.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return strOTPAcknoel;
	}
	@Override
	public List gtetDeafaultConstants() 
	{
		List<String> deafaultValuesList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each active row adds four strings in select order, so index 0 is mc_isprocreatecad and
		// index 3 is mc_providerid; two active rows would give eight entries.
		Cursor c = database.rawQuery("select mc_isprocreatecad,mc_isgeodb,mc_providername,mc_providerid  from mobile_constants_ref where mc_isactive=1", null);
		c.moveToFirst();
		try 
		{
			if (c.moveToFirst()) 
			{
				do {
					deafaultValuesList.add(c.getString(0));
					deafaultValuesList.add(c.getString(1));
					deafaultValuesList.add(c.getString(2));
					deafaultValuesList.add(c.getString(3));				
				} while (c.moveToNext());
			}
			c.close();
			database.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return deafaultValuesList;		
	}
	@Override
	public String getCallTypeId(String strCalltype)
	{
		String strCalltypeId = null;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The id is returned as text, and null when no caller type matches; the type table's
		// active flag is not checked.
		Cursor c = database.rawQuery("select lct_serialid from lbs_caller_types_ref where lct_caller_type=?", new String[]{String.valueOf(strCalltype)});
		c.moveToFirst();
		try 
		{
			if (c.moveToFirst()) 
			{
				do {
					strCalltypeId = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			database.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return strCalltypeId;
	}
	@Override
	public List<String> messageTypeList()
	{
		List<String> messageList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor c = database.rawQuery("select lmt_message_type from lbs_message_types_ref where lmt_isactive=1", null);
		// The prompt sits at index 0, so the first message type from the table is at index 1.
		messageList.add("Select one");
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				messageList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return messageList;
	}
	@Override
	public int getMessageTypeId(String strMessageTypeNmae)
	{
		int messageTypeId = 0;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor c = database.rawQuery("select lmt_serialid from lbs_message_types_ref where lmt_message_type=?", new String[]{String.valueOf(strMessageTypeNmae)});
		c.moveToFirst();
		try 
		{
			if (c.moveToFirst()) 
			{
				do {
					// A value that is not a whole number throws here; the catch below then returns
					// the last id parsed, or 0.
					messageTypeId = Integer.parseInt(c.getString(0));
				} while (c.moveToNext());
			}
			c.close();
			database.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return messageTypeId;
	}
	@Override
	public String getOTPNUmber(String strImeiNumber, String strSimSearialNumber) 
	{
		String strOtpNumber = null;
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			// Runs even when open() threw, so the query gets a readable handle from whatever
			// helper the field holds.
			database = dbhelper.getReadableDatabase();
		}
		Cursor c = database.rawQuery("select mcd_otpnumber from mobile_user_reg_ref where mcd_imei_number=? and mcd_simsearialnumber=?", new String[]{String.valueOf(strImeiNumber), String.valueOf(strSimSearialNumber)});
		c.moveToFirst();
		try 
		{
			if (c.moveToFirst()) 
			{
				do {
					strOtpNumber = c.getString(0);
				} while (c.moveToNext());
			}
			c.close();
			database.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return strOtpNumber;
	
	}
	@Override
	public List<String> getEmergencyTypeMessageList() 
	{
		List<String> messageList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No prompt entry is added, so an empty table gives an empty list.
		Cursor c = database.rawQuery("select lemt_emergency_message_type  from lbs_emergency_message_types_ref  where lemt_isactive=1", null);
		c.moveToFirst();
		if (c.moveToFirst()) 
		{
			do {
				messageList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return messageList;
	}
	@Override
	public void deleteRow()
	{
		try 
		{
			open();
	        database = dbhelper.getWritableDatabase();	
	        // Removes every row of the registration table, so afterwards checkTheUserStatus and
	        // getMobileNumber return null for any IMEI.
	        String delete_table_query="delete from  mobile_user_reg_ref";
	        database.execSQL(delete_table_query);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			close();
		}
		
	}
	@Override
	public void dropDatabase() 
	{
		
		 try
		 {
			 open();
			 database = dbhelper.getWritableDatabase();
			 // closed before its file is deleted
			 close();
			 // SQLiteDatabase.deleteDatabase exists only from API 16 (JELLY_BEAN); on older
			 // devices the connection is closed but the file stays.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			 {
			         SQLiteDatabase.deleteDatabase(new File(CommonFunctionalities.DATABASE_PATH));
			 }
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	@Override
	public List<String> loadRelationTypes() 
	{
		List<String> relationList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor c = database.rawQuery("select lrt_relation_type  from lbs_relation_types_ref  where lrt_isactive=1", null);
		c.moveToFirst();	
		// Prompt at index 0, so relation types start at index 1.
		relationList.add("Select One");
		if (c.moveToFirst()) 
		{
			do {
				relationList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return relationList;
	}
	@Override
	public List<FamilyMembersDomain> loadFamilyMemberDetails()
	{
		List<FamilyMembersDomain> familyMembersList = new ArrayList<FamilyMembersDomain>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only members with lfm_isactive=1 are read; each row becomes one FamilyMembersDomain with
		// name, email, phone and relation taken in select order.
		Cursor c = database.rawQuery("select lfm_name,lfm_email,lfm_phone_number,lfm_relation from lbs_family_members_ref where lfm_isactive=1", null);
		c.moveToFirst();	
		if (c.moveToFirst()) 
		{
			do {
				FamilyMembersDomain objFamilyMembersDomain = new FamilyMembersDomain();
				objFamilyMembersDomain.setStrName(c.getString(0));
				objFamilyMembersDomain.setStrEmailId(c.getString(1));
				objFamilyMembersDomain.setStrMobilenumber(c.getString(2));
				objFamilyMembersDomain.setStrRelation(c.getString(3));
				familyMembersList.add(objFamilyMembersDomain);
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return familyMembersList;
		
	
	}
	@Override
	public void deleteSelecteItem(String strMobileNumber) 
	{
		try 
		{
			open();
	        database = dbhelper.getWritableDatabase();	
	        // Deletes every active member with this phone number, so duplicates go together.
	        // execSQL reports no row count, so the log line below is written even when nothing
	        // matched.
	        String delete_table_query="delete from  lbs_family_members_ref where lfm_phone_number=? and lfm_isactive=1";
	        database.execSQL(delete_table_query, new Object[]{String.valueOf(strMobileNumber)});
	         Log.v("selected row is deleted","selected row is deleted");
	        database.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	@Override
	public long addEmergencyContacts(ContentValues values) 
	{
		long lngSucess = 0;
	try	
	{
		try {
			open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Writes into the family members table read by loadFamilyMemberDetails and
		// loadIceContacts; those loaders only show the row if the values set lfm_isactive to 1.
		lngSucess = database.insert("lbs_family_members_ref", null, values);
	 }
	catch(Exception e)
	{
		// a failed insert leaves the result at 0
	}
	finally
	{
		close();
	}
	return lngSucess;
	}
	@Override
	public List<String> loadIceContacts()
	{
		List<String> iceMembersList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns only the phone numbers of active members, in the table's row order, with no
		// prompt entry.
		Cursor c = database.rawQuery("select lfm_phone_number from lbs_family_members_ref where lfm_isactive=1", null);
		c.moveToFirst();	
		if (c.moveToFirst()) 
		{
			do {
				iceMembersList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return iceMembersList;
	
	}
	@Override
	public List<String> loadAllergyList() 
	{
		List<String> allergyList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor c = database.rawQuery("select lmt_allergie_type from lbs_allergies_types_ref where lmt_isactive=1", null);
		c.moveToFirst();
		// The heading goes in at index 0, so allergy types start at index 1 and an empty table
		// gives a list holding only the heading.
		allergyList.add("ALLERGIES");
		if (c.moveToFirst()) 
		{
			do {
				allergyList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return allergyList;
	}
	@Override
	public List<String> loadMedicalCondition() 
	{
		List<String> medicalCondtionList = new ArrayList<String>();
		try {
			open();
			database = dbhelper.getReadableDatabase();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cursor c = database.rawQuery("Select lmt_medical_condition_types_type from lbs_medical_condition_types_ref where lmt_isactive=1", null);
		c.moveToFirst();	
		// The heading goes in at index 0, so medical condition types start at index 1 and an empty
		// table gives a list holding only the heading.
		medicalCondtionList.add("MEDICAL CONDITION");
		if (c.moveToFirst()) 
		{
			do {
				medicalCondtionList.add(c.getString(0));
				
			} while (c.moveToNext());
		}
		c.close();
		database.close();
		return medicalCondtionList;
	}
	}
