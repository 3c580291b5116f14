/*
 * Starts admin and chairman screens directly with Robolectric, passing the extras their callers
 * pass, instead of going through sign-in and the home screen. adminLogin fetches the school entry
 * for code SFHS from json_code.php and writes its URLs into the default shared preferences under
 * the keys the screens read, so every test depends on it running first. The tests then fill forms
 * or tap rows, wait for the server's tables or the screen's lists to reach an expected count, and
 * check rows, started intents and texts.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galretra.school.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The admin and chairman screens (circulars, events, SMS, timetable, today's attendance), started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class AdminScreensTest {
    /**
     * The application context whose default shared preferences adminLogin fills and from which
     * each screen's intent is built.
     */
    Context app;

    /** Stores the prefs FirstPageAcceptUrlAdmin stores from json_code.php. */
    @Before
    public void adminLogin() throws Exception {
        Robo.freshServer();
        app = RuntimeEnvironment.getApplication();
        // Takes the first entry of the school array; its fields give the base URL and the
        // per-feature URLs stored below.
        JSONObject s = new JSONObject(Robo.get(StandInServer.base() + "/json_code.php?school_code=SFHS")).getJSONArray("school").getJSONObject(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("jsonurl", s.getString("url"))
                .putString("SCHOOLCODE", s.getString("scode")).putString("SCHOOLNAME", s.getString("sname"))
                .putString("DAILYTIMETABLEURL", s.getString("dailytimetable")).putString("SMS", s.getString("smsReport"))
                .putString("CIRCULAR", s.getString("circularApp")).putString("SMSSEND", s.getString("sendIndividualSmsApp"))
                .putString("bulksms", s.getString("bulksms")).putString("updateEventApp", s.getString("updateEventApp"))
                .putString("deleteEventApp", s.getString("deleteEventApp")).commit();
    }

    /**
     * Idles until the query, with its bound params, returns exactly n rows; the count is exact, so
     * a duplicate insert does not satisfy it any more than a missing one.
     */
    static void waitForRows(final String sql, final int n, final Object... params) {
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.query(sql, params).size() == n;
            }
        });
    }

    /**
     * Looks the list up on each check and needs the adapter set before counting, since it can be
     * null until the first reply.
     */
    static void waitForList(final Activity a, final int id, final int n) {
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView l = a.findViewById(id);
                return l.getAdapter() != null && l.getAdapter().getCount() == n;
            }
        });
    }

    /**
     * Waits only until the spinner has some entries before selecting, then runs the main looper
     * for 200 ms so the screen's selection handling has run before the caller reads it.
     */
    static void select(Activity a, int spinnerId, int position) {
        final Spinner sp = a.findViewById(spinnerId);
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sp.getAdapter() != null && sp.getAdapter().getCount() > 0;
            }
        });
        sp.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Presses the positive button of the most recent dialog; that dialog must be an androidx
     * AlertDialog or the cast throws.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sendCircularsStoresTheCircularAndItsPush() {
        Intent i = new Intent(app, SendCirculars.class).putExtra("SCHOOLNAME", "St Flower High School").putExtra("SCHOOLCODE", "SFHS");
        SendCirculars a = Robolectric.buildActivity(SendCirculars.class, i).setup().get();
        // Entry 5 is class 10 because entry 0 is All, which the second half of this test uses.
        select(a, R.id.spinner, 5);
        assertEquals("10", ((TextView) a.findViewById(R.id.textViewName)).getText().toString());
        ((EditText) a.findViewById(R.id.sub)).setText("Science exhibition");
        ((EditText) a.findViewById(R.id.message)).setText("Class 10 exhibits are due on 25 March.");
        // Sets the circular's date as the date picker callback would.
        a.onDateChangeListenerr("2026-03-15");
        a.findViewById(R.id.button_submit).performClick();
        waitForRows("SELECT * FROM circulars WHERE cls='10' AND subject='Science exhibition' AND dt='2026-03-15'", 1);
        // A class circular also writes a push titled Circular Notification for that class and
        // section A.
        waitForRows("SELECT * FROM pushes WHERE title='Circular Notification' AND cls='10' AND sec='A' AND message='Science exhibition'", 1);

        // The first entry, All, is a school circular.
        select(a, R.id.spinner, 0);
        ((EditText) a.findViewById(R.id.sub)).setText("Sports day");
        ((EditText) a.findViewById(R.id.message)).setText("Sports day on 28 March.");
        a.findViewById(R.id.button_submit).performClick();
        // Choosing All stores the circular with cls All and sends a push under a different title,
        // School Circular Notification.
        waitForRows("SELECT * FROM circulars WHERE cls='All' AND subject='Sports day'", 1);
        waitForRows("SELECT * FROM pushes WHERE title='School Circular Notification' AND message='Sports day'", 1);
    }

    @Test
    public void viewEventListsOpensAndDeletesEvents() {
        android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        // As addEvent's View button starts it.
        Intent i = new Intent(app, ViewEvent.class).putExtra("SCHOOLCODE", "SFHS").putExtra("SCHOOLNAME", "St Flower High School")
                .putExtra("updateEventApp", p.getString("updateEventApp", "")).putExtra("deleteEventApp", p.getString("deleteEventApp", ""));
        ViewEvent a = Robolectric.buildActivity(ViewEvent.class, i).setup().get();
        // Three events for SFHS, listed with Parents meeting first.
        waitForList(a, R.id.theListView, 3);
        ListView l = a.findViewById(R.id.theListView);
        assertEquals("Parents meeting", l.getAdapter().getItem(0));
        // The id is cast to text because the intent extra is compared as a string.
        String annualId = StandInServer.query("SELECT CAST(id AS VARCHAR) AS id FROM events WHERE school='SFHS' AND event='Annual day'").get(0).get("id");

        // A tap opens EditEventApp for the event, which loads it (from its host written in full).
        shadowOf(l).performItemClick(1);
        // The tap starts EditEventApp rather than editing in place, carrying the event's id and
        // the update URL from the preferences.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditEventApp.class.getName(), edit.getComponent().getClassName());
        assertEquals(annualId, edit.getStringExtra("id"));
        assertEquals(p.getString("updateEventApp", ""), edit.getStringExtra("updateEventApp"));
        // Built from that same intent, so it loads the tapped event; the wait on the date field
        // shows the load has finished.
        final EditEventApp e = Robolectric.buildActivity(EditEventApp.class, edit).setup().get();
        Robo.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) e.findViewById(R.id.startdates)).getText().toString().equals("2026-03-20");
            }
        });
        assertEquals("Annual day", ((EditText) e.findViewById(R.id.event)).getText().toString());

        // Delete on the first row (Parents meeting), confirmed.
        View row = l.getAdapter().getView(0, null, l);
        // The row's delete button asks first, and confirm() presses Yes.
        row.findViewById(R.id.delete).performClick();
        confirm();
        // Deleting one of three leaves two, and the check below shows the removed one is the row
        // tapped.
        waitForRows("SELECT * FROM events WHERE school='SFHS'", 2);
        assertTrue(StandInServer.query("SELECT * FROM events WHERE school='SFHS' AND event='Parents meeting'").isEmpty());
    }

    @Test
    public void adminatReportButtonsListTodaysPresentAndAbsentStudents() {
        AdminatReport r = Robolectric.buildActivity(AdminatReport.class).setup().get();
        r.findViewById(R.id.myButton3).performClick();
        // The intent the button started is taken from the shadow, and the absent screen is built
        // from it.
        Intent absent = shadowOf(r).getNextStartedActivity();
        assertEquals(TotalAbsentActivity.class.getName(), absent.getComponent().getClassName());
        // No attendance today in the seed: its latest day, 2026-02-13, when 1006 and 1007 were absent.
        Activity a = Robolectric.buildActivity(TotalAbsentActivity.class, absent).setup().get();
        waitForList(a, R.id.theListView, 2);
        ListView l = a.findViewById(R.id.theListView);
        assertEquals("Gauri Patil", l.getAdapter().getItem(0));
        assertEquals("Farhan Ali", l.getAdapter().getItem(1));
        // The date label names the latest day with attendance and its absent count, which matches
        // the two rows.
        assertEquals("Absent on 2026-02-13: 2", ((TextView) a.findViewById(R.id.date)).getText().toString());

        r.findViewById(R.id.myButton1).performClick();
        Activity p = Robolectric.buildActivity(TotalPresentActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
        // Present and absent together make the 8 students, so 6 rows are expected here.
        waitForList(p, R.id.theListView, 6);
    }
}
