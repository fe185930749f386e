/*
 * Exercises the profile screen's personal and address pages, the emergency contact screen and its
 * list adapter, the health record screen, the about screen and the age and date-of-birth helpers.
 * Each test starts from the device registered in @Before, fills views directly and taps a save
 * button. It then checks what the test web service received, the local row read back through
 * getDeatalisOfUser, and what the screen shows or starts next. Profile and address saves finish
 * off the main thread, so tests wait for the pager to turn or a toast to appear. Some tests swap
 * the service handler to refuse or delay answers, or switch to Wi-Fi only, before the screen
 * starts.
 */
package helpline.ap.com.dail108bvgap_helpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import helpline.ap.com.dail108bvgap_helpline.activity.AboutUsActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.AddFamilyMembersActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.DashBoardActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.EmergencyHealthRecordActivity;
import helpline.ap.com.dail108bvgap_helpline.activity.ProfileActivity;
import helpline.ap.com.dail108bvgap_helpline.adapter.FamilyMembersViewAdapter;
import helpline.ap.com.dail108bvgap_helpline.domain.FamilyMembersDomain;
import helpline.ap.com.dail108bvgap_helpline.transaction.RegestrationTransactions;
import helpline.ap.com.dail108bvgap_helpline.transactionimpl.RegestrationTransactionImpl;
import helpline.ap.com.dail108bvgap_helpline.utills.CommonFunctionalities;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Profile and address update, emergency contacts, the health record and the about screen. */
public class ProfileTest extends AppTestBase {

    /**
     * Reads the same local store the screens write, so assertions see what was saved rather than
     * what the views show.
     */
    private final RegestrationTransactions objRegestrationTransactions = new RegestrationTransactionImpl();

    @Before
    public void registered() throws Exception {
        registerDevice(true);
    }

