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

/** Issue 7: the checks the teacher's forms make before anything is sent, and the leave form's day count. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRulesTest {
    DashBoardTeacher home;

    @Before
    public void signIn() throws Exception {
        Robo.freshServer();
        home = (DashBoardTeacher) Robo.home("9800000001", "teach123");
    }

    static String count(String table) {
        return StandInServer.query("SELECT COUNT(*) AS n FROM " + table).get(0).get("n");
    }

    @Test
    public void attendanceChooserWantsADate() {
        final android.widget.Spinner classes = home.findViewById(R.id.spinner);
        Robo.idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        home.takeAttendance(null);
        Robo.idleFor(100);
        assertEquals("Select the date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leaveFormChecksItsFieldsAndCountsDays() throws Exception {
        home.applyLeave(null);
        TeacherLeaveRequest a = (TeacherLeaveRequest) Robo.follow(home);
        String before = count("teacher_leave");
        a.onDateChangeListenerr("2026-02-27");
        a.onDateChangeListener("2026-03-02");
        a.findViewById(R.id.apply).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Reason", ((EditText) a.findViewById(R.id.reason)).getError().toString());
        // the day count is the difference of the dates, across a month end
        a.viewdays(null);
        assertEquals("3", ((EditText) a.findViewById(R.id.numberdays)).getText().toString());
        Robo.idleFor(300);
        assertEquals(before, count("teacher_leave"));
    }

    @Test
    public void emptySchedulingFormsSendNothing() throws Exception {
        String assignments = count("assignments"), online = count("online"), performance = count("performance");
        home.assignment(null);
        Activity a = Robo.follow(home);
        ((EditText) a.findViewById(R.id.sub)).setText("History");
        a.findViewById(R.id.button_submit).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        home.onlineClass(null);
        Activity c = Robo.follow(home);
        ((TeacherOnlineClass) c).onDateChangeListenerr("2026-04-09");
        c.findViewById(R.id.button_submit).performClick();
        assertEquals("Please Enter All Fields", ShadowToast.getTextOfLatestToast());
        home.performance(null);
        Activity p = Robo.follow(home);
        ((EditText) p.findViewById(R.id.mess)).setText("No date given");
        p.findViewById(R.id.button_submit).performClick();
        assertEquals("Enter Date", ((TextView) p.findViewById(R.id.date)).getError().toString());
        Robo.idleFor(300);
        assertEquals(assignments + "|" + online + "|" + performance, count("assignments") + "|" + count("online") + "|" + count("performance"));
    }
}
