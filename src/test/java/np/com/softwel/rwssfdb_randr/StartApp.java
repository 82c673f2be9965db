package np.com.softwel.rwssfdb_randr;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

import officeserver.OfficeServer;

/**
 * The start, not a test: the host's part and no more. It brings up the office server stand-in of
 * stubs/, starts the launcher screen through Robolectric as a device's launcher would, and prints
 * what the screen shows. The README's start command runs it; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        OfficeServer server = new OfficeServer(OfficeServer.loadAccounts(new File("stubs/accounts.properties")),
                new File("target/office-uploads"));
        server.start(80, 21);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            System.out.println("== " + screen.getTitle() + " (" + screen.getLocalClassName() + ")");
            print(screen.findViewById(android.R.id.content));
            Menu menu = new RoboMenu(screen);
            screen.onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("[menu] " + menu.getItem(i).getTitle());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