    /**
     * Puts text straight into the EditText with the given id. The cast fails if that view is some
     * other widget.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls until the profile pager shows the given page. In these tests page 1 after a save marks
     * success, and page 0 means nothing went through.
     */
    private static void waitForPage(final ProfileActivity activity, final int page) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) activity.findViewById(R.id.profile_pager)).getCurrentItem() == page;
            }
        });
    }

    @Test
    public void profileUpdateIsSentStoredAndTurnsToTheAddressPage() throws Exception {
        ProfileActivity activity = start(ProfileActivity.class);
        // The registered name is prefilled, so the update below is a real change from it.
        assertEquals("Ravi Kumar", ((EditText) activity.findViewById(R.id.input_name_personal)).getText().toString());
        type(activity, R.id.input_name_personal, "Ravi Teja");
        type(activity, R.id.input_email_personal, "ravi.teja@example.com");
        type(activity, R.id.input_age_personal, "42");
        ((RadioButton) activity.findViewById(R.id.radio_female_personal)).setChecked(true);
        activity.findViewById(R.id.btn_update_personal).performClick();
        // The turn to page 1 is awaited because the post completes off the main thread.
        waitForPage(activity, 1);

        Map<String, Object> sent = webService.received("basicProfile").get(0);
        assertEquals("Ravi Teja", sent.get("cuCallerName"));
        assertEquals("Female", sent.get("cuCallerGender"));
        // The age field is sent as a date of birth, and caluculateDOB(42) gives the expected
        // string.
        assertEquals(CommonFunctionalities.caluculateDOB(42), sent.get("cuCallerDob"));
        // The service's own caller record must now carry the new name.
        assertEquals("Ravi Teja", webService.caller(MOBILE).get("crCallerName"));
        // In this row, index 1 is the name, 4 the email, 5 the date of birth and 6 the gender. The
        // health record tests read index 8.
        List<String> row = objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM);
        assertEquals("Ravi Teja", row.get(1));
        assertEquals("ravi.teja@example.com", row.get(4));
        // The stored date of birth turns back into age 42 through caluculateAge.
        assertEquals(42, CommonFunctionalities.caluculateAge(row.get(5)));
        assertEquals("Female", row.get(6));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.profile_pager)).getCurrentItem());
    }

    @Test
    public void profileUpdateWithoutAGenderKeepsTheStoredOne() throws Exception {
        ProfileActivity activity = start(ProfileActivity.class);
        type(activity, R.id.input_age_personal, "31");
        activity.findViewById(R.id.btn_update_personal).performClick();
        waitForPage(activity, 1);
        assertEquals(1, webService.received("basicProfile").size());
        // With no radio button checked, the gender stored at registration stays.
        assertEquals("Male", objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(6));
    }

    @Test
    public void invalidAgeOrEmailIsMarkedAndNothingIsSent() {
        ProfileActivity activity = start(ProfileActivity.class);
        // Age 150 is refused; an error is set on the field and nothing is sent.
        type(activity, R.id.input_age_personal, "150");
        activity.findViewById(R.id.btn_update_personal).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.input_age_personal)).getError());
        type(activity, R.id.input_age_personal, "42");
        // An email with a doubled @ and no dot after it is refused the same way.
        type(activity, R.id.input_email_personal, "ravi@@example");
        activity.findViewById(R.id.btn_update_personal).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.input_email_personal)).getError());
        // Neither tap posts, stores or turns the page.
        assertTrue(webService.received("basicProfile").isEmpty());
        assertEquals("Ravi Kumar", objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(1));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.profile_pager)).getCurrentItem());
    }

    @Test
    public void profileUpdateTheServiceRefusesIsNeitherStoredNorShownAsDone() throws Exception {
        // Installed before the screen starts, so the update post fails.
        serviceAnswers(SERVICE_DOWN);
        ProfileActivity activity = start(ProfileActivity.class);
        type(activity, R.id.input_name_personal, "Ravi Teja");
        type(activity, R.id.input_age_personal, "42");
        activity.findViewById(R.id.btn_update_personal).performClick();
        // The toast is matched letter for letter as the app spells it.
        waitForToast("Regestartion Failed");
        assertFalse(ShadowToast.showedToast("Successfully Profile Details Are Updated"));
        assertEquals("Ravi Kumar", objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(1));
        // The typed name stays in the field even though it was not stored.
        assertEquals("Ravi Teja", ((EditText) activity.findViewById(R.id.input_name_personal)).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.profile_pager)).getCurrentItem());
    }

    @Test
    public void profileUpdateLeavesTheScreenFreeWhileTheServiceAnswers() throws Exception {
        final CountDownLatch gate = new CountDownLatch(1);
        final AtomicBoolean answered = new AtomicBoolean();
        serviceAnswers(new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // Holds each request up to 5 s. If interrupted, it restores the interrupt flag
                    // and answers anyway.
                    gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                webService.handle(exchange);
                // Set only after the normal handler has answered.
                answered.set(true);
            }
        });
        ProfileActivity activity = start(ProfileActivity.class);
        type(activity, R.id.input_age_personal, "42");
        activity.findViewById(R.id.btn_update_personal).performClick();
        // Checked right after the tap. The click has returned before any answer, so the update
        // does not block the main thread.
        assertFalse(answered.get());
        gate.countDown();
        waitForPage(activity, 1);
        assertTrue(ShadowToast.showedToast("Successfully Profile Details Are Updated"));
    }

    @Test
    public void profileUpdateWorksWithoutAMobileRadio() throws Exception {
        // Wi-Fi only is set before the screen starts.
        wifiOnly();
        ProfileActivity activity = start(ProfileActivity.class);
        type(activity, R.id.input_age_personal, "42");
        activity.findViewById(R.id.btn_update_personal).performClick();
        waitForPage(activity, 1);
        assertEquals(1, webService.received("basicProfile").size());
    }

    @Test
    public void addressUpdateIsStoredPostedAndShownAgain() throws Exception {
        ProfileActivity activity = start(ProfileActivity.class);
        type(activity, R.id.house_number_home, "12-4-56");
        type(activity, R.id.village_town, "Tenali");
        type(activity, R.id.district_name_home, "Guntur");
        type(activity, R.id.pincode_home, "522201");
        activity.findViewById(R.id.btn_signup_home).performClick();
        // The address post completes on another thread, so the test waits until the service has
        // recorded it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !webService.received("addressDetailsPost").isEmpty();
            }
        });
        assertTrue(webService.received("addressDetailsPost").get(0).get("cuAddressUpdate").toString().contains("Tenali"));
        // A finished address save opens the dashboard.
        assertTrue(allStarted().contains(DashBoardActivity.class.getName()));

        // A new ProfileActivity must fill the address fields from what was stored.
        activity = start(ProfileActivity.class);
        assertEquals("12-4-56", ((EditText) activity.findViewById(R.id.house_number_home)).getText().toString());
        assertEquals("522201", ((EditText) activity.findViewById(R.id.pincode_home)).getText().toString());
    }

    @Test
    public void addressInTeluguReachesTheServiceAsTyped() throws Exception {
        ProfileActivity activity = start(ProfileActivity.class);
        // Non-Latin text, given as Unicode escapes, must reach the service unchanged inside
        // cuAddressUpdate.
        type(activity, R.id.village_town, "\u0c24\u0c46\u0c28\u0c3e\u0c32\u0c3f");
        activity.findViewById(R.id.btn_signup_home).performClick();
        waitForToast("Successfully Address Details Are Updated");
        assertTrue(webService.received("addressDetailsPost").get(0).get("cuAddressUpdate").toString().contains("\u0c24\u0c46\u0c28\u0c3e\u0c32\u0c3f"));
    }

    @Test
    public void addressUpdateTheServiceRefusesIsNotShownAsDone() throws Exception {
        serviceAnswers(SERVICE_DOWN);
        ProfileActivity activity = start(ProfileActivity.class);
        type(activity, R.id.village_town, "Tenali");
        activity.findViewById(R.id.btn_signup_home).performClick();
        // With the service down, only the server-problem toast may appear, never the success one.
        waitForToast("Problem with server please try after some time");
        assertFalse(ShadowToast.showedToast("Successfully Address Details Are Updated"));
    }

    /**
     * Fills every field of a new AddFamilyMembersActivity and taps add. relation is a spinner
     * position: 0 is refused as no choice, and 2 is listed as Mother.
     */
    private AddFamilyMembersActivity addContact(String name, String email, String mobile, int relation) {
        AddFamilyMembersActivity activity = start(AddFamilyMembersActivity.class);
        type(activity, R.id.et_name, name);
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_mobilenumber, mobile);
        ((Spinner) activity.findViewById(R.id.sp_relation)).setSelection(relation);
        activity.findViewById(R.id.btn_add_contact).performClick();
        return activity;
    }

    @Test
    public void contactsAreCheckedAddedListedAndDeleted() {
        // Each row gives name, email, mobile, relation position and the expected toast. The cases
        // are a blank name, an email ending in @, a five-digit mobile and relation 0, each refused
        // in turn.
        String[][] wrong = {{"", "", "9440012345", "1", "Please Enter Name "}, {"Sita", "sita@", "9440012345", "1", "Please Enter Valid Email Id "},
                {"Sita", "", "94400", "1", "Please Enter MobileNumber "}, {"Sita", "", "9440012345", "0", "Please Select Reletion Type "}};
        for (String[] contact : wrong) {
            addContact(contact[0], contact[1], contact[2], Integer.parseInt(contact[3]));
            assertEquals(contact[4], latestToast());
        }
        // None of the refused entries reached the local store.
        assertTrue(objRegestrationTransactions.loadFamilyMemberDetails().isEmpty());
        addContact("Sita", "sita@example.com", "9440012345", 2);
        // Email may be left blank; this contact uses relation position 8.
        addContact("Ramu", "", "9848012345", 8);
        // A successful add starts AddFamilyMembersActivity again.
        assertEquals(AddFamilyMembersActivity.class.getName(), className(nextStarted()));

        ListView list = (ListView) start(AddFamilyMembersActivity.class).findViewById(R.id.member_listview);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The row shows the number with a leading 0 added, joined to the email by " | ".
        assertEquals("09440012345 | sita@example.com", ((android.widget.TextView) row.findViewById(R.id.txt_mobile_number)).getText().toString());
        assertEquals("Mother", ((android.widget.TextView) row.findViewById(R.id.txt_relation)).getText().toString());
        // Delete removes the row from both the adapter and the store, leaving one member and one
        // ICE contact.
        row.findViewById(R.id.btn_delete_list).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ramu", objRegestrationTransactions.loadFamilyMemberDetails().get(0).getStrName());
        assertEquals(1, objRegestrationTransactions.loadIceContacts().size());
    }

    @Test
    public void deletingARowWithoutAContactKeepsTheOthers() {
        addContact("Sita", "sita@example.com", "9440012345", 2);
        List<FamilyMembersDomain> members = new ArrayList<FamilyMembersDomain>(objRegestrationTransactions.loadFamilyMemberDetails());
        // A null member appended to a copy of the stored list gives the adapter a row with no
        // contact behind it.
        members.add(null);
        ListView list = new ListView(app);
        FamilyMembersViewAdapter adapter = new FamilyMembersViewAdapter(app, R.layout.customcardview, members);
        // Row 0 is drawn first, as a list would draw it, before the null row's delete button is
        // tapped.
        adapter.getView(0, null, list);
        adapter.getView(1, null, list).findViewById(R.id.btn_delete_list).performClick();
        // Only the null row leaves the adapter, and the stored contact stays.
        assertEquals(1, adapter.getCount());
        assertEquals("Sita", objRegestrationTransactions.loadFamilyMemberDetails().get(0).getStrName());
    }

    @Test
    public void healthRecordIsSavedPostedAndShownAgain() {
        EmergencyHealthRecordActivity activity = start(EmergencyHealthRecordActivity.class);
        // Position 0 of the spinner is a heading, shown while nothing is saved.
        assertEquals("ALLERGIES", ((Spinner) activity.findViewById(R.id.spinner_allergy)).getSelectedItem());
        ((Spinner) activity.findViewById(R.id.spinner_allergy)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_medical_condition)).setSelection(2);
        type(activity, R.id.input_blood_group, "B+");
        type(activity, R.id.input_medication, "Metformin 500 mg");
        type(activity, R.id.input_languages_spoken, "Telugu, English");
        activity.findViewById(R.id.btn_save_ehr).performClick();

        // The whole record is posted as one string in cuHealthRecord, which must hold both chosen
        // items and the blood group.
        String posted = webService.received("healthDetailsPost").get(0).get("cuHealthRecord").toString();
        assertTrue(posted, posted.contains("Penicillin") && posted.contains("Hypertension") && posted.contains("B+"));
        // The same string is stored at index 8 of the user row.
        assertEquals(posted, objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(8));
        assertEquals("Emergency Health Record Is Updated", latestToast());
        assertEquals(DashBoardActivity.class.getName(), className(nextStarted()));

        // Reopening the screen must reselect the stored choices and refill the texts.
        activity = start(EmergencyHealthRecordActivity.class);
        assertEquals("Penicillin", ((Spinner) activity.findViewById(R.id.spinner_allergy)).getSelectedItem());
        assertEquals("Hypertension", ((Spinner) activity.findViewById(R.id.spinner_medical_condition)).getSelectedItem());
        assertEquals("B+", ((EditText) activity.findViewById(R.id.input_blood_group)).getText().toString());
        assertEquals("Telugu, English", ((EditText) activity.findViewById(R.id.input_languages_spoken)).getText().toString());
    }

    @Test
    public void healthRecordHeadingsAreNoChoice() {
        EmergencyHealthRecordActivity activity = start(EmergencyHealthRecordActivity.class);
        // Saving with the headings still selected must not store the heading text.
        activity.findViewById(R.id.btn_save_ehr).performClick();
        String stored = (String) objRegestrationTransactions.getDeatalisOfUser(IMEI, SIM).get(8);
        assertFalse(stored, stored.contains("ALLERGIES") || stored.contains("MEDICAL CONDITION"));
    }

    @Test
    public void aboutTellsOfTheServiceAndGoesBack() {
        AboutUsActivity activity = start(AboutUsActivity.class);
        // The first text found under the decor view must begin with the description of the
        // service.
        assertTrue(texts(activity.getWindow().getDecorView()).get(0).startsWith("108 is the free emergency response service"));
        activity.findViewById(R.id.btn_back_about).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ageGrowsOnTheBirthdayItself() {
        // An age turned into a date of birth and back gives the same age.
        assertEquals(30, CommonFunctionalities.caluculateAge(CommonFunctionalities.caluculateDOB(30)));
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DATE, 1);
        // A birth date 30 years ago plus one day means the birthday is tomorrow, so the age is
        // still 29. The date is built as year-month-day, with the 0-based month plus 1 and no zero
        // padding.
        assertEquals(29, CommonFunctionalities.caluculateAge(birthday.get(Calendar.YEAR) + "-"
                + (birthday.get(Calendar.MONTH) + 1) + "-" + birthday.get(Calendar.DATE)));
    }
}
