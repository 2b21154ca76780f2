package www.gzinterest.com.dianyidian;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone in Taipei would, against the server stand-in, and prints what the
 * screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.startServer();
        Host.placeDevice(Host.TAIPEI_LAT, Host.TAIPEI_LNG);
        Activity screen = Host.launchLauncher();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(Host.texts(screen.getWindow().getDecorView()));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
