/*
 * Holds one postal address as nine separate text fields, from house number through pincode, with a
 * getter and setter for each. Nothing is checked or trimmed, so each field keeps exactly what was
 * last set and is null until then. Pincode is text, so a value such as "012345" keeps its leading
 * zero.
 */
package helpline.ap.com.dail108bvgap_helpline.domain;

public class AddressDomain {
    /**
     * Each field has a matching getSTR_ and setSTR_ pair below with the same upper-case name.
     */
    private String STR_HOUSE_NUMBER,STR_STREET_NAME,STR_LOCALITY,STR_VILLAGE_TOWN,STR_MANDAL,
                   STR_DISTRICT,STR_STATE,STR_COUNTRY,STR_PINCODE;

    public String getSTR_HOUSE_NUMBER(){
        return STR_HOUSE_NUMBER;
    }
    public void setSTR_HOUSE_NUMBER(String STR_HOUSE_NUMBER){
        this.STR_HOUSE_NUMBER = STR_HOUSE_NUMBER;
    }

    public String getSTR_STREET_NAME(){
        return STR_STREET_NAME;
    }
    public void setSTR_STREET_NAME(String STR_STREET_NAME){
        this.STR_STREET_NAME = STR_STREET_NAME;
    }

    public String getSTR_LOCALITY(){
        return STR_LOCALITY;
    }
    public  void setSTR_LOCALITY(String STR_LOCALITY){
        this.STR_LOCALITY = STR_LOCALITY;
    }

    public String getSTR_VILLAGE_TOWN(){
        return STR_VILLAGE_TOWN;
    }
    public void setSTR_VILLAGE_TOWN(String STR_VILLAGE_TOWN){
        this.STR_VILLAGE_TOWN = STR_VILLAGE_TOWN;
    }

    public String getSTR_MANDAL(){
        return STR_MANDAL;
    }
    public  void  setSTR_MANDAL(String STR_MANDAL){
        this.STR_MANDAL = STR_MANDAL;
    }

    public  String getSTR_DISTRICT(){
        return STR_DISTRICT;
    }
    public  void setSTR_DISTRICT(String STR_DISTRICT){
        this.STR_DISTRICT = STR_DISTRICT;
    }

    public String  getSTR_STATE(){
        return STR_STATE;
    }
    public  void setSTR_STATE(String STR_STATE){
        this.STR_STATE = STR_STATE;
    }

    public  String getSTR_COUNTRY(){
        return STR_COUNTRY;
    }
    public void setSTR_COUNTRY(String STR_COUNTRY){
        this.STR_COUNTRY = STR_COUNTRY;
    }

    public  String getSTR_PINCODE(){
        return STR_PINCODE;
    }
    public  void setSTR_PINCODE(String STR_PINCODE){
        this.STR_PINCODE = STR_PINCODE;
    }
}
