/*
 * Covers the parent's leave and appointment forms, the screens that open online class, exam and
 * video links, switching to a second child, and the refusal of incomplete forms, each starting
 * from student 1001's dashboard. It uses ParentJobsTest's static helpers, so the same polling and
 * row-reading rules apply. Form tests set dates through pickDate, submit, wait for the success
 * toast, then check the stored row in StandInServer and the list reached through the form's cancel
 * button. Link tests first call browserFor so that the ACTION_VIEW intent for that URL resolves
 * under Robolectric.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static com.galretra.school.STFLOWERHIGHSCHOOL.ParentJobsTest.loaded;
import static com.galretra.school.STFLOWERHIGHSCHOOL.ParentJobsTest.one;
import static com.galretra.school.STFLOWERHIGHSCHOOL.ParentJobsTest.rows;
import static com.galretra.school.STFLOWERHIGHSCHOOL.ParentJobsTest.text;
import static com.galretra.school.STFLOWERHIGHSCHOOL.ParentJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The parent's requests and online jobs, each from the sign-in, and two children on one mobile. */
@RunWith(RobolectricTestRunner.class)
public class ParentRequestsTest {
    /**
     * Dashboard for student 1001, opened again before every test.
     */
    Studentdashboard home;

    @Before
    public void signInAndPick1001() throws Exception {
        Robo.freshServer();
        home = Robo.studentHome("1001");
    }

    /** Picks the date in the date dialog that the field opens. */
    static void pickDate(Activity a, int field, int y, int m, int d) {
        // The click opens the date dialog, and the idle lets it show before the latest dialog is
        // read.
        a.findViewById(field).performClick();
        Robo.idleFor(50);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass months counted from 1, but DatePicker counts from 0. For example,
        // pickDate(form, id, 2026, 3, 23) sets March 23 through updateDate(2026, 2, 23).
        dialog.updateDate(y, m - 1, d);
        // The positive button delivers the date to the field's listener; the idle that follows
        // lets the field update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idleFor(50);
    }

