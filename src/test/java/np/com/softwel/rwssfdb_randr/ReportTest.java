package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import np.com.softwel.rwssfdb_randr.database.ExternalDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Before
    public void setUp() {
        Device.prepare();
        Device.setAccount("surveyor", "survey123");
    }

    @Test
    public void newReportExportsItsHeaderToItsOwnFolderAndOpensTheSectionMenu() {
        Intent toMenu = Device.newReport("Gorkha", "Gorkha", "GOR_015");
        assertEquals(MainActivity.class.getName(), toMenu.getComponent().getClassName());
        String key = toMenu.getStringExtra("dbname");
        assertTrue(key, key.startsWith("GOR-015_" + Device.IMEI + "_"));

        try (SQLiteDatabase db = exported(key);
             Cursor header = db.rawQuery("SELECT uuid, scheme_code, scheme_name, district FROM initial_detail", null)) {
            assertTrue(header.moveToFirst());
            assertEquals(toMenu.getStringExtra("uuid"), header.getString(0));
            assertEquals("GOR_015", header.getString(1));
            assertEquals("Laprak Khanepani", header.getString(2));
            assertEquals("Gorkha", header.getString(3));
        }
    }

    @Test
    public void aPhoneStateGrantAnsweredAfterTheFormOpensStillGivesTheKeyTheDeviceId() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        String key = Device.newReport("Gorkha", "Gorkha", "GOR_015", form -> {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            form.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }).getStringExtra("dbname");
        assertTrue(key, key.startsWith("GOR-015_" + Device.IMEI + "_"));
    }

    @Test
    public void aSecondNewReportStartsWithEmptyTables() {
        Device.newReport("Gorkha", "Gorkha", "GOR_015");
        String second = Device.newReport("Kaski", "Pokhara", "KAS-102").getStringExtra("dbname");
        try (SQLiteDatabase db = exported(second);
             Cursor header = db.rawQuery("SELECT ini_id, scheme_code FROM initial_detail", null)) {
            assertEquals(1, header.getCount());
            assertTrue(header.moveToFirst());
            assertEquals(1, header.getInt(0));
            assertEquals("KAS-102", header.getString(1));
        }
    }

    @Test
    public void sectionMenuOpensEachSectionWithTheReportsKeys() {
        Intent toMenu = Device.newReport("Kaski", "Pokhara", "KAS-101");
        int[] entries = {R.id.tv_general_information, R.id.tv_technical_information, R.id.tv_institutional_information, R.id.tv_observation};
        Class<?>[] sections = {GeneralInformation.class, TechnicalInformation.class, InstitutionalInformation.class, Observation_list.class};
        for (int i = 0; i < entries.length; i++) {
            MainActivity menu = Device.start(MainActivity.class, toMenu);
            menu.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(sections[i].getName(), opened.getComponent().getClassName());
            assertEquals(toMenu.getStringExtra("dbname"), opened.getStringExtra("dbname"));
            assertEquals(toMenu.getStringExtra("uuid"), opened.getStringExtra("uuid"));
            assertEquals("KAS-101", opened.getStringExtra("scheme_code"));
        }
        MainActivity menu = Device.start(MainActivity.class, toMenu);
        shadowOf(menu).clickMenuItem(R.id.action_home);
        assertEquals(Home.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editLoadsTheChosenReportsDatabaseReadOnlyAndGoesOnToTheSectionMenu() {
        Intent first = Device.newReport("Dhading", "Gajuri", "DHA-010");
        Device.newReport("Kaski", "Pokhara", "KAS-102");
        String key = first.getStringExtra("dbname");

        Home home = Device.start(Home.class, null);
        home.findViewById(R.id.txtEdit).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooseReport(chooser, R.id.tab_report_listview, key);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        Intent toForm = shadowOf(home).getNextStartedActivity();
        assertEquals("edit", toForm.getStringExtra("status"));

        Initial_details form = Device.start(Initial_details.class, toForm);
        assertEquals(1, new ExternalDatabase(form).getInitialDetail().size());
        Spinner schemeCode = form.findViewById(R.id.scheme_code);
        assertEquals("DHA-010", schemeCode.getSelectedItem());
        assertEquals("Dhading", ((Spinner) form.findViewById(R.id.district)).getSelectedItem());
        assertFalse(schemeCode.isEnabled());
        form.findViewById(R.id.save).performClick();
        Intent toMenu = shadowOf(form).getNextStartedActivity();
        assertEquals(key, toMenu.getStringExtra("dbname"));
        assertEquals(first.getStringExtra("uuid"), toMenu.getStringExtra("uuid"));
    }

    @Test
    public void editWithoutAChosenReportOrItsFileOpensNoForm() {
        String key = Device.newReport("Dhading", "Gajuri", "DHA-010").getStringExtra("dbname");
        Home home = Device.start(Home.class, null);
        home.findViewById(R.id.txtEdit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("No report selected. Please select a report.", Device.dialogMessage());

        assertTrue(new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR/" + key + "/" + key + ".db").delete());
        home.findViewById(R.id.txtEdit).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooseReport(chooser, R.id.tab_report_listview, key);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertEquals("File does not exist.", Device.dialogMessage());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Taps the row of the report folder in one of the chooser's tabs. */
    static void chooseReport(AlertDialog chooser, int listId, String folder) {
        ListView list = chooser.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.backup_report_name)).getText().toString().equals(folder)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(folder + " is not listed");
    }

    static SQLiteDatabase exported(String key) {
        File file = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR/" + key + "/" + key + ".db");
        assertTrue(file + " was not exported", file.exists());
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
