package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.activity.AboutUsActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.AddFamilyMembersActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DailScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.EmergencyHealthRecordActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.ProfileActivity;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The dashboard: location and address, the boom menu with feedback and share, the drawer and menu. */
public class DashboardTest extends AppTestBase {

    DashBoardActivity activity;

    @Before
    public void startDashboard() throws Exception {
        registerDevice(true);
        activity = start(DashBoardActivity.class);
    }

    private TextView address() {
        return (TextView) activity.findViewById(R.id.text_view_current_location);
    }

    @Test
    public void addressIsLookedUpInTheBackground() throws Exception {
        geocodingAnswers(late(standIns.geocoding));
        fix(16.5100, 80.6400);
        // the fix returns before the geocoding service answers
        assertEquals(activity.getString(R.string.current_location), address().getText().toString());
        waitForAddress(activity);
        assertEquals("Governorpet, Vijayawada, Andhra Pradesh 520002, India .", address().getText().toString());
    }

    @Test
    public void fixNearVijayawadaShowsItsAddressAndKeepsDistrictAndState() throws Exception {
        fix(16.5100, 80.6400);
        waitForAddress(activity);
        assertEquals("Governorpet, Vijayawada, Andhra Pradesh 520002, India .", address().getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.black), address().getCurrentTextColor());
        activity.findViewById(R.id.call_108).performClick();
        Intent callScreen = nextStarted();
        assertEquals(DailScreenActivity.class.getName(), className(callScreen));
        assertEquals("Krishna", callScreen.getStringExtra("STR_DISTRICT_NAME"));
        assertEquals("Andhra Pradesh", callScreen.getStringExtra("STR_STATE_NAME"));
        assertEquals("16.51", callScreen.getStringExtra("strLattitude"));
        assertEquals("-,-,-,-,-,Governorpet,Vijayawada,Krishna,Andhra Pradesh,India,520002",
                callScreen.getStringExtra("STR_GENERATED_FORMATTED_ADDRESS"));
    }

    @Test
    public void zeroCoordinatesAndUnknownPlacesShowNoAddress() throws Exception {
        fix(0.0, 0.0);
        assertEquals("Location is not captured", latestToast());
        assertEquals(activity.getString(R.string.current_location), address().getText().toString());
        fix(20.0, 60.0);
        waitForAddress(activity);
        assertTrue(address().getText().toString().startsWith("Address Not Found"));
        assertEquals(ContextCompat.getColor(activity, R.color.red), address().getCurrentTextColor());
    }

    private android.app.Dialog openFeedback() throws Exception {
        activity.findViewById(R.id.bmb).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sendMessage) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackNeedsATypeATextAndAFix() throws Exception {
        assertEquals(ContextCompat.getColor(activity, R.color.back_yellow),
                ((ColorDrawable) activity.findViewById(R.id.bmb).getBackground()).getColor());
        android.app.Dialog dialog = openFeedback();
        dialog.findViewById(R.id.btn_dialog_sendMessage).performClick();
        assertEquals("Please select message type", latestToast());
        ((Spinner) dialog.findViewById(R.id.spinner_message_type)).setSelection(1);
        dialog.findViewById(R.id.btn_dialog_sendMessage).performClick();
        assertEquals("Please Type Message ...", latestToast());
        ((EditText) dialog.findViewById(R.id.text_dialog_message)).setText("The ambulance came in 12 minutes");
        dialog.findViewById(R.id.btn_dialog_sendMessage).performClick();
        assertEquals("re Your location Details are not captured", latestDialogMessage());

        fix(16.3067, 80.4365);
        waitForAddress(activity);
        dialog = openFeedback();
        ((Spinner) dialog.findViewById(R.id.spinner_message_type)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.text_dialog_message)).setText("The ambulance came in 12 minutes");
        dialog.findViewById(R.id.btn_dialog_sendMessage).performClick();
        waitForFeedbackSent();
        List<Map<String, Object>> feedback = webService.received("insertFeedbackDetails");
        assertEquals(1, feedback.size());
        assertEquals("The ambulance came in 12 minutes", feedback.get(0).get("clMessage"));
        assertEquals(1, feedback.get(0).get("clMessageType"));
        assertEquals("Guntur", feedback.get(0).get("clDistrictName"));
        assertEquals("Your message has sent", latestToast());
    }

    private void waitForFeedbackSent() throws Exception {
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !webService.received("insertFeedbackDetails").isEmpty() && String.valueOf(latestToast()).startsWith("Your message has");
            }
        });
    }

    @Test
    public void feedbackOfflineShowsTheInternetAlert() throws Exception {
        fix(16.3067, 80.4365);
        android.app.Dialog dialog = openFeedback();
        ((Spinner) dialog.findViewById(R.id.spinner_message_type)).setSelection(2);
        ((EditText) dialog.findViewById(R.id.text_dialog_message)).setText("Thank you");
        goOffline();
        dialog.findViewById(R.id.btn_dialog_sendMessage).performClick();
        assertTrue(latestDialogMessage().startsWith("Mobile Data is turned Off"));
        assertTrue(webService.received("insertFeedbackDetails").isEmpty());
    }

    @Test
    public void feedbackIsSentInTheBackgroundOnAWiFiOnlyTablet() throws Exception {
        fix(16.3067, 80.4365);
        android.app.Dialog dialog = openFeedback();
        ((Spinner) dialog.findViewById(R.id.spinner_message_type)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.text_dialog_message)).setText("Thank you");
        wifiOnly();
        // a slow network: the service answers half a second late
        serviceAnswers(late(webService));
        dialog.findViewById(R.id.btn_dialog_sendMessage).performClick();
        // the tap returns before the service answers
        assertTrue(webService.received("insertFeedbackDetails").isEmpty());
        waitForFeedbackSent();
        assertEquals("Your message has sent", latestToast());
        assertEquals(1, webService.received("insertFeedbackDetails").size());
    }

    @Test
    public void withoutPermissionsTheDashboardAsksAndStartsOnceGranted() throws Exception {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(app).denyPermissions(permissions);
        shadowOf(telephonyManager).setReadPhoneStatePermission(false);
        DashBoardActivity dashboard = start(DashBoardActivity.class);
        List<String> asked = Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)));
        shadowOf(app).grantPermissions(permissions);
        shadowOf(telephonyManager).setReadPhoneStatePermission(true);
        int[] granted = new int[asked.size()];
        dashboard.onRequestPermissionsResult(DashBoardActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, asked.toArray(new String[0]), granted);
        fix(16.5100, 80.6400);
        TextView address = (TextView) dashboard.findViewById(R.id.text_view_current_location);
        waitForAddress(dashboard);
        assertEquals("Governorpet, Vijayawada, Andhra Pradesh 520002, India .", address.getText().toString());
        dashboard.findViewById(R.id.call_108).performClick();
        assertEquals("Ravi Kumar", nextStarted().getStringExtra("STR_NAME"));
    }

    @Test
    public void iconsComeBackOnReturnAndAClosedDashboardFollowsNoFixes() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        int listeners = shadowOf(locationManager).getLocationUpdateListeners().size();
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity dashboard = controller.get();
        dashboard.findViewById(R.id.call_108).performClick();
        dashboard.findViewById(R.id.img_messsage).performClick();
        controller.pause().resume();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.call_108).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.call_108_green).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.img_messsage).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.img_messsage_green).getVisibility());
        controller.pause().stop().destroy();
        assertEquals(listeners, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void menusOpenTheirScreensAndShare() {
        activity.findViewById(R.id.bmb).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(AddFamilyMembersActivity.class.getName(), className(nextStarted()));
        activity.findViewById(R.id.bmb).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Intent.ACTION_CHOOSER, className(nextStarted()));

        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_about, R.id.nav_profileUpdate, R.id.nav_family_Numbers, R.id.nav_ehr, R.id.nav_share};
        String[] screens = {AboutUsActivity.class.getName(), ProfileActivity.class.getName(),
                AddFamilyMembersActivity.class.getName(), EmergencyHealthRecordActivity.class.getName(), Intent.ACTION_CHOOSER};
        for (int i = 0; i < items.length; i++) {
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], className(nextStarted()));
        }
        int[] menuItems = {R.id.add_emergency_contact, R.id.update_profile, R.id.ehr_update, R.id.action_settings};
        String[] menuScreens = {AddFamilyMembersActivity.class.getName(), ProfileActivity.class.getName(),
                EmergencyHealthRecordActivity.class.getName(), Settings.ACTION_SETTINGS};
        for (int i = 0; i < menuItems.length; i++) {
            shadowOf(activity).clickMenuItem(menuItems[i]);
            assertEquals(menuScreens[i], className(nextStarted()));
        }
    }

    @Test
    public void districtAndLocalityComeFromTheirOwnComponents() throws Exception {
        // near a district border: the first result lies in Krishna, a later one names Guntur
        final byte[] answer = ("{'status':'OK','results':[{'formatted_address':'Governorpet, Vijayawada, Andhra Pradesh 520002, India',"
                + "'address_components':[{'long_name':'Vijayawada','types':['locality','political']},"
                + "{'long_name':'Governorpet','types':['sublocality_level_1','sublocality','political']},"
                + "{'long_name':'Krishna','types':['administrative_area_level_2','political']}]},"
                + "{'formatted_address':'Tadepalle, Guntur, Andhra Pradesh 522501, India','address_components':[]}]}")
                .replace('\'', '"').getBytes("UTF-8");
        geocodingAnswers(new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        CommonFunctionalities.reverseGeoCodeGoogleMap("16.5100", "80.6400");
        assertEquals("Krishna", CommonFunctionalities.addressMap.get("district"));
        assertEquals("Vijayawada", CommonFunctionalities.addressMap.get("locality"));
    }
}
