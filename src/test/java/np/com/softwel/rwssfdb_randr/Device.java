/*
 * Puts the Robolectric device into the state the app's screens expect and drives common user steps
 * for the tests. prepare must run before any screen starts. setAccount stores the signed-in user's
 * preferences before a screen reads them. The step helpers all end by settling the main looper, so
 * a test can inspect the screen right after each call. newReport chains start, select and a save
 * click through Home and Initial_details, and hands back the intent the saved form launched.
 */
package np.com.softwel.rwssfdb_randr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What a phone and its user give the app before its screens start (granted permissions, an IMEI,
 * a connected network, a set account), and the user's steps the tests share.
 */
final class Device {
    /**
     * The telephony shadow reports this as the device id, so tests can compare what the app
     * records against it.
     */
    static final String IMEI = "356938035643809";

    static void prepare() {
        // Each test has new storage folders: drop the roots FileProvider cached for an earlier one.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is connected and mobile is not, so code checking for any connected network finds
        // exactly one.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        // Created through the shadow factory with subtype 0 and marked available; only the
        // connected flag differs between the two networks.
        NetworkInfo network = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // Set by reflection because the factory takes no type name.
        ReflectionHelpers.setField(network, "mTypeName", name);
        return network;
    }

    static void setAccount(String username, String password) {
        // commit writes synchronously, so the values are there as soon as the next screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", username).putString("password", password)
                .putString("email", "surveyor@example.org").putString("phone", "9800000000")
                .putString("name", "Field Surveyor").commit();
    }

    /** Lets the main thread run what is due, layout and selection callbacks included. */
    static void settle() {
        // Advances the paused main looper by 100 ms and runs every message due in that window;
        // posts delayed longer stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main thread until the background work the app started makes the condition true. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of a 25 ms sleep plus a settle, about 10 s, give background threads
        // time to finish before the assertion below fails with "timed out".
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            settle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown. A dialog with a null message yields "null", since
        // String.valueOf turns null into that text.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void select(Activity activity, int spinnerId, String entry) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Matches each item's toString exactly and takes the first match. The settle lets the
        // spinner's selection callback run before returning.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible, so it is
        // fully shown before the settle.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The camera app answers the form's capture request with a picture written to its output. */
    static void takePhoto(Activity form, int slotId) throws IOException {
        takePhoto(form, slotId, null);
    }

    /**
     * As takePhoto; with a screen's controller, the system recreates that screen while the camera
     * app is open and the answer goes to the new one, which is returned.
     */
    static <T extends Activity> T takePhoto(Activity form, int slotId, ActivityController<T> recreated) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // A fake camera activity is registered so the form's capture intent resolves and the form
        // goes ahead with the launch.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        form.findViewById(slotId).performClick();
        // The request is read from the for-result launch record. The next call takes the same
        // launch off the plain started-activities queue, so later reads of that queue start after
        // it.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        // A 64 by 48 solid blue JPEG at quality 90 is written to the EXTRA_OUTPUT uri the form
        // supplied, before any result arrives, as a real camera would do.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = app.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (recreated != null) {
            // Recreation happens after the file is written but before the result, so the new
            // instance must have kept its pending capture state to accept it.
            form = recreated.recreate().get();
        }
        // The result carries RESULT_OK and no data intent, so the form must read the picture from
        // the output uri it chose.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, null);
        settle();
        return recreated == null ? null : recreated.get();
    }

    /** Home "New", then the header form filled and saved; returns the section menu's intent. */
    static Intent newReport(String district, String municipality, String schemeCode) {
        return newReport(district, municipality, schemeCode, form -> { });
    }

    /** As newReport, with what the user does on the opened form before filling it. */
    static Intent newReport(String district, String municipality, String schemeCode, Consumer<Initial_details> first) {
        Home home = start(Home.class, null);
        home.findViewById(R.id.txtNew).performClick();
        // Initial_details starts from the exact intent Home launched, so it gets whatever extras
        // Home put in it.
        Initial_details form = start(Initial_details.class, shadowOf(home).getNextStartedActivity());
        first.accept(form);
        // Each select settles before the next one runs, so whatever the district choice triggers
        // has finished before the municipality is searched; select throws if an entry is not
        // offered.
        select(form, R.id.district, district);
        select(form, R.id.sp_muni, municipality);
        select(form, R.id.scheme_code, schemeCode);
        form.findViewById(R.id.save).performClick();
        // Null when the save click started no screen.
        return shadowOf(form).getNextStartedActivity();
    }
}
