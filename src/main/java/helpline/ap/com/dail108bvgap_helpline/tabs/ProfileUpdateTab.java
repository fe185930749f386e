/*
 * Lets the user edit their name, email, age and gender. The form is prefilled from the local
 * record found by the device IMEI and SIM serial number. On update, it checks connectivity and
 * validates the form, then builds a CallerUpdation and serializes it to JSON with Jackson.
 * ProfileUpdateAsync sends that JSON in a GET request, and a worker thread waits for the reply.
 * Only when the reply's result type is "1" are the same fields written to the local record and the
 * pager moved to its second page. Skip opens the dashboard, and every failure ends in
 * onUpdationFailed.
 */
package helpline.ap.com.dail108bvgap_helpline.tabs;

import android.app.AlertDialog;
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerUpdation;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

public class ProfileUpdateTab extends Fragment {
    Button update_profile, update_skip;
    EditText _name, _email, _age;
    RadioGroup gender_radiogroup;
    RadioButton _male, _female, _others, selectRadio;
    Calendar myCalendar;
    /**
     * update() overwrites the form values here each time it runs. STR_IMEI_NUMBER and
     * STR_SIM_SERIAL_NUMBER are set once in onCreateView, then reused as keys for the local
     * lookup, the local write and the upload.
     */
    String DATE_OF_BIRTH, STR_MOBILE_NUMBER, STR_IMEI_NUMBER, STR_PROFILE_FINAL_JSON, STR_GENDER, STR_NAME, STR_EMAIL_ID, STR_AGE, STR_SIM_SERIAL_NUMBER;
    /**
     * update() declares a local with the same name, so its upload thread uses that local rather
     * than this field.
     */
    RegestrationTransactions objRegestrationTransactions;
    /**
     * The pager is looked up in the host activity's views, not in this fragment's layout, so the
     * host must contain R.id.profile_pager.
     */
    ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_personal_infoemation, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Permits main-thread I/O. The local lookups run on the UI thread; update() waits for the
        // request on a worker thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        update_profile = (Button) rootView.findViewById(R.id.btn_update_personal);
        update_skip = (Button) rootView.findViewById(R.id.btn_skip_personal);
        _name = (EditText) rootView.findViewById(R.id.input_name_personal);
        _email = (EditText) rootView.findViewById(R.id.input_email_personal);
        _age = (EditText) rootView.findViewById(R.id.input_age_personal);
        gender_radiogroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_gender_personal);
        _male = (RadioButton)rootView. findViewById(R.id.radio_male_personal);
        _female = (RadioButton)rootView. findViewById(R.id.radio_female_personal);
        _others = (RadioButton)rootView.findViewById(R.id.radio_others_personal);
        final TelephonyManager telephonyManager = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId and getSimSerialNumber need the phone-state permission; the SIM serial can
        // be null when no SIM is present.
        STR_IMEI_NUMBER = telephonyManager.getDeviceId();
        STR_SIM_SERIAL_NUMBER = telephonyManager.getSimSerialNumber();
        objRegestrationTransactions = new RegestrationTransactionImpl();
        // The code uses index 1 as the name, index 4 as the email, and passes index 5 to
        // caluculateAge. Any non-empty list must therefore hold at least six entries, or get(5)
        // throws.
        List<String> userDetailsList=objRegestrationTransactions.getDeatalisOfUser(STR_IMEI_NUMBER,STR_SIM_SERIAL_NUMBER);
        pager = (ViewPager) getActivity().findViewById(R.id.profile_pager);
        if(userDetailsList.size()>0)
        {
            if(userDetailsList.get(1)!=null)
            {
                _name.setText(userDetailsList.get(1));
            }
            if(userDetailsList.get(4)!=null)
            {
              _email.setText(userDetailsList.get(4));
            }
            if(userDetailsList.get(5)!=null)
            {
                // The age shown is computed from the stored value by caluculateAge, not read back
                // as a stored age.
                _age.setText(String.valueOf(CommonFunctionalities.caluculateAge(userDetailsList.get(5))));
            }
        }
        update_profile.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // update() moves the pager to the second page once
                                                  // the profile is saved.
                                                  if (isInternetOn()) {
                                                      update();
                                                  }
                                                  else{
                                                      internetSettingAlert();
                                                  }
                                              }
                                          }
        );
        update_skip.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View view) {
                                               try {
                                                   // Skip leaves without saving and without checking
                                                   // connectivity.
                                                   Intent dashboardIntent = new Intent(getActivity().getApplicationContext(), DashBoardActivity.class);
                                                   startActivity(dashboardIntent);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       }
        );
        return rootView;
    }

    /**
     * Validates, builds a CallerUpdation, uploads it on a worker thread, then, when the service
     * answers "1", writes the same fields locally.
     */
    public void update() {
        // The button stays enabled throughout, so each tap starts its own validation and upload.
        update_profile.setEnabled(true);
        final ProgressDialog progressDialog = new ProgressDialog(getContext(),
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        // validate() has already set error marks on the bad fields; onUpdationFailed adds the
        // toast.
        if (!validate()) {
            progressDialog.dismiss();
            onUpdationFailed();
        } else {
            try {
                RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();
                ContentValues objContentValues = new ContentValues();
                // The gender checked now; with none checked, the stored gender is left as it is.
                selectRadio = (RadioButton) gender_radiogroup.findViewById(gender_radiogroup.getCheckedRadioButtonId());
                STR_GENDER = selectRadio != null ? selectRadio.getText().toString() : null;
                STR_NAME = _name.getText().toString();
                STR_EMAIL_ID = _email.getText().toString();
                STR_AGE = _age.getText().toString();
                // validate() has already rejected empty or unparsable ages and those over three
                // characters, so parseInt gets a valid number here. The upload carries the derived
                // birth date, not the age.
                DATE_OF_BIRTH = CommonFunctionalities.caluculateDOB(Integer.parseInt(STR_AGE));
                CallerUpdation objCallerUpdation = new CallerUpdation();
                if (STR_GENDER != null) {
                    objContentValues.put("mcd_gender", STR_GENDER);
                    objCallerUpdation.setCuCallerGender(STR_GENDER);
                }
                // getText().toString() does not return null, so name, email and age are always
                // put. Only the gender, and a null result from caluculateDOB, can be left out.
                if (STR_NAME != null) {
                    objContentValues.put("mcd_callername", STR_NAME);
                    objCallerUpdation.setCuCallerName(STR_NAME);
                }
                if (STR_AGE != null) {
                    // Age goes only into the local values; CallerUpdation has no age setter call
                    // here.
                    objContentValues.put("mcd_age", STR_AGE);
                }
                if (DATE_OF_BIRTH != null) {
                    objContentValues.put("mcd_dateofbirth", DATE_OF_BIRTH);
                    objCallerUpdation.setCuCallerDob(DATE_OF_BIRTH);
                }
                if (STR_EMAIL_ID != null) {
                    objContentValues.put("mcd_mailid", STR_EMAIL_ID);
                    objCallerUpdation.setCuCallerEmailId(STR_EMAIL_ID);
                }
                // The phone number comes from the local record keyed by IMEI, not from the form.
                STR_MOBILE_NUMBER = objRegestrationTransactions.getMobileNumber(STR_IMEI_NUMBER);
                objCallerUpdation.setCuImeiNo(STR_IMEI_NUMBER);
                objCallerUpdation.setCuSimNo(STR_SIM_SERIAL_NUMBER);
                objCallerUpdation.setCuPhoneNo(STR_MOBILE_NUMBER);
                //Convert object to JSON string
                ObjectMapper mapper = new ObjectMapper();
                // Visibility ANY on every accessor kind lets Jackson serialize CallerUpdation's
                // fields and methods at any access level, not only public getters.
                mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
                STR_PROFILE_FINAL_JSON = mapper.writeValueAsString(objCallerUpdation);
                // An AsyncTask instance can be executed only once, so each update creates a new
                // one.
                final ProfileUpdateAsync objProfileUpdateAsync = new ProfileUpdateAsync();
                // get() blocks until the request ends. Waiting here on a separate thread keeps the
                // UI thread responsive.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // get() blocks this worker thread until the request ends. A failed
                            // request returns "", which does not parse and ends in the catch below.
                            String strResult = objProfileUpdateAsync.execute(STR_PROFILE_FINAL_JSON).get();
                            // The reply is parsed into LbsDomain. For example, a reply whose
                            // result type is "0" throws here, skips the local write and ends in
                            // onUpdationFailed.
                            if (!"1".equals(mapper.readValue(strResult, LbsDomain.class).getStrResultType())) {
                                throw new IllegalStateException("Profile not updated: " + strResult);
                            }
                            // The local record is written only after the server accepts the
                            // update, so the local record is not changed when the upload is
                            // rejected or fails.
                            objRegestrationTransactions.updateOTPNumber(STR_IMEI_NUMBER, STR_SIM_SERIAL_NUMBER, objContentValues);
                            // The widgets and the pager may only be touched on the UI thread, so
                            // the success steps are posted there.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), "Successfully Profile Details Are Updated", Toast.LENGTH_LONG).show();
                                    _name.setText("");
                                    _email.setText("");
                                    _age.setText("");
                                    // Index 1 is the pager's second page.
                                    pager.setCurrentItem(1);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    onUpdationFailed();
                                }
                            });
                        }
                    }
                }).start();
            } catch (Exception e) {
                // This catch covers failures before the thread starts, such as a serialization
                // error; the catch inside run covers everything after.
                e.printStackTrace();
                onUpdationFailed();
            }
        }

    }

    public boolean validate() {
        // Each field is checked on its own, so every invalid field gets its error mark in one
        // pass.
        boolean valid = true;
        try {
            String name = _name.getText().toString();
            String email = _email.getText().toString();
            String age = _age.getText().toString();
            if (name.isEmpty()) {
                _name.setError("Please enter name");
                valid = false;
            } else {
                _name.setError(null);
            }
            if (!email.isEmpty()) {
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    _email.setError("enter a valid email address");
                    valid = false;
                } else {
                    _email.setError(null);
                }
            }
            // The empty and length checks short-circuit before parseInt, so "abcd" is rejected
            // without parsing. A short non-number such as "12a" makes parseInt throw instead, and
            // the catch returns false without marking the age field.
            if (age.isEmpty() || age.length() > 3 || (Integer.parseInt(age) > CommonFunctionalities.MAX_AGE) || age.equals(null)) {
                _age.setError("Please enter age below 120 years");
                valid = false;
            } else {
                _age.setError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as invalid, so update() takes the failure path.
            return false;
        }
        return valid;
    }

    /**
     * Shows the failure toast and makes sure the update button is enabled. Callers from the worker
     * thread post this to the UI thread first.
     */
    public void onUpdationFailed() {
        Toast.makeText(getContext(), "Regestartion Failed", Toast.LENGTH_LONG).show();
        update_profile.setEnabled(true);
    }

    public void internetSettingAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Internet Settings");
        builder.setIcon(R.drawable.internet);
        // setCancelable(false) means back or an outside tap does not close the dialog, so the user
        // must pick Settings or Ok.
        builder.setMessage("Mobile Data is turned Off\nTurn on mobile data or use Wi-Fi to access data.\n")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This opens the system settings screen. Request code 0 is not
                                // handled anywhere in this class.
                                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                );
        AlertDialog alert = builder.create();
        // This replaces the title set on the builder, so "Internet settings" is the title shown.
        alert.setTitle("Internet settings");
        alert.show();
    }

    /**
     * Mobile or Wi-Fi CONNECTING counts as online. getNetworkInfo returns null for a type the device
     * lacks, which counts as UNKNOWN. Other states, such as SUSPENDED, return false without a toast.
     */
    public final boolean isInternetOn() {
        boolean status = false;
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The state of each network type comes from CommonFunctionalities.networkState. Mobile and
        // Wi-Fi are tested separately, so either one alone is enough to count as online.
        NetworkInfo.State mobileState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_WIFI);
        // Check for network connections
        if (mobileState == NetworkInfo.State.CONNECTED ||
                mobileState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTED) {

            // If neither network is CONNECTED or CONNECTING, the method returns false. The toast
            // appears only when at least one type reports DISCONNECTED. For example, with mobile
            // DISCONNECTED and no Wi-Fi hardware, the user sees the toast and gets false.
            status = true;

        } else if (
                mobileState == NetworkInfo.State.DISCONNECTED ||
                        wifiState == NetworkInfo.State.DISCONNECTED) {

            // not connected to the internet
            Toast.makeText(getContext(), "Internet Not Connected ", Toast.LENGTH_LONG).show();

        }

        return status;


    }

    /**
     * This is an inner class, so it reaches the fragment's getActivity. update() reads its result
     * through get() instead of onPostExecute.
     */
    public class ProfileUpdateAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {
            // The result stays "" on any failure, which update() then fails to parse.
            String resultStr = "";
            HttpURLConnection conn = null;
            try {
                // The profile JSON travels inside the URL through encodeJSONURL, because the
                // request is a GET with no body.
                String strUrl = CommonFunctionalities.encodeJSONURL(CommonFunctionalities.STR_UPDATE_PROFILE_URL, args[0]);
                URL url = new URL(strUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "application/json");
                // A non-200 status throws into the catch below, which shows the toast and returns
                // "".
                if (conn.getResponseCode() != 200) {
                    throw new RuntimeException("Failed : HTTP error code : "
                            + conn.getResponseCode());
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (conn.getInputStream())));
                String output;
                Log.v("", "Output from Server .... \n");
                // Each line overwrites the previous one, so only the last line is kept. A two-line
                // body "a" then "b" returns "b".
                while ((output = br.readLine()) != null) {
                    resultStr = output;
                }
                br.close();
            } catch (Exception e) {
                // doInBackground runs off the UI thread, so the toast is posted to the main
                // looper.
                Handler handler = new Handler(getActivity().getMainLooper());

                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Maintenence activity is  under processing please try after some time", Toast.LENGTH_LONG).show();


                    }
                });
            } finally {
                // The connection is closed on both the success and the failure path.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return resultStr;
        }

        /**
         * Both callbacks are empty; the caller gets the result from get().
         */
        @Override
        protected void onPostExecute(String result) {

        }
    }
}
