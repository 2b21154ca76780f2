/*
 * Checks that the launcher Activity is the map and that its tab bar shows. Before the checks,
 * Host.startMap starts the server, places the device in Taipei and waits until the hotspots have
 * loaded.
 */
package www.gzinterest.com.dianyidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import www.gzinterest.com.dianyidian.MapPage.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherActivityStartsWithItsTabBar() throws Exception {
        Activity screen = Host.startMap();
        assertEquals(MapActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.map_layout).isShown());
        // Host.texts joins every non-empty TextView in tree order, one per line. This single
        // substring therefore also pins the order of the three tab labels and shows that they are
        // adjacent.
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("地圖\n列表\n關於\n"));
    }
}
