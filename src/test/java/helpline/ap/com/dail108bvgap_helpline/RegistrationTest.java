/*
 * Robolectric tests that drive the licence, registration, OTP and success screens by tapping their
 * views. Each test checks up to three results: the requests the test web service recorded, what
 * RegestrationTransactions reads back for the test IMEI and SIM, and the screen started next. The
 * OTP tests first call registerDevice(false), which StartTest shows leaves the device registered
 * but unconfirmed, and then start OTPActivity. Timed OTP reading is driven by advancing the main
 * looper clock with ShadowLooper. Work that finishes off the main thread is awaited with the
 * polling helpers at the end of the class.
 */
package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.LicenceAgrementActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.OTPActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.RegestrationActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.SuccessScreenActivity;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.HelplineWebService;

/** Licence, registration, OTP and the success screen. */
public class RegistrationTest extends AppTestBase {

    /**
     * Reads back what the screens stored for the test device, keyed by IMEI and SIM. The
     * acknowledgement flag reads "0" after registration and becomes "1" only once an OTP has been
     * verified.
     */
    private final RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();

    @Test
    public void licenceShowsTheTermsAndAgreeOpensRegistration() {
        // Tapping the terms link shows scroll_terms and hides linearLayout3, and the back link
        // swaps them back.
        LicenceAgrementActivity activity = start(LicenceAgrementActivity.class);
        activity.findViewById(R.id.tv_termsandconditions).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_terms).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout3).getVisibility());
        activity.findViewById(R.id.tv_back_link).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_terms).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout3).getVisibility());

        // Each assertion comes straight after its own tap, so it checks the screen that tap
        // started. Agree opens registration, while disagree and back both start a home-category
        // intent.
        activity.findViewById(R.id.btn_agree).performClick();
        assertEquals(RegestrationActivity.class.getName(), className(nextStarted()));
        activity.findViewById(R.id.btn_idisagree).performClick();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        activity.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Starts a fresh registration screen on each call and fills every field. Position 1 of the
     * country spinner is "India" in the list ["SELECT ONE", "India"], and position 1 of the state
     * spinner is "Telangana" in ["Andhra Pradesh", "Telangana", "Maharashtra"].
     */
    private RegestrationActivity fillForm(String name, String mobile, String email, String age) {
        RegestrationActivity activity = start(RegestrationActivity.class);
        ((EditText) activity.findViewById(R.id.input_name)).setText(name);
        ((EditText) activity.findViewById(R.id.input_mobilenumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_age)).setText(age);
        ((RadioButton) activity.findViewById(R.id.radio_female)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.spinner_country)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_state)).setSelection(1);
        // Spinner selection listeners are run from the main looper's queue, so the looper is idled
        // before the caller taps register.
        idle();
        return activity;
    }

    @Test
    public void registrationIsSentStoredAndOpensTheOtpScreen() {
        // The email is left empty and the form is still accepted, so email is optional. The mobile
        // "9876543210" is sent and stored as "09876543210", with a leading 0 added.
        fillForm("Lakshmi Devi", "9876543210", "", "30").findViewById(R.id.btn_register).performClick();
        List<java.util.Map<String, Object>> sent = webService.received("registerCallerDetails");
        assertEquals(1, sent.size());
        assertEquals("09876543210", sent.get(0).get("crPhoneNo"));
        assertEquals("Female", sent.get(0).get("crGender"));
        assertEquals("Telangana", sent.get(0).get("crStateName"));
        assertEquals(IMEI, sent.get(0).get("crImeiNo"));
        // Row layout used by these tests: index 0 is the phone, 1 the name and 3 the country.
        List<String> row = objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM);
        assertEquals("09876543210", row.get(0));
        assertEquals("Lakshmi Devi", row.get(1));
        assertEquals("India", row.get(3));
        assertEquals("0", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        // The SMS sent to the new number ends in "OTP is" followed by six digits.
        assertTrue(lastSmsTo("09876543210").matches(".*OTP is \\d{6}"));
        assertEquals(OTPActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void invalidFieldsAreMarkedAndNothingIsSent() {
        // Each row holds name, mobile, email and age, then the id name of the one field expected
        // to get an error: an empty name, a five-digit mobile, an email with nothing after "@",
        // and age 150.
        String[][] forms = {{"", "9876543210", "", "30", "input_name"}, {"Ravi", "98765", "", "30", "input_mobilenumber"},
                {"Ravi", "9876543210", "ravi@", "30", "input_email"}, {"Ravi", "9876543210", "", "150", "input_age"}};
        for (String[] form : forms) {
            RegestrationActivity activity = fillForm(form[0], form[1], form[2], form[3]);
            activity.findViewById(R.id.btn_register).performClick();
            // The id is resolved from its name at run time, so each row can name the field it
            // expects to be marked.
            int id = activity.getResources().getIdentifier(form[4], "id", activity.getPackageName());
            assertNotNull(form[4], ((EditText) activity.findViewById(id)).getError());
        }
        // This form is valid except for country position 0, the "SELECT ONE" entry. The two checks
        // after it cover all five attempts, so no invalid form was sent or stored.
        RegestrationActivity activity = fillForm("Ravi", "9876543210", "", "30");
        ((Spinner) activity.findViewById(R.id.spinner_country)).setSelection(0);
        activity.findViewById(R.id.btn_register).performClick();
        assertTrue(webService.received("registerCallerDetails").isEmpty());
        assertTrue(objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).isEmpty());
    }

    @Test
    public void registrationWorksOnAPhoneWithoutAMobileRadio() {
        // Registration still sends exactly one request and opens the OTP screen after wifiOnly().
        wifiOnly();
        fillForm("Lakshmi Devi", "9876543210", "", "30").findViewById(R.id.btn_register).performClick();
        assertEquals(1, webService.received("registerCallerDetails").size());
        assertEquals(OTPActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void refusedOrOfflineRegistrationStoresNothing() {
        // a phone that gives no IMEI: the service refuses the registration
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        // The refused attempt ends with a toast. The offline attempt ends with a dialog, and
        // neither attempt records a request or starts a screen.
        fillForm("Ravi", "9876543210", "", "30").findViewById(R.id.btn_register).performClick();
        assertEquals("Registration failed, please try again", latestToast());
        goOffline();
        fillForm("Ravi", "9876543210", "", "30").findViewById(R.id.btn_register).performClick();
        assertTrue(latestDialogMessage().startsWith("Mobile Data is turned Off"));
        assertTrue(webService.received("registerCallerDetails").isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void smsOtpIsReadAfter25SecondsVerifiedAndAcknowledged() throws Exception {
        // The SMS is delivered at once, but the screen reads it only when 25 seconds have passed.
        // At 24 seconds the flag is still "0", and one more second fills the field.
        registerDevice(false);
        OTPActivity activity = start(OTPActivity.class);
        deliverSms(lastSmsTo(MOBILE));
        ShadowLooper.idleMainLooper(24, TimeUnit.SECONDS);
        assertEquals("0", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Throughout, the OTP is taken from the SMS by removing every non-digit and dropping the
        // first three digits that are left.
        assertEquals(lastSmsTo(MOBILE).replaceAll("\\D+", "").substring(3),
                ((EditText) activity.findViewById(R.id.et_inputOtp)).getText().toString());
        // Verification finishes off the main thread, so the test polls until the flag turns "1".
        waitForAcknowledge();
        assertEquals("1", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        assertEquals(SuccessScreenActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void smsWithoutAnOtpStoresNothing() throws Exception {
        registerDevice(false);
        // A message with no OTP in it leaves the stored OTP null.
        deliverSms("108 helpline: your ambulance is on its way");
        assertNull(objRegestrationTransactions.getOTPNUmber(IMEI, SIM));
    }

    @Test
    public void wrongOtpGetsTheAlertAndResendIssuesANewOne() throws Exception {
        registerDevice(false);
        final String oldSms = lastSmsTo(MOBILE);
        OTPActivity activity = start(OTPActivity.class);
        // No SMS arrives here, so at 25 seconds the auto-read gives up with the "from SMS" dialog.
        // A wrong code gets the different "by seeing message" text, and the flag stays "0".
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals("Failed to get OTP number Please enter manually from SMS !", latestDialogMessage());
        EditText otp = (EditText) activity.findViewById(R.id.et_inputOtp);
        otp.setText("000000");
        activity.findViewById(R.id.btn_verify_otp).performClick();
        waitForDialog("Failed to get OTP number Please enter manually by seeing message !");
        assertEquals("Failed to get OTP number Please enter manually by seeing message !", latestDialogMessage());
        assertEquals("0", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));

        otp.setText("");
        // Resend is complete once a different SMS has been sent to the number. After that the
        // earlier OTP is rejected, and only the new one, delivered by SMS, is verified.
        activity.findViewById(R.id.btn_resend_otp).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !oldSms.equals(lastSmsTo(MOBILE));
            }
        });
        otp.setText(oldSms.replaceAll("\\D+", "").substring(3));
        activity.findViewById(R.id.btn_verify_otp).performClick();
        waitForDialog("Failed to get OTP number Please enter manually by seeing message !");
        assertEquals("0", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        deliverSms(lastSmsTo(MOBILE));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitForAcknowledge();
        assertEquals("1", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        assertEquals(SuccessScreenActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void editDetailsUpdatesTheServiceAndTheRow() throws Exception {
        registerDevice(false);
        OTPActivity activity = start(OTPActivity.class);
        // The update sends the new name to the service for MOBILE, writes it to row index 1 and
        // closes the dialog.
        activity.findViewById(R.id.btn_edit_details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_name_alert)).setText("Ravi Kumar Reddy");
        dialog.findViewById(R.id.btn_update_alert).performClick();
        assertEquals("Ravi Kumar Reddy", webService.caller(MOBILE).get("crCallerName"));
        assertEquals("Ravi Kumar Reddy", objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(1));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void typedOtpIsVerifiedInTheBackgroundOnAWiFiOnlyTablet() throws Exception {
        registerDevice(false);
        OTPActivity activity = start(OTPActivity.class);
        wifiOnly();
        ((EditText) activity.findViewById(R.id.et_inputOtp)).setText(lastSmsTo(MOBILE).replaceAll("\\D+", "").substring(3));
        activity.findViewById(R.id.btn_verify_otp).performClick();
        // the tap returns before the service answers
        assertNull(nextStarted());
        waitForAcknowledge();
        assertEquals("1", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        assertEquals(SuccessScreenActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void resendDoesNotVerifyTheEarlierOtpInTheField() throws Exception {
        registerDevice(false);
        final String oldSms = lastSmsTo(MOBILE);
        OTPActivity activity = start(OTPActivity.class);
        ((EditText) activity.findViewById(R.id.et_inputOtp)).setText(oldSms.replaceAll("\\D+", "").substring(3));
        activity.findViewById(R.id.btn_resend_otp).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !oldSms.equals(lastSmsTo(MOBILE));
            }
        });
        deliverSms(lastSmsTo(MOBILE));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitForAcknowledge();
        assertEquals("1", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
        assertNotEquals("Failed to get OTP number Please enter manually by seeing message !", latestDialogMessage());
        assertEquals(Arrays.asList(SuccessScreenActivity.class.getName()), allStarted());
    }

    @Test
    public void resendThatFailsAsksToResendAgain() throws Exception {
        registerDevice(false);
        OTPActivity activity = start(OTPActivity.class);
        // the web service is down: every request gets 503
        serviceAnswers(SERVICE_DOWN);
        activity.findViewById(R.id.btn_resend_otp).performClick();
        // The failed resend is reported in a toast, which is polled for because it appears
        // asynchronously.
        waitForToast("PLEASE AGAIN CLICK ON RESEND OTP");
    }

    @Test
    public void destroyedOtpScreenReadsNoOtpLater() throws Exception {
        registerDevice(false);
        // The activity is built through a controller so that it can be destroyed after the SMS
        // arrives. Moving the clock 25 seconds later leaves the field empty and the flag at "0".
        ActivityController<OTPActivity> controller = Robolectric.buildActivity(OTPActivity.class).setup();
        deliverSms(lastSmsTo(MOBILE));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals("", ((EditText) controller.get().findViewById(R.id.et_inputOtp)).getText().toString());
        assertEquals("0", objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
    }

    @Test
    public void editDetailsStopsAtInvalidFieldsARefusalOrNoNetwork() throws Exception {
        registerDevice(false);
        OTPActivity activity = start(OTPActivity.class);
        activity.findViewById(R.id.btn_edit_details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phoneNumber = (EditText) dialog.findViewById(R.id.input_mobilenumber_alert);
        // A five-digit number fails validation before anything is sent: the service still has the
        // old name, the row is unchanged and no progress dialog stays open.
        phoneNumber.setText("98765");
        dialog.findViewById(R.id.btn_update_alert).performClick();
        assertNotNull(phoneNumber.getError());
        assertEquals("Ravi Kumar", webService.caller(MOBILE).get("crCallerName"));
        assertEquals(MOBILE, objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(0));
        assertTrue(!lastProgressDialog().isShowing());

        // a service that knows no such caller refuses the update
        phoneNumber.setText("9876543211");
        // A fresh service that knows no caller and the offline case both end in the same network
        // toast. The row keeps MOBILE and the edit dialog stays open for another try.
        serviceAnswers(new HelplineWebService());
        dialog.findViewById(R.id.btn_update_alert).performClick();
        assertEquals("Network issues please check internet connectivity and try again", latestToast());
        assertTrue(!lastProgressDialog().isShowing());

        goOffline();
        dialog.findViewById(R.id.btn_update_alert).performClick();
        assertEquals("Network issues please check internet connectivity and try again", latestToast());
        assertTrue(!lastProgressDialog().isShowing());
        assertEquals(MOBILE, objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(0));
        assertTrue(dialog.isShowing());
    }

    /**
     * Returns the last ProgressDialog among the shown dialogs, or null if none was shown. Callers
     * call isShowing on the result, so at least one must have been shown.
     */
    private static ProgressDialog lastProgressDialog() {
        ProgressDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : last;
        }
        return last;
    }

    /**
     * Polls until the acknowledgement flag for the test device reads "1".
     */
    private void waitForAcknowledge() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(objRegestrationTransactions.getOtpNUmberAcknoeledge(IMEI, SIM));
            }
        });
    }

    /**
     * Polls until the latest dialog shows exactly this message.
     */
    private static void waitForDialog(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(latestDialogMessage());
            }
        });
    }

    @Test
    public void successScreenLeadsToTheDashboard() {
        // Continue on the success screen opens the dashboard.
        start(SuccessScreenActivity.class).findViewById(R.id.btn_success_continue).performClick();
        assertEquals(DashBoardActivity.class.getName(), className(nextStarted()));
    }
}
