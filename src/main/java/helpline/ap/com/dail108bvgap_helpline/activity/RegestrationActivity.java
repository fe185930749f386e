/*
 * The register button drives the whole flow. validate marks every bad field, then isInternetOn
 * looks for a mobile or Wi-Fi link. Only then does register read the device identity, build a
 * CallerRegistration and post it as JSON. On result type "1" it inserts the local caller row and
 * opens OTPActivity. When the device is offline, internetSettingAlert offers the system settings
 * instead. The views and objRegestrationTransactions are fields set in onCreate, and the spinners
 * are filled from countrylist and stateList before any click can arrive.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerRegistration;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Registration form. A valid form is sent to REGISTER_URL; once the service accepts it, the caller
 * is stored locally, not yet acknowledged, and the OTP screen opens.
 */
public class RegestrationActivity extends AppCompatActivity {
    EditText _name, _mobilenumber, _email, _age;
    RadioGroup gender_radiogroup;
    Spinner _country, _state;
    Button btn_register;
    RegestrationTransactions objRegestrationTransactions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regestration);
        _name = (EditText) findViewById(R.id.input_name);
        _mobilenumber = (EditText) findViewById(R.id.input_mobilenumber);
        _email = (EditText) findViewById(R.id.input_email);
        _age = (EditText) findViewById(R.id.input_age);
        gender_radiogroup = (RadioGroup) findViewById(R.id.radiogroup_gender);
        _country = (Spinner) findViewById(R.id.spinner_country);
        _state = (Spinner) findViewById(R.id.spinner_state);
        btn_register = (Button) findViewById(R.id.btn_register);

        // The registration request is sent on the main thread from the click handler.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        objRegestrationTransactions = new RegestrationTransactionImpl();
        _country.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, objRegestrationTransactions.countrylist()));
        // The state spinner has no placeholder check in validate, so whatever item it shows is
        // sent.
        _state.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, objRegestrationTransactions.stateList()));

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation comes first, so an invalid form never triggers the offline toast, the
                // settings dialog or a request.
                if (!validate()) {
                    Toast.makeText(getApplicationContext(), "Please correct the marked fields", Toast.LENGTH_LONG).show();
                } else if (isInternetOn()) {
                    register();
                } else {
                    internetSettingAlert();
                }
            }
        });
    }

    /**
     * The same checks as ProfileUpdateTab.validate and OTPActivity's edit dialog; each field in
     * error is marked.
     */
    public boolean validate() {
        // Each check runs even after an earlier one fails, so every bad field is marked in a
        // single pass.
        boolean valid = true;
        String name = _name.getText().toString();
        String mobileNumber = _mobilenumber.getText().toString();
        String email = _email.getText().toString();
        String age = _age.getText().toString();
        // Setting the error to null clears a mark left by an earlier attempt once the field is
        // corrected.
        _name.setError(name.isEmpty() ? "Please enter name" : null);
        valid &= !name.isEmpty();
        // The length bounds come from CommonFunctionalities, and the text must also match
        // Android's phone pattern. Failing either marks the field.
        if (mobileNumber.length() < CommonFunctionalities.STR_MINMUM_MOBILENUBER_LENGTH || mobileNumber.length() > CommonFunctionalities.STR_MAXIMUM_MOBILENUBER_LENGTH || !Patterns.PHONE.matcher(mobileNumber).matches()) {
            _mobilenumber.setError("Please enter a valid mobile number");
            valid = false;
        } else {
            _mobilenumber.setError(null);
        }
        // Email is optional. Empty text passes, and any other text must match the email pattern.
        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _email.setError("enter a valid email address");
            valid = false;
        } else {
            _email.setError(null);
        }
        // Short-circuit order means parseInt only ever sees one to three digits, so it cannot
        // throw. "abc" fails the regex and "12345" fails the length test before any parsing. "45"
        // passes unless it exceeds MAX_AGE.
        if (age.isEmpty() || age.length() > 3 || !age.matches("\\d+") || Integer.parseInt(age) > CommonFunctionalities.MAX_AGE) {
            _age.setError("Please enter age below 120 years");
            valid = false;
        } else {
            _age.setError(null);
        }
        // Index 0 of countrylist() is the "SELECT ONE" placeholder.
        if (_country.getSelectedItemPosition() < 1) {
            // The selected view can be null, for example before the spinner is laid out. The form
            // still fails, just without a visible mark.
            if (_country.getSelectedView() != null) {
                ((TextView) _country.getSelectedView()).setError("Please select country");
            }
            valid = false;
        }
        return valid;
    }

    /**
     * Any exception from reading the device to storing the row falls through to the failure toast,
     * as does a result type other than "1".
     */
    public void register() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String IMEI_NUMBER = telephonyManager.getDeviceId();
            String SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();
            String STR_NAME = _name.getText().toString();
            // The same rule as OTPActivity: a number starting with "0" is kept as typed.
            String STR_MOBILE_NUMBER = _mobilenumber.getText().toString();
            if (!STR_MOBILE_NUMBER.startsWith("0")) {
                // For "9876543210", the stored and posted number becomes STR_COUNTRY_PREFIX
                // followed by those ten digits; "09876543210" stays as typed.
                STR_MOBILE_NUMBER = CommonFunctionalities.STR_COUNTRY_PREFIX + STR_MOBILE_NUMBER;
            }
            String STR_EMAIL_ID = _email.getText().toString();
            String STR_AGE = _age.getText().toString();
            // validate has already required the age to be digits, so parseInt succeeds here. The
            // date of birth is derived from the age alone.
            String DATE_OF_BIRTH = CommonFunctionalities.caluculateDOB(Integer.parseInt(STR_AGE));
            RadioButton selectRadio = (RadioButton) findViewById(gender_radiogroup.getCheckedRadioButtonId());
            // With no radio button checked, no button is found and the common default gender is
            // sent and stored.
            String STR_GENDER = selectRadio != null ? selectRadio.getText().toString() : CommonFunctionalities.STR_COMMON_STRING_GENDER;
            String STR_COUNTRY = _country.getSelectedItem().toString();
            // An empty state spinner has no selected item, so null is both sent and stored.
            String STR_STATE = _state.getSelectedItem() != null ? _state.getSelectedItem().toString() : null;

            CallerRegistration objCallerRegistration = new CallerRegistration();
            objCallerRegistration.setCrCallerName(STR_NAME);
            objCallerRegistration.setCrPhoneNo(STR_MOBILE_NUMBER);
            objCallerRegistration.setCrEmailId(STR_EMAIL_ID);
            objCallerRegistration.setCrDateOfBirth(DATE_OF_BIRTH);
            objCallerRegistration.setCrGender(STR_GENDER);
            objCallerRegistration.setCrStateName(STR_STATE);
            objCallerRegistration.setCrCountryName(STR_COUNTRY);
            objCallerRegistration.setCrImeiNo(IMEI_NUMBER);
            objCallerRegistration.setCrSimNo(SIM_SEARIAL_NUMBER);
            objCallerRegistration.setCrNetworkProvider(telephonyManager.getNetworkOperatorName());
            // The service provider, user, module and role ids are fixed values from
            // CommonFunctionalities, not from the form.
            objCallerRegistration.setClServiceProviderId(CommonFunctionalities.SERVICEPROVIDER_ID);
            objCallerRegistration.setClCreatedById(CommonFunctionalities.USER_ID);
            objCallerRegistration.setClCreatedByModuleId(CommonFunctionalities.MODULE_ID);
            objCallerRegistration.setClCreatedByRoleId(CommonFunctionalities.ROLE_ID);

            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
            // Blocks until the service answers. The thread policy set in onCreate allows this call
            // on the main thread.
            String strResult = CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.REGISTER_URL, mapper.writeValueAsString(objCallerRegistration));
            LbsDomain objLbsDomain = mapper.readValue(strResult, LbsDomain.class);
            // A missing result type throws here and is caught, ending in the failure toast.
            if (objLbsDomain.getStrResultType().equalsIgnoreCase("1")) {
                ContentValues objContentValues = new ContentValues();
                objContentValues.put("mcd_callernum", STR_MOBILE_NUMBER);
                objContentValues.put("mcd_callername", STR_NAME);
                objContentValues.put("mcd_statename", STR_STATE);
                objContentValues.put("mcd_countryname", STR_COUNTRY);
                objContentValues.put("mcd_mailid", STR_EMAIL_ID);
                objContentValues.put("mcd_dateofbirth", DATE_OF_BIRTH);
                objContentValues.put("mcd_age", STR_AGE);
                objContentValues.put("mcd_gender", STR_GENDER);
                objContentValues.put("mcd_imei_number", IMEI_NUMBER);
                objContentValues.put("mcd_simsearialnumber", SIM_SEARIAL_NUMBER);
                // mcd_otpacknowledge starts at 0. SplashScreenActivity keeps sending the device to
                // the OTP screen until it reads "1".
                objContentValues.put("mcd_isactive", 1);
                objContentValues.put("mcd_otpacknowledge", 0);
                // The row is written only after the service accepts, so a rejected registration
                // adds no local row.
                objRegestrationTransactions.insertUserDetails(objContentValues);
                startActivity(new Intent(getApplicationContext(), OTPActivity.class));
                // finish keeps this form out of the back stack, and return skips the failure toast
                // below.
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getApplicationContext(), "Registration failed, please try again", Toast.LENGTH_LONG).show();
    }

    public void internetSettingAlert() {
        // The dialog cannot be cancelled, so the user must choose Settings, which opens the system
        // settings, or Ok, which only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Internet Settings");
        builder.setIcon(R.drawable.internet);
        builder.setMessage("Mobile Data is turned Off\nTurn on mobile data or use Wi-Fi to access data.\n")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Ok", null);
        builder.create().show();
    }

    /**
     * Mobile or Wi-Fi (either may be missing on a device) connected or connecting counts as online.
     */
    public final boolean isInternetOn() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_MOBILE and TYPE_WIFI are consecutive constants, so the loop checks exactly those
        // two network types in that order.
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            NetworkInfo.State state = CommonFunctionalities.networkState(connec, type);
            // A link that is still connecting also counts, so registration proceeds while the
            // network is coming up.
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }
        }
        // Shown on every offline check, just before the click handler opens the settings dialog.
        Toast.makeText(this, "Internet Not Connected ", Toast.LENGTH_LONG).show();
        return false;
    }
}
