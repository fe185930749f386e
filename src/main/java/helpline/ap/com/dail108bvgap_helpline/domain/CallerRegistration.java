/*
 * Holds the details gathered to register a caller. These are the phone number, name, email, OTP,
 * date of birth, gender, SIM, network and IMEI data, state and country, coordinates, and the ids
 * of who created the record. Fields prefixed cr and cl sit side by side, each with a plain getter
 * and setter. Nothing is validated, and every field is null until set.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class CallerRegistration {
    /**
     * crOtpNo is text, so an OTP entered as "0123" keeps its leading zero.
     */
    private String clServiceProviderId, crPhoneNo, crCallerName, crEmailId, crOtpNo,clCreatedById;
    private String crSimNo, crNetworkProvider, crImeiNo,crCountryName;
    private String clCreatedByModuleId, clCreatedByRoleId,crStateName;
    /**
     * Latitude and longitude are strings, so a reader needing numbers must parse them, and an
     * unset one stays null.
     */
    private String clLatitude, clLongitude, crDateOfBirth, crGender;

    /**
     * The date of birth is stored as given, with no date parsing or format check.
     */
    public String getCrDateOfBirth() {
        return crDateOfBirth;
    }

    public void setCrDateOfBirth(String crDateOfBirth) {
        this.crDateOfBirth = crDateOfBirth;
    }

    public String getCrGender() {
        return crGender;
    }

    public void setCrGender(String crGender) {
        this.crGender = crGender;
    }


    public String getCrCallerName() {
        return crCallerName;
    }

    public void setCrCallerName(String crCallerName) {
        this.crCallerName = crCallerName;
    }

    public String getCrPhoneNo() {
        return crPhoneNo;
    }

    public void setCrPhoneNo(String crPhoneNo) {
        this.crPhoneNo = crPhoneNo;
    }

    public String getCrEmailId() {
        return crEmailId;
    }

    public void setCrEmailId(String crEmailId) {
        this.crEmailId = crEmailId;
    }

    public String getCrSimNo() {
        return crSimNo;
    }

    public void setCrSimNo(String crSimNo) {
        this.crSimNo = crSimNo;
    }

    public String getCrNetworkProvider() {
        return crNetworkProvider;
    }

    public void setCrNetworkProvider(String crNetworkProvider) {
        this.crNetworkProvider = crNetworkProvider;
    }

    /**
     * The IMEI is held as text, so no digit count or check digit is enforced here.
     */
    public String getCrImeiNo() {
        return crImeiNo;
    }

    public void setCrImeiNo(String crImeiNo) {
        this.crImeiNo = crImeiNo;
    }

    public String getCrOtpNo() {
        return crOtpNo;
    }

    public void setCrOtpNo(String crOtpNo) {
        this.crOtpNo = crOtpNo;
    }

    /**
     * The three created-by ids are independent, so setting one leaves the other two null.
     */
    public String getClCreatedById() {
        return clCreatedById;
    }

    public void setClCreatedById(String clCreatedById) {
        this.clCreatedById = clCreatedById;
    }

    public String getClCreatedByModuleId() {
        return clCreatedByModuleId;
    }

    public void setClCreatedByModuleId(String clCreatedByModuleId) {
        this.clCreatedByModuleId = clCreatedByModuleId;
    }

    public String getClCreatedByRoleId() {
        return clCreatedByRoleId;
    }

    public void setClCreatedByRoleId(String clCreatedByRoleId) {
        this.clCreatedByRoleId = clCreatedByRoleId;
    }

    /**
     * The service provider id shares its cl prefix with CallerLocation, but the two classes keep
     * separate copies that nothing here links.
     */
    public String getClServiceProviderId() {
        return clServiceProviderId;
    }

    public void setClServiceProviderId(String clServiceProviderId) {
        this.clServiceProviderId = clServiceProviderId;
    }

    public String getClLatitude() {
        return clLatitude;
    }

    public void setClLatitude(String clLatitude) {
        this.clLatitude = clLatitude;
    }

    public String getClLongitude() {
        return clLongitude;
    }

    public void setClLongitude(String clLongitude) {
        this.clLongitude = clLongitude;
    }

    public String getCrStateName() {
        return crStateName;
    }

    public void setCrStateName(String crStateName) {
        this.crStateName = crStateName;
    }

    /**
     * Written on one line but behaves like the other getters and setters.
     */
    public String getCrCountryName() { return crCountryName; }

    public void setCrCountryName(String crCountryName) { this.crCountryName = crCountryName; }
}
