/*
 * Robolectric tests for the routing of SplashScreenActivity. A device with nothing stored goes to
 * the licence, registerDevice(false) leads to the OTP screen and registerDevice(true) to the
 * dashboard. If reading the phone state is not allowed, the splash asks for it before routing. The
 * last test checks the lists that RegestrationTransactions gives the screens.
 */
package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.LicenceAgrementActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.OTPActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.SplashScreenActivity;

import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends AppTestBase {

    @Test
    public void newDeviceGoesToTheLicence() {
        // The splash finishes itself once it has started the next screen.
        assertTrue(start(SplashScreenActivity.class).isFinishing());
        assertEquals(LicenceAgrementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPhoneThatHasNotAllowedReadingThePhoneStateIsAskedFirst() {
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both are denied together: the app permission decides whether the splash asks, and the
        // shadow's flag decides whether TelephonyManager calls are allowed.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephonyManager).setReadPhoneStatePermission(false);
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephonyManager).setReadPhoneStatePermission(true);
        // The permission result is delivered directly, using the request code from
        // DashBoardActivity that the splash is expected to use. Once it is granted, routing goes
        // on to the licence.
        splash.onRequestPermissionsResult(DashBoardActivity.REQUEST_ID_MULTIPLE_PERMISSIONS,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LicenceAgrementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unconfirmedDeviceGoesToTheOtpScreen() throws Exception {
        registerDevice(false);
        start(SplashScreenActivity.class);
        assertEquals(OTPActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmedDeviceGoesToTheDashboard() throws Exception {
        registerDevice(true);
        start(SplashScreenActivity.class);
        assertEquals(DashBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void schemaGivesTheScreensTheirLists() {
        RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();
        // The country list starts with the "SELECT ONE" placeholder, which the registration form
        // rejects at spinner position 0.
        assertEquals(Arrays.asList("true", "false", "MEMS", "1"), objRegestrationTransactions.gtetDeafaultConstants());
        assertEquals(Arrays.asList("SELECT ONE", "India"), objRegestrationTransactions.countrylist());
        assertEquals(Arrays.asList("Andhra Pradesh", "Telangana", "Maharashtra"), objRegestrationTransactions.stateList());
        assertEquals("Select one", objRegestrationTransactions.messageTypeList().get(0));
        // Message type ids come back as ints, while call type ids come back as strings.
        assertEquals(1, objRegestrationTransactions.getMessageTypeId("Complaint"));
        assertEquals("1", objRegestrationTransactions.getCallTypeId("SELF"));
        assertEquals("2", objRegestrationTransactions.getCallTypeId("OTHERS"));
        assertTrue(objRegestrationTransactions.getEmergencyTypeMessageList().contains(CommonFunctionalities.STR_DEFAULT_CHEIF_COMPLAINT));
        assertEquals("Select One", objRegestrationTransactions.loadRelationTypes().get(0));
        assertEquals("ALLERGIES", objRegestrationTransactions.loadAllergyList().get(0));
        assertEquals("MEDICAL CONDITION", objRegestrationTransactions.loadMedicalCondition().get(0));
        assertTrue(objRegestrationTransactions.loadMedicalCondition().size() > 1);
    }
}
