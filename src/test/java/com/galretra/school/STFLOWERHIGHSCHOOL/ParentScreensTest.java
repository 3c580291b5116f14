/*
 * Opens parent screens directly with Robolectric.buildActivity instead of going through the
 * dashboard, with the preferences that the sign-in would write set by hand in @Before. The
 * school's URLs are read from json_code.php on StandInServer, so the preferences point at the
 * endpoints the app itself reads. The tests cover a timetable push, the calendar with no extras,
 * the class video list and its player, and a paid payment traced to alltransactions.php. @After
 * calls Billing.setPaid(false), so a paid state set by one test is cleared before the next.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretra.billing.Billing;
import com.galretra.school.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The parent's screens, opened as Studentdashboard, a push or Fee_review opens them. */
@RunWith(RobolectricTestRunner.class)
public class ParentScreensTest {
    Context app;

    /** The prefs MainActivity stores from json_code.php and Studentdashboard stores for student 1001 (10-A). */
    @Before
    public void parentOf1001() throws Exception {
        Robo.freshServer();
        app = RuntimeEnvironment.getApplication();
        // Takes the first object of the "school" array; its url, notesbyteacher and dailytimetable
        // fields become the preferences below.
        JSONObject code = new JSONObject(Robo.get(StandInServer.base() + "/json_code.php?school_code=SFHS")).getJSONArray("school").getJSONObject(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("idd", "1").putString("school_code", "SFHS")
                .putString("jsonurl", code.getString("url")).putString("jsonNotesUrl", code.getString("notesbyteacher"))
                .putString("jsonDailayUrl", code.getString("dailytimetable")).putString("jsonClass", "10").putString("jsonSection", "A")
                .putString("StudentName", "Arun Kumar").commit();
    }

    @After
    public void unpaid() {
        Billing.setPaid(false);
    }

    /**
     * Same as ParentJobsTest.loaded but typed as ListView; it returns once an adapter is set, even
     * an empty one.
     */
    static ListView loadedList(final Activity a, int id) {
        final ListView list = a.findViewById(id);
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    Intent push(Class<?> screen) {
        // The extras a push intent carries; class and section are absent, so screens must take
        // them from the preferences.
        return new Intent(app, screen).putExtra("school_code", "SFHS").putExtra("school_name", "St Flower High School")
                .putExtra("id", "1001").putExtra("mobile", "9000000001");
    }

    @Test
    public void timetablePushShowsTheClassTimetable() throws Exception {
        // setup() runs the activity through create, start and resume, so the WebView has been
        // given its URL.
        Activity a = Robolectric.buildActivity(DailyStudentTimeTable.class, push(DailyStudentTimeTable.class)).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
        // Class 10 and section A can only come from the preferences, since the intent carries
        // neither.
        assertEquals(StandInServer.base() + "/SFHS/daily_timetable.php?class=10&section=A", url);
        String page = Robo.get(url);
        assertTrue(page, page.contains("Time table 10-A") && page.contains("Kannada"));
    }

    @Test
    public void calendarWithoutExtrasShowsTheEvents() throws Exception {
        Activity a = Robolectric.buildActivity(calendarWeb.class, new Intent(app, calendarWeb.class)).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
        assertEquals(StandInServer.base() + "/SFHS/calendar.php", url);
        String page = Robo.get(url);
        // The calendar page must list the Annual day event on 2026-04-04 and must not list
        // 2026-03-07.
        assertTrue(page, page.contains("Annual day") && page.contains("2026-04-04") && !page.contains("2026-03-07"));
    }

    @Test
    public void videoPushListsTheClassVideosAndARowPlaysIt() {
        Activity a = Robolectric.buildActivity(videoGalery.class, push(videoGalery.class)).setup().get();
        ListView list = loadedList(a, R.id.grid_view_image_text);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Robo.texts(row).contains("How the heart pumps blood"));
        row.findViewById(R.id.custem_circular_list).performClick();
        // The started intent is inspected rather than followed, to check its target and cid.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoView.class.getName(), next.getComponent().getClassName());
        assertEquals("heartVid002", next.getStringExtra("cid"));
        // Builds the player from that same intent, so a failure while starting it fails the test.
        Robolectric.buildActivity(VideoView.class, next).setup();
    }

    Intent feeReview() {
        // The extras the payment screen is opened with: amount, student name, class, fee type and
        // parent mobile.
        return new Intent(app, PaymentActivity.class).putExtra("amount", "500").putExtra("name", "Arun Kumar").putExtra("class", "10")
                .putExtra("for", "Transport Fee").putExtra("parent", "9000000001");
    }

    @Test
    public void paidPaymentShowsInTheTransactions() throws Exception {
        Billing.setPaid(true);
        final Activity a = Robolectric.buildActivity(PaymentActivity.class, feeReview()).setup().get();
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the status text starts with "Payment recorded".
                return ((TextView) a.findViewById(R.id.paymentStatus)).getText().toString().startsWith("Payment recorded");
            }
        });
        String status = ((TextView) a.findViewById(R.id.paymentStatus)).getText().toString();
        // The order id is the last space-separated word of the status; for example, a status
        // ending in " 17" gives "17".
        String oid = status.substring(status.lastIndexOf(' ') + 1);
        JSONArray rows = new JSONObject(Robo.get(StandInServer.base() + "/SFHS/alltransactions.php")).getJSONArray("data");
        String found = "";
        // If no row matches, found stays empty and the assertion below fails with an empty value.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.getString("oid").equals(oid)) found = r.getString("name") + "|" + r.getString("class") + "|" + r.getString("amount")
                    + "|" + r.getString("fo") + "|" + r.getString("status");
        }
        assertEquals("Arun Kumar|10|500|Transport Fee|Success", found);
    }

}
