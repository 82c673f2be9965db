/*
 * Robolectric tests of a report's observation list and observation form. setUp creates a report,
 * opens its menu and clicks the observation entry, keeping the intent that leads to the list;
 * add() starts the list and presses Add, returning the intent to a new form carrying status "new"
 * and a form_id. The tests check that adding creates a row, that the list opens or deletes an
 * entry and goes back to the menu, and that a fully filled form with location, work items,
 * computed quantity, limited decimals and photos is stored as expected in the exported database.
 */
package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;

@RunWith(RobolectricTestRunner.class)
public class ObservationTest {
    /**
     * Intent to Observation_list; its "dbname" extra names the report the exported database is
     * read from.
     */
    private Intent toList;

    @Before
    public void setUp() {
        Device.prepare();
        Device.setAccount("surveyor", "survey123");
        MainActivity menu = Device.start(MainActivity.class, Device.newReport("Kaski", "Machhapuchchhre", "KAS-120"));
        menu.findViewById(R.id.tv_observation).performClick();
        toList = shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void addCreatesTheObservationsRowAndOpensItsForm() {
        Intent toForm = add();
        assertEquals(Observation.class.getName(), toForm.getComponent().getClassName());
        assertEquals("new", toForm.getStringExtra("status"));
        String formId = toForm.getStringExtra("form_id");
        // A detail row for the new form_id exists as soon as the form has started, before anything
        // is saved.
        assertEquals(1, new ExternalDatabase(Device.start(Observation.class, toForm)).getObservationDetail(formId).size());

        ListView rows = Device.start(Observation_list.class, toList).findViewById(R.id.lv_observation);
        // The list shows each observation by its form_id.
        assertEquals(formId, rows.getItemAtPosition(0));
    }

    @Test
    public void anObservationIsOpenedOrDeletedFromTheListAndBackLeadsToTheMenu() {
        String formId = add().getStringExtra("form_id");
        Observation_list list = Device.start(Observation_list.class, toList);
        ListView rows = list.findViewById(R.id.lv_observation);
        // A short click opens the observation in "edit" mode with its form_id.
        rows.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(formId, opened.getStringExtra("form_id"));
        assertEquals("edit", opened.getStringExtra("status"));

        list = Device.start(Observation_list.class, toList);
        rows = list.findViewById(R.id.lv_observation);
        // The long-click listener is called directly; confirming the dialog deletes the row from
        // the list, the database and the export.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals(0, rows.getCount());
        assertTrue(new ExternalDatabase(list).getObservationList().isEmpty());
        try (SQLiteDatabase db = ReportTest.exported(toList.getStringExtra("dbname"));
             Cursor left = db.rawQuery("SELECT form_id FROM observation_detail", null)) {
            assertEquals(0, left.getCount());
        }

        // Back leads to MainActivity with the same dbname, so the menu stays on this report.
        list.onBackPressed();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(toList.getStringExtra("dbname"), back.getStringExtra("dbname"));
    }

    @Test
    public void theFormIsLocatedFilledPhotographedAndSaved() throws Exception {
        Intent toForm = add();
        ActivityController<Observation> screen = Robolectric.buildActivity(Observation.class, toForm).setup();
        // Photo 1 is taken first; the activity returned is the one used afterwards.
        Observation form = Device.takePhoto(screen.get(), R.id.photo1, screen);
        // With type "Other" the typed text is what is stored in observation_type, so the row later
        // reads "Landslide".
        Device.select(form, R.id.observation_type, "Other");
        FormsTest.type(form, R.id.txtOther, "Landslide");
        FormsTest.type(form, R.id.txtNumber, "7");
        FormsTest.type(form, R.id.work_description, "Slope protection above the intake");

        // Located twice, on a phone whose numbers take a decimal comma.
        LocationManager locationManager = form.getSystemService(LocationManager.class);
        // Locate is pressed twice; once the screen is destroyed no location update listener may
        // remain.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        form.findViewById(R.id.btnLocate).performClick();
        form.findViewById(R.id.btnLocate).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.2671234);
        fix.setLongitude(83.9712345);
        fix.setAltitude(1012.5);
        Locale locale = Locale.getDefault();
        // Under a German locale numbers format with a decimal comma, yet the latitude must still
        // show as "28.2671234" and store as a double; finally restores the locale for the other
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            shadowOf(locationManager).simulateLocation(fix);
            Device.settle();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("28.2671234", text(form, R.id.txtLatitude));

        form.findViewById(R.id.btnShowHide2).performClick();
        // River Protection with Gabion fills the unit "m3" and shows the box field txtGB1, later
        // stored as box_no1 12.
        Device.select(form, R.id.work_group_1, "River Protection");
        Device.select(form, R.id.work_item_1, "Gabion");
        assertEquals("m3", text(form, R.id.txtUnit1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtGB1).getVisibility());
        FormsTest.type(form, R.id.txtGB1, "12");
        FormsTest.type(form, R.id.txtLength_1, "2");
        FormsTest.type(form, R.id.txtBreadth_1, "1");
        FormsTest.type(form, R.id.txtHeight_1, "1.5");
        // Quantity is length times breadth times height in two decimals: 2 × 1 × 1.5 = 3, shown
        // and stored as "3.00".
        assertEquals("3.00", text(form, R.id.txtQuantity1));
        Device.select(form, R.id.work_group_2, "Civil Works");
        // An "Other" item stores the typed name and unit in work_item_2 and unit_2.
        Device.select(form, R.id.work_item_2, "Other");
        FormsTest.type(form, R.id.txtOther2, "Retaining wall");
        FormsTest.type(form, R.id.txtUnit2, "m");
        // Typed dimensions keep at most two decimals, wherever in the number a digit goes.
        Editable length3 = ((EditText) form.findViewById(R.id.txtLength_3)).getText();
        // Trace: "1.5", then "1.55", then a leading "1" gives "11.55"; the last "5" would make
        // three decimals and is refused.
        length3.append("1.5");
        length3.append("5");
        length3.insert(0, "1");
        length3.append("5");
        assertEquals("11.55", length3.toString());

        // One photo is not enough; after photo 3 is taken the save succeeds, and image1 and image3
        // are the blobs stored.
        form.findViewById(R.id.save).performClick();
        assertEquals("Two photos are compulsory! ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        Device.takePhoto(form, R.id.photo3);
        form.findViewById(R.id.save).performClick();
        assertEquals(Observation_list.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Driving the screen to destroy is what must remove the location listeners checked next.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        try (SQLiteDatabase db = ReportTest.exported(toList.getStringExtra("dbname"));
             Cursor row = db.rawQuery("SELECT observation_type, structure_number, latitude, quantity_1, box_no1, work_item_2, unit_2, image1, image3"
                     + " FROM observation_detail WHERE form_id = ?", new String[]{toForm.getStringExtra("form_id")})) {
            assertTrue(row.moveToFirst());
            assertEquals("Landslide", row.getString(0));
            assertEquals(7, row.getInt(1));
            assertEquals(28.2671234, row.getDouble(2), 1e-9);
            assertEquals("3.00", row.getString(3));
            assertEquals(12, row.getInt(4));
            assertEquals("Retaining wall", row.getString(5));
            assertEquals("m", row.getString(6));
            assertNotNull(row.getBlob(7));
            assertNotNull(row.getBlob(8));
        }
    }

    /**
     * Each call starts the list afresh and returns the intent the Add button started.
     */
    private Intent add() {
        Observation_list list = Device.start(Observation_list.class, toList);
        list.findViewById(R.id.btn_add_observation).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static String text(Observation form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
