/*
 * Robolectric tests that drive three of a report's data-entry screens (general, technical and
 * institutional) through their validation, saving and reloading, then read the report's exported
 * SQLite database to check what was stored. setUp gives each test a prepared device, an account
 * and a new report, and keeps the intent that leads to that report; every form is started with
 * that intent, so all writes land in the database named by its "dbname" extra. A save that fails
 * validation sets an error and starts no activity, while one that passes starts MainActivity,
 * which is how the tests tell the two apart. A form reopened with the same intent shows the saved
 * values, and a second save updates the one row instead of adding another.
 */
package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * Intent from Device.newReport; its "dbname" extra names the report whose exported database
     * each test queries through ReportTest.exported.
     */
    private Intent toMenu;

    @Before
    public void setUp() {
        // The order matters: the device is prepared before an account is set, and the account
        // exists before the report is created, since HomeTest shows New is refused without one.
        Device.prepare();
        Device.setAccount("surveyor", "survey123");
        toMenu = Device.newReport("Kaski", "Pokhara", "KAS-101");
    }

    @Test
    public void generalInformationIsCheckedSavedExportedAndUpdated() {
        GeneralInformation form = Device.start(GeneralInformation.class, toMenu);
        // Saving the blank form fails on household first: the error sits on that EditText and no
        // activity is started.
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("Please type household", ((EditText) form.findViewById(R.id.et_household)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.et_household, "120");
        type(form, R.id.et_population, "640");
        type(form, R.id.et_ward_no, "3");
        Device.select(form, R.id.sp_scheme_type, "Gravity");
        // Choosing "Other" as the intake makes et_other_intake required, so this save still fails
        // although household, population and ward are filled.
        Device.select(form, R.id.sp_intake_type, "Other");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("Please type other intake", ((EditText) form.findViewById(R.id.et_other_intake)).getError().toString());
        type(form, R.id.et_other_intake, "Infiltration gallery");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // Started again with the same intent, the form loads the saved row, so household already
        // reads "120".
        GeneralInformation again = Device.start(GeneralInformation.class, toMenu);
        assertEquals("120", ((EditText) again.findViewById(R.id.et_household)).getText().toString());
        // Only population changes here; the export must still hold the other intake and scheme
        // type from the first save, so the update keeps the columns it did not touch.
        type(again, R.id.et_population, "700");
        shadowOf(again).clickMenuItem(R.id.action_save);
        try (SQLiteDatabase db = ReportTest.exported(toMenu.getStringExtra("dbname"));
             Cursor rows = db.rawQuery("SELECT population, other_intake, scheme_type FROM general_information", null)) {
            // One row after two saves proves the second save updated the row rather than inserting
            // a new one.
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("700", rows.getString(0));
            assertEquals("Infiltration gallery", rows.getString(1));
            assertEquals("Gravity", rows.getString(2));
        }
    }

    @Test
    public void photosAreTakenShownAndDeleted() throws Exception {
        // Built through an ActivityController because this overload of Device.takePhoto takes the
        // controller; the activity it returns is the one used afterwards.
        ActivityController<GeneralInformation> screen = Robolectric.buildActivity(GeneralInformation.class, toMenu).setup();
        GeneralInformation form = screen.get();
        form.findViewById(R.id.btnShowHide).performClick();
        Device.takePhoto(form, R.id.photo1);
        form = Device.takePhoto(form, R.id.photo2, screen);
        ImageView photo1 = form.findViewById(R.id.photo1);
        // A taken photo sets the ImageView's content description to "image"; the test uses that as
        // its mark and expects "" once the photo is deleted.
        assertEquals("image", photo1.getContentDescription().toString());
        // No save is clicked, yet both photos are already stored as blobs in image1 and image2 of
        // the single general_information row.
        try (SQLiteDatabase db = ReportTest.exported(toMenu.getStringExtra("dbname"));
             Cursor rows = db.rawQuery("SELECT image1, image2 FROM general_information", null)) {
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertNotNull(rows.getBlob(0));
            assertNotNull(rows.getBlob(1));
        }

        // Clicking a photo opens a viewer dialog with the image; its negative button removes the
        // photo, clearing the description, while the form stays open.
        photo1.performClick();
        AlertDialog viewer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_view_image)).getDrawable());
        viewer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertEquals("", photo1.getContentDescription().toString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void technicalFieldsOpenWithYesAndTheFunctioningStatus() throws Exception {
        TechnicalInformation form = Device.start(TechnicalInformation.class, toMenu);
        EditText market = form.findViewById(R.id.et_main_market);
        EditText description = form.findViewById(R.id.et_desc_and_water_users);
        // Main market stays disabled until scheme rehabilitation is "Yes"; the description field
        // stays disabled until the functioning status is "Partially Functioning".
        assertFalse(market.isEnabled());
        Device.select(form, R.id.sp_scheme_rehabilitation, "Yes");
        assertTrue(market.isEnabled());
        assertFalse(description.isEnabled());
        Device.select(form, R.id.sp_scheme_running_satisfactorily, "Partially Functioning");
        assertTrue(description.isEnabled());
        type(form, R.id.et_main_market, "Hemja Bazaar");
        type(form, R.id.et_road_head, "Hemja");
        // With a partial functioning status, damage type becomes required; the error is read from
        // the spinner's selected TextView because that is where it is set.
        shadowOf(form).clickMenuItem(R.id.action_save);
        Spinner damage = form.findViewById(R.id.sp_damage_type);
        assertEquals("Please select the damage type.", ((TextView) damage.getSelectedView()).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        Device.select(form, R.id.sp_damage_type, "Minor");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        try (SQLiteDatabase db = ReportTest.exported(toMenu.getStringExtra("dbname"));
             Cursor rows = db.rawQuery("SELECT scheme_running_satisfactorily, damage_type, main_market FROM technical_information", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("Partially Functioning", rows.getString(0));
            assertEquals("Minor", rows.getString(1));
            assertEquals("Hemja Bazaar", rows.getString(2));
        }

        // Reopened through a controller so a photo can be taken later on the same screen.
        ActivityController<TechnicalInformation> screen = Robolectric.buildActivity(TechnicalInformation.class, toMenu).setup();
        TechnicalInformation again = screen.get();
        // Answering "No" disables main market and also clears the "Hemja Bazaar" that had been
        // loaded from the save.
        Device.select(again, R.id.sp_scheme_rehabilitation, "No");
        assertFalse(((EditText) again.findViewById(R.id.et_main_market)).isEnabled());
        assertEquals("", ((EditText) again.findViewById(R.id.et_main_market)).getText().toString());

        // The photo alone reaches image2 of the existing row, and the row count stays at one.
        Device.takePhoto(again, R.id.photo2, screen);
        try (SQLiteDatabase db = ReportTest.exported(toMenu.getStringExtra("dbname"));
             Cursor rows = db.rawQuery("SELECT image2 FROM technical_information", null)) {
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertNotNull(rows.getBlob(0));
        }
    }

    @Test
    public void institutionalFieldsOpenWithTheYesNoAnswers() {
        InstitutionalInformation form = Device.start(InstitutionalInformation.class, toMenu);
        type(form, R.id.et_wsuc_name, "Hemja WSUC");
        type(form, R.id.et_wsuc_registration, "42");
        type(form, R.id.et_registration_date, "2015-04-01");
        // A "No" for WSUC existence disables the chairperson field and makes the reason of
        // inexistence required.
        Device.select(form, R.id.sp_wsuc_existence, "No");
        assertFalse(form.findViewById(R.id.et_chairperson_name).isEnabled());
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals("Please type the reason if WSUC has no existence",
                ((EditText) form.findViewById(R.id.et_reason_of_inexistence)).getError().toString());

        type(form, R.id.et_reason_of_inexistence, "Members moved away");
        // Account availability "Yes" enables the water tariff but leaves the financial maintenance
        // detail disabled.
        Device.select(form, R.id.sp_account_availability, "Yes");
        assertTrue(form.findViewById(R.id.et_water_tariff).isEnabled());
        assertFalse(form.findViewById(R.id.et_financial_maintenance_detail).isEnabled());
        type(form, R.id.et_water_tariff, "100");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        InstitutionalInformation again = Device.start(InstitutionalInformation.class, toMenu);
        assertEquals("Members moved away", ((EditText) again.findViewById(R.id.et_reason_of_inexistence)).getText().toString());
        // Saving the reloaded form unchanged must keep one row with the earlier answers No, Yes
        // and 100.
        shadowOf(again).clickMenuItem(R.id.action_save);
        try (SQLiteDatabase db = ReportTest.exported(toMenu.getStringExtra("dbname"));
             Cursor rows = db.rawQuery("SELECT wsuc_existence, account_availability, water_tariff FROM institutional_information", null)) {
            assertEquals(1, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("No", rows.getString(0));
            assertEquals("Yes", rows.getString(1));
            assertEquals("100", rows.getString(2));
        }
    }

    /** The rules the forms' own paths don't reach: blank-only text, a mark cleared, an empty spinner. */
    @Test
    public void blankTextAndAnEmptySpinnerAreRefused() {
        GeneralInformation form = Device.start(GeneralInformation.class, toMenu);
        EditText household = form.findViewById(R.id.et_household);
        // Three spaces count as no text: hasText returns false and sets the error "required", and
        // later clears it once real text is present.
        household.setText("   ");
        assertFalse(Validation.hasText(household));
        assertEquals("required", household.getError().toString());
        household.setText("120");
        assertTrue(Validation.hasText(household));
        assertNull(household.getError());

        Spinner schemeType = form.findViewById(R.id.sp_scheme_type);
        // getSelectedItemPosition returns a boolean here; it is true while the form's own adapter
        // gives the spinner a selection.
        assertTrue(Validation.getSelectedItemPosition(schemeType));
        schemeType.setAdapter(new ArrayAdapter<String>(form, android.R.layout.simple_spinner_item, Collections.<String>emptyList()));
        // settle lets the spinner take the empty adapter, after which there is no selection and
        // both checks return false.
        Device.settle();
        assertFalse(Validation.getSelectedItemPosition(schemeType));
        assertFalse(Validation.checkValidSelectedItem(schemeType, "Select", "Please choose"));
    }

    /**
     * Shared with ObservationTest; setText fires the field's text watchers just as typing would.
     */
    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
