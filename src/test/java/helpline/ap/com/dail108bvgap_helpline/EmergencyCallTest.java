/*
 * Drives the two 108 call screens and the message screen under Robolectric, each started with the
 * intent the dashboard builds after a location fix. It checks what reaches the test web service
 * and which activities or dial and call intents are started. The @Before step registers the device
 * and stores one active ICE contact, so the ICE alert posts have a number to carry. Tests move the
 * main looper forward in whole seconds to let each screen's countdown run out, then wait on the
 * service's received lists, because the posts arrive from worker threads. Some tests swap the
 * service handler to hold or refuse answers, or change connectivity, before the countdown ends.
 */
package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.activity.DailScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DailorScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.MessageScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The emergency call and message screens, opened from the dashboard after a fix near Vijayawada. */
public class EmergencyCallTest extends AppTestBase {
    /**
     * The single ICE contact's phone. The countdown test expects exactly this string in
     * icICEMobileNumber, so both must change together.
     */
    static final String ICE_NUMBER = "09440012345";

    @Before
    public void registeredWithOneIceContact() throws Exception {
        // Registration comes first. The contact row is then added through
        // RegestrationTransactionImpl, the same class whose loadIceContacts the profile tests
        // read.
        registerDevice(true);
        ContentValues contact = new ContentValues();
        contact.put("lfm_name", "Sita");
        contact.put("lfm_phone_number", ICE_NUMBER);
        contact.put("lfm_relation", "Mother");
        // Set to 1 so the row counts as active. The alert assertions expect this contact's number
        // to be sent.
        contact.put("lfm_isactive", 1);
        new RegestrationTransactionImpl().addEmergencyContacts(contact);
    }

    /** The intent the dashboard starts when its call or message image is tapped. */
    private Intent fromDashboard(int imageId) throws Exception {
        DashBoardActivity dashboard = start(DashBoardActivity.class);
        // This fix is what the location post later reports as district Krishna.
        fix(16.5062, 80.6480);
        waitForAddress(dashboard);
        // Drains everything started so far. nextStarted then returns the intent from the tap, and
        // the tests' later allStarted calls see only what the tested screen starts.
        allStarted();
        dashboard.findViewById(imageId).performClick();
        return nextStarted();
    }

