/*
 * Finishes a device registration by taking a one-time passcode (OTP) and checking it with a web
 * service. onCreate reads the device IMEI and SIM serial, looks up the stored mobile number and
 * name, and shows a blocking progress dialog. After 25 seconds it reads the stored OTP into the
 * input field and verifies it. The resend and profile-update flows send their own request first,
 * then schedule the same read-and-verify step 20 seconds later on otpReadHandler. Verification
 * posts JSON on a worker thread and handles the reply on the UI thread. A result type of "1" marks
 * the OTP as acknowledged in the local store and opens SuccessScreenActivity.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerRegistration;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Every callback in this class depends on IMEI_NUMBER, SIM_SEARIAL_NUMBER, mapper and
 * objRegestrationTransactions, which onCreate sets before it schedules or registers anything.
 */
public class OTPActivity extends AppCompatActivity {
    EditText et_otp_number;
    Button btn_editDetails, btn_verify, btn_resend;
    /**
     * Read once in onCreate from TelephonyManager. Together they key every local lookup and update
     * of the user row, and they are copied into the outgoing requests.
     */
    String IMEI_NUMBER, SIM_SEARIAL_NUMBER;
    /**
     * STR_DATABASE_OTP_NUMBER keeps the code last passed to vefifyOTPAutomatically, and the
     * success handlers write it, trimmed, into the local row. OTP_number_from_database keeps the
     * last value getOtpNumber read; when it is null, the manual-entry message and alert are shown.
     */
    String STR_DATABASE_OTP_NUMBER, OTP_number_from_database;

