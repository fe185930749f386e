package helpline.ap.com.dail108bvgap_helpline;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.domain.CallerRegistration;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.HelplineWebService;
import stubs.StandIns;

/**
 * The phone's part for every test: permissions granted, an IMEI and SIM serial, the app's HTTP
 * pointed at the stand-ins from stubs/, and a fresh stand-in web service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String IMEI = "356938035643809";
    protected static final String SIM = "8991101200003204510";
    protected static final String MOBILE = "09876543210";

    static StandIns standIns;
    protected HelplineWebService webService;
    protected Application app;

    @Before
    public void setUpPhone() throws Exception {
        if (standIns == null) {
            standIns = StandIns.start(0, 0);
        }
        standIns.useAsProxy();
        webService = new HelplineWebService();
        serviceAnswers(webService);
        geocodingAnswers(standIns.geocoding);
        CommonFunctionalities.WEBSOCKET_URL = standIns.webSocketUrl();
        CommonFunctionalities.addressMap.clear();

        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setDeviceId(IMEI);
        shadowOf(telephonyManager).setSimSerialNumber(SIM);
    }

    /** A device registered with the service and stored locally, its OTP acknowledged or not. */
    protected void registerDevice(boolean acknowledged) throws Exception {
        CallerRegistration objCallerRegistration = new CallerRegistration();
        objCallerRegistration.setCrCallerName("Ravi Kumar");
        objCallerRegistration.setCrPhoneNo(MOBILE);
        objCallerRegistration.setCrImeiNo(IMEI);
        objCallerRegistration.setCrSimNo(SIM);
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(JsonMethod.ALL, JsonAutoDetect.Visibility.ANY);
        CommonFunctionalities.postMsgToWebServices(CommonFunctionalities.REGISTER_URL, mapper.writeValueAsString(objCallerRegistration));
        ContentValues values = new ContentValues();
        values.put("mcd_callernum", MOBILE);
        values.put("mcd_callername", "Ravi Kumar");
        values.put("mcd_statename", "Andhra Pradesh");
        values.put("mcd_countryname", "India");
        values.put("mcd_mailid", "ravi@example.com");
        values.put("mcd_dateofbirth", CommonFunctionalities.caluculateDOB(30));
        values.put("mcd_age", "30");
        values.put("mcd_gender", "Male");
        values.put("mcd_imei_number", IMEI);
        values.put("mcd_simsearialnumber", SIM);
        values.put("mcd_isactive", 1);
        values.put("mcd_otpacknowledge", acknowledged ? 1 : 0);
        new RegestrationTransactionImpl().insertUserDetails(values);
    }

    /** An SMS arriving from the service (sender 108), as the phone broadcasts it. */
    protected void deliverSms(String text) throws Exception {
        // GSM SMS-DELIVER: no SMSC, first octet, sender "108", PID, DCS UCS2, time stamp, user data
        byte[] header = {0x00, 0x04, 0x03, (byte) 0x81, 0x01, (byte) 0xF8, 0x00, 0x08, 0x62, 0x21, 0x71, 0x00, 0x00, 0x00, 0x00};
        byte[] userData = text.getBytes("UTF-16BE");
        byte[] pdu = new byte[header.length + 1 + userData.length];
        System.arraycopy(header, 0, pdu, 0, header.length);
        pdu[header.length] = (byte) userData.length;
        System.arraycopy(userData, 0, pdu, header.length + 1, userData.length);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu});
        intent.putExtra("format", SmsMessage.FORMAT_3GPP);
        app.sendBroadcast(intent);
        idle();
    }

    /** A location fix, 10 s after the last one (the dashboard asks for one every 10 s at most). */
    protected void fix(double latitude, double longitude) {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** Mobile data off (Wi-Fi is off already). */
    protected void goOffline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The app's web service calls go to this handler instead. */
    protected static void serviceAnswers(HttpHandler handler) {
        standIns.httpServer.removeContext("/ProcreateLBSWs/webresources/");
        standIns.httpServer.createContext("/ProcreateLBSWs/webresources/", handler);
    }

    /** A service that is down: every request gets 503. */
    protected static final HttpHandler SERVICE_DOWN = new HttpHandler() {
        public void handle(HttpExchange exchange) throws IOException {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        }
    };

    /** The handler's answers, half a second late, as over a slow network. */
    protected static HttpHandler late(final HttpHandler handler) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                handler.handle(exchange);
            }
        };
    }

    /** The app's reverse geocoding calls go to this handler instead. */
    protected static void geocodingAnswers(HttpHandler handler) {
        standIns.httpServer.removeContext("/maps/api/geocode/json");
        standIns.httpServer.createContext("/maps/api/geocode/json", handler);
    }

    /** Waits for the dashboard to show the address of the last fix, looked up in the background. */
    protected static void waitForAddress(final Activity dashboard) throws Exception {
        final TextView address = (TextView) dashboard.findViewById(R.id.text_view_current_location);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !dashboard.getString(R.string.current_location).equals(address.getText().toString());
            }
        });
    }

    /** A phone with no mobile radio (a Wi-Fi-only tablet), on Wi-Fi. */
    protected void wifiOnly() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The message of the dialog shown last (framework or support AlertDialog). */
    protected static String latestDialogMessage() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast shown after work on another thread, and checks that it is the latest. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return text.equals(latestToast());
            }
        });
        org.junit.Assert.assertEquals(text, latestToast());
    }

    protected static String className(Intent intent) {
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The text of the last SMS the stand-in service sent to this number. */
    protected String lastSmsTo(String number) {
        String text = null;
        for (String[] sms : webService.smsSent) {
            if (sms[0].equals(number)) {
                text = sms[1];
            }
        }
        return text;
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Every activity the app asked to start since the last look, newest first. */
    protected List<String> allStarted() {
        List<String> started = new ArrayList<String>();
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            started.add(className(intent) + (intent.getData() != null ? " " + intent.getData() : ""));
        }
        return started;
    }

    /** The next activity the app asked to start, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Texts of the visible TextViews (buttons too) under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
