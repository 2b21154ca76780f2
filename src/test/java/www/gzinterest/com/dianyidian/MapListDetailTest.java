/*
 * Robolectric tests for the map, the nearby list and the hotspot page. The map loads hotspots for
 * the placed position and saves that position and the nearest hotspots under indexed keys in the
 * "data" preferences. The list screen then builds its rows from those saved values, and a row or
 * marker opens the detail page, which builds a route link and a report hand-off. Most tests start
 * from Host.startMap, so each one depends on the server's fixed hotspot set.
 */
package www.gzinterest.com.dianyidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.MapPage.ProblemReport.Report_Page;

@RunWith(RobolectricTestRunner.class)
public class MapListDetailTest {
    /**
     * The origin part of every route link: the Taipei coordinates that Host places the device at,
     * written as saddr=lat,lng. The tests look for it directly before each hotspot's daddr.
     */
    private static final String HERE = "saddr=25.0408154989,121.5287017822";

    @Test
    public void mapShowsTheHotspotsAndOpensOne() throws Exception {
        Activity map = Host.startMap();
        View screen = map.getWindow().getDecorView();
        // Hotspots 1 to 8 must each appear as a marker text line. The trailing newline keeps id 1
        // from also matching a longer number.
        for (int id = 1; id <= 8; id++) {
            assertTrue(Host.texts(screen).contains("WIFI編號：" + id + "\n"));
        }
        // The map saves the device position and the nearest hotspot in the "data" preferences. The
        // list screen later builds its rows from these saved values.
        SharedPreferences data = map.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals("25.0408154989", data.getString("lat_sha", null));
        assertEquals("中正紀念堂", data.getString("name0", null));
        // The stored float is cut to an int, so a saved value such as 486.7 still passes as 486.
        assertEquals(486, (int) data.getFloat("distance0", 0));

        ((View) Host.find(screen, "您的位置").getParent()).performClick();
        // Clicking the device's own marker only shows this toast and starts no screen.
        assertEquals("這是您當前手機GPS返回的位置", ShadowToast.getTextOfLatestToast());

        // Hotspot 4's snippet is split over two lines on the map.
        ((View) Host.find(screen, "WIFI編號：4").getParent()).performClick();
        // Clicking the hotspot 4 marker started the detail page. Its name goes in one TextView,
        // and its address and status share a second one.
        Activity detail = Host.next(map);
        assertEquals("熱點名稱：4", Host.text(detail, R.id.wifi_code_text));
        assertEquals("WIFI地址：臺北市信義區信義路五段7號89樓\n\n目前狀態：正常", Host.text(detail, R.id.wifi_address_text));
        detail.findViewById(R.id.button2).performClick();
        // The route must carry the placed position as its origin and hotspot 4's coordinates as
        // its destination, in that order.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains(HERE + "&daddr=25.034,121.5645&"));

        // The reset makes the wait below need a fresh load toast from the my-location button, not
        // the one left over from startup.
        ShadowToast.reset();
        Host.find(screen, "我的位置").performClick();
        Host.waitFor(() -> "加載完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mapWithoutALastLocationStartsInTaipeiTakesTheFirstFixAndLetsGoOfTheProvider() throws Exception {
        Host.startServer();
        LocationManager locationManager = Host.allowLocation();
        Context app = RuntimeEnvironment.getApplication();
        // The map is built through a controller rather than Host.launch, so the test can pause,
        // stop and destroy it at the end.
        ActivityController<? extends Activity> map = Host.controller(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With no last known location the map must still finish loading. The next asserts show
        // that it fell back to the Taipei point and its nearest hotspot.
        Host.waitFor(() -> "加載完成".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences data = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals("25.0408154989", data.getString("lat_sha", null));
        assertEquals("中正紀念堂", data.getString("name0", null));

        // The first live fix replaces the saved position. The strings hold the coordinates exactly
        // as given, so 22.6237 is stored as "22.6237".
        shadowOf(locationManager).simulateLocation(Host.location(22.6237, 120.3121));
        Host.idle();
        assertEquals("22.6237", data.getString("lat_sha", null));
        assertEquals("120.3121", data.getString("lng_sha", null));

        // Once the map is destroyed, no location listener may stay registered with the manager.
        map.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void mapShowsItsNetworkToastWhenTheServerIsDown() throws Exception {
        // The server is stopped only for the block and then restarted on the same port, so tests
        // that run later can still reach it.
        Host.whileServerDown(() -> {
            Host.placeDevice(Host.TAIPEI_LAT, Host.TAIPEI_LNG);
            Host.launchLauncher();
            Host.waitFor(() -> "無法獲取您的位置！請檢查網絡設置或者GPS設置，請重試！".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void listShowsTheMapsHotspotsNearestFirstAndOpensOne() throws Exception {
        Activity list = openList();
        assertEquals("附近可用的WIFI", Host.text(list, R.id.title_text));
        ListView rows = list.findViewById(R.id.wifi_listview);
        // The list has eight rows, the same eight hotspots the map showed, read back from what the
        // map saved.
        assertEquals(8, rows.getAdapter().getCount());
        // A row reads name, then distance with an upper-case M, then address, and row 0 is the
        // nearest hotspot. The search list uses lower-case units instead.
        assertEquals("中正紀念堂\n距離：486M\n臺北市中正區中山南路21號之1\n", Host.texts(rows.getAdapter().getView(0, null, rows)));
        assertTrue(Host.texts(rows.getAdapter().getView(7, null, rows)).contains("前鎮商場"));

        // Row 1 is hotspot 3, which shows the list follows distance and not hotspot number.
        shadowOf(rows).performItemClick(1);
        Activity detail = Host.next(list);
        assertEquals("熱點名稱：3", Host.text(detail, R.id.wifi_code_text));
        assertEquals("WIFI地址：臺北市大安區新生南路二段86號\n\n目前狀態：維修中", Host.text(detail, R.id.wifi_address_text));
    }

    @Test
    public void listStopsAtTheFirstZeroDistance() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putFloat("distance0", 120).putFloat("distance1", 0.5f).putFloat("distance2", 0).putFloat("distance3", 300).commit();
        // The list is launched with no map before it, so its rows come only from the preferences
        // written above.
        ListView rows = Host.launch(new Intent(app, WifiListDefault.class)).findViewById(R.id.wifi_listview);
        // distance1 is 0.5, which is above zero, so it still counts as a row. distance2 is exactly
        // zero and ends the list, so distance3 is hidden even though it is 300. That gives 2 rows.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void hotspotPageRoutesToTheHotspotAndOpensItsReport() throws Exception {
        Activity list = openList();
        shadowOf((ListView) list.findViewById(R.id.wifi_listview)).performItemClick(0);
        Activity detail = Host.next(list);
        detail.findViewById(R.id.button2).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        // The route opens as an ACTION_VIEW Intent aimed at the Google Maps app, with the saved
        // origin and row 0's coordinates as the destination.
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
        assertTrue(route.getDataString().contains(HERE + "&daddr=25.038,121.525&"));

        // The report button hands the hotspot's number and address on to the report page. For the
        // row-0 hotspot, that number is 2.
        detail.findViewById(R.id.wifi_list_problem_button).performClick();
        Activity report = Host.next(detail);
        assertEquals(Report_Page.class, report.getClass());
        assertEquals("2", Host.text(report, R.id.report_code));
        assertEquals("臺北市中正區中山南路21號之1", Host.text(report, R.id.report_address));
    }

    /**
     * The map is started first so the list has the map's saved hotspots to show.
     */
    private static Activity openList() throws Exception {
        Activity map = Host.startMap();
        map.findViewById(R.id.wifi_list_layout).performClick();
        return Host.next(map);
    }
}
