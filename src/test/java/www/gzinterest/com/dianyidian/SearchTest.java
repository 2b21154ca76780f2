/*
 * Robolectric tests for the area search reached from the list. Two spinners, both filled from the
 * server, choose a city and then one of that city's areas, and the results list shows that area's
 * hotspots. The adapters and the results arrive only after network calls, so each step waits with
 * Host.waitFor instead of asserting at once.
 */
package www.gzinterest.com.dianyidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import www.gzinterest.com.dianyidian.List.WifiSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void searchListsTheHotspotsOfAnAreaAndOpensOne() throws Exception {
        Activity map = Host.startMap();
        map.findViewById(R.id.wifi_list_layout).performClick();
        Activity list = Host.next(map);
        list.findViewById(R.id.search_but).performClick();
        Activity search = Host.next(list);
        Spinner cities = search.findViewById(R.id.spinner1);
        Spinner areas = search.findViewById(R.id.spinner2);
        // The city spinner has no adapter until the city list arrives.
        Host.waitFor(() -> cities.getAdapter() != null);
        assertEquals("選擇縣市", cities.getAdapter().getItem(0));
        // Four entries: the prompt at position 0 and three cities after it.
        assertEquals(4, cities.getAdapter().getCount());

        // Choosing a city fills the area spinner, which also starts with a prompt.
        cities.setSelection(1);
        Host.waitFor(() -> areas.getAdapter() != null);
        assertEquals("[選擇區域, 中正區, 大安區, 信義區]", items(areas));

        ListView results = search.findViewById(R.id.wifi_listview);
        areas.setSelection(1);
        // Choosing position 1, the first real area, loads its two hotspots.
        Host.waitFor(() -> results.getAdapter().getCount() == 2);
        // Here distances use lower-case units: m for the first row and km for the second.
        assertEquals("中正紀念堂\n距離：486m\n臺北市中正區中山南路21號之1\n", Host.texts(results.getAdapter().getView(0, null, results)));
        assertEquals("臺北車站服務台\n距離：1km\n臺北市中正區忠孝西路一段49號\n", Host.texts(results.getAdapter().getView(1, null, results)));

        // Row 1 holds hotspot 1. Its page shows its own address and route coordinates, not row
        // 0's.
        shadowOf(results).performItemClick(1);
        Activity detail = Host.next(search);
        assertEquals("熱點名稱：1", Host.text(detail, R.id.wifi_code_text));
        assertEquals("WIFI地址：臺北市中正區忠孝西路一段49號\n\n目前狀態：正常", Host.text(detail, R.id.wifi_address_text));
        detail.findViewById(R.id.button2).performClick();
        // Only the destination is checked here, since no origin is asserted in this test.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("&daddr=25.0478,121.517&"));

        // 臺中市 has a 大安區 too: the search keeps to the chosen city's.
        areas.setSelection(2);
        // Position 2 is the chosen city's second area, and it holds a single hotspot.
        Host.waitFor(() -> results.getAdapter().getCount() == 1);
        assertTrue(Host.texts(results.getAdapter().getView(0, null, results)).startsWith("大安森林公園\n"));
    }

    @Test
    public void searchShowsItsToastWhenTheServerIsDown() throws Exception {
        Host.whileServerDown(() -> {
            Host.launch(new Intent(RuntimeEnvironment.getApplication(), WifiSearchActivity.class));
            // Without the server the city list cannot load, so the search shows its failure toast.
            Host.waitFor(() -> "加載縣市列表失敗！".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    /**
     * Formats the spinner's items like List.toString, so a prompt and three areas become "[a, b,
     * c, d]" and can be compared in one assertion.
     */
    private static String items(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.append(i == 0 ? "" : ", ").append(spinner.getAdapter().getItem(i));
        }
        return "[" + items + "]";
    }
}
