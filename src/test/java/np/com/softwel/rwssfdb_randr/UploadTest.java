package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import officeserver.OfficeServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private OfficeServer server;
    private File reports;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.setAccount("surveyor", "survey123");
        server = new OfficeServer(OfficeServer.loadAccounts(new File("stubs/accounts.properties")), folder.newFolder());
        server.start(80, 21);
        reports = new File(Environment.getExternalStorageDirectory(), "RWSSFDB_RandR");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadSendsTheReportSyncsItAndMarksItsFolderUploaded() throws Exception {
        String key = Device.newReport("Dhading", "Nilkantha", "DHA-002").getStringExtra("dbname");
        upload(key);
        Device.waitUntil(() -> "File Upload Completed".equals(Device.dialogMessage()));

        File uploaded = new File(server.getUploadDir(), key + ".db");
        File renamed = new File(reports, "U_" + key + "/U_" + key + ".db");
        assertFalse(new File(reports, key).exists());
        assertTrue(renamed.exists());
        assertArrayEquals(Files.readAllBytes(renamed.toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void aReportWhoseFileIsMissingIsNotUploaded() {
        String key = Device.newReport("Dhading", "Nilkantha", "DHA-002").getStringExtra("dbname");
        assertTrue(new File(reports, key + "/" + key + ".db").delete());
        upload(key);
        assertEquals("File does not exist.", Device.dialogMessage());
        assertEquals(0, server.getUploadDir().list().length);
    }

    /** Home "Upload": the report chosen, Sync, and the upload confirmed. */
    private static void upload(String key) {
        Home home = Device.start(Home.class, null);
        home.findViewById(R.id.txtUpload).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ReportTest.chooseReport(chooser, R.id.tab_report_listview, key);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
    }
}
