/*
 * Runs the helpline's main screen. It tracks the device location, turns each fix into an address
 * on a worker thread, and keeps the coordinates and address parts in fields. User details are
 * looked up from the IMEI and SIM serial once phone state permission is held, either in onCreate
 * or later from onRequestPermissionsResult through intializevalues. The call and message icons
 * hand all of those fields to the next screen, with a default string for each null. The feedback
 * dialog sends them with a typed message through FeedBackMessageAsync, and the drawer, options and
 * boom menus open the contacts, profile, health record and share actions.
 */
package helpline.ap.com.dail108bvgap_helpline.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import helpline.ap.com.dail108bvgap_helpline.R;
import helpline.ap.com.dail108bvgap_helpline.boommenu.BuildManagerDashBoard;
import helpline.ap.com.dail108bvgap_helpline.domain.LbsDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The string fields are shared state: onCreate and intializevalues fill the identity ones, the
 * location listener fills the coordinates and address parts, and the click handlers and
 * SendFeedBackMessage only read them, so any of them can still be null when read.
 */
public class DashBoardActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate, but onBackPressed and the navigation listener look the drawer layout
     * up again by id instead of reading this field.
     */
    DrawerLayout drawer ;
    /**
     * Each of _call and _text has a green twin. A tap hides the normal icon and shows the green
     * one, and onResume or a failed launch swaps them back.
     */
    ImageView _call,_text,_addEmergency,img_share,_add_feedback,_call_green,_msg_green;
    /**
     * STR_ISPROCREATECAD and STR_ISGEODB are copied from CommonFunctionalities constants. Name,
     * gender and mobile number come from the user details lookup, and STR_FORMATTED_ADDRESS is the
     * text the current location view shows.
     */
    String STR_NAME,STR_GENDER,STR_FORMATTED_ADDRESS,STR_ISPROCREATECAD,STR_ISGEODB,MOBILE_NUMBER;
    String STR_SIM_SEARIAL_NUMBER,STR_DATE_OF_BIRTH,STR_IMEI_NUMBER,STR_STATE_NAME,STR_DISTRICT_NAME,STR_GENERATED_FORMATTED_ADDRESS;
    /**
     * Coordinates are kept as text from String.valueOf, so a latitude of 17.5 is stored as "17.5".
     * A coordinate of exactly zero becomes "0.0", which the checks in this class treat as no
     * location.
     */
    String strLattitude,strLongitude;
    TextView _currentLocation,_error,_name,_age_gender;
    BoomMenuButton bmb;
    /**
     * This one transaction object serves the message type list, the user details lookup and the
     * message type id lookup.
     */
    RegestrationTransactions objRegestrationTransactions;
    /**
     * Backs the spinner in the feedback dialog. It is loaded in onCreate and loaded again in
     * intializevalues.
     */
    List<String> messageTypeList;
    LocationManager locationManager;
    /**
     * intializeListioner replaces this with a new instance on each call, so the current one must
     * be removed from locationManager first, as onRequestPermissionsResult does.
     */
    MyLocationListener mylistener;
    /**
     * Request code passed with the permission request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Set from the chosen spinner text just before the JSON string is built, and passed as the
     * message type of that one request.
     */
    int MessageTypeId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise each lookup returns
        // null.
        setContentView(R.layout.activity_dashboard);
        _call = (ImageView)findViewById(R.id.call_108);
        _text = (ImageView)findViewById(R.id.img_messsage);
        _currentLocation = (TextView)findViewById(R.id.text_view_current_location);
        _error = (TextView)findViewById(R.id.tv_error);
        _call_green = (ImageView)findViewById(R.id.call_108_green);
        _msg_green = (ImageView)findViewById(R.id.img_messsage_green);
        // Both green icons start hidden, and only a tap on the call or message icon reveals one.
        _call_green.setVisibility(View.GONE);
        _msg_green.setVisibility(View.GONE);
        // The boom menu button comes from the layout and is configured after the transactions
        // object and the location listener are set up.
        bmb = (BoomMenuButton) findViewById(R.id.bmb);

        // Lift every StrictMode thread check for the main thread. Location callbacks run on the
        // main thread and start the reverse geocoding on a worker thread; any network work left
        // on the main thread would otherwise be rejected with NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Must exist before messageTypeList and getDeatalisOfUser are called below. The feedback
        // dialog and intializevalues reuse it.
        objRegestrationTransactions = new RegestrationTransactionImpl();

        // When a last known network location exists, intializeListioner passes it straight to the
        // listener, so its reverse geocoding thread is already running while the rest of onCreate
        // continues. Without location permission it registers nothing.
        intializeListioner();

        // These two flags come from constants and are set before any permission check, so they
        // reach the next screen even when the phone details could not be read.
        STR_ISPROCREATECAD = CommonFunctionalities.STR_ISPROCREATECAD;
        STR_ISGEODB = CommonFunctionalities.STR_IS_GEODB;
        // The telephony manager is fetched regardless of permission, but it is read only inside
        // the permission check that follows.
        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        // Without phone state permission the IMEI, the SIM serial and the user details below stay
        // null; checkAndRequestPermissions asks for it, and onRequestPermissionsResult loads them.
        final boolean canReadPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (canReadPhoneState) {
            STR_IMEI_NUMBER = telephonyManager.getDeviceId();
            STR_SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();
        }

        // Loaded whatever the permissions are, because the feedback dialog's spinner reads this
        // list.
        messageTypeList = objRegestrationTransactions.messageTypeList();

        assert bmb != null;
        // Ham buttons with the HAM_3 piece and button places give a menu of three stacked bars.
        // Dragging is turned off so the button stays where the layout puts it.
        bmb.setButtonEnum(ButtonEnum.Ham);
        bmb.setPiecePlaceEnum(PiecePlaceEnum.HAM_3);
        bmb.setButtonPlaceEnum(ButtonPlaceEnum.HAM_3);
        bmb.setDraggable(false);
        bmb.setNormalColor(ContextCompat.getColor(this, R.color.back_yellow));

        // Builders are added in loop order, and the boom menu reports the button at position i as
        // index i in onClicked. The labels here and the cases in the switch below must therefore
        // stay in the same order.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++) {
            if (i==0){
                bmb.addBuilder(BuildManagerDashBoard.getHamButtonBuilder("Add Emergency Contacts",""));
            }
            if (i==1){
                bmb.addBuilder(BuildManagerDashBoard.getHamButtonBuilder("Service Feedback to AP ERS",""));

            }
            if (i==2){
                bmb.addBuilder(BuildManagerDashBoard.getHamButtonBuilder("Share App Link To Others",""));
            }
        }
        // The listener is attached after the builders, and it reacts only to button clicks.
        bmb.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
                // Index 0 opens the contacts screen, 1 the feedback dialog and 2 the share
                // chooser.
                switch (index){
                    case 0:
                        try {
                            Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),AddFamilyMembersActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        // The Handler is created here on the main thread. The new thread therefore
                        // only posts SendFeedBackMessage back to the main thread, where the dialog
                        // has to be built.
                        final Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            SendFeedBackMessage();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        };
                        // The thread ends as soon as the post is queued, and the dialog appears
                        // when the main thread reaches the posted runnable.
                        new Thread(runnable).start();
                        break;
                    case 2:
                        try{
                            // A plain text send intent wrapped in a chooser lets the user pick any
                            // app that accepts text. The chooser title is what the user sees.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            String shareSub = "108 AP ERS";
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                            String shareMessage= "https://bit.ly/2qHggu0";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(shareIntent, "Sharing via"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                }
            }

            // The other callbacks are required by OnBoomListener and left empty, so tapping
            // outside the menu and its show and hide steps do nothing extra.
            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomDidHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onBoomDidShow() {

            }
        });



        if (canReadPhoneState) {
            // Positions read from the returned list are 0 for the mobile number, 1 for the name, 5
            // for the date of birth and 6 for the gender. Other positions are not read here.
            List<String> UserDeatailsList = objRegestrationTransactions.getDeatalisOfUser(STR_IMEI_NUMBER,STR_SIM_SEARIAL_NUMBER);
            STR_DATE_OF_BIRTH = UserDeatailsList.get(5);
            MOBILE_NUMBER = UserDeatailsList.get(0);
            STR_NAME = UserDeatailsList.get(1);
            STR_GENDER = UserDeatailsList.get(6);

            // An age is worked out only when a date of birth is stored.
            if (STR_DATE_OF_BIRTH!=null){
                CommonFunctionalities.caluculateAge(STR_DATE_OF_BIRTH);
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu inflates into it and
        // ActionBarDrawerToggle can put its drawer icon on it.
        setSupportActionBar(toolbar);
         drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The request is asynchronous. onCreate carries on with whatever is already granted, and
        // the answers arrive later in onRequestPermissionsResult.
        checkAndRequestPermissions();
        // A failure anywhere in the drawer setup is only logged, which leaves the rest of the
        // screen usable without the navigation drawer.
        try{
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // The toggle listens to the drawer so the toolbar icon follows its opening and
            // closing. syncState then matches the icon to the drawer's current state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps each drawer icon in its own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // An id not matched below still reaches the code that closes the drawer
                        // and returns true.
                        int id = item.getItemId();
                        if (id == R.id.nav_about) {
                            Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),AboutUsActivity.class);
                            startActivity(intent);
                        }else if (id == R.id.nav_profileUpdate) {

                            try {
                             Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),ProfileActivity.class);
                             startActivity(intent);
                            } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (id == R.id.nav_family_Numbers) {

                            try {
                                Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),AddFamilyMembersActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if (id == R.id.nav_ehr) {

                        try {
                            Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),EmergencyHealthRecordActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (id == R.id.nav_share) {
                        try{
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String shareSub = "Dial 108-BVG APERS Help Line";
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                        String shareMessage= "https://bit.ly/2qHggu0";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "Sharing via"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // After any item, handled or not, the drawer closes, and returning true marks
                    // the item as selected.
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


        // The call and message listeners are set last, after the user details and flags above have
        // been filled where permissions allow.
        _call.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The green icon stands in for the normal one while the call screen
                        // starts, and onResume swaps them back when this screen returns.
                        _call.setVisibility(View.GONE);
                        _call_green.setVisibility(View.VISIBLE);

                    try{
                            // Each of the thirteen keys is put with STR_DEFAULT_VALUE_FOR_STRING
                            // in place of a null value. The call screen therefore finds every key
                            // even when permissions, the user lookup or a location fix have not
                            // yet filled the field.
                            Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),DailScreenActivity.class);
                            if (STR_IMEI_NUMBER!=null){
                                intent.putExtra("STR_IMEI_NUMBER",STR_IMEI_NUMBER);
                            }else {
                                intent.putExtra("STR_IMEI_NUMBER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_SIM_SEARIAL_NUMBER!=null){
                                intent.putExtra("STR_SIM_SEARIAL_NUMBER",STR_SIM_SEARIAL_NUMBER);
                            }else {
                                intent.putExtra("STR_SIM_SEARIAL_NUMBER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (MOBILE_NUMBER!=null){
                                intent.putExtra("MOBILE_NUMBER",MOBILE_NUMBER);
                            }else {
                                intent.putExtra("MOBILE_NUMBER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_NAME!=null){
                                intent.putExtra("STR_NAME",STR_NAME);
                            }else {
                                intent.putExtra("STR_NAME",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_GENDER!=null){
                                intent.putExtra("STR_GENDER",STR_GENDER);
                            }else {
                                intent.putExtra("STR_GENDER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_DATE_OF_BIRTH!=null){
                                intent.putExtra("STR_DATE_OF_BIRTH",STR_DATE_OF_BIRTH);
                            }else {
                                intent.putExtra("STR_DATE_OF_BIRTH",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            // Only null is replaced. A coordinate stored as "0.0" is passed on as
                            // it stands.
                            if (strLattitude!=null){
                                intent.putExtra("strLattitude",strLattitude);
                            }else {
                                intent.putExtra("strLattitude",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (strLongitude!=null){
                                intent.putExtra("strLongitude",strLongitude);
                            }else {
                                intent.putExtra("strLongitude",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            // State, district and generated address stay null until a reverse
                            // geocoding lookup has finished, so an early tap sends the default
                            // string for all three.
                            if (STR_STATE_NAME!=null){
                                intent.putExtra("STR_STATE_NAME",STR_STATE_NAME);
                            }else {
                                intent.putExtra("STR_STATE_NAME",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_DISTRICT_NAME!=null){
                                intent.putExtra("STR_DISTRICT_NAME",STR_DISTRICT_NAME);
                            }else {
                                intent.putExtra("STR_DISTRICT_NAME",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_GENERATED_FORMATTED_ADDRESS!=null){
                                intent.putExtra("STR_GENERATED_FORMATTED_ADDRESS",STR_GENERATED_FORMATTED_ADDRESS);
                            }else {
                                intent.putExtra("STR_GENERATED_FORMATTED_ADDRESS",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_ISPROCREATECAD!=null){
                                intent.putExtra("STR_ISPROCREATECAD",STR_ISPROCREATECAD);
                            }else {
                                intent.putExtra("STR_ISPROCREATECAD",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }


                            if (STR_ISGEODB!=null){
                                intent.putExtra("STR_ISGEODB",STR_ISGEODB);
                            }else {
                                intent.putExtra("STR_ISGEODB",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }
                            startActivity(intent);
                        }catch (Exception e){
                            _call_green.setVisibility(View.GONE);
                            _call.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }
        );



        // This is the same hand-off as the call icon, but to the message screen, with the same
        // thirteen keys and defaults. A change to one list of extras should be matched in the
        // other.
        _text.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _text.setVisibility(View.GONE);
                        _msg_green.setVisibility(View.VISIBLE);
                    try{
                            Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),MessageScreenActivity.class);
                            if (STR_IMEI_NUMBER!=null){
                                intent.putExtra("STR_IMEI_NUMBER",STR_IMEI_NUMBER);
                            }else {
                                intent.putExtra("STR_IMEI_NUMBER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_SIM_SEARIAL_NUMBER!=null){
                                intent.putExtra("STR_SIM_SEARIAL_NUMBER",STR_SIM_SEARIAL_NUMBER);
                            }else {
                                intent.putExtra("STR_SIM_SEARIAL_NUMBER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (MOBILE_NUMBER!=null){
                                intent.putExtra("MOBILE_NUMBER",MOBILE_NUMBER);
                            }else {
                                intent.putExtra("MOBILE_NUMBER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_NAME!=null){
                                intent.putExtra("STR_NAME",STR_NAME);
                            }else {
                                intent.putExtra("STR_NAME",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_GENDER!=null){
                                intent.putExtra("STR_GENDER",STR_GENDER);
                            }else {
                                intent.putExtra("STR_GENDER",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_DATE_OF_BIRTH!=null){
                                intent.putExtra("STR_DATE_OF_BIRTH",STR_DATE_OF_BIRTH);
                            }else {
                                intent.putExtra("STR_DATE_OF_BIRTH",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (strLattitude!=null){
                                intent.putExtra("strLattitude",strLattitude);
                            }else {
                                intent.putExtra("strLattitude",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (strLongitude!=null){
                                intent.putExtra("strLongitude",strLongitude);
                            }else {
                                intent.putExtra("strLongitude",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_STATE_NAME!=null){
                                intent.putExtra("STR_STATE_NAME",STR_STATE_NAME);
                            }else {
                                intent.putExtra("STR_STATE_NAME",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_DISTRICT_NAME!=null){
                                intent.putExtra("STR_DISTRICT_NAME",STR_DISTRICT_NAME);
                            }else {
                                intent.putExtra("STR_DISTRICT_NAME",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_GENERATED_FORMATTED_ADDRESS!=null){
                                intent.putExtra("STR_GENERATED_FORMATTED_ADDRESS",STR_GENERATED_FORMATTED_ADDRESS);
                            }else {
                                intent.putExtra("STR_GENERATED_FORMATTED_ADDRESS",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }

                            if (STR_ISPROCREATECAD!=null){
                                intent.putExtra("STR_ISPROCREATECAD",STR_ISPROCREATECAD);
                            }else {
                                intent.putExtra("STR_ISPROCREATECAD",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }


                            if (STR_ISGEODB!=null){
                                intent.putExtra("STR_ISGEODB",STR_ISGEODB);
                            }else {
                                intent.putExtra("STR_ISGEODB",CommonFunctionalities.STR_DEFAULT_VALUE_FOR_STRING);
                            }
                            startActivity(intent);
                        }catch (Exception e){
                            // As with the call icon, a failed launch puts the normal icon back
                            // here.
                            _msg_green.setVisibility(View.GONE);
                            _text.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }

                    }
                }
        );


    }


    /**
     * Back from the call or message screen, the normal icons are shown again in place of the green
     * ones set by the tap.
     */
    @Override
    protected void onResume() {
        // onResume also runs on first start, after onCreate, so the icons begin in this same
        // state.
        super.onResume();
        _call_green.setVisibility(View.GONE);
        _call.setVisibility(View.VISIBLE);
        _msg_green.setVisibility(View.GONE);
        _text.setVisibility(View.VISIBLE);
    }

    /**
     * Starts what onCreate skipped for a permission that the user has now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop stops at the shorter of the two arrays, so an interrupted request with an empty
        // grantResults array changes nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                // The running listener is removed before intializeListioner builds a new one, so
                // updates do not go to two listeners at once. If fine location and phone state are
                // both granted, location updates restart and the user details load, each in its
                // turn through the loop.
                locationManager.removeUpdates(mylistener);
                intializeListioner();
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED && Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                // Phone state allows the IMEI and SIM serial reads that onCreate skipped, and
                // intializevalues uses them to load the user details.
                intializevalues();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The location listener holds this activity; it stops with it.
        locationManager.removeUpdates(mylistener);
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        final int id = item.getItemId();

        // Only the settings item returns true directly. The other items start their screen and
        // then fall through to the superclass call, whose result is returned.
        if (id == R.id.action_settings) {
            try{
                // Opens the system settings screen, with request code 0, the same code as the
                // settings button in internetAlert.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (id == R.id.add_emergency_contact) {
            try{
                Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),AddFamilyMembersActivity.class);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (id == R.id.update_profile) {
            try{
                Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),ProfileActivity.class);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (id == R.id.ehr_update) {
            try{
                Intent intent = new Intent(DashBoardActivity.this.getApplicationContext(),EmergencyHealthRecordActivity.class);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Ids not handled above, including the toolbar's home button, go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public void SendFeedBackMessage() {
        try {
            // Built on the main thread, which the Handler post in the boom menu callback makes
            // sure of. setContentView comes before the view lookups so that findViewById on the
            // dialog can find them.
            final Dialog alertdialog = new Dialog(this);
            alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertdialog.setContentView(R.layout.message_dialog);
            alertdialog.show();

            // These views belong to message_dialog, so they are looked up on the dialog and not on
            // the activity.
            final Button cancel = (Button) alertdialog.findViewById(R.id.btn_dialog_cancel);
            final  Button  sendMessage = (Button) alertdialog.findViewById(R.id.btn_dialog_sendMessage);
            final Spinner spinner = (Spinner) alertdialog.findViewById(R.id.spinner_message_type);
            final EditText text_dialog_message=(EditText)alertdialog.findViewById(R.id.text_dialog_message);

            // The spinner lists messageTypeList. In the send handler, a selected entry equal to
            // "Select one", ignoring case, counts as no choice.
            ArrayAdapter<String> adp1 = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.spinner_item, messageTypeList);
            adp1.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adp1);
            // Read once when the dialog opens and reused for each send attempt made from it.
            final String strServiceProviderId = CommonFunctionalities.SERVICEPROVIDER_ID;

            // The send button checks, in order, for a real message type, a non-empty message, a
            // connection and a location fix. The first check that fails shows its own message and
            // leaves the dialog open.
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        if (spinner.getSelectedItem().toString().equalsIgnoreCase("Select one")){
                            Toast.makeText(getApplicationContext(),"Please select message type",Toast.LENGTH_LONG).show();
                        }else{
                            // Stored in the field and then read back as an argument to
                            // getJsonString below.
                            MessageTypeId = objRegestrationTransactions.getMessageTypeId(spinner.getSelectedItem().toString());
                            if (!text_dialog_message.getText().toString().isEmpty() &&
                                    !text_dialog_message.getText().toString().equalsIgnoreCase(null)){

                                String strMessage = text_dialog_message.getText().toString();
                                if (isInternetOn()){
                                    // Both coordinates must be present, and neither may be the
                                    // "0.0" text that a zero reading produces. Otherwise the
                                    // location alert is shown and nothing is sent.
                                    if (strLattitude!=null && strLongitude!=null && !"0.0".equalsIgnoreCase(strLongitude) && !"0.0".equalsIgnoreCase(strLattitude)) {

                                        // Builds the request body from the profile, device and
                                        // address fields, the message type id and the typed text.
                                        // The arguments are positional, so their order must match
                                        // getJsonString's parameters.
                                        String strResultString = CommonFunctionalities.getJsonString(strLattitude,
                                                strLongitude,
                                                MOBILE_NUMBER,
                                                STR_DISTRICT_NAME,
                                                STR_STATE_NAME,
                                                strServiceProviderId,
                                                STR_IMEI_NUMBER,
                                                STR_SIM_SEARIAL_NUMBER,
                                                STR_FORMATTED_ADDRESS,
                                                STR_ISPROCREATECAD,
                                                STR_ISGEODB,
                                                "0",
                                                STR_NAME,
                                                MessageTypeId,
                                                strMessage,
                                                STR_DATE_OF_BIRTH,
                                                STR_GENDER,
                                                "NULL");

                                        // Connectivity is checked again just before sending. If it
                                        // dropped after the first check, the internet alert is
                                        // shown and nothing is sent.
                                        if (isInternetOn()) {
                                            FeedBackMessageAsync objFeedBackMessageAsync = new FeedBackMessageAsync();
                                            // The request runs in the background and the dialog is
                                            // dismissed at once. The parsed outcome is reported in
                                            // onPostExecute.
                                            objFeedBackMessageAsync.execute(strResultString);
                                            // Dismissed right after execute, so the dialog closes
                                            // whether or not the request later succeeds.
                                            alertdialog.dismiss();
                                        } else {
                                            internetAlert();
                                        }
                                    }else {
                                        // Reached when no usable fix is held. OK only closes this
                                        // alert, and the feedback dialog stays open for another
                                        // try.
                                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder
                                                (DashBoardActivity.this);
                                        builder.setIcon(R.drawable.emergencycall);
                                        builder.setTitle("ALERT");
                                        builder.setMessage("re Your location Details are not captured").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.dismiss();
                                            }

                                        });
                                        final android.app.AlertDialog alert = builder.create();
                                        alert.setTitle("ALERT...");
                                        alert.show();
                                    }

                                }else {
                                    internetAlert();
                                }

                            }else {
                                Toast.makeText(getApplicationContext(),"Please Type Message ...",Toast.LENGTH_LONG).show();
                            }
                        }


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // Cancel closes the dialog without sending, and any typed text is lost with it.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertdialog.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shown from onProviderDisabled. The alert cannot be cancelled; it offers the location source
     * settings screen or a plain dismiss.
     */
    public void locationSettingsAlert() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.locationpoint);
        builder.setTitle("Location Settings");
        builder.setMessage("Mobile Location Settings is turned Off\n"+"Turn on mobile location source settings to access data.\n").setCancelable(false).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Opening the location source settings lets the user turn a provider back on,
                // which is reported to onProviderEnabled.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }

        }).setNegativeButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final android.app.AlertDialog alert = builder.create();
        alert.setTitle("Location Settings");
        alert.show();
    }

    /**
     * Shown from the feedback send path when isInternetOn returns false.
     */
    public void internetAlert() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.internet);
        builder.setTitle("Internet Settings");
        builder.setMessage("Mobile Data is turned Off\n"+"Turn on mobile data or use Wi-Fi to access data.\n").setCancelable(false).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Settings opens the general settings screen, with request code 0, and closes this
                // alert.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                dialog.dismiss();

            }
        }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });

        final android.app.AlertDialog alert = builder.create();
        alert.setTitle("Internet Settings");
        alert.show();
    }

    /**
     * Mobile or Wi-Fi CONNECTING counts as online, so the first request may still fail. The toast
     * appears only when at least one of the two is DISCONNECTED.
     */
    public final boolean isInternetOn() {
        // get Connectivity Manager object to check connection
        boolean found = false;
        // The mobile and Wi-Fi states are read separately, so either one being up is enough.
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo.State mobileState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo.State wifiState = CommonFunctionalities.networkState(connec, ConnectivityManager.TYPE_WIFI);
        // With mobile DISCONNECTED and Wi-Fi CONNECTED, the result is true with no toast. With
        // mobile DISCONNECTED and Wi-Fi SUSPENDED, it is false with the toast. With both states
        // neither connected, connecting nor disconnected, it is false with no toast.
        if (mobileState == android.net.NetworkInfo.State.CONNECTED ||
                mobileState == android.net.NetworkInfo.State.CONNECTING ||
                wifiState == android.net.NetworkInfo.State.CONNECTING ||
                wifiState == android.net.NetworkInfo.State.CONNECTED) {
            found = true;
        } else if (
                mobileState == android.net.NetworkInfo.State.DISCONNECTED ||
                        wifiState == android.net.NetworkInfo.State.DISCONNECTED) {
            Toast.makeText(this, "Internet Not Connected ", Toast.LENGTH_LONG).show();
        }

        return found;
    }


    /**
     * Non-static inner class, so onPostExecute can use getApplicationContext. The task holds the
     * activity until it finishes. It takes one string, the JSON body, and returns the last line of
     * the response.
     */
    public class FeedBackMessageAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {


        }


        @Override
        protected String doInBackground(String... params) {
            // Stays empty on any failure, and onPostExecute then reports the message as not sent.
            String resultStr = "";
            HttpURLConnection conn = null;
            try {
                // The JSON body goes into the URL of a GET request, built by encodeJSONURL from
                // MESSAGE_URL.
                String strUrl = CommonFunctionalities.encodeJSONURL(CommonFunctionalities.MESSAGE_URL, params[0]);
                URL url = new URL(strUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "application/json");
                // Any status other than 200 becomes an exception that the catch below logs, so
                // only a 200 body is ever read.
                if (conn.getResponseCode() != 200) {
                    throw new RuntimeException("Failed : HTTP error code : "
                            + conn.getResponseCode());
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        (conn.getInputStream())));
                String output;
                Log.v("", "Output from Server .... \n");
                // Each line overwrites resultStr, so only the final line is parsed. A body sent as
                // the lines "a" and then "b" yields "b".
                while ((output = br.readLine()) != null) {

                    Log.v("", output);
                    resultStr = output;

                    Log.v("", "the result is=====>" + resultStr);
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released in finally whether the request succeeded or failed.
                // The null guard covers a failure before openConnection returned.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Runs on the worker thread. The string returned here is handed to onPostExecute on
            // the main thread.
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            //now lets parse the JSON type string
            ObjectMapper mapper = new ObjectMapper();
            // If readValue throws an IOException, this stays null and the not-sent toast is shown.
            LbsDomain objLbsDomain = null;
            try {
                objLbsDomain = mapper.readValue(result,
                        LbsDomain.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only a result type of "1", ignoring case, counts as sent.
            if (objLbsDomain != null && objLbsDomain.getStrResultType().equalsIgnoreCase("1")) {
                Toast.makeText(getApplicationContext(),"Your message has sent",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),"Your message has not sent",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Collects only the permissions not yet granted, asks for them in one request and returns
     * whether none were missing. onCreate does not use the return value; grants are handled in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {

        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.SEND_SMS);
        int permissionReadMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS);
        int permissionReadPhoneState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // The order of this list is the order of the permissions array passed back to
        // onRequestPermissionsResult.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionReadMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }


        // When every permission is already granted, no request is made and true is returned.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Otherwise the home screen is brought forward instead of
        // finishing, so this activity stays in its task and its location listener stays
        // registered.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets the home screen start in its own task, not on top of this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }





    /**
     * Repeats the identity and details part of onCreate for when phone state permission is granted
     * later. It reads the IMEI without its own check and is called only from
     * onRequestPermissionsResult after that grant.
     */
    public void intializevalues(){


        // The flags are copied again from the same constants, so they end up with the values
        // onCreate gave them.
        STR_ISPROCREATECAD = CommonFunctionalities.STR_ISPROCREATECAD;
        STR_ISGEODB = CommonFunctionalities.STR_IS_GEODB;

        TelephonyManager telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        STR_IMEI_NUMBER = telephonyManager.getDeviceId();
        STR_SIM_SEARIAL_NUMBER = telephonyManager.getSimSerialNumber();

        // The message list is reloaded too, so the feedback dialog uses a fresh copy.
        messageTypeList = objRegestrationTransactions.messageTypeList();

      // Same list positions as in onCreate: 0 mobile number, 1 name, 5 date of birth, 6 gender.
      List<String> UserDeatailsList = objRegestrationTransactions.getDeatalisOfUser(STR_IMEI_NUMBER,STR_SIM_SEARIAL_NUMBER);
        STR_DATE_OF_BIRTH = UserDeatailsList.get(5);
        MOBILE_NUMBER = UserDeatailsList.get(0);
        STR_NAME = UserDeatailsList.get(1);
        STR_GENDER = UserDeatailsList.get(6);

        if (STR_DATE_OF_BIRTH!=null){
            CommonFunctionalities.caluculateAge(STR_DATE_OF_BIRTH);
        }

    }


    /**
     * Registered from the main thread without a Looper, so its callbacks arrive on the main thread
     * and may update views directly. The GPS and network providers share it, so the address lookup
     * that finishes last sets the fields.
     */
    private class MyLocationListener implements LocationListener {

        /**
         * Called both by the location manager and directly by intializeListioner with the last
         * known network location.
         */
        public void onLocationChanged(Location location) {
            // The new fix replaces the fields at once, before any address lookup, so the call and
            // message screens get these coordinates even if the lookup later fails.
            strLattitude = String.valueOf(location.getLatitude());
            strLongitude = String.valueOf(location.getLongitude());

            // A fix with a latitude or longitude of exactly zero gives the text "0.0", fails this
            // test and shows the "Location is not captured" toast.
            if (strLattitude != null && strLongitude != null && !"0.0".equalsIgnoreCase(strLattitude) && !"0.0".equalsIgnoreCase(strLongitude)) {
                try {
                    if (strLattitude != null && strLongitude != null && !"0.0".equalsIgnoreCase(strLattitude) && !"0.0".equalsIgnoreCase(strLongitude)) {
                        // Reverse geocoding is network I/O, so it runs on a worker thread, and
                        // the address is shown and its parts kept from the main thread.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The lookup reads the coordinates from the fields when the
                                    // thread runs. Results are then read back from
                                    // CommonFunctionalities.addressMap by key once this call
                                    // returns.
                                    CommonFunctionalities.reverseGeoCodeGoogleMap(strLattitude, strLongitude);
                                    STR_FORMATTED_ADDRESS = CommonFunctionalities.addressMap.get("formatted_address");

                                    // The view and the district, state and generated address
                                    // fields are set on the main thread, the same thread on which
                                    // the click handlers read them.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // A null formatted address shows the red hint instead
                                            // of an address. District, state and generated address
                                            // are still taken from the map either way.
                                            if (STR_FORMATTED_ADDRESS!=null){
                                                _currentLocation.setText(STR_FORMATTED_ADDRESS+" .");
                                                _currentLocation.setTextColor(ContextCompat.getColor(DashBoardActivity.this, R.color.black));
                                            }else {
                                                _currentLocation.setText("Address Not Found \nPlease Check Internet Connection. ");
                                                _currentLocation.setTextColor(ContextCompat.getColor(DashBoardActivity.this, R.color.red));
                                            }
                                            STR_DISTRICT_NAME = CommonFunctionalities.addressMap.get("district");
                                            STR_STATE_NAME = CommonFunctionalities.addressMap.get("state");


                                            // The parts are passed from most to least specific,
                                            // from street number through postal code. Their order
                                            // must match generateFormattedAddress's parameters.
                                            STR_GENERATED_FORMATTED_ADDRESS = CommonFunctionalities.generateFormattedAddress(
                                                    CommonFunctionalities.addressMap.get("street_number"),
                                                    CommonFunctionalities.addressMap.get("premise"),
                                                    CommonFunctionalities.addressMap.get("route"),
                                                    CommonFunctionalities.addressMap.get("neighborhood"),
                                                    CommonFunctionalities.addressMap.get("sublocality_level_2"),
                                                    CommonFunctionalities.addressMap.get("sublocality_level_1"),
                                                    CommonFunctionalities.addressMap.get("locality"),
                                                    CommonFunctionalities.addressMap.get("district"),
                                                    CommonFunctionalities.addressMap.get("state"),
                                                    CommonFunctionalities.addressMap.get("country"),
                                                    CommonFunctionalities.addressMap.get("postal_code"));
                                        }
                                    });
                                } catch (Exception e) {
                                    // A failure in the lookup is only logged, and the view keeps
                                    // whatever address it showed before.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        locationSettingsAlert();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(getApplicationContext(),"Location is not captured",Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Status changes are ignored. Only provider enable and disable change the error line.
         */
        public void onStatusChanged(String s, int i, Bundle b) {
        }

        /**
         * Each disabled provider opens the location settings alert. The error line then names what
         * to turn on: GPS alone when a connection is up, GPS and Internet when not, and
         * isInternetOn may add its own toast.
         */
        public void onProviderDisabled(String s) {
            locationSettingsAlert();
            if (isInternetOn()) {
                _error.setVisibility(TextView.VISIBLE);
                _error.setText("Please enable GPS");
            } else {
                _error.setVisibility(TextView.VISIBLE);
                _error.setText("Please enable GPS and Internet");
            }

        }

        public void onProviderEnabled(String s) {

            // Enabling a provider clears the error only when a connection is also up. Otherwise
            // the error asks for the Internet.
            if (isInternetOn()) {
                _error.setVisibility(TextView.GONE);
            } else {
                _error.setVisibility(TextView.VISIBLE);
                _error.setText("Please enable Internet");
            }
        }

    }


    /**
     * GPS updates are requested only when GPS is enabled. Network updates are always requested
     * once location permission is granted. Both use a minimum of 10000 ms and 10 m between updates.
     */
    public void intializeListioner() {
        // Acquire a reference to the system Location Manager
        mylistener = new MyLocationListener();

        // Taken from the application context, and kept in the field for onRequestPermissionsResult
        // and onDestroy to remove the listener.
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Without location permission nothing is requested; checkAndRequestPermissions asks for it,
        // and onRequestPermissionsResult calls this method again once it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, CommonFunctionalities.MIN_TIME_BW_UPDATES, CommonFunctionalities.MIN_DISTANCE_CHANGE_FOR_UPDATES, mylistener);
            } else if (locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {


            }

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, CommonFunctionalities.MIN_TIME_BW_UPDATES, CommonFunctionalities.MIN_DISTANCE_CHANGE_FOR_UPDATES, mylistener);
        }

        // Use the last known network location when location permission is granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last known network fix goes straight through onLocationChanged, so an address
            // can show at once instead of after the first update. A null result, when the provider
            // has no fix yet, is skipped.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                mylistener.onLocationChanged(location);
            }
        }
    }

}
