package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import helpline.ap.com.dail108bvgap_helpline.activity.DailScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DailorScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.MessageScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The emergency call and message screens, opened from the dashboard after a fix near Vijayawada. */
public class EmergencyCallTest extends AppTestBase {
    static final String ICE_NUMBER = "09440012345";

    @Before
    public void registeredWithOneIceContact() throws Exception {
        registerDevice(true);
        ContentValues contact = new ContentValues();
        contact.put("lfm_name", "Sita");
        contact.put("lfm_phone_number", ICE_NUMBER);
        contact.put("lfm_relation", "Mother");
        contact.put("lfm_isactive", 1);
        new RegestrationTransactionImpl().addEmergencyContacts(contact);
    }

    /** The intent the dashboard starts when its call or message image is tapped. */
    private Intent fromDashboard(int imageId) {
        DashBoardActivity dashboard = start(DashBoardActivity.class);
        fix(16.5062, 80.6480);
        allStarted();
        dashboard.findViewById(imageId).performClick();
        return nextStarted();
    }

    private static void seconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void countdownPostsLocationAndIceAlertThenDials108() {
        start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        seconds(10);
        List<Map<String, Object>> locations = webService.received("storeLocationDetails");
        assertEquals(1, locations.size());
        assertEquals("true", locations.get(0).get("clProcreateCad"));
        assertEquals("false", locations.get(0).get("clIsGeoDb"));
        assertEquals("1", locations.get(0).get("clCallerType"));
        assertEquals("Others", locations.get(0).get("clMedicalChiefComplaint"));
        assertEquals("Krishna", locations.get(0).get("clDistrictName"));
        List<Map<String, Object>> alerts = webService.received("storeSMSToICE");
        assertEquals(1, alerts.size());
        assertEquals(Arrays.asList(ICE_NUMBER), alerts.get(0).get("icICEMobileNumber"));
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
    }

    @Test
    public void continueSendsTheChosenComplaintAndCallerType() {
        DailScreenActivity activity = start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        ListView complaints = (ListView) activity.findViewById(R.id.list_message);
        shadowOf(complaints).performItemClick(1);
        activity.findViewById(R.id.toggleButton1).performClick();
        activity.findViewById(R.id.btn_continue_call).performClick();
        seconds(10);
        List<Map<String, Object>> locations = webService.received("storeLocationDetails");
        assertEquals(1, locations.size());
        assertEquals("Chest Pain", locations.get(0).get("clMedicalChiefComplaint"));
        assertEquals("2", locations.get(0).get("clCallerType"));
        // the ICE contacts are alerted only when the caller is the patient
        assertTrue(webService.received("storeSMSToICE").isEmpty());
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
    }

    @Test
    public void cancelGoesBackAndPostsNothing() {
        DailScreenActivity activity = start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        activity.findViewById(R.id.btn_cancel_call).performClick();
        seconds(10);
        assertEquals(Arrays.asList(DashBoardActivity.class.getName()), allStarted());
        assertTrue(webService.received("storeLocationDetails").isEmpty());
    }

    @Test
    public void offlineCallShowsTheAlertAndStillDials() {
        Intent intent = fromDashboard(R.id.call_108);
        goOffline();
        start(DailScreenActivity.class, intent);
        seconds(10);
        assertTrue(latestDialogMessage().startsWith("Mobile Data is turned Off"));
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
        assertTrue(webService.received("storeLocationDetails").isEmpty());
    }

    @Test
    public void messageIsPostedOnceThenTheDashboard() throws Exception {
        MessageScreenActivity activity = start(MessageScreenActivity.class, fromDashboard(R.id.img_messsage));
        seconds(10);
        List<Map<String, Object>> messages = webService.received("insertFeedbackDetails");
        assertEquals(1, messages.size());
        assertEquals("Others", messages.get(0).get("clMessage"));
        assertEquals(1, messages.get(0).get("clMessageType"));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(DashBoardActivity.class.getName()), allStarted());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return webService.received("storeSMSToICE").size() == 1;
            }
        });
        assertEquals(1, webService.received("storeSMSToICE").size());
        seconds(60);
        assertEquals(1, webService.received("insertFeedbackDetails").size());
    }

    @Test
    public void alternateCallScreenAlertsIceAndCallsWhenAllowed() {
        Intent intent = fromDashboard(R.id.call_108).setClass(app, DailorScreenActivity.class);
        start(DailorScreenActivity.class, intent);
        seconds(10);
        assertEquals(1, webService.received("storeSMSToICE").size());
        assertTrue(!allStarted().contains(Intent.ACTION_CALL + " tel:108"));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        start(DailorScreenActivity.class, intent);
        seconds(10);
        assertEquals(2, webService.received("storeSMSToICE").size());
        assertTrue(allStarted().contains(Intent.ACTION_CALL + " tel:108"));
    }
}
