/*
 * Holds one call-history entry as text: an event id, an ambulance number and a date. The
 * constructor sets all three together, and each can then be read or replaced on its own.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class CallerHistoryDomain {
    private String strEventId,strAmbnumber, strDate;


    /**
     * Arguments go in the order event id, ambulance number, date; all three are String, so
     * swapping two still compiles.
     */
    public CallerHistoryDomain(String strEventId,String strAmbulance,String strDate){
        this.strEventId = strEventId;
        this.strAmbnumber = strAmbulance;
        this.strDate = strDate;

    }

    public String getStrEventId() {
        return strEventId;
    }

    public void setStrEventId(String strEventId) {
        this.strEventId = strEventId;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrAmbnumber() {
        return strAmbnumber;
    }

    public void setStrAmbnumber(String strAmbnumber) {
        this.strAmbnumber = strAmbnumber;
    }
}
