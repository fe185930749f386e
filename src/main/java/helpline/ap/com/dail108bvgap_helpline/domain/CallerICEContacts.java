/*
 * Carries a caller's number, name, type, chief complaint, latitude and longitude as text, plus an
 * array of ICE mobile numbers. Each has a getter and setter with no checks.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class CallerICEContacts {
    private String icLongitude, icLatitude,icCallerNo, icCallerName, icCallerType, icChiefComplaint;

    /**
     * Latitude and longitude are strings, so anyone needing numbers must parse them.
     */
    public String getIcLatitude() {
        return icLatitude;
    }

    public void setIcLatitude(String icLatitude) {
        this.icLatitude = icLatitude;
    }

    public String getIcLongitude() {
        return icLongitude;
    }

    public void setIcLongitude(String icLongitude) {
        this.icLongitude = icLongitude;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's numbers; it is
     * null until the setter runs.
     */
    public String[] getIcICEMobileNumber() {
        return icICEMobileNumber;
    }

    /**
     * Keeps the array passed in, not a copy, so later changes the caller makes to it show here
     * too.
     */
    public void setIcICEMobileNumber(String[] icICEMobileNumber) {
        this.icICEMobileNumber = icICEMobileNumber;
    }

    /**
     * Declared among the methods but an ordinary private field like the others.
     */
    private String icICEMobileNumber[];

    public String getIcCallerType() {
        return icCallerType;
    }

    public void setIcCallerType(String icCallerType) {
        this.icCallerType = icCallerType;
    }

    public String getIcCallerName() {

        return icCallerName;
    }

    public void setIcCallerName(String icCallerName) {
        this.icCallerName = icCallerName;
    }

    public String getIcCallerNo() {
        return icCallerNo;
    }

    public void setIcCallerNo(String icCallerNo) {
        this.icCallerNo = icCallerNo;
    }

    public String getIcChiefComplaint() {
        return icChiefComplaint;
    }

    public void setIcChiefComplaint(String icChiefComplaint) {
        this.icChiefComplaint = icChiefComplaint;
    }
}
