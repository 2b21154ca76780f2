/*
 * Robolectric tests for the About tab. They check that its rows each start the expected screen,
 * that the about-the-app page dials two numbers and returns to About on back, and that About's
 * back key finishes the collected screens. Each check clicks a view, reads the Intent that the
 * Activity asked for from its shadow, and usually launches that Intent through Host to inspect the
 * page's texts.
 */
package www.gzinterest.com.dianyidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import www.gzinterest.com.dianyidian.About.AboutActivity;
import www.gzinterest.com.dianyidian.About.Detail.AboutAppActivity;
import www.gzinterest.com.dianyidian.List.WifiListDefault;
import www.gzinterest.com.dianyidian.List.WifiSearchActivity;
import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.MapPage.Wifi_Detail.Wifi_Detail;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aboutRowsOpenTheirScreens() {
        Activity about = Host.launch(new Intent(app, AboutActivity.class));
        assertEquals("關於尋找點一點", Host.text(about, R.id.title_text));
        // Each open call clicks a row and launches whatever it started. Several pages therefore
        // pile up over the one About instance, which stays usable for the next row.
        assertTrue(Host.texts(open(about, R.id.about_about_app_button).getWindow().getDecorView()).contains("（04）5550-0101"));
        assertTrue(Host.texts(open(about, R.id.term).getWindow().getDecorView()).contains("使用條款"));
        // The uesr_term_lay row opens Instruction. Its back button must finish it without starting
        // any other screen.
        Activity instruction = open(about, R.id.uesr_term_lay);
        assertTrue(Host.texts(instruction.getWindow().getDecorView()).contains("使用說明"));
        instruction.findViewById(R.id.title_back_button).performClick();
        assertTrue(instruction.isFinishing());
        assertEquals("請選擇有問題的WIFI", Host.text(open(about, R.id.about_problem_about_button), R.id.title_text));
        // Only the map tab's Intent is checked and MapActivity is not launched, so no location or
        // server setup is needed in this test.
        about.findViewById(R.id.map_layout).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals("附近可用的WIFI", Host.text(open(about, R.id.wifi_list_layout), R.id.title_text));
    }

    @Test
    public void aboutTheAppDialsItsNumbersAndGoesBackToAbout() {
        Activity aboutApp = Host.launch(new Intent(app, AboutAppActivity.class));
        aboutApp.findViewById(R.id.dial1).performClick();
        Intent dial = shadowOf(aboutApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:（04）5550-0101", dial.getDataString());
        aboutApp.findViewById(R.id.dial2).performClick();
        assertEquals("tel:（02）5550-0102", shadowOf(aboutApp).getNextStartedActivity().getDataString());

        // Back on this page does more than close it: it also starts AboutActivity and then
        // finishes itself.
        aboutApp.onBackPressed();
        assertEquals(AboutActivity.class.getName(), shadowOf(aboutApp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(aboutApp.isFinishing());
    }

    @Test
    public void aboutsBackKeyClosesTheCollectedScreens() throws Exception {
        // The list and search screens are launched here too, so the server is started before them.
        Host.startServer();
        Activity list = Host.launch(new Intent(app, WifiListDefault.class));
        Activity search = Host.launch(new Intent(app, WifiSearchActivity.class));
        Activity detail = Host.launch(new Intent(app, Wifi_Detail.class));
        Activity about = Host.launch(new Intent(app, AboutActivity.class));
        about.onBackPressed();
        assertTrue(list.isFinishing() && search.isFinishing() && about.isFinishing());
        // finishAll reaches only the Activities that joined ActivityCollector. This asserts that
        // the detail page is not one of them, while the list, search and About pages are.
        assertFalse(detail.isFinishing());
    }

    /**
     * Clicks the row in from, then launches the Activity that the click asked for. If the click
     * started nothing, Host.next has no Intent and the test fails with an exception.
     */
    private static Activity open(Activity from, int row) {
        from.findViewById(row).performClick();
        return Host.next(from);
    }
}