    static void waitForToast(final String text) {
        // Ends only when the latest toast equals the text exactly.
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static String today() {
        // Formatted as yyyy-MM-dd to match the dt values that the assertions compare against.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @Test
    public void leaveRequestShowsInTheChildsLeaveList() throws Exception {
        home.viewLeavesMethod(null);
        LeaveRequestPare form = (LeaveRequestPare) Robo.follow(home);
        pickDate(form, R.id.startdates, 2026, 3, 23);
        pickDate(form, R.id.Enddates, 2026, 3, 25);
        // The count is the end day minus the start day: 25 - 23 gives "2".
        form.viewdays(null);
        assertEquals("2", text(form, R.id.numberdays));
        ((EditText) form.findViewById(R.id.reason)).setText("Cousin's wedding");
        form.findViewById(R.id.apply).performClick();
        waitForToast("Leave request sent successfully");
        // Joins the newest leave row's columns with '|'. MAX(id) picks the row this submit
        // inserted, which must carry today's date and the status Requested.
        assertEquals("1001|" + today() + "|2|2026-03-23|2026-03-25|Cousin's wedding|Requested", one("SELECT stu_id || '|' || dt || '|' || num_days"
                + " || '|' || from_date || '|' || to_date || '|' || reason || '|' || status FROM student_leave WHERE id=(SELECT MAX(id) FROM student_leave)"));
        // Cancel leads to the child's leave list.
        form.findViewById(R.id.cancel).performClick();
        Activity leaves = Robo.follow(form);
        AdapterView<?> list = loaded(leaves, R.id.theListView);
        assertEquals(1, list.getAdapter().getCount());
        // The list has one row, numbered from 1, in this exact layout.
        assertEquals("1.   " + today() + "\nRequested\n", rows(list));
        leaves.onBackPressed();
        // Back from the list must return to a dashboard that still carries student id 1001.
        Activity back = Robo.follow(leaves);
        assertTrue(back instanceof Studentdashboard);
        assertEquals("1001", back.getIntent().getStringExtra("id"));
    }

    @Test
    public void appointmentShowsInTheChildsAppointments() throws Exception {
        StandInServer.update("UPDATE appointments SET status='Rejected' WHERE stu_id='1001'"); // the seed's 2026-03-10 request
        home.viewAllTheAppointments(null);
        AppointmentRequest form = (AppointmentRequest) Robo.follow(home);
        pickDate(form, R.id.startdates, 2026, 3, 27);
        ((EditText) form.findViewById(R.id.reason)).setText("Talk about science marks");
        form.findViewById(R.id.apply).performClick();
        waitForToast("Appointment Sent Successfully");
        // Two rows means the seed's request plus the new one; the test waits because the insert
        // may land after the toast.
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return one("SELECT COUNT(*) FROM appointments WHERE stu_id='1001'").equals("2");
            }
        });
        form.findViewById(R.id.cancel).performClick();
        AdapterView<?> list = loaded(Robo.follow(form), R.id.theListView);
        String r = rows(list);
        assertTrue(r, r.contains("2026-03-27") && r.contains("2026-03-10") && r.contains("Requested"));
        for (int i = 0; i < list.getAdapter().getCount(); i++) { // only the status's square shows: red for rejected, amber for requested
            View row = list.getAdapter().getView(i, null, list);
            // Builds a word from the visible squares. Exactly one square must be visible, since
            // two visible squares give, for example, "rejectedrequested", which fails the check.
            String shown = (row.findViewById(R.id.approv).getVisibility() == View.VISIBLE ? "approved" : "")
                    + (row.findViewById(R.id.reject).getVisibility() == View.VISIBLE ? "rejected" : "")
                    + (row.findViewById(R.id.reques).getVisibility() == View.VISIBLE ? "requested" : "");
            // The seed's 2026-03-10 row must show rejected, and the new row requested.
            assertEquals(Robo.texts(row), Robo.texts(row).contains("2026-03-10") ? "rejected" : "requested", shown);
        }
    }

    /** A browser on the phone, for the links the online screens open. */
    static void browserFor(String url) {
        // A resolver entry registered only for this exact URL, so a VIEW intent for any other link
        // still finds no activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void onlineClassOpensTheMeetingLink() throws Exception {
        // A link that is no valid URI (a space in it) is listed too.
        StandInServer.update("INSERT INTO online(school,kind,subject,path,tm,endtime,dt,cls,sec) VALUES"
                + " ('SFHS','class','Art','https://meet.example/room/art 10a','12:00','12:45','2026-03-20','10','A')");
        home.onlineclas(null);
        Activity a = Robo.follow(home);
        AdapterView<?> list = loaded(a, R.id.grid_view_image_text);
        // Class 10-A's online classes, including the Art row added above; English must not be
        // listed.
        assertTrue(rows(list), rows(list).contains("Maths") && rows(list).contains("Science") && rows(list).contains("Art") && !rows(list).contains("English"));
        // Only the Maths link gets a browser, so row 0 must be the Maths class for the tap below
        // to lead to it.
        browserFor("https://meet.example/room/sfhs-10a-maths");
        list.getAdapter().getView(0, null, list).findViewById(R.id.custem_circular_list).performClick();
        // The tap must start a VIEW intent whose data is the meeting link.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("https://meet.example/room/sfhs-10a-maths"), view.getData());
    }

    @Test
    public void onlineExamOpensTheExamLink() throws Exception {
        home.onlineexam(null);
        Activity a = Robo.follow(home);
        AdapterView<?> list = loaded(a, R.id.grid_view_image_text);
        // Exactly one online exam is expected for the class.
        assertEquals(1, list.getAdapter().getCount());
        browserFor("https://exam.example/test/sfhs-10a-maths");
        list.getAdapter().getView(0, null, list).findViewById(R.id.custem_circular_list).performClick();
        assertEquals(Uri.parse("https://exam.example/test/sfhs-10a-maths"), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void schoolVideosPlay() throws Exception {
        home.videogal(null);
        Activity a = Robo.follow(home);
        AdapterView<?> list = loaded(a, R.id.grid_view_image_text);
        assertTrue(rows(list), rows(list).contains("Quadratic equations explained") && !rows(list).contains("Daffodils"));
        // Tapping the first video row must open VideoView with that video's cid.
        list.getAdapter().getView(0, null, list).findViewById(R.id.custem_circular_list).performClick();
        Activity player = Robo.follow(a);
        assertEquals(VideoView.class, player.getClass());
        assertEquals("heartVid002", player.getIntent().getStringExtra("cid"));
    }

    /** The parent goes back to the picker and picks the other child: each screen shows that child's records. */
    @Test
    public void twoChildrenEachShowTheirOwnRecords() throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) continue; // the permission requests
        // Back on the home shows an AlertDialog; its neutral button leads to the child picker.
        home.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Activity picker = Robo.follow(home);
        AdapterView<?> children = loaded(picker, R.id.theListView);
        // Position 0 of the picker is expected to be student 1002, which the next check confirms.
        children.performItemClick(null, 0, 0);
        Studentdashboard second = (Studentdashboard) Robo.follow(picker);
        assertEquals("1002", second.getIntent().getStringExtra("id"));
        second.viewFeeDetails(null);
        Activity fee = Robo.follow(second);
        waitForText(fee, R.id.total);
        // The fee balance must be 1002's, not 1001's.
        assertEquals(one("SELECT sfee - spaid FROM student_fees WHERE id=1002"), text(fee, R.id.bal));
        second.ViewExamMarksByTeacher(null);
        Activity menu = Robo.follow(second);
        AdapterView<?> exams = loaded(menu, R.id.grid_view_image_text);
        String marks = rows(loaded(ParentJobsTest.tapRow(menu, exams, 0), R.id.list));
        String maths = one("SELECT m.marks FROM marks m JOIN exams e ON e.id=m.exam_id WHERE m.student_id=1002 AND e.type='FA1' AND e.subject='Maths'");
        // 1002's FA1 Maths mark must appear in the marks list.
        assertTrue(marks, marks.contains(maths));
        second.viewAssignmentsMethod(null);
        String r = rows(loaded(Robo.follow(second), R.id.grid_view_image_text));
        // 1002's class assignments are shown, and 10-A's are not.
        assertTrue(r, r.contains("Learn tables 12 to 15") && !r.contains("Solve exercise 4.2"));
    }

    /** Forms sent with a field left empty or no date picked get the form's message, and nothing is stored. */
    @Test
    public void incompleteFormsAreRefused() throws Exception {
        home.viewLeavesMethod(null);
        Activity leave = Robo.follow(home);
        ((EditText) leave.findViewById(R.id.reason)).setText("Fever");
        // The reason is filled in but no date is picked, so the form must refuse with its message.
        leave.findViewById(R.id.apply).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        home.viewAllTheAppointments(null);
        Activity appointment = Robo.follow(home);
        ((EditText) appointment.findViewById(R.id.reason)).setText("Talk about marks");
        appointment.findViewById(R.id.apply).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent anyway time to land before the tables are counted.
        Robo.idleFor(300);
        // Two rows in each table means only the seed's rows exist, so neither refused form stored
        // anything.
        assertEquals("2", one("SELECT COUNT(*) FROM student_leave WHERE school='SFHS'"));
        assertEquals("2", one("SELECT COUNT(*) FROM appointments WHERE school='SFHS'"));
    }
}
