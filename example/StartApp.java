/*
 * Launches the app under Robolectric the way a phone would and prints what the first real screen
 * shows. It starts StandIns, routes traffic through it and points
 * CommonFunctionalities.WEBSOCKET_URL at it. It grants every permission the manifest requests and
 * gives the telephony service a device ID and SIM serial, because SplashScreenActivity looks the
 * device up by IMEI. It then builds the splash screen, takes the intent it started, builds that
 * activity from the same intent, and walks the window's view tree to print the visible text.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import helpline.ap.com.dail108bvgap_helpline.activity.SplashScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/**
 * Starts the app as a phone does, with the stand-ins from stubs/, and prints the screen it shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns standIns = StandIns.start(0, 0);
        standIns.useAsProxy();
        CommonFunctionalities.WEBSOCKET_URL = standIns.webSocketUrl();

        // the phone's part: the user allows what the app asks for, and the phone has an IMEI and a SIM
        Application app = RuntimeEnvironment.getApplication();
        // Granting every requested permission makes checkSelfPermission succeed, so the splash
        // screen goes straight to nextScreen and does not take the permission-request path.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setDeviceId("356938035643809");
        shadowOf(telephonyManager).setSimSerialNumber("8991101200003204510");

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash screen starts its next screen and finishes, so this intent names the screen
        // to show.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The activity is built from the intent itself, so any extras the splash screen set reach
        // it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE. A GONE layout hides all of its
     * children's text, even children that are visible themselves.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped so that blank labels and inputs print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
