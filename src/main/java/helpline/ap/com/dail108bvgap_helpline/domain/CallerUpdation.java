/*
 * Holds nine caller values as text, each with a plain getter and setter. They are name, gender,
 * date of birth, email, SIM, phone and IMEI numbers, a health record and an address update.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class CallerUpdation {
    /**
     * All nine fields start null, and setting only some leaves the rest null, so readers must
     * check each one.
     */
    private String cuCallerName, cuCallerGender, cuCallerDob, cuCallerEmailId, cuSimNo, cuPhoneNo, cuImeiNo,cuHealthRecord,cuAddressUpdate;

    public String getCuSimNo() {
        return cuSimNo;
    }

    public void setCuSimNo(String cuSimNo) {
        this.cuSimNo = cuSimNo;
    }

    public String getCuPhoneNo() {
        return cuPhoneNo;
    }

    public void setCuPhoneNo(String cuPhoneNo) {
        this.cuPhoneNo = cuPhoneNo;
    }

    public String getCuImeiNo() {
        return cuImeiNo;
    }

    public void setCuImeiNo(String cuImeiNo) {
        this.cuImeiNo = cuImeiNo;
    }

    /**
     * cuHealthRecord and cuAddressUpdate are single strings, so any structure inside them is for
     * the caller to encode and decode.
     */
    public String getCuHealthRecord() {
        return cuHealthRecord;
    }

    public void setCuHealthRecord(String cuHealthRecord) {
        this.cuHealthRecord = cuHealthRecord;
    }

    public String getCuAddressUpdate() {
        return cuAddressUpdate;
    }

    public void setCuAddressUpdate(String cuAddressUpdate) {
        this.cuAddressUpdate = cuAddressUpdate;
    }

    public String getCuCallerName() {
        return cuCallerName;
    }

    public void setCuCallerName(String cuCallerName) {
        this.cuCallerName = cuCallerName;
    }

    public String getCuCallerGender() {
        return cuCallerGender;
    }

    public void setCuCallerGender(String cuCallerGender) {
        this.cuCallerGender = cuCallerGender;
    }

    /**
     * The date of birth is free text with no format check, unlike a typed date.
     */
    public String getCuCallerDob() {
        return cuCallerDob;
    }

    public void setCuCallerDob(String cuCallerDob) {
        this.cuCallerDob = cuCallerDob;
    }

    public String getCuCallerEmailId() {
        return cuCallerEmailId;
    }

    public void setCuCallerEmailId(String cuCallerEmailId) {
        this.cuCallerEmailId = cuCallerEmailId;
    }
}
