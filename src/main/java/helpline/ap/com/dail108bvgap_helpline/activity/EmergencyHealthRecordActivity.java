/*
 * onCreate finds the form views, reads the IMEI and SIM serial, sets up a Jackson mapper and fills
 * both spinners from RegestrationTransactions. Only after that does assignPreviousValues copy any
 * stored record into the form. save turns the form back into an EmergencyHealthRecordDomain,
 * writes its JSON to the local row for this IMEI and serial, and posts it wrapped in a
 * CallerUpdation. It reports the service's answer in a toast and then opens the dashboard. The
 * identity, the lists and the mapper are fields set once in onCreate and shared by both methods.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerUpdation;
import helpline.ap.com.dail108bvgap_helpline.domain.EmergencyHealthRecordDomain;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The emergency health record: filled from the record stored as JSON in mcd_ehr; saving stores it
 * there and posts it to STR_UPDATE_EHR_POST_URL, then opens the dashboard.
 */
public class EmergencyHealthRecordActivity extends AppCompatActivity {
    Spinner _allergy, _medical_condition;
    EditText _medication, _blood_group, _prefered_hospital, _prefered_ambulance_provider, _medicine_allergies,
            _medical_illness, _languages_spoken;
    Button btn_save;
    /**
     * These two values key both the local row and the posted update. They are read once in
     * onCreate.
     */
    String STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER;
    /**
     * Kept as fields so that a stored choice can be mapped back to a spinner position, and
     * position 0 can be recognised as the heading.
     */
    List<String> allergyList, medicalConditionList;
    RegestrationTransactions objRegestrationTransactions;
    ObjectMapper mapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_health_record);
        _allergy = (Spinner) findViewById(R.id.spinner_allergy);
        _medical_condition = (Spinner) findViewById(R.id.spinner_medical_condition);
        _medication = (EditText) findViewById(R.id.input_medication);
        _blood_group = (EditText) findViewById(R.id.input_blood_group);
        _prefered_hospital = (EditText) findViewById(R.id.input_prefered_hospital);
        _prefered_ambulance_provider = (EditText) findViewById(R.id.input_prefered_ambulance_provider);
        _medicine_allergies = (EditText) findViewById(R.id.input_medicine_allergies);
        _medical_illness = (EditText) findViewById(R.id.input_medical_illness);
        _languages_spoken = (EditText) findViewById(R.id.input_languages_spoken);
        btn_save = (Button) findViewById(R.id.btn_save_ehr);

        // The record is posted on the main thread from the click handler.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        STR_IMEI_NUMBER = telephonyManager.getDeviceId();
        STR_SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();
        mapper = new ObjectMapper();
        // Jackson detects every field and method regardless of its access modifier, so the domain
        // objects serialise and parse without public accessors.
        mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);

        objRegestrationTransactions = new RegestrationTransactionImpl();
        // Index 0 of both lists is a heading, not a choice.
        allergyList = objRegestrationTransactions.loadAllergyList();
        medicalConditionList = objRegestrationTransactions.loadMedicalCondition();
        _allergy.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, allergyList));
        _medical_condition.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, medicalConditionList));
        // Must run after both adapters are set, because it selects positions within those lists.
        assignPreviousValues();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /** Fills the form from the record at index 8 of the user details, when one is stored. */
    public void assignPreviousValues() {
        try {
            List<String> userDetailsList = objRegestrationTransactions.getDeatalisOfUser(STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER);
            if (userDetailsList.size() > 8 && userDetailsList.get(8) != null) {
                EmergencyHealthRecordDomain objEhr = mapper.readValue(userDetailsList.get(8), EmergencyHealthRecordDomain.class);
                // indexOf returns -1 for a stored value that is not in the current list. Math.max
                // turns that into 0, the heading. For example, with a stored allergy of "X" not in
                // the list, -1 becomes 0 and the spinner shows the heading.
                _allergy.setSelection(Math.max(0, allergyList.indexOf(objEhr.getSTR_ALLERGIE())));
                _medical_condition.setSelection(Math.max(0, medicalConditionList.indexOf(objEhr.getSTR_MEDICAL_CONDITION())));
                _medication.setText(objEhr.getSTR_MEDICATION());
                _blood_group.setText(objEhr.getSTR_BLOODGROUP());
                _prefered_hospital.setText(objEhr.getSTR_PREFERED_HOSPITAL());
                _prefered_ambulance_provider.setText(objEhr.getSTR_PREFERED_AMBULENCE_PROVIDER());
                _medicine_allergies.setText(objEhr.getSTR_MEDICINE_ALERGIES());
                _medical_illness.setText(objEhr.getSTR_MEDICAL_ILLNESS());
                _languages_spoken.setText(objEhr.getSTR_LANGUAGES_SPOKEN());
            }
        } catch (Exception e) {
            // Any failure while reading or parsing leaves the form as onCreate built it.
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole form. The result of the post decides only which toast is shown; the JSON is
     * stored locally before the post is attempted.
     */
    public void save() {
        try {
            EmergencyHealthRecordDomain objEhr = new EmergencyHealthRecordDomain();
            // Only a real choice is copied. With the heading at position 0 selected, the field is
            // left unset in the record, and the same holds for the medical condition.
            if (_allergy.getSelectedItemPosition() > 0) {
                objEhr.setSTR_ALLERGIE(_allergy.getSelectedItem().toString());
            }
            if (_medical_condition.getSelectedItemPosition() > 0) {
                objEhr.setSTR_MEDICAL_CONDITION(_medical_condition.getSelectedItem().toString());
            }
            objEhr.setSTR_MEDICATION(_medication.getText().toString());
            objEhr.setSTR_BLOODGROUP(_blood_group.getText().toString());
            objEhr.setSTR_PREFERED_HOSPITAL(_prefered_hospital.getText().toString());
            objEhr.setSTR_PREFERED_AMBULENCE_PROVIDER(_prefered_ambulance_provider.getText().toString());
            objEhr.setSTR_MEDICINE_ALERGIES(_medicine_allergies.getText().toString());
            objEhr.setSTR_MEDICAL_ILLNESS(_medical_illness.getText().toString());
            objEhr.setSTR_LANGUAGES_SPOKEN(_languages_spoken.getText().toString());
            // The same JSON string is stored locally and sent as the health record, so the two
            // copies always match.
            String STR_EHR_JSON = mapper.writeValueAsString(objEhr);

            ContentValues objContentValues = new ContentValues();
            objContentValues.put("mcd_ehr", STR_EHR_JSON);
            // The same update OTPSmsReceiver uses, given here only the mcd_ehr column for the row
            // matching this IMEI and SIM serial.
            objRegestrationTransactions.updateOTPNumber(STR_IMEI_NUMBER, STR_SIM_SEARIAL_NUMBER, objContentValues);

            CallerUpdation objCallerUpdation = new CallerUpdation();
            objCallerUpdation.setCuImeiNo(STR_IMEI_NUMBER);
            objCallerUpdation.setCuSimNo(STR_SIM_SEARIAL_NUMBER);
            // The phone number is looked up by IMEI alone, unlike the row update, which also uses
            // the serial.
            objCallerUpdation.setCuPhoneNo(objRegestrationTransactions.getMobileNumber(STR_IMEI_NUMBER));
            objCallerUpdation.setCuHealthRecord(STR_EHR_JSON);
            String strResult = CommonFunctionalities.postJsonToWebServices(CommonFunctionalities.STR_UPDATE_EHR_POST_URL, mapper.writeValueAsString(objCallerUpdation));
            // Only a result type of exactly "1" counts as success. Writing "1".equals means a
            // missing result type is treated as failure instead of throwing.
            if ("1".equals(mapper.readValue(strResult, LbsDomain.class).getStrResultType())) {
                Toast.makeText(getApplicationContext(), "Emergency Health Record Is Updated", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Emergency Health Record is not sent, please try after some time", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception, whether in building, storing, posting or parsing, ends in the same
            // not-sent toast as a rejected post.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Emergency Health Record is not sent, please try after some time", Toast.LENGTH_LONG).show();
        }
        // Runs after both success and failure, so saving always opens the dashboard. This activity
        // is not finished and stays beneath it.
        startActivity(new Intent(getApplicationContext(), DashBoardActivity.class));
    }
}