    /**
     * Runs the main looper over the given span of time, firing countdown ticks and delayed
     * callbacks due in it. Most tests pass 10 to get past the call countdown.
     */
    private static void seconds(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** What the service received for a call, once it holds at least n (the posts run on worker threads). */
    private List<Map<String, Object>> received(final String call, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return webService.received(call).size() >= n;
            }
        });
        // The list is read again after the wait, so it holds everything received by then, possibly
        // more than n. Tests then assert the exact count.
        return webService.received(call);
    }

    /** Every activity started since the last look, sorted (the order the queue gives is not the order started). */
    private List<String> sortedStarted() {
        List<String> started = allStarted();
        // Sorting makes the assertions independent of start order. The ACTION_CALL string sorts
        // before the ACTION_DIAL string, and both sort before the dashboard class name, which
        // begins with "helpline".
        Collections.sort(started);
        return started;
    }

    /** The service answers only once released (or after 3 s), as over a slow network. */
    private CountDownLatch holdAnswers() {
        final CountDownLatch release = new CountDownLatch(1);
        serviceAnswers(new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // await gives up after 3 s without throwing, so a test that never counts down
                    // still gets answers instead of hanging.
                    release.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Interruption is rethrown as an IOException, the only checked exception
                    // handle may throw.
                    throw new IOException(e);
                }
                // Only now is the request passed to the normal handler, so it shows in received
                // only after the hold ends.
                webService.handle(exchange);
            }
        });
        return release;
    }

    @Test
    public void countdownPostsLocationAndIceAlertThenDials108() throws Exception {
        // Nothing is tapped; the screen is left to count down on its own.
        start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        seconds(10);
        List<Map<String, Object>> locations = received("storeLocationDetails", 1);
        assertEquals(1, locations.size());
        // With no choice made, the post carries the defaults: caller type 1 and complaint Others.
        assertEquals("true", locations.get(0).get("clProcreateCad"));
        assertEquals("false", locations.get(0).get("clIsGeoDb"));
        assertEquals("1", locations.get(0).get("clCallerType"));
        assertEquals("Others", locations.get(0).get("clMedicalChiefComplaint"));
        assertEquals("Krishna", locations.get(0).get("clDistrictName"));
        List<Map<String, Object>> alerts = received("storeSMSToICE", 1);
        assertEquals(1, alerts.size());
        // With caller type 1 the ICE contacts are alerted, and the one stored number goes out
        // inside a list.
        assertEquals(Arrays.asList(ICE_NUMBER), alerts.get(0).get("icICEMobileNumber"));
        // The dial intent is recorded as the action, a space, then the tel URI. It is the only
        // thing started.
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
    }

    @Test
    public void continueSendsTheChosenComplaintAndCallerType() throws Exception {
        DailScreenActivity activity = start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        ListView complaints = (ListView) activity.findViewById(R.id.list_message);
        // Item 1 of the complaint list must be reported as Chest Pain.
        shadowOf(complaints).performItemClick(1);
        // The toggle turns caller type 1 into 2, which the post must carry.
        activity.findViewById(R.id.toggleButton1).performClick();
        activity.findViewById(R.id.btn_continue_call).performClick();
        seconds(10);
        List<Map<String, Object>> locations = received("storeLocationDetails", 1);
        assertEquals(1, locations.size());
        assertEquals("Chest Pain", locations.get(0).get("clMedicalChiefComplaint"));
        assertEquals("2", locations.get(0).get("clCallerType"));
        // the ICE contacts are alerted only when the caller is the patient
        assertTrue(webService.received("storeSMSToICE").isEmpty());
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
    }

    @Test
    public void cancelGoesBackAndPostsNothing() throws Exception {
        DailScreenActivity activity = start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        // Cancel returns to the dashboard. The 10 s that follow confirm the countdown was stopped,
        // since no post or dial comes after it.
        activity.findViewById(R.id.btn_cancel_call).performClick();
        seconds(10);
        assertEquals(Arrays.asList(DashBoardActivity.class.getName()), allStarted());
        assertTrue(webService.received("storeLocationDetails").isEmpty());
    }

    @Test
    public void offlineCallShowsTheAlertAndStillDials() throws Exception {
        Intent intent = fromDashboard(R.id.call_108);
        // The intent is built while online, and the network is dropped just before the call screen
        // starts, so only the screen sees the offline state.
        goOffline();
        start(DailScreenActivity.class, intent);
        seconds(10);
        // Only the start of the dialog text is checked.
        assertTrue(latestDialogMessage().startsWith("Mobile Data is turned Off"));
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
        assertTrue(webService.received("storeLocationDetails").isEmpty());
    }

    @Test
    public void messageIsPostedOnceThenTheDashboard() throws Exception {
        MessageScreenActivity activity = start(MessageScreenActivity.class, fromDashboard(R.id.img_messsage));
        seconds(10);
        List<Map<String, Object>> messages = received("insertFeedbackDetails", 1);
        assertEquals(1, messages.size());
        assertEquals("Others", messages.get(0).get("clMessage"));
        // The type is compared as the integer 1, unlike the string fields of the location post.
        assertEquals(1, messages.get(0).get("clMessageType"));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(DashBoardActivity.class.getName()), allStarted());
        // The ICE alert arrives from another thread after the screen has finished, so it is waited
        // on separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return webService.received("storeSMSToICE").size() == 1;
            }
        });
        assertEquals(1, webService.received("storeSMSToICE").size());
        // A further 60 s with no second insertFeedbackDetails shows the message is posted only
        // once.
        seconds(60);
        assertEquals(1, webService.received("insertFeedbackDetails").size());
    }

    @Test
    public void alternateCallScreenAlertsIceAndCallsWhenAllowed() throws Exception {
        // setClass keeps the dashboard's extras but points the intent at the alternate screen.
        Intent intent = fromDashboard(R.id.call_108).setClass(app, DailorScreenActivity.class);
        start(DailorScreenActivity.class, intent);
        seconds(10);
        assertEquals(1, received("storeSMSToICE", 1).size());
        // Without CALL_PHONE the alert still goes out, but no ACTION_CALL intent is started.
        assertTrue(!allStarted().contains(Intent.ACTION_CALL + " tel:108"));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        start(DailorScreenActivity.class, intent);
        seconds(10);
        // The first run's alert is still counted, so the wait is for 2 and the second instance
        // adds exactly one.
        assertEquals(2, received("storeSMSToICE", 2).size());
        assertTrue(allStarted().contains(Intent.ACTION_CALL + " tel:108"));
    }

    @Test
    public void alternateCallScreenAsksForTheCallPermission() throws Exception {
        Intent intent = fromDashboard(R.id.call_108).setClass(app, DailorScreenActivity.class);
        DailorScreenActivity activity = start(DailorScreenActivity.class, intent);
        seconds(10);
        // The requested permissions are compared as a list, so CALL_PHONE must be the only one
        // asked for.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void alternateCallScreenKeepsItsCountdownAndOpensTheDashboardOnceAfterTheCall() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = fromDashboard(R.id.call_108).setClass(app, DailorScreenActivity.class);
        // ActivityController lets the test drive pause, stop and restart by hand.
        ActivityController<DailorScreenActivity> cancelled = Robolectric.buildActivity(DailorScreenActivity.class, intent).setup();
        seconds(1);
        // After 1 s the countdown is still running, so nothing has been started yet.
        assertEquals(Collections.emptyList(), allStarted());
        TextView countdown = (TextView) cancelled.get().findViewById(R.id.tv_emergency_time);
        assertTrue(countdown.getText().toString().startsWith("Initiating Emergency Call In"));
        cancelled.get().findViewById(R.id.btn_cancel_call).performClick();
        // Stopping after cancel must not open the dashboard a second time.
        cancelled.pause().stop();
        assertEquals(Arrays.asList(DashBoardActivity.class.getName()), allStarted());

        ActivityController<DailorScreenActivity> called = Robolectric.buildActivity(DailorScreenActivity.class, intent).setup();
        seconds(10);
        called.pause().stop();
        // Returning from the call (restart through resume) and stopping again must open the
        // dashboard exactly once, next to the one call.
        called.restart().start().resume().pause().stop();
        assertEquals(Arrays.asList(Intent.ACTION_CALL + " tel:108", DashBoardActivity.class.getName()), sortedStarted());
    }

    @Test
    public void backDuringTheCountdownPlacesNoCallAndSendsNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = fromDashboard(R.id.call_108);
        // Back is pressed on each of the three screens before any countdown ends.
        start(DailScreenActivity.class, intent).onBackPressed();
        start(DailorScreenActivity.class, new Intent(intent).setClass(app, DailorScreenActivity.class)).onBackPressed();
        start(MessageScreenActivity.class, new Intent(intent).setClass(app, MessageScreenActivity.class)).onBackPressed();
        seconds(10);
        // Each screen goes back to the dashboard, giving three equal entries, and the 10 s that
        // follow bring no post.
        assertEquals(Collections.nCopies(3, DashBoardActivity.class.getName()), allStarted());
        assertTrue(webService.received("storeLocationDetails").isEmpty());
        assertTrue(webService.received("insertFeedbackDetails").isEmpty());
    }

    @Test
    public void aScreenRecreatedDuringTheCountdownActsOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = fromDashboard(R.id.call_108);
        // recreate rebuilds each screen mid-countdown. The old instance's countdown must not fire
        // as well.
        Robolectric.buildActivity(DailScreenActivity.class, intent).setup().recreate();
        Robolectric.buildActivity(DailorScreenActivity.class, new Intent(intent).setClass(app, DailorScreenActivity.class))
                .setup().recreate();
        Robolectric.buildActivity(MessageScreenActivity.class, new Intent(intent).setClass(app, MessageScreenActivity.class))
                .setup().recreate();
        seconds(10);
        List<String> started = allStarted();
        // One dial from DailScreenActivity and one call from DailorScreenActivity, not two of
        // each.
        assertEquals(1, Collections.frequency(started, Intent.ACTION_DIAL + " tel:108"));
        assertEquals(1, Collections.frequency(started, Intent.ACTION_CALL + " tel:108"));
        assertEquals(1, received("insertFeedbackDetails", 1).size());
        // Another 20 s guards against a late second post from the destroyed instances.
        seconds(20);
        assertEquals(1, webService.received("storeLocationDetails").size());
        assertEquals(1, webService.received("insertFeedbackDetails").size());
    }

    @Test
    public void aSlowServiceHoldsUpNeitherTheCallNorTheMessage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = fromDashboard(R.id.call_108);
        DailScreenActivity call = start(DailScreenActivity.class, intent);
        DailorScreenActivity alternate = start(DailorScreenActivity.class, new Intent(intent).setClass(app, DailorScreenActivity.class));
        MessageScreenActivity message = start(MessageScreenActivity.class, new Intent(intent).setClass(app, MessageScreenActivity.class));
        // The hold is installed after the screens start, so it delays the posts set off by the
        // taps below.
        CountDownLatch release = holdAnswers();
        call.findViewById(R.id.btn_continue_call).performClick();
        alternate.findViewById(R.id.btn_continue_call).performClick();
        message.findViewById(R.id.btn_send_message).performClick();
        // The call, dial and dashboard starts are all present while every answer is still held, so
        // none of them waits on the network.
        assertEquals(Arrays.asList(Intent.ACTION_CALL + " tel:108", Intent.ACTION_DIAL + " tel:108",
                DashBoardActivity.class.getName()), sortedStarted());
        assertTrue(message.isFinishing());
        // Nothing is recorded yet, because the handler holds each request before passing it on.
        assertTrue(webService.received("storeLocationDetails").isEmpty());
        assertTrue(webService.received("insertFeedbackDetails").isEmpty());
        release.countDown();
        assertEquals(1, received("storeLocationDetails", 1).size());
        // One ICE alert comes from each of the three screens.
        assertEquals(3, received("storeSMSToICE", 3).size());
        assertEquals(1, received("insertFeedbackDetails", 1).size());
        waitForToast("Your message has sent");
    }

    @Test
    public void aFailedLocationPostIsReportedAndTheDialerStillOpens() throws Exception {
        start(DailScreenActivity.class, fromDashboard(R.id.call_108));
        // SERVICE_DOWN is swapped in after the screen starts but before the countdown ends, so the
        // posts fail while the dial still happens.
        serviceAnswers(SERVICE_DOWN);
        seconds(10);
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:108"), allStarted());
        waitForToast("Your location or ICE alert has not been sent");
    }

    @Test
    public void withoutAMobileRadioEachScreenStillWorks() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = fromDashboard(R.id.call_108);
        // Applied after the dashboard step. Each screen must still post and dial with Wi-Fi only.
        wifiOnly();
        start(DailScreenActivity.class, intent);
        start(DailorScreenActivity.class, new Intent(intent).setClass(app, DailorScreenActivity.class));
        start(MessageScreenActivity.class, new Intent(intent).setClass(app, MessageScreenActivity.class));
        seconds(10);
        assertEquals(Arrays.asList(Intent.ACTION_CALL + " tel:108", Intent.ACTION_DIAL + " tel:108",
                DashBoardActivity.class.getName()), sortedStarted());
        assertEquals(1, received("storeLocationDetails", 1).size());
        assertEquals(1, received("insertFeedbackDetails", 1).size());
    }
}
