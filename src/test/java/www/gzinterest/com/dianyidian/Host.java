package www.gzinterest.com.dianyidian;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import appapi.AppApiServer;

/**
 * Does the host's part for the start example and the tests: the server stand-in, the device's
 * location and permissions, starting Activities and running the main looper.
 */
public class Host {
    public static final double TAIPEI_LAT = 25.0408154989;
    public static final double TAIPEI_LNG = 121.5287017822;
    public static AppApiServer server;

    /** Starts the server stand-in on a free 127.0.0.1 port, once, and points the app at it. */
    public static void startServer() throws IOException {
        if (server == null) {
            server = AppApiServer.start(0);
            System.setProperty("dianyidian.server", server.url());
        }
    }

    /** Grants the location permissions and gives the network provider a last known location. */
    public static void placeDevice(double lat, double lng) {
        shadowOf(allowLocation()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(lat, lng));
    }

    /** Grants the location permissions and turns the network provider on, with no location yet. */
    public static LocationManager allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locationManager;
    }

    /** A network provider's fix at lat/lng, taken now. */
    public static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The Activity that the manifest names as MAIN/LAUNCHER, started as the launcher starts it. */
    public static Activity launchLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the Activity that the intent names. */
    public static Activity launch(Intent intent) {
        return controller(intent).get();
    }

    /** As launch, with the controller that drives the Activity's later lifecycle. */
    public static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the Activity that the given one asked for last. */
    public static Activity next(Activity from) {
        return launch(shadowOf(from).getNextStartedActivity());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** The first TextView under root whose text starts with start. */
    public static TextView find(View root, String start) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the map from the launcher, in Taipei, and waits until it has loaded the hotspots. */
    public static Activity startMap() throws Exception {
        startServer();
        placeDevice(TAIPEI_LAT, TAIPEI_LNG);
        Activity map = launchLauncher();
        waitFor(() -> "加載完成".equals(ShadowToast.getTextOfLatestToast()));
        return map;
    }

    public interface Check {
        void run() throws Exception;
    }

    /** Runs the check with the server stand-in stopped, then starts it again on its port. */
    public static void whileServerDown(Check check) throws Exception {
        startServer();
        int port = server.port();
        server.stop();
        try {
            check.run();
        } finally {
            server = AppApiServer.start(port);
        }
    }

    /** The texts that the view and its children show, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
