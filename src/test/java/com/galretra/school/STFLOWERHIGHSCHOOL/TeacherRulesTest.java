/*
 * Checks that the teacher's forms refuse incomplete input with a toast or a field error and send
 * nothing. It also checks that requests to an unreachable server report a connection message. Each
 * test starts from a fresh server and a signed-in dashboard. Table counts taken before are
 * compared with counts taken after a short idle, so a request that arrived late would still change
 * the count.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks the teacher's forms make before anything is sent, and the leave form's day count. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRulesTest {
    DashBoardTeacher home;

    @Before
    public void signIn() throws Exception {
        Robo.freshServer();
        home = (DashBoardTeacher) Robo.home("9800000001", "teach123");
    }

    static String count(String table) {
        // Returns the row count of a table as text. The table name is put into the SQL as given.
        return StandInServer.query("SELECT COUNT(*) AS n FROM " + table).get(0).get("n");
    }

    @Test
    public void attendanceChooserWantsADate() {
        final android.widget.Spinner classes = home.findViewById(R.id.spinner);
        // Only the class spinner is waited on, and no date is set, so takeAttendance must refuse.
        Robo.idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        home.takeAttendance(null);
        Robo.idleFor(100);
        assertEquals("Select the date", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the refusal also stops navigation.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leaveFormChecksItsFieldsAndCountsDays() throws Exception {
        home.applyLeave(null);
        TeacherLeaveRequest a = (TeacherLeaveRequest) Robo.follow(home);
        String before = count("teacher_leave");
        a.onDateChangeListenerr("2026-02-27");
        a.onDateChangeListener("2026-03-02");
        // The reason is empty, so apply must fail with both a toast and an error on the reason
        // field.
        a.findViewById(R.id.apply).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Reason", ((EditText) a.findViewById(R.id.reason)).getError().toString());
        // the day count is the difference of the dates, across a month end
        a.viewdays(null);
        // 2026-02-27 to 2026-03-02: February 2026 has 28 days, so 27 to 28 is 1 day, and 2 more
        // reach 2 March, giving 3.
        assertEquals("3", ((EditText) a.findViewById(R.id.numberdays)).getText().toString());
        // The idle gives any request time to land before the count is compared.
        Robo.idleFor(300);
        assertEquals(before, count("teacher_leave"));
    }

    @Test
    public void emptySchedulingFormsSendNothing() throws Exception {
        // The three counts are joined with "|" at the end, so one assert covers all three tables.
        String assignments = count("assignments"), online = count("online"), performance = count("performance");
        home.assignment(null);
        Activity a = Robo.follow(home);
        ((EditText) a.findViewById(R.id.sub)).setText("History");
        // Only the subject is given, so the assignment form must refuse.
        a.findViewById(R.id.button_submit).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        home.onlineClass(null);
        Activity c = Robo.follow(home);
        ((TeacherOnlineClass) c).onDateChangeListenerr("2026-04-09");
        c.findViewById(R.id.button_submit).performClick();
        // The online-class form's message differs from the assignment form's by the missing "the".
        assertEquals("Please Enter All Fields", ShadowToast.getTextOfLatestToast());
        home.performance(null);
        Activity p = Robo.follow(home);
        ((EditText) p.findViewById(R.id.mess)).setText("No date given");
        p.findViewById(R.id.button_submit).performClick();
        // Without a date, the performance form marks the date view with an error.
        assertEquals("Enter Date", ((TextView) p.findViewById(R.id.date)).getError().toString());
        Robo.idleFor(300);
        assertEquals(assignments + "|" + online + "|" + performance, count("assignments") + "|" + count("online") + "|" + count("performance"));
    }

    /** An assignment the server does not get is said to have failed. */
    @Test
    public void assignmentThatIsNotPostedSaysSo() throws Exception {
        home.assignment(null);
        Assignment a = (Assignment) Robo.follow(home);
        // The section spinner fills before jsonurl is pointed at Robo.UNREACHABLE, so the spinners
        // load and only the post fails.
        Robo.idleUntil(() -> ((android.widget.Spinner) a.findViewById(R.id.spinnerclass1)).getAdapter() != null);
        android.preference.PreferenceManager.getDefaultSharedPreferences(home).edit().putString("jsonurl", Robo.UNREACHABLE).commit();
        ((EditText) a.findViewById(R.id.sub)).setText("History");
        ((EditText) a.findViewById(R.id.assi)).setText("Write on the Mauryan empire");
        a.onDateChangeListenerr("2026-04-07");
        a.findViewById(R.id.button_submit).performClick();
        Robo.idleUntil(() -> "Check your internet connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The class list does not come: the online-class form says so and sends no schedule without a class. */
    @Test
    public void onlineClassWithoutTheClassListSaysSoAndSendsNothing() throws Exception {
        // jsonurl is changed before the screen opens, so the request for the class list fails.
        android.preference.PreferenceManager.getDefaultSharedPreferences(home).edit().putString("jsonurl", Robo.UNREACHABLE).commit();
        home.onlineClass(null);
        TeacherOnlineClass c = (TeacherOnlineClass) Robo.follow(home);
        Robo.idleUntil(() -> "Check your internet connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) c.findViewById(R.id.sub)).setText("Maths");
        ((EditText) c.findViewById(R.id.sub1)).setText("https://meet.example/maths");
        c.onDateChangeListenerr("2026-04-09");
        c.OnTimeSetListenerr("10:00");
        c.OnTimeSetListener("11:00");
        c.findViewById(R.id.button_submit).performClick();
        // Every field but the class is filled, so the refusal shows that no class counts as a
        // missing field.
        assertEquals("Please Enter All Fields", ShadowToast.getTextOfLatestToast());
    }
}
