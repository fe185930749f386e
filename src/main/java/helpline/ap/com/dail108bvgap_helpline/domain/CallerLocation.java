/*
 * Gathers the values for one caller location record in one object. These are the caller's number,
 * name, gender, date of birth, type and chief complaint, coordinates, a formatted address with
 * district and state, device ids, remarks, timestamps and message fields. Each field has a getter
 * and setter that store and return the value unchanged, and every field starts as null.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class CallerLocation {
    /**
     * Coordinates are strings here, so a value such as "16.5" has to be parsed by whoever needs a
     * number; clCallerLatitude and clCallerLangitude are set on their own and nothing keeps them
     * in step.
     */
    private String clDateAndTime, clServiceProviderId, clFormattedAddress,clCallerNo, clCallerName, clDistrictName, clCallerLatitude, clCallerLangitude,clRemarks;
    private String clGender, clDateOfBirth, clMedicalChiefComplaint, clCallerType;
    /**
     * The created time, IMEI, SIM serial and state name are free text with no format or length
     * check.
     */
    private String clCreateddtm, clImeiNumber, clSimSearialNumber, clStateName;
    /**
     * clIsGeoDb and clProcreateCad are typed as String, so whatever text is set comes back
     * unchanged and no boolean conversion happens here.
     */
    private String clMessage, clIsGeoDb, clProcreateCad;
    /**
     * The one non-String field is a boxed Integer, so it can be null; unboxing an unset value, as
     * in int t = getClMessageType(), throws a NullPointerException.
     */
    private Integer clMessageType;

    public String getClRemarks(){
        return clRemarks;
    }
    public void setClRemarks(String clRemarks){
        this.clRemarks = clRemarks;
    }

    /**
     * Date and time values are plain strings with no format enforced; clDateAndTime and
     * clCreateddtm are separate fields set independently.
     */
    public String getClDateAndTime() {
        return clDateAndTime;
    }

    public void setClDateAndTime(String clDateAndTime) {
        this.clDateAndTime = clDateAndTime;
    }

    public String getClMedicalChiefComplaint(){
        return clMedicalChiefComplaint;
    }
    /**
     * The chief complaint is stored as one string, however many complaints a caller picks.
     */
    public void setClMedicalChiefComplaint(String clMedicalChiefComplaint){
        this.clMedicalChiefComplaint = clMedicalChiefComplaint;
    }

    public String getClDateOfBirth() {
        return clDateOfBirth;
    }

    public void setClDateOfBirth(String clDateOfBirth) {
        this.clDateOfBirth = clDateOfBirth;
    }

    public String getClGender() {
        return clGender;
    }

    public void setClGender(String clGender) {
        this.clGender = clGender;
    }


    public String getClCallerName() {
        return clCallerName;
    }

    public void setClCallerName(String clCallerName) {
        this.clCallerName = clCallerName;
    }

    public String getClCallerNo() {
        return clCallerNo;
    }

    public void setClCallerNo(String clCallerNo) {
        this.clCallerNo = clCallerNo;
    }

    public String getClDistrictName() {
        return clDistrictName;
    }

    public void setClDistrictName(String clDistrictName) {
        this.clDistrictName = clDistrictName;
    }

    public String getClCallerLatitude() {
        return clCallerLatitude;
    }

    public void setClCallerLatitude(String clCallerLatitude) {
        this.clCallerLatitude = clCallerLatitude;
    }

    public String getClCallerLangitude() {
        return clCallerLangitude;
    }

    public void setClCallerLangitude(String clCallerLangitude) {
        this.clCallerLangitude = clCallerLangitude;
    }

    public String getClCreateddtm() {
        return clCreateddtm;
    }

    public void setClCreateddtm(String clCreateddtm) {
        this.clCreateddtm = clCreateddtm;
    }

    public String getClImeiNumber() {
        return clImeiNumber;
    }

    public void setClImeiNumber(String clImeiNumber) {
        this.clImeiNumber = clImeiNumber;
    }

    public String getClSimSearialNumber() {
        return clSimSearialNumber;
    }

    public void setClSimSearialNumber(String clSimSearialNumber) {
        this.clSimSearialNumber = clSimSearialNumber;
    }

    public String getClStateName() {
        return clStateName;
    }

    public void setClStateName(String clStateName) {
        this.clStateName = clStateName;
    }


    /**
     * The service provider id is text, so ids with leading zeros or letters are kept as given.
     */
    public String getClServiceProviderId() {
        return clServiceProviderId;
    }

    public void setClServiceProviderId(String clServiceProviderId) {
        this.clServiceProviderId = clServiceProviderId;
    }

    /**
     * The formatted address is one string held apart from clDistrictName and clStateName; setting
     * one does not fill the others.
     */
    public String getClFormattedAddress() {
        return clFormattedAddress;
    }

    public void setClFormattedAddress(String clFormattedAddress) {
        this.clFormattedAddress = clFormattedAddress;
    }

    public String getClMessage() {
        return clMessage;
    }

    public void setClMessage(String clMessage) {
        this.clMessage = clMessage;
    }

    /**
     * Returns the same Integer that was set, or null if the setter never ran.
     */
    public Integer getClMessageType() {
        return clMessageType;
    }

    public void setClMessageType(Integer clMessageType) {
        this.clMessageType = clMessageType;
    }

    public String getClIsGeoDb() {
        return clIsGeoDb;
    }

    public void setClIsGeoDb(String clIsGeoDb) {
        this.clIsGeoDb = clIsGeoDb;
    }

    public String getClProcreateCad() {
        return clProcreateCad;
    }

    public void setClProcreateCad(String clProcreateCad) {
        this.clProcreateCad = clProcreateCad;
    }

    public String getClCallerType() {
        return clCallerType;
    }

    public void setClCallerType(String clCallerType) {
        this.clCallerType = clCallerType;
    }
}