    /**
     * Configured in onCreate to detect fields and methods at any visibility. It serializes the
     * resend request and parses the replies in both AsyncTask subclasses.
     */
    ObjectMapper mapper;
    RegestrationTransactions objRegestrationTransactions;
    /**
     * Taken from entries 0 and 1 of the user-details list. They stay null if that lookup throws.
     */
    String STR_MOBILE_NUMBER, STR_NAME;
    /**
     * Shown as soon as the layout is set, and dismissed only by the 25-second callback. Because it
     * cannot be cancelled, the screen is blocked until then.
     */
    ProgressDialog progressDialog_main;
    /**
     * Only getOtpNumber toggles these two messages. It hides the automatic one and shows the
     * manual one when no stored OTP is found.
     */
    TextView txt_msg_automatic, txt_msg_manual;
    // Runs the delayed OTP reads; onDestroy drops those still pending.
    Handler otpReadHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_layout);
        et_otp_number = (EditText) findViewById(R.id.et_inputOtp);
        btn_editDetails = (Button) findViewById(R.id.btn_edit_details);
        btn_verify = (Button) findViewById(R.id.btn_verify_otp);
        btn_resend = (Button) findViewById(R.id.btn_resend_otp);

        txt_msg_automatic = (TextView) findViewById(R.id.txt_msg_automatic);
        txt_msg_manual = (TextView) findViewById(R.id.txt_msg_manual);

        // Allows network calls on the main thread. The profile update calls the web service
        // directly from its click handler, which runs on the main thread, and the default policy
        // rejects that.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Keeps the field read-only until a delayed callback fills it and enables it again.
        et_otp_number.setEnabled(false);
        progressDialog_main = new ProgressDialog(OTPActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog_main.setCanceledOnTouchOutside(false);
        progressDialog_main.setCancelable(false);
        progressDialog_main.setIndeterminate(true);
        progressDialog_main.setMessage("Verifying OTP please wait...");
        progressDialog_main.show();
        this.mapper = new ObjectMapper();
        // With visibility ANY, the JSON holds the CallerRegistration fields even when they have no
        // public accessors.
        this.mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);

        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        // The resend and verify paths check these for null before putting them into a request. The
        // profile update copies them in as they are.
        IMEI_NUMBER = telephonyManager.getDeviceId();
        SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();

        try {
            // The list holds the mobile number at index 0 and the name at index 1. A null or short
            // list throws here, and the catch leaves both fields null. objRegestrationTransactions
            // is assigned first, so it stays usable after such a failure.
            objRegestrationTransactions = new RegestrationTransactionImpl();
            List<String> userDetailsList = objRegestrationTransactions.getDeatalisOfUser(IMEI_NUMBER, SIM_SEARIAL_NUMBER);
            STR_MOBILE_NUMBER = userDetailsList.get(0);
            STR_NAME = userDetailsList.get(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever getOtpNumber finds, the dialog is dismissed and the field enabled. When nothing
        // is stored, the field is still empty, so the else branch shows the toast instead of
        // verifying.
        otpReadHandler.postDelayed(new Runnable() {
            public void run() {
                getOtpNumber();
                progressDialog_main.dismiss();
                try {
                    et_otp_number.setEnabled(true);
                    // toString on the field text does not return null here, so the emptiness test
                    // alone chooses between verifying and prompting.
                    if (et_otp_number.getText().toString() != null && !et_otp_number.getText().toString().isEmpty()) {
                        String strOTPNUmber = et_otp_number.getText().toString();
                        vefifyOTPAutomatically(strOTPNUmber);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter valid OTP", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 25000);
        // Sends whatever is typed, including an empty string. vefifyOTPAutomatically rejects only
        // null, so "" is still posted to the server.
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    String strOtpNumber = et_otp_number.getText().toString();
                    vefifyOTPAutomatically(strOtpNumber);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A single instance is shared by every resend click. Each setter runs only for a non-null
        // value, so a value from an earlier click stays in place when a later lookup returns null.
        final CallerRegistration objCallerRegistration = new CallerRegistration();
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_otp_number.setEnabled(false);
                // The earlier OTP is no longer valid once a new one is asked for.
                et_otp_number.setText("");
                // pd stays up until the delayed callback dismisses it, 20 seconds later.
                final ProgressDialog pd = new ProgressDialog(OTPActivity.this, R.style.AppTheme_Dark_Dialog);
                pd.setMessage("Verifying OTP please wait...");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.show();
                // The number is looked up by IMEI alone, while the other lookups also use the SIM
                // serial.
                String strMobileNumber = objRegestrationTransactions.getMobileNumber(IMEI_NUMBER);

                if (IMEI_NUMBER != null) {
                    objCallerRegistration.setCrImeiNo(IMEI_NUMBER);
                }
                if (strMobileNumber != null) {
                    objCallerRegistration.setCrPhoneNo(strMobileNumber);
                }
                if (SIM_SEARIAL_NUMBER != null) {
                    objCallerRegistration.setCrSimNo(SIM_SEARIAL_NUMBER);
                }


                // RESEND_OTP_URL issues a new OTP and sends it by SMS.
                try {
                    // The JSON is handed to the AsyncTask, which puts it into a GET URL. The
                    // request runs in the background, while the delayed read below is scheduled at
                    // once.
                    new OTPVerificationResend().execute(mapper.writeValueAsString(objCallerRegistration));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // After 20 seconds the stored OTP is re-read and verified, but only when
                    // online. When offline the settings alert appears instead.
                    otpReadHandler.postDelayed(new Runnable() {
                        public void run() {

                            if (isInternetOn()) {
                                getOtpNumber();
                                pd.dismiss();
                                try {
                                    et_otp_number.setEnabled(true);
                                    if (et_otp_number.getText().toString() != null && !et_otp_number.getText().toString().isEmpty()) {
                                        String strOTPNUmber = et_otp_number.getText().toString();
                                        vefifyOTPAutomatically(strOTPNUmber);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please Enter OTP", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                pd.dismiss();
                                internetSettingAlert();
                            }
                        }
                    }, 20000);

                    // Runs right away, before the delayed re-read. The field was cleared above, so
                    // this only asks for the OTP; the delayed re-read verifies the new one.
                    if (et_otp_number.getText().toString() != null && !et_otp_number.getText().toString().isEmpty()) {
                        String strOTPNUmber = et_otp_number.getText().toString();
                        vefifyOTPAutomatically(strOTPNUmber);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid OTP number", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens a dialog that edits the stored name and number. After a successful update, it
        // triggers the same delayed OTP read as a resend.
        btn_editDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loaded again on each click, so the dialog shows the current stored values rather
                // than those read in onCreate.
                final List<String> userDetailsList = objRegestrationTransactions.getDeatalisOfUser(IMEI_NUMBER, SIM_SEARIAL_NUMBER);
                //dialoge code
                et_otp_number.setEnabled(true);
                final Dialog dialog = new Dialog(OTPActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.edit_dialog);
                dialog.setTitle("Profile Details");
                dialog.show();
                final Button update = (Button) dialog.findViewById(R.id.btn_update_alert);
                Button cancel = (Button) dialog.findViewById(R.id.btn_cancel_alert);
                final EditText name = (EditText) dialog.findViewById(R.id.input_name_alert);
                final EditText phoneNumber = (EditText) dialog.findViewById(R.id.input_mobilenumber_alert);

                try {
                    // Index 1 is the name and index 0 the phone number. If the list is null or
                    // short, the catch leaves both inputs empty.
                    name.setText(userDetailsList.get(1));
                    phoneNumber.setText(userDetailsList.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This local instance shadows the field of the same name. The update handler below
                // uses it to rewrite the local row.
                final RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();


                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // If validation fails, this dialog is dismissed before returning. On
                        // success, it stays up until the delayed read below dismisses it.
                        final ProgressDialog pd = new ProgressDialog(OTPActivity.this);
                        pd.setMessage("Updating Profile Details...");
                        pd.setCanceledOnTouchOutside(false);
                        pd.setCancelable(false);
                        pd.show();
                        try {

                            // setError(null) on a valid field removes any earlier error, so the
                            // getError test below sees only the errors from this click.
                            if (name.getText().toString().isEmpty()) {
                                name.setError("Please enter name");
                            } else {
                                name.setError(null);
                            }
                            // These checks mark the fields with errors, and a marked field
                            // stops the update below.
                            if (phoneNumber.getText().toString().isEmpty() || phoneNumber.getText().toString().length() < CommonFunctionalities.STR_MINMUM_MOBILENUBER_LENGTH || phoneNumber.getText().toString().length() > CommonFunctionalities.STR_MAXIMUM_MOBILENUBER_LENGTH || !Patterns.PHONE.matcher(phoneNumber.getText().toString()).matches()) {
                                phoneNumber.setError("Please enter a valid mobile number");
                            } else {
                                phoneNumber.setError(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (name.getError() != null || phoneNumber.getError() != null) {
                            pd.dismiss();
                            return;
                        }

                        try {


                            // The local row and the server request get the same number. A number
                            // starting with "0" is kept as typed; any other gets
                            // STR_COUNTRY_PREFIX in front. For example, "12345" becomes
                            // STR_COUNTRY_PREFIX + "12345", while "012345" stays "012345".
                            ContentValues objUpdateUserDetailsValues = new ContentValues();
                            if (phoneNumber.getText().toString() != null) {
                                if (phoneNumber.getText().toString().startsWith("0")) {
                                    objUpdateUserDetailsValues.put("mcd_callernum", phoneNumber.getText().toString());
                                } else {
                                    objUpdateUserDetailsValues.put("mcd_callernum", CommonFunctionalities.STR_COUNTRY_PREFIX + phoneNumber.getText().toString());
                                }
                            }

                            if (name.getText().toString() != null) {
                                Log.v("", "" + name.getText().toString());
                                objUpdateUserDetailsValues.put("mcd_callername", name.getText().toString());
                            }
                            // Marks the row active when it is written after a successful update.
                            objUpdateUserDetailsValues.put("mcd_isactive", 1);


                            // Carries the name, the prefixed number and both device identifiers,
                            // but no OTP.
                            CallerRegistration objCallerRegistration = new CallerRegistration();
                            objCallerRegistration.setCrCallerName(name.getText().toString());
                            if (phoneNumber.getText().toString().startsWith("0")) {
                                objCallerRegistration.setCrPhoneNo(phoneNumber.getText().toString());
                            } else {
                                objCallerRegistration.setCrPhoneNo(CommonFunctionalities.STR_COUNTRY_PREFIX + phoneNumber.getText().toString());
                            }

                            objCallerRegistration.setCrImeiNo(IMEI_NUMBER);
                            objCallerRegistration.setCrSimNo(SIM_SEARIAL_NUMBER);

                            // A fresh mapper with the same visibility setting as the shared one,
                            // used to write this request and read its reply.
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
                            String updateJsonString = mapper.writeValueAsString(objCallerRegistration);
                            LbsDomain objLbsDomain = null;
                            if (isInternetOn()) {
                                String strResposeis = CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.UPDATE_DETAILS_URL, updateJsonString);
                                objLbsDomain = mapper.readValue(strResposeis, LbsDomain.class);
                            } else {

                                // Offline, objLbsDomain stays null, so the check below also shows
                                // the network toast and returns.
                                internetSettingAlert();
                            }

                            // Only a result type of "1", in any letter case, counts as success,
                            // and only then is the local row rewritten and the dialog closed. Any
                            // other result, no answer when offline, or a failure returns early, so
                            // no delayed OTP read is scheduled.
                            if (objLbsDomain != null && objLbsDomain.getStrResultType().equalsIgnoreCase("1")) {
                                // The dialog's own transactions instance writes the new name,
                                // number and active flag to the row keyed by IMEI and SIM serial.
                                objRegestrationTransactions.updateOTPNumber(IMEI_NUMBER, SIM_SEARIAL_NUMBER, objUpdateUserDetailsValues);
                                Toast.makeText(getApplicationContext(), "Profile details are updated", Toast.LENGTH_LONG).show();
                                // Only the edit dialog closes here. pd stays up until the delayed
                                // read runs.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getApplicationContext(), "Network issues please check internet connectivity and try again", Toast.LENGTH_LONG).show();
                                pd.dismiss();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Network issues please check internet connectivity and try again", Toast.LENGTH_LONG).show();
                            pd.dismiss();
                            return;
                        }


                        try {
                            // Reached only after a successful update. The OTP is re-read 20
                            // seconds later and pd is dismissed only then.
                            otpReadHandler.postDelayed(new Runnable() {
                                public void run() {
                                    getOtpNumber();
                                    pd.dismiss();
                                    try {
                                        et_otp_number.setEnabled(true);
                                        if (et_otp_number.getText().toString() != null && !et_otp_number.getText().toString().isEmpty()) {
                                            String strOTPNUmber = et_otp_number.getText().toString();
                                            vefifyOTPAutomatically(strOTPNUmber);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Enter a Valid OTP number", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 20000);

                            // Runs right away. The field was not cleared on this path, so any OTP
                            // already in it is sent for verification again before the delayed
                            // read.
                            if (et_otp_number.getText().toString() != null && !et_otp_number.getText().toString().isEmpty()) {
                                String strOTPNUmber = et_otp_number.getText().toString();
                                vefifyOTPAutomatically(strOTPNUmber);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Enter a Valid OTP Number", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Closes the dialog without saving and without scheduling a read.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }

        });
    }

    //FOR GETTING OTP DETAILS FROM DATABASE
    public void getOtpNumber() {
        // Reads the OTP stored for this IMEI and SIM pair, creating the transactions object first
        // if the field is null. A null result leaves the field unchanged and shows a
        // non-cancelable alert. Any other result replaces the field text, which callers then
        // verify.
        if (objRegestrationTransactions != null) {
            OTP_number_from_database = objRegestrationTransactions.getOTPNUmber(IMEI_NUMBER, SIM_SEARIAL_NUMBER);
        } else {
            objRegestrationTransactions = new RegestrationTransactionImpl();
            OTP_number_from_database = objRegestrationTransactions.getOTPNUmber(IMEI_NUMBER, SIM_SEARIAL_NUMBER);

        }

        if (OTP_number_from_database == null) {

            txt_msg_automatic.setVisibility(View.GONE);
            txt_msg_manual.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(OTPActivity.this);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.notification_error);

            builder.setMessage("Failed to get OTP number Please enter manually from SMS !")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();


        } else {
            et_otp_number.setText(OTP_number_from_database);
        }

    }

    //FOR VERIFYING THE OTP NUMBER
    public void vefifyOTPAutomatically(String strOTPNUMBER) {

        // The success handlers read this field later to store the verified code. It is set before
        // the request goes out, so it matches the code being sent.
        STR_DATABASE_OTP_NUMBER = strOTPNUMBER;
        // The verify request carries the IMEI, the stored mobile number and the OTP. Unlike the
        // update request, it carries no SIM serial.
        CallerRegistration objCallerRegistration = new CallerRegistration();
        String strMobileNumber = objRegestrationTransactions.getMobileNumber(IMEI_NUMBER);
        if (IMEI_NUMBER != null) {
            objCallerRegistration.setCrImeiNo(IMEI_NUMBER);
        }
        if (strMobileNumber != null) {
            objCallerRegistration.setCrPhoneNo(strMobileNumber);
        }
        if (strOTPNUMBER != null) {
            objCallerRegistration.setCrOtpNo(strOTPNUMBER);
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
        String strJsonString = null;

        try {
            strJsonString = mapper.writeValueAsString(objCallerRegistration);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String finalStrJsonString = strJsonString;
        // Only null stops the request. An empty or whitespace string still reaches the server,
        // which then decides the result.
        if (strOTPNUMBER != null) {
            if (isInternetOn()) {
                // The network call runs on a new thread. runOnUiThread brings the reply back,
                // because the toasts, dialogs and views touched there belong to the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        final String strResult = CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.VERIFY_OTP_URL, finalStrJsonString);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    LbsDomain objLbsDomain = mapper.readValue(strResult, LbsDomain.class);
                                    // Any letter case of "1" counts as success. Any other result
                                    // type, including a failed request whose reply still parses,
                                    // takes the failure branch.
                                    if (objLbsDomain.getStrResultType().equalsIgnoreCase("1")) {
                                        Toast.makeText(getApplicationContext(), "OTP verified successfully", Toast.LENGTH_LONG).show();

                                        final ContentValues otpContentvalues = new ContentValues();
                                        // mcd_otpacknowledge set to 1 records in the local row
                                        // that this code was accepted.
                                        otpContentvalues.put("mcd_otpnumber", STR_DATABASE_OTP_NUMBER.trim());
                                        otpContentvalues.put("mcd_otpacknowledge", 1);
                                        objRegestrationTransactions.updateOTPNumber(IMEI_NUMBER, SIM_SEARIAL_NUMBER, otpContentvalues);
                                        // The new screen is started without finishing this one.
                                        Intent intent = new Intent(getApplicationContext(), SuccessScreenActivity.class);
                                        startActivity(intent);
                                    } else {

                                        // On failure, the field is opened for manual entry and an
                                        // alert explains that.
                                        et_otp_number.setEnabled(true);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(OTPActivity.this);
                                        builder.setTitle("Alert");
                                        builder.setIcon(R.drawable.notification_error);

                                        builder.setMessage("Failed to get OTP number Please enter manually by seeing message !")
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });



                                        AlertDialog alert = builder.create();
                                        alert.show();

                                        try {
                                            // This code already runs on the main thread, so the
                                            // post only queues the maintenance toast behind the
                                            // current work. The toast appears once the alert is
                                            // up.
                                            Handler handler = new Handler(getApplicationContext().getMainLooper());
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), "Maintenence Activity is under processing  please try after some time", Toast.LENGTH_LONG).show();

                                                }
                                            });
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                internetSettingAlert();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Please enter a valid OTP number", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Verifies by GET instead of POST. The JSON from its argument is encoded into VERIFY_OTP_URL,
     * and only the last body line is kept. onPostExecute then applies the same success and failure
     * handling as vefifyOTPAutomatically.
     */
    public class OTPVerificationAsynk extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            try {
                // encodeJSONURL combines the base URL with the JSON string passed as the first
                // argument.
                String strUrl = CommonFunctionalities.encodeJSONURL(CommonFunctionalities.VERIFY_OTP_URL, arg0[0]);
                URL url = new URL(strUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "application/json");

                // Any status but 200 throws into the catch below. That catch posts the maintenance
                // toast and leaves result as "".
                if (conn.getResponseCode() != 200) {
                    throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode());
                }

                BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

                Log.v("", "Output from Server .... \n");
                String output = "";
                // the last line of the response is kept as the result
                while ((output = br.readLine()) != null) {
                    Log.v("", output);
                    result = output;
                    Log.v("", "the result is=====>" + result);
                }
            } catch (Exception e) {
                // doInBackground runs off the main thread, so the toast is posted to the main
                // looper rather than shown here.
                Handler handler = new Handler(getApplicationContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Maintenence Activity is under processing please try after some time", Toast.LENGTH_LONG).show();

                    }
                });
            }
            // The method returns "" after any failure, and onPostExecute still tries to parse it.
            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Uses the activity's shared mapper, which only the main thread touches here,
                // because onPostExecute runs on the main thread.
                LbsDomain objLbsDomain = OTPActivity.this.mapper.readValue(result, LbsDomain.class);
                if (objLbsDomain.getStrResultType().equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "OTP verified successfully", Toast.LENGTH_LONG).show();

                    final ContentValues otpContentvalues = new ContentValues();
                    // This relies on STR_DATABASE_OTP_NUMBER having been set by an earlier
                    // vefifyOTPAutomatically call. If it is still null, the NullPointerException
                    // is not an IOException, so the catch below does not handle it.
                    otpContentvalues.put("mcd_otpnumber", STR_DATABASE_OTP_NUMBER.trim());
                    otpContentvalues.put("mcd_otpacknowledge", 1);
                    objRegestrationTransactions.updateOTPNumber(IMEI_NUMBER, SIM_SEARIAL_NUMBER, otpContentvalues);
                    Intent intent = new Intent(getApplicationContext(), SuccessScreenActivity.class);
                    startActivity(intent);
                } else {

                    et_otp_number.setEnabled(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(OTPActivity.this);
                    builder.setTitle("Alert");
                    builder.setIcon(R.drawable.notification_error);

                    builder.setMessage("Failed to get OTP number Please enter manually by seeing message !")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });


                    AlertDialog alert = builder.create();
                    alert.show();

                    try {
                        Handler handler = new Handler(getApplicationContext().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Maintenence Activity is under processing please try after some time", Toast.LENGTH_LONG).show();

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the server for a new OTP with a GET to RESEND_OTP_URL, carrying the JSON built by the
     * resend button. Only failure is reported to the user.
     */
    public class OTPVerificationResend extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            try {
                // The request JSON holds whichever of IMEI, phone number and SIM serial were
                // non-null.
                String strUrl = CommonFunctionalities.encodeJSONURL(CommonFunctionalities.RESEND_OTP_URL, arg0[0]);
                URL url = new URL(strUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "application/json");

                // A non-200 status throws into the empty catch, so result stays "".
                if (conn.getResponseCode() != 200) {
                    throw new RuntimeException("Failed : HTTP error code : " + conn.getResponseCode());
                }

                BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

                Log.v("", "Output from Server .... \n");
                String output = "";
                // the last line of the response is kept as the result
                while ((output = br.readLine()) != null) {
                    Log.v("", output);
                    result = output;
                }
            } catch (Exception e) {
            }
            // The result is "" after any failure, and onPostExecute then treats it as a failed
            // resend.
            return result;

        }

        @Override
        protected void onPostExecute(String result) {

            // This stays null when parsing throws IOException. The check below treats that the
            // same as a result other than "1".
            LbsDomain objLbsDomain = null;
            try {
                objLbsDomain = OTPActivity.this.mapper.readValue(result, LbsDomain.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a result other than "1", or none, is reported; success is silent. Surrounding
            // whitespace is trimmed before the comparison.
            if (objLbsDomain == null || !objLbsDomain.getStrResultType().trim().equalsIgnoreCase("1")) {
                Toast.makeText(getApplicationContext(), "PLEASE AGAIN CLICK ON RESEND OTP", Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Lets the user open system settings or dismiss the alert. It cannot be cancelled with the
     * back key.
     */
    public void internetSettingAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Internet Settings");
        builder.setIcon(R.drawable.internet);
        builder.setMessage("Mobile Data is turned Off\nTurn on mobile data or use Wi-Fi to access data.\n")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the general settings screen with request code 0.
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alert = builder.create();
        // This replaces the builder's title, so the alert shows "Internet settings".
        alert.setTitle("Internet settings");
        alert.show();

    }

    /**
     * Mobile or Wi-Fi CONNECTING counts as online. The toast appears only when one of them
     * reports DISCONNECTED.
     */
    public final boolean isInternetOn() {

        // networkState returns the state of the given network type, and the two states are then
        // compared.
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobileState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_WIFI);


        // One network up or coming up is enough. For example, mobile DISCONNECTED with Wi-Fi
        // CONNECTED returns true with no toast.
        if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTING || wifiState == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (mobileState == NetworkInfo.State.DISCONNECTED || wifiState == NetworkInfo.State.DISCONNECTED) {
            Toast.makeText(this, "Internet Not Connected ", Toast.LENGTH_LONG).show();
            return false;
        }
        // Neither network is up and neither is DISCONNECTED, for example both UNKNOWN, so the
        // method returns false without a toast.
        return false;
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message on this handler, including the
        // 25- and 20-second reads. This stops those reads from touching dialogs and views after
        // the activity is gone.
        otpReadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing this activity, so the
        // pending reads on otpReadHandler are not cancelled by this press.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
