/*
 * Robolectric tests of the Home screen against an OfficeServer started for each test, with
 * accounts loaded from stubs/accounts.properties and uploads written to a temporary folder. They
 * cover the menu labels, deleting and recopying the reference database, setting an account through
 * a dialog, the update check and download, and uploading a report. Work that runs in the
 * background is awaited with Device.waitUntil on the latest dialog message or task status, and
 * ShadowAlertDialog is reset before each action so the latest dialog found belongs to that action.
 * The server is stopped after every test, and one test stops it early to see the offline answer.
 */
package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import np.com.softwel.rwssfdb_randr.database.InternalDatabase;

import officeserver.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OfficeServer server;
    /**
     * Folder on external storage that holds one subfolder per report key, each with the report's
     * database file named after the key.
     */
    private File reports;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        server = new OfficeServer(OfficeServer.loadAccounts(new File("stubs/accounts.properties")), folder.newFolder());
        server.start(80, 21);
        reports = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartShowsHomeAndGivesTheNewReportFormItsDistricts() {
        Home home = Device.start(Home.class, null);
        assertEquals("New", ((TextView) home.findViewById(R.id.txtNew)).getText().toString());
        assertEquals("Edit", ((TextView) home.findViewById(R.id.txtEdit)).getText().toString());
        assertEquals("Upload", ((TextView) home.findViewById(R.id.txtUpload)).getText().toString());
        // A RoboMenu lets the options menu be created directly so its item titles can be read.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals("Set", menu.findItem(R.id.action_set).getTitle().toString());
        assertEquals("Update", menu.findItem(R.id.action_update).getTitle().toString());

        // The account is set only now because New opens the report form only when an account
        // exists.
        Device.setAccount("surveyor", "survey123");
        home.findViewById(R.id.txtNew).performClick();
        Initial_details form = Device.start(Initial_details.class, shadowOf(home).getNextStartedActivity());
        Spinner districts = form.findViewById(R.id.district);
        // The district spinner is filled from the reference data: four entries, with Dhading
        // first.
        assertEquals(4, districts.getCount());
        assertEquals("Dhading", districts.getItemAtPosition(0));
    }

    @Test
    public void refreshDeletesTheReferenceDataAndTheNextStartCopiesItAgain() {
        Home home = Device.start(Home.class, null);
        File referenceDb = home.getDatabasePath("rwssfdb_randr.db");
        // Refresh deletes the reference database, finishes Home and asks for a restart with a
        // toast; starting Home again copies the database back.
        shadowOf(home).clickMenuItem(R.id.action_refresh_db);
        assertFalse(referenceDb.exists());
        assertFalse(new InternalDatabase(home).checkDataBase());
        assertTrue(home.isFinishing());
        assertEquals("Please open the app again.", ShadowToast.getTextOfLatestToast());

        Device.start(Home.class, null);
        assertTrue(referenceDb.exists());
    }

    @Test
    public void newReportNeedsAnAccount() {
        Home home = Device.start(Home.class, null);
        home.findViewById(R.id.txtNew).performClick();
        // Without an account New starts nothing and only shows the "Account Not Set" dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Account Not Set", Device.dialogMessage());
    }

    @Test
    public void acceptedAccountIsRemembered() throws Exception {
        Home home = Device.start(Home.class, null);
        setAccount(home, "surveyor", "survey123");
        Device.waitUntil(() -> "User Details set successfully".equals(Device.dialogMessage()));
        // An accepted account is stored in the default SharedPreferences under "username".
        assertEquals("surveyor", PreferenceManager.getDefaultSharedPreferences(home).getString("username", ""));

        // Offline, setting it again keeps it, and a call that gets no answer gives no earlier one.
        server.stop();
        setAccount(home, "surveyor", "survey123");
        Device.waitUntil(() -> "No Internet Connection!!".equals(Device.dialogMessage()));
        assertEquals("surveyor", PreferenceManager.getDefaultSharedPreferences(home).getString("username", ""));
        assertNull(new JSONParser().makeHttpRequest("http://app-server.example/randr/service/check_version", "GET",
                new ArrayList<NameValuePair>()));
    }

    @Test
    public void refusedAccountShowsTheServersReasonAndIsNotKept() throws Exception {
        Home home = Device.start(Home.class, null);
        // Each refusal shows the reason the server gave; since getString defaults to "", the final
        // check proves none of the three accounts was stored.
        setAccount(home, "surveyor", "wrong");
        Device.waitUntil(() -> "Incorrect Username/Password".equals(Device.dialogMessage()));
        setAccount(home, "retired", "retired123");
        Device.waitUntil(() -> "Inactive Account".equals(Device.dialogMessage()));
        setAccount(home, "stranger", "secret");
        Device.waitUntil(() -> "Unregistered Device".equals(Device.dialogMessage()));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(home).getString("username", ""));

        // An empty username is refused at once with a toast, with no waiting for any dialog.
        setAccount(home, "", "survey123");
        assertEquals("Username or Password is Empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndRefusesAnUnsignedPackage() throws Exception {
        Device.setAccount("surveyor", "survey123");
        Home home = Device.start(Home.class, null);
        shadowOf(home).clickMenuItem(R.id.action_update);
        // With the server's starting version no update is offered.
        Device.waitUntil(() -> "No Update Available".equals(Device.dialogMessage()));

        // Once version 5 is reported the offer appears, but accepting it ends in the failure
        // dialog, and no ProgressDialog may be left showing.
        server.setAppVersion(5);
        acceptUpdate(home);
        assertEquals("Update Failed. Please try again", Device.dialogMessage());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // A package that is not signed must leave no file in Downloads and start no activity.
        File unsigned = folder.newFile();
        Files.write(unsigned.toPath(), "not a signed package".getBytes());
        server.setPackageFile(unsigned);
        acceptUpdate(home);
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "rwssfdb_r&r.apk");
        assertFalse(download.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Menu "Update", and Yes to the offer; returns when the download has ended. */
    private static void acceptUpdate(Home home) throws InterruptedException {
        // Reset first so the offer dialog awaited next comes from this click and not an earlier
        // one.
        ShadowAlertDialog.reset();
        shadowOf(home).clickMenuItem(R.id.action_update);
        Device.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Update for the app is available".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        // Waits on Home's updateTask until the AsyncTask has finished; the settle calls before and
        // after let main-thread callbacks run.
        Device.waitUntil(() -> home.updateTask.getStatus() == AsyncTask.Status.FINISHED);
        Device.settle();
    }

    private static void setAccount(Home home, String username, String password) {
        // Reset so the dialog fetched next is the one this menu click opens.
        ShadowAlertDialog.reset();
        shadowOf(home).clickMenuItem(R.id.action_set);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(username);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        ((EditText) dialog.findViewById(R.id.email)).setText("surveyor@example.org");
        ((EditText) dialog.findViewById(R.id.phone)).setText("9800000000");
        ((EditText) dialog.findViewById(R.id.name)).setText("Field Surveyor");
        // The positive button submits the filled fields for checking.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
    }

    @Test
    public void uploadSendsTheReportSyncsItAndMarksItsFolderUploaded() throws Exception {
        Device.setAccount("surveyor", "survey123");
        // The report's dbname doubles as its key on disk and on the server.
        String key = Device.newReport("Dhading", "Nilkantha", "DHA-002").getStringExtra("dbname");
        upload(key);
        Device.waitUntil(() -> "File Upload Completed".equals(Device.dialogMessage()));

        File uploaded = new File(server.getUploadDir(), key + ".db");
        // After upload the folder and file are renamed with a "U_" prefix, so key K ends up as
        // U_K/U_K.db, and the server's copy K.db must be byte-for-byte the same.
        File renamed = new File(reports, "U_" + key + "/U_" + key + ".db");
        assertFalse(new File(reports, key).exists());
        assertTrue(renamed.exists());
        assertArrayEquals(Files.readAllBytes(renamed.toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void aReportWhoseFileIsMissingIsNotUploaded() {
        Device.setAccount("surveyor", "survey123");
        String key = Device.newReport("Dhading", "Nilkantha", "DHA-002").getStringExtra("dbname");
        // Only the database file is deleted, so the report is still listed but its upload is
        // refused and the server receives nothing.
        assertTrue(new File(reports, key + "/" + key + ".db").delete());
        upload(key);
        assertEquals("File does not exist.", Device.dialogMessage());
        assertEquals(0, server.getUploadDir().list().length);
    }

    /** Home "Upload": the report chosen, Sync, and the upload confirmed. */
    private static void upload(String key) {
        // A fresh Home is started for each upload.
        Home home = Device.start(Home.class, null);
        home.findViewById(R.id.txtUpload).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ReportTest.chooseReport(chooser, R.id.tab_report_listview, key);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        // The second dialog, opened by Sync, confirms the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
    }
}
