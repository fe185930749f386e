/*
 * Holds one person's emergency health details as nine independent String properties, each
 * reachable only through its own getter and setter, with no logic between them. Nothing is
 * initialised, so every getter returns null until its setter is called. Setters store the given
 * reference as is, with no checks, trimming or defaults.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class EmergencyHealthRecordDomain {

	/**
	 * STR_ALLERGIE and STR_MEDICINE_ALERGIES are separate fields, and so are STR_MEDICAL_CONDITION
	 * and STR_MEDICAL_ILLNESS; setting one of a pair leaves the other unchanged.
	 */
	private String STR_MEDICATION;
	private String STR_ALLERGIE;
	private String STR_MEDICAL_CONDITION;
	private String STR_BLOODGROUP;
	private String STR_PREFERED_HOSPITAL;
	private String STR_PREFERED_AMBULENCE_PROVIDER;
	private String STR_MEDICINE_ALERGIES;
	private String STR_MEDICAL_ILLNESS;
	private String STR_LANGUAGES_SPOKEN;
	
	
	public String getSTR_MEDICATION() {
		return STR_MEDICATION;
	}
	public void setSTR_MEDICATION(String sTR_MEDICATION) {
		STR_MEDICATION = sTR_MEDICATION;
	}
	 
	public String getSTR_ALLERGIE() {
		return STR_ALLERGIE;
	}
	public void setSTR_ALLERGIE(String sTR_ALLERGIE) {
		STR_ALLERGIE = sTR_ALLERGIE;
	}
	public String getSTR_MEDICAL_CONDITION() {
		return STR_MEDICAL_CONDITION;
	}
	public void setSTR_MEDICAL_CONDITION(String sTR_MEDICAL_CONDITION) {
		STR_MEDICAL_CONDITION = sTR_MEDICAL_CONDITION;
	}
	public String getSTR_BLOODGROUP() {
		return STR_BLOODGROUP;
	}
	public void setSTR_BLOODGROUP(String sTR_BLOODGROUP) {
		STR_BLOODGROUP = sTR_BLOODGROUP;
	}
	public String getSTR_PREFERED_HOSPITAL() {
		return STR_PREFERED_HOSPITAL;
	}
	public void setSTR_PREFERED_HOSPITAL(String sTR_PREFERED_HOSPITAL) {
		STR_PREFERED_HOSPITAL = sTR_PREFERED_HOSPITAL;
	}
	public String getSTR_PREFERED_AMBULENCE_PROVIDER() {
		return STR_PREFERED_AMBULENCE_PROVIDER;
	}
	public void setSTR_PREFERED_AMBULENCE_PROVIDER(
			String sTR_PREFERED_AMBULENCE_PROVIDER) {
		STR_PREFERED_AMBULENCE_PROVIDER = sTR_PREFERED_AMBULENCE_PROVIDER;
	}
	public String getSTR_MEDICINE_ALERGIES() {
		return STR_MEDICINE_ALERGIES;
	}
	public void setSTR_MEDICINE_ALERGIES(String sTR_MEDICINE_ALERGIES) {
		STR_MEDICINE_ALERGIES = sTR_MEDICINE_ALERGIES;
	}
	public String getSTR_MEDICAL_ILLNESS() {
		return STR_MEDICAL_ILLNESS;
	}
	public void setSTR_MEDICAL_ILLNESS(String sTR_MEDICAL_ILLNESS) {
		STR_MEDICAL_ILLNESS = sTR_MEDICAL_ILLNESS;
	}
	public String getSTR_LANGUAGES_SPOKEN() {
		return STR_LANGUAGES_SPOKEN;
	}
	public void setSTR_LANGUAGES_SPOKEN(String sTR_LANGUAGES_SPOKEN) {
		STR_LANGUAGES_SPOKEN = sTR_LANGUAGES_SPOKEN;
	}
	
	
}
