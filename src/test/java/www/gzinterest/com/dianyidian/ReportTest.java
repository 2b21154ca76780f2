/*
 * Robolectric tests for the problem-report flow. They cover the report page fed from the hotspot
 * page, its time and detail sub-pages, submission to the test server, and the checks that refuse
 * incomplete or malformed input. The report Activity is driven by its own ActivityController:
 * openOver starts a sub-page and stops the report, and backTo restarts and resumes it. The report
 * page shows a sub-page's result only after that restart. Values move through Intent extras and
 * the "data" preferences, and the server's reports() list shows what actually arrived.
 */
package www.gzinterest.com.dianyidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import www.gzinterest.com.dianyidian.MapPage.MapActivity;
import www.gzinterest.com.dianyidian.MapPage.ProblemReport.Problem_SelectTime;
import www.gzinterest.com.dianyidian.MapPage.ProblemReport.Problem_SubmitSucceed;
import www.gzinterest.com.dianyidian.MapPage.ProblemReport.Report_Page;
import www.gzinterest.com.dianyidian.MapPage.Wifi_Detail.Wifi_Detail;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void wholeReportReachesTheServerAndTheSuccessPage() throws Exception {
        Host.startServer();
        // The extras carry a hotspot's number, address and status the way the hotspot page
        // receives them. The report page then shows the number passed on.
        Activity detail = Host.launch(new Intent(app, Wifi_Detail.class)
                .putExtra("wifiCodeForLis", "2").putExtra("addressForLis", "臺北市中正區中山南路21號之1").putExtra("status", "正常"));
        detail.findViewById(R.id.wifi_list_problem_button).performClick();
        // The report is built through a controller so it can be stopped and restarted as sub-pages
        // cover and uncover it.
        ActivityController<? extends Activity> controller = Host.controller(shadowOf(detail).getNextStartedActivity());
        Activity report = controller.get();
        assertEquals("2", Host.text(report, R.id.report_code));

        report.findViewById(R.id.relativeLayout3).performClick();
        Activity time = openOver(controller);
        // The date chosen is today, because a later date is refused, as aFutureDateIsRefused
        // shows.
        Calendar today = Calendar.getInstance();
        time.findViewById(R.id.calendar_button).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), today);
        time.findViewById(R.id.time_button).performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Nine hours and five minutes produce the " 9:05" part of the expected text. The hour is
        // not padded but the minute is.
        clock.updateTime(9, 5);
        clock.onClick(clock, DialogInterface.BUTTON_POSITIVE);
        time.findViewById(R.id.certain_button).performClick();
        backTo(controller);
        // The expected text is year, month as Calendar.MONTH plus one, and day, all unpadded and
        // joined by hyphens, then three spaces and the time.
        String when = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH) + "   9:05";
        assertEquals(when, Host.text(report, R.id.time_text));

        report.findViewById(R.id.relativeLayout4).performClick();
        Activity detailPage = openOver(controller);
        ((EditText) detailPage.findViewById(R.id.edittext_detail)).setText("連不上網路");
        detailPage.findViewById(R.id.confirm_button).performClick();
        backTo(controller);
        // The detail text shows on the report page only after backTo has brought the page to the
        // front again.
        assertEquals("連不上網路", Host.text(report, R.id.detail_text));

        ((EditText) report.findViewById(R.id.edit_name)).setText("王小明");
        ((EditText) report.findViewById(R.id.edit_email)).setText("xiaoming@example.com");
        // The count is taken first so the wait below passes only on a new report, even when
        // earlier tests have already submitted some.
        int before = Host.server.reports().size();
        report.findViewById(R.id.submit_problem_button).performClick();
        Host.waitFor(() -> Host.server.reports().size() > before);
        // The success page is asked for only after the server has answered, so this second wait
        // follows the first.
        Host.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        // The fields reach the server under these keys, with the time in exactly the text the
        // report page showed.
        Map<String, String> kept = Host.server.reports().get(before);
        assertEquals("2", kept.get("wifinumber"));
        assertEquals("臺北市中正區中山南路21號之1", kept.get("wifiaddress"));
        assertEquals(when, kept.get("questiontime"));
        assertEquals("連不上網路", kept.get("problemdetails"));
        assertEquals("王小明", kept.get("username"));
        assertEquals("xiaoming@example.com", kept.get("email"));

        Activity done = Host.next(report);
        assertEquals(Problem_SubmitSucceed.class, done.getClass());
        // The success page's map tab leads back to the map.
        done.findViewById(R.id.map_layout).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submitChecksTheFieldsAndShowsARefusal() throws Exception {
        Host.startServer();
        // The preferences give the report page a number and address directly, with no hotspot page
        // before it. The time and detail are still empty, so the first submit is refused.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("WIFIcode", "999")
                .putString("WIFIaddress", "不存在的地址").commit();
        ActivityController<? extends Activity> controller = Host.controller(new Intent(app, Report_Page.class));
        Activity report = controller.get();
        submit(report, "王小明", "xiaoming@example.com");
        assertEquals("請補全相關信息！", ShadowToast.getTextOfLatestToast());

        // Back from the time page with no detail entered yet.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("Cal", "2020-1-2   9:05").putString("PAN", "0").commit();
        // The stop and restart make the report page read the preferences again. With a time set,
        // PAN at "0" and no detailText, the submit is still refused.
        controller.pause().stop();
        backTo(controller);
        ShadowToast.reset();
        submit(report, "王小明", "xiaoming@example.com");
        assertEquals("請補全相關信息！", ShadowToast.getTextOfLatestToast());

        // With detailText set and PAN at "1" the fields are complete, so the next refusal comes
        // from the email check alone.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("Cal", "2020-1-2   9:05")
                .putString("detailText", "連不上網路").putString("PAN", "1").commit();
        controller.pause().stop();
        backTo(controller);
        // An address that ends right after the @ is refused as malformed.
        submit(report, "王小明", "xiaoming@");
        assertEquals("請輸入正確格式的郵箱地址！", ShadowToast.getTextOfLatestToast());

        // With every check passed the report is sent, and for number 999 the outcome is the
        // failure toast.
        submit(report, "王小明", "xiaoming@example.com");
        Host.waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));

        Host.whileServerDown(() -> {
            ShadowToast.reset();
            submit(report, "王小明", "xiaoming@example.com");
            Host.waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
            // With the server unreachable the same toast shows, and the latest dialog must not be
            // left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void aFutureDateIsRefused() {
        // The time page is opened on its own. The refusal comes when the date is confirmed, before
        // any time is chosen.
        Activity time = Host.launch(new Intent(app, Problem_SelectTime.class));
        time.findViewById(R.id.calendar_button).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), tomorrow);
        assertEquals("請選擇今天前的日期！", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the date text empty.
        assertEquals("", Host.text(time, R.id.calendar_text));
    }

    /**
     * Sets the picker to day and presses OK the way a user would. The month is passed as
     * Calendar's zero-based value, the same form that updateDate takes.
     */
    private static void pick(DatePickerDialog calendar, Calendar day) {
        calendar.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        calendar.onClick(calendar, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Fills in the name and email, then presses submit. The caller checks whatever toast or
     * request follows.
     */
    private static void submit(Activity report, String name, String email) {
        ((EditText) report.findViewById(R.id.edit_name)).setText(name);
        ((EditText) report.findViewById(R.id.edit_email)).setText(email);
        report.findViewById(R.id.submit_problem_button).performClick();
    }

    /** Opens the page that the report page asked for, over it. */
    private static Activity openOver(ActivityController<? extends Activity> report) {
        Activity page = Host.next(report.get());
        // The pause and stop copy what Android does to the page that a new screen covers.
        report.pause().stop();
        return page;
    }

    /** Brings the report page back to the front, as the page over it finishes. */
    private static void backTo(ActivityController<? extends Activity> report) {
        // Restart then resume copies the page returning to the front. idle then runs whatever the
        // report queued while it resumed.
        report.restart().resume();
        Host.idle();
    }
}
