/*
 * Counts down ten seconds on an emergency screen and then opens the phone dialer with the helpline
 * number, unless the user cancels or continues first. Caller details come from the launching
 * intent, the chief complaint from a tapped list row and the call type from a toggle; onCreate and
 * the listeners store them in fields. callToNumber reads those fields, builds a location JSON
 * string and posts it on a worker thread, and for call type id "1" also posts a JSON message
 * naming the caller's ICE contacts, built by senMessageToICEContact. The countdown is cancelled
 * when the user leaves through a button, the back key or destruction, so the automatic dial does
 * not follow.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.adapter.CheifComplaintAdapter;
import helpline.ap.com.dail108bvgap_helpline.domain.CallerICEContacts;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Screen shown before an emergency call: a countdown, a list of complaints, a self/others toggle,
 * and continue and cancel buttons.
 */
public class DailScreenActivity extends Activity {
    ToggleButton tButton;
    TextView tv_emergency_time;
    CountDownTimer countDownTimer;
    Button btn_continue_call, btn_cancel_call;
    RegestrationTransactions objRegestrationTransactions;
    ListView listViewMessage;
    /**
     * Per-call state set in onCreate and by the listeners, and read later from the timer, the
     * buttons and the worker thread in callToNumber.
     */
    String STR_CALLTYPE,MOBILE_NUMBER,strLattitude,strLongitude,STR_STATE_NAME,STR_DISTRICT_NAME,STR_IMEI_NUMBER,STR_SIM_SEARIAL_NUMBER,STR_ISGEODB, STR_DOB, STR_GENDER,
            STR_ISPROCREATECAD, strResultString, STR_FORMATTED_ADDRESS, STR_CALL_TYPE_ID, STR_NAME,STR_CHIEFCOMPLAINT;
    boolean isCanceled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialor_launch);
        btn_continue_call = (Button) findViewById(R.id.btn_continue_call);
        btn_cancel_call = (Button) findViewById(R.id.btn_cancel_call);
        // Created before the list and the toggle listener are set up, because both call into it.
        objRegestrationTransactions = new RegestrationTransactionImpl();
        listViewMessage=(ListView)findViewById(R.id.list_message);
        tv_emergency_time = (TextView) findViewById(R.id.tv_emergency_time);

        // Permits every operation on the main thread. callToNumber makes its blocking posts on a
        // worker thread, so the timer and click callbacks do not wait for the network.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The complaint starts at the shared default, so a call placed without a tap still carries
        // a value.
        STR_CHIEFCOMPLAINT = CommonFunctionalities.STR_DEFAULT_CHEIF_COMPLAINT;
        try{
            List<String> messageList = objRegestrationTransactions.getEmergencyTypeMessageList();
            CheifComplaintAdapter adapter = new CheifComplaintAdapter(this, R.layout.listview_item_row, messageList);
            listViewMessage.setAdapter(adapter);

            listViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Reads the tapped row's title view, so the stored complaint is the text shown
                    // in that row, not its position.
                    TextView textView=(TextView)view.findViewById(R.id.txtTitle);
                    Toast.makeText(DailScreenActivity.this, "selected Complaint is---"
                            + textView.getText().toString(), Toast.LENGTH_SHORT).show();
                    STR_CHIEFCOMPLAINT = textView.getText().toString();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Bundle.getString returns null for a missing key, so a missing date of birth or
            // gender throws at equalsIgnoreCase, the catch absorbs it, and the fields after that
            // line stay null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                strLattitude = extras.getString("strLattitude");
                strLongitude = extras.getString("strLongitude");
                STR_STATE_NAME = extras.getString("STR_STATE_NAME");
                STR_DISTRICT_NAME = extras.getString("STR_DISTRICT_NAME");
                STR_ISPROCREATECAD = extras.getString("STR_ISPROCREATECAD");
                STR_IMEI_NUMBER = extras.getString("STR_IMEI_NUMBER");
                STR_SIM_SEARIAL_NUMBER = extras.getString("STR_SIM_SEARIAL_NUMBER");
                STR_ISGEODB = extras.getString("STR_ISGEODB");
                STR_NAME = extras.getString("STR_NAME");
                STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
                // The literal text "NULL", in any case, becomes a real null, so it is left out
                // downstream rather than sent as a word.
                if (!STR_DOB.equalsIgnoreCase("NULL")) {
                    STR_DOB = extras.getString("STR_DATE_OF_BIRTH");
                } else {
                    STR_DOB = null;
                }
                STR_GENDER = extras.getString("STR_GENDER");
                // A gender of "NULL" is swapped for the shared default gender string instead of
                // null.
                if (!STR_GENDER.equalsIgnoreCase("NULL")) {
                    STR_GENDER = extras.getString("STR_GENDER");
                } else {
                    STR_GENDER = CommonFunctionalities.STR_COMMON_STRING_GENDER;
                }
                MOBILE_NUMBER = extras.getString("MOBILE_NUMBER");
                STR_FORMATTED_ADDRESS = extras.getString("STR_GENERATED_FORMATTED_ADDRESS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Call type id "1" applies until the toggle is first tapped; STR_CALLTYPE itself stays
            // null until then, so the ICE message carries no caller type.
            STR_CALL_TYPE_ID = "1";
            tButton = (ToggleButton)findViewById(R.id.toggleButton1);

            // Each tap looks the id up again: checked gives "OTHERS", unchecked gives "SELF", and
            // the id returned replaces the default "1".
            tButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (tButton.isChecked()) {
                        STR_CALLTYPE = "OTHERS";
                        STR_CALL_TYPE_ID = objRegestrationTransactions.getCallTypeId(STR_CALLTYPE);

                        System.out.println("calltype&&&&" + STR_CALL_TYPE_ID);
                    } else {
                        STR_CALLTYPE = "SELF";
                        STR_CALL_TYPE_ID = objRegestrationTransactions.getCallTypeId(STR_CALLTYPE);

                        System.out.println("calltype&&&&" + STR_CALL_TYPE_ID);
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            // Ten seconds in total, one tick per second; onFinish runs the same branches as the
            // continue button without first cancelling the timer.
            countDownTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so one is added: 9999 ms left shows 10 and 999
                    // ms shows 1, and the last second reads 1 rather than 0.
                    long sec = (millisUntilFinished / 1000)+1;
                    tv_emergency_time.setText("Initiating Emergency Call In : " + sec + "sec");

                }

                public void onFinish() {
                    tv_emergency_time.setText("Calling ........");
                    if(isInternetOn()){
                        // Without both coordinates no location post is made; the user sees the
                        // location settings dialog and the dialer still opens.
                        if(( strLattitude != null ) && ( strLongitude != null )){
                            try {
                                callToNumber ();
                                try {

                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // and the user must press call; the number is the shared
                                    // helpline number, not MOBILE_NUMBER.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.parse("tel:" + Uri.encode(CommonFunctionalities.STR_MOBILE_NUMBER)));
                                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    startActivity(callIntent);
                                    btn_cancel_call.setText("<< Home");
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "Your call has failed...",
                                            Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            // The dialog is shown and the dialer is started straight after, so the
                            // dialer usually covers the dialog.
                            locationSettingsAlert();

                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + Uri.encode(CommonFunctionalities.STR_MOBILE_NUMBER)));
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            startActivity(callIntent);
                            btn_cancel_call.setText("<< Home");
                        }
                    }else{
                        // With no connection nothing is posted, and the helpline is still dialed,
                        // so the voice call does not depend on data.
                        internetAlert();

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + Uri.encode(CommonFunctionalities.STR_MOBILE_NUMBER)));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(callIntent);
                        tv_emergency_time.setText("Call Ended ........");
                        btn_cancel_call.setText("<< Home");
                    }
                    // Cancelling inside onFinish has no further effect because the timer has
                    // already run out.
                    countDownTimer.cancel();
                }
            }.start();
        }catch(Exception e){
            e.printStackTrace();
        }


        // Stops the countdown and opens the dashboard; this activity is not finished, so it stays
        // on the back stack.
        btn_cancel_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                Intent intent = new Intent (getApplicationContext(), DashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

        // Same flow as the timer's onFinish but immediate; cancelling first keeps onFinish from
        // dialing a second time.
        btn_continue_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                countDownTimer.cancel();
                if(isInternetOn()){
                    if(( strLattitude != null ) && ( strLongitude != null )){
                        try {

                            // callToNumber returns once the worker thread is started, so "Calling"
                            // and then "Call Ended" are set while the posts may still be running.
                            callToNumber ();
                            tv_emergency_time.setText("Calling ........");
                            try {

                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + Uri.encode(CommonFunctionalities.STR_MOBILE_NUMBER)));
                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                startActivity(callIntent);
                                tv_emergency_time.setText("Call Ended ........");
                                btn_cancel_call.setText("<< Home");
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Your call has failed...",
                                        Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        locationSettingsAlert();

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + Uri.encode(CommonFunctionalities.STR_MOBILE_NUMBER)));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivity(callIntent);
                        btn_cancel_call.setText("<< Home");
                    }
                }else{
                    internetAlert();

                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + Uri.encode(CommonFunctionalities.STR_MOBILE_NUMBER)));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(callIntent);
                    tv_emergency_time.setText("Call Ended ........");
                    btn_cancel_call.setText("<< Home");
                }

            }
        });
    }

    /**
     * Non-cancelable dialog: Settings opens the general system settings and Ok only dismisses;
     * nothing in the flow waits for the user's choice.
     */
    public void internetAlert () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.internet);
        builder.setTitle("Internet Settings");
        builder.setMessage("Mobile Data is turned Off" +"\n"+"Turn on mobile data or use Wi-Fi to access data."+"\n")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Request code 0 is used, and the activity has no
                                // onActivityResult, so the result is ignored.
                                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                                dialog.dismiss();
                            }
                        })

                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle("Internet Settings");
        alert.show();

    }
    /**
     * Same pattern as internetAlert but built with the platform AlertDialog, and Settings opens
     * the location source settings.
     */
    public void locationSettingsAlert () {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.locationpoint);
        builder.setTitle("Location Settings");
        builder.setMessage("Mobile Location Settings is turned Off" +"\n"+"Turn on mobile location source settings to access data."+"\n")
                .setCancelable(false)
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        })

                .setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        android.app.AlertDialog alert = builder.create();
        alert.setTitle("Location Settings");
        alert.show();

    }
    /**
     * Looks up the mobile and Wi-Fi states separately through the shared helper; connected or
     * connecting on either one gives true.
     */
    public final boolean isInternetOn() {
        boolean result = false;

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobileState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_WIFI);

        // Either one connected or connecting counts as online.
        if (mobileState == NetworkInfo.State.CONNECTED ||
                mobileState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTED) {

            // if connected with internet

            result = true;

        } else if (
                mobileState == NetworkInfo.State.DISCONNECTED ||
                        wifiState == NetworkInfo.State.DISCONNECTED) {

            // The toast shows only when one of the two is explicitly DISCONNECTED; other states,
            // such as both SUSPENDED, return false with no message.
            Toast.makeText(this, "Internet Not Connected ", Toast.LENGTH_LONG).show();

        }
        // Stays false unless the first branch matched; callToNumber calls this again, so one call
        // path can show the toast twice.
        return result;
    }

    @Override
    public void onBackPressed() {

        // Stops the countdown, so no call follows, then opens the dashboard without finishing this
        // activity, so it stays on the back stack.
        countDownTimer.cancel();
        try {
            Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the countdown, e.g. on rotation, and clears the app cache each time this screen
            // is destroyed.
            countDownTimer.cancel();
            CommonFunctionalities.deleteCache(getApplicationContext());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON body for the ICE post from the stored caller fields and the saved ICE
     * contact numbers; it runs on the worker thread started by callToNumber.
     */
    public String senMessageToICEContact (){
        List<String> phoneNumbersList = objRegestrationTransactions.loadIceContacts();
        String strJsonString = null;
        // The list is copied into an array because the contacts object takes a String array; an
        // empty list gives a zero-length array.
        String[] IceMobileNumbers= new String[phoneNumbersList.size()];
        for(int i=0;i<phoneNumbersList.size();i++){
            IceMobileNumbers[i] = phoneNumbersList.get(i);
        }
        ObjectMapper mapper = new ObjectMapper();
        // Jackson 1.x visibility: fields and accessors of any visibility are auto-detected, so
        // private members of CallerICEContacts are written out too.
        mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
        CallerICEContacts objCallerICEContacts = new CallerICEContacts ();
        // Each setter runs only for non-null values, so unset fields keep whatever default
        // CallerICEContacts gives them.
        if (STR_NAME != null) {
            objCallerICEContacts.setIcCallerName(STR_NAME);
        }
        if (MOBILE_NUMBER != null) {
            objCallerICEContacts.setIcCallerNo(MOBILE_NUMBER);
        }
        if(STR_CALLTYPE != null){
            objCallerICEContacts.setIcCallerType(STR_CALLTYPE);
        }
        if (strLongitude != null) {
            objCallerICEContacts.setIcLongitude(strLongitude);
        }
        if(strLattitude != null){
            objCallerICEContacts.setIcLatitude(strLattitude);
        }
        // With no saved ICE contacts the number array is not set at all, rather than set to an
        // empty array.
        if(IceMobileNumbers.length > 0){
            objCallerICEContacts.setIcICEMobileNumber(IceMobileNumbers);
        }
        if(STR_CHIEFCOMPLAINT != null){
            objCallerICEContacts.setIcChiefComplaint(STR_CHIEFCOMPLAINT);
        }

        try {
            // If serialization throws, the trace is printed and null is returned, and that null is
            // what gets posted to the ICE URL.
            strJsonString = mapper.writeValueAsString(objCallerICEContacts);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return strJsonString;
    }

    private void callToNumber(){

        System.out.println("Enter in to the Call method ============>>>>>>>");
        // Fixed values: a call carries message type 0 and no message text.
        String strResultString = CommonFunctionalities.getJsonString(strLattitude,strLongitude,MOBILE_NUMBER,STR_DISTRICT_NAME,STR_STATE_NAME,CommonFunctionalities.SERVICEPROVIDER_ID,STR_IMEI_NUMBER,STR_SIM_SEARIAL_NUMBER,
                STR_FORMATTED_ADDRESS,STR_ISPROCREATECAD,STR_ISGEODB,STR_CALL_TYPE_ID,STR_NAME,0,CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING,STR_DOB,STR_GENDER,STR_CHIEFCOMPLAINT);

        // This local strResultString shadows the field of the same name, so the field is never set
        // here.
        System.out.println("Enter in to the Call method ======before replace======>>>>>>>"+strResultString);
        // Every plus sign becomes "%20"; for example "a+b" turns into "a%20b".
        strResultString = strResultString.replace("+", "%20");
        System.out.println("Enter in to the Call method ============>>>>>>>"+strResultString);
        // Connectivity is checked again here even though both callers have just checked it.
        if(isInternetOn()){

            // Copied into a final local so the anonymous Runnable can capture it.
            final String strLocationString = strResultString;
            // The posts run on a worker thread, so the dialer opens without waiting for them. A
            // failed post answers "ERROR", and the user is told.
            new Thread(new Runnable() {
                public void run() {
                    boolean isSent = false;
                    try{
                        isSent = !"ERROR".equals(CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.CALLER_LOCATION_URL, strLocationString));
                        // STR_CALL_TYPE_ID is read when the thread runs, so a toggle tap made just
                        // before then decides whether the ICE message goes out.
                        if (STR_CALL_TYPE_ID.equalsIgnoreCase("1")) {
                            String resultMessageString = senMessageToICEContact();
                            // The &= keeps isSent false once the location post has failed; the ICE
                            // post is still attempted either way.
                            isSent &= !"ERROR".equals(CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.STR_ICE_MESSAGE_URL, resultMessageString));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // An exception from either post leaves isSent false, or at the value it had
                    // reached, so it also leads to the toast.
                    if (!isSent) {
                        // Toasts must be shown from the UI thread, so the worker hands the message
                        // back through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Your location or ICE alert has not been sent",
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();

        }else{

            // Offline, nothing is built or posted and only the settings dialog is shown.
            internetAlert();
        }
    }
}
