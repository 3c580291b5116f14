/*
 * Drives a signed-in teacher's dashboard through each of its jobs under Robolectric, and checks
 * every result where the server or a student would read it back. Each test starts with
 * Robo.freshServer and a sign-in with a fixed phone number and password, so every test gets its
 * own DashBoardTeacher. A test opens a screen by calling a dashboard method and takes the started
 * activity with Robo.follow. It then fills the widgets, submits, and uses the idle helpers to wait
 * until a field clears, a list fills or a toast appears. Results are read by fetching URLs kept in
 * the default shared preferences, or by querying StandInServer's tables directly.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galretra.school.STFLOWERHIGHSCHOOL.teacher.Attendance;
import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Each teacher job, from the sign-in of teacher 501 (Meena Joshi) through DashBoardTeacher's entries. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {
    /**
     * The dashboard reached by the sign-in. Every test starts its jobs from it, and pref uses it
     * as the Context for reading preferences.
     */
    DashBoardTeacher home;

    @Before
    public void signIn() throws Exception {
        // The server is reset before the sign-in, so the sign-in and the test meet the state every
        // test starts from.
        Robo.freshServer();
        // The cast fails the setup if the sign-in lands on anything but the teacher dashboard.
        home = (DashBoardTeacher) Robo.home("9800000001", "teach123");
    }

    String pref(String key) {
        // The key itself is the default value. For example, if "jsonurl" is unset, the request
        // goes to a URL starting "jsonurl", and the failure shows the key's name instead of null.
        return PreferenceManager.getDefaultSharedPreferences(home).getString(key, key);
    }

    /**
     * Waits until the view has an adapter with at least count entries. The null check comes first
     * because spinners filled from a server have no adapter until the reply arrives. select reads
     * the adapter directly and would meet null without this wait.
     */
    static void loaded(final AdapterView<?> v, final int count) {
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.getAdapter() != null && v.getAdapter().getCount() >= count;
            }
        });
    }

    /**
     * Waits until the text view is empty. After a submit, the tests treat the cleared field as the
     * sign that the send went through.
     */
    static void cleared(final TextView v) {
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.getText().length() == 0;
            }
        });
    }

    /** The texts of every row of a list (ListView or RecyclerView) once it has at least count rows. */
    static String rows(final View v, final int count) {
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return size(v) >= count;
            }
        });
        // Each row is rendered fresh through row, flattened by Robo.texts and followed by "|\n". A
        // test can then check the order of rows by comparing the indexOf of two texts.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < size(v); i++) b.append(Robo.texts(row(v, i))).append("|\n");
        return b.toString();
    }

    static int size(View v) {
        // Gives 0 while no adapter is set. Any view other than a RecyclerView or ListView fails
        // the ListView cast.
        if (v instanceof RecyclerView) return ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        Adapter a = ((ListView) v).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /**
     * Builds a fresh view for position i through the adapter instead of taking a laid-out child.
     * Rows that are not on screen can then be read and clicked, and their listeners are still the
     * ones the adapter binds.
     */
    @SuppressWarnings("unchecked")
    static View row(View v, int i) {
        if (v instanceof RecyclerView) {
            // The raw adapter is cast to a typed one, which is why the warning is suppressed.
            // createViewHolder and bindViewHolder can then be called with the view type of
            // position i.
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = ((RecyclerView) v).getAdapter();
            RecyclerView.ViewHolder h = a.createViewHolder((RecyclerView) v, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            return h.itemView;
        }
        // No convertView is passed, so each call builds a new row view.
        return ((ListView) v).getAdapter().getView(i, null, (ListView) v);
    }

    static String select(Spinner s, String item) {
        // Every entry equal to item is selected, so the last match wins; if nothing matches, the
        // selection stays as it was.
        for (int i = 0; i < s.getAdapter().getCount(); i++) if (item.equals(s.getAdapter().getItem(i))) s.setSelection(i);
        Robo.idleFor(50);
        // Returns what the spinner now holds, so a caller can check the pick took. For example,
        // performanceRemarkIsListed expects "Science" back.
        return String.valueOf(s.getSelectedItem());
    }

    /**
     * Presses the positive button of the most recent dialog. The dialog must be an androidx
     * AlertDialog, or the cast fails.
     */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // ---- an assignment posted, read by the class, listed and deleted ----
    @Test
    public void assignmentReachesTheClassAndCanBeDeleted() throws Exception {
        // Dashboard handlers are called directly with a null View in place of the tap.
        home.assignment(null);
        // The cast checks that the started screen is Assignment.
        Assignment a = (Assignment) Robo.follow(home);
        // Both spinners are waited on before picking: the class spinner to 3 entries and the
        // section spinner to 2, so that "9" and "B" can be found.
        loaded((Spinner) a.findViewById(R.id.spinnerclass), 3);
        loaded((Spinner) a.findViewById(R.id.spinnerclass1), 2);
        select((Spinner) a.findViewById(R.id.spinnerclass), "9");
        select((Spinner) a.findViewById(R.id.spinnerclass1), "B");
        ((EditText) a.findViewById(R.id.sub)).setText("History");
        ((EditText) a.findViewById(R.id.assi)).setText("Write on the Mauryan empire");
        // The date is given as the picker would report it, without opening the picker dialog.
        a.onDateChangeListenerr("2026-04-07");
        a.findViewById(R.id.button_submit).performClick();
        // The cleared assignment text marks the post as done before the server is read.
        cleared((TextView) a.findViewById(R.id.assi));
        // what the class's students read (AssignmentMenu's list)
        String list = Robo.get(pref("jsonAssignmentUrl") + "?className=9&sectionName=B");
        // The query uses the class and section picked above, so the check reads exactly what class
        // 9 B would read.
        assertTrue(list, list.contains("\"sub\":\"History\"") && list.contains("Write on the Mauryan empire"));

        home.viewAssignments(null);
        Activity view = Robo.follow(home);
        ListView l = view.findViewById(R.id.grid_view_image_text);
        String before = rows(l, 1);
        assertTrue(before, before.contains("Write on the Mauryan empire"));
        // The delete is started from the first row's own button and confirmed in the dialog. The
        // list is then read from the activity started after that.
        row(l, 0).findViewById(R.id.deleteAssign).performClick();
        yes();
        Activity again = Robo.follow(view);
        String after = rows(again.findViewById(R.id.grid_view_image_text), 1);
        assertFalse(after, after.contains("Mauryan"));
        // The old list's count is compared with the new one's, which must be exactly one fewer.
        assertEquals(size(l) - 1, size(again.findViewById(R.id.grid_view_image_text)));

        // A second one for the same class and section, the spinners left as they are.
        ((EditText) a.findViewById(R.id.sub)).setText("Geography");
        ((EditText) a.findViewById(R.id.assi)).setText("Draw the rivers of India");
        // The same Assignment activity posts again after its first post cleared it, so the form
        // must accept a second send.
        a.onDateChangeListenerr("2026-04-08");
        a.findViewById(R.id.button_submit).performClick();
        cleared((TextView) a.findViewById(R.id.assi));
        list = Robo.get(pref("jsonAssignmentUrl") + "?className=9&sectionName=B");
        assertTrue(list, list.contains("Draw the rivers of India"));
    }

    // ---- attendance marked, seen in the student's attendance ----
    @Test
    public void untickedStudentIsAbsentInTheStudentsAttendance() throws Exception {
        // On the dashboard itself, the class and section spinners and the date choose which
        // register takeAttendance opens.
        Spinner classes = home.findViewById(R.id.spinner);
        loaded(classes, 3);
        select(classes, "10");
        select((Spinner) home.findViewById(R.id.spinnerSection), "A");
        home.onDateChangeListenerr("2026-05-04");
        home.takeAttendance(null);
        Attendance att = (Attendance) Robo.follow(home);
        RecyclerView list = att.findViewById(R.id.recyclerView);
        // Waits for at least two students, and the first row must be Arun Kumar, so the list order
        // is fixed.
        String names = rows(list, 2);
        assertTrue(names, names.startsWith("Arun Kumar"));
        // One click on the first row's checkbox is sent at once. The checks below expect it to
        // make student 1001 Absent for the Morning session of 2026-05-04, while 1003 stays
        // Present.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "updated".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        String student = Robo.get(pref("jsonurl") + "/json_code_student_attendance.php?studentid=1001&month=May");
        assertTrue(student, student.contains("\"session\":\"Morning\",\"date\":\"2026-05-04\",\"status\":\"Absent\""));
        String untouched = Robo.get(pref("jsonurl") + "/json_code_student_attendance.php?studentid=1003&month=May");
        assertTrue(untouched, untouched.contains("\"session\":\"Morning\",\"date\":\"2026-05-04\",\"status\":\"Present\""));
        // A change the server does not get is said to have failed.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("jsonurl", Robo.UNREACHABLE).commit();
        // jsonurl now points at Robo.UNREACHABLE, so this second change cannot reach the server,
        // and the wait ends only on the failure toast.
        row(list, 1).findViewById(R.id.checkbox).performClick();
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Attendance not updated".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }

    // ---- consolidated and detailed class attendance for a date range ----
    @Test
    public void attendanceReportTabsShowTheClassPages() throws Exception {
        home.attendanceReport(null);
        AttendanceOverallRepTeach a = (AttendanceOverallRepTeach) Robo.follow(home);
        Spinner s = a.findViewById(R.id.spinner);
        // The entries join class and section, as in "10  Section: A" with two spaces before
        // "Section:", and the pick must match that text exactly.
        loaded(s, 6);
        select(s, "10  Section: A");
        // onDateChangeListenerr gives the start date and onDateChangeListener the end date, as the
        // URL below shows: 2026-01-05 becomes start_date and 2026-01-06 end_date.
        a.onDateChangeListenerr("2026-01-05");
        a.onDateChangeListener("2026-01-06");
        a.findViewById(R.id.button_cha).performClick();
        Activity tabs = Robo.follow(a);
        assertTrue(tabs instanceof attRepTabTeach);
        // Each tab is opened as its own activity. Robolectric's WebView does not fetch pages, so
        // the test reads the last loaded URL and fetches the page itself.
        Activity cons = Robo.open(consolidateAtt.class, Robo.tab(tabs, 0));
        String url = shadowOf((WebView) cons.findViewById(R.id.webview01)).getLastLoadedUrl();
        assertEquals(StandInServer.base() + "/SFHS/consolidateAtt.php?class=10&section=A&start_date=2026-01-05&end_date=2026-01-06", url);
        String page = Robo.get(url);
        assertTrue(page, page.contains("Consolidated Attendance 10-A from 2026-01-05 to 2026-01-06") && page.contains("Bhavya Rao"));
        Activity detail = Robo.open(detailAttRep.class, Robo.tab(tabs, 1));
        url = shadowOf((WebView) detail.findViewById(R.id.webview01)).getLastLoadedUrl();
        page = Robo.get(url);
        // The detail page must contain the end date 2026-01-06 but not 2026-01-07, so the range
        // ends exactly at its end date.
        assertTrue(page, url.contains("/detailAttRep.php?class=10&section=A") && page.contains("2026-01-06") && !page.contains("2026-01-07"));
    }

    // ---- an exam added, seen in ViewExam and the class's exam timetable ----
    @Test
    public void addedExamShowsInViewExamAndTheTimetable() throws Exception {
        home.exams(null);
        Activity tabs = Robo.follow(home);
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        // Tab 1 is selected first so that its tag can be compared after switching to tab 0.
        Robo.tab(tabs, 1);
        String viewTag = host.getCurrentTabTag();
        AddExam add = Robo.open(AddExam.class, Robo.tab(tabs, 0));
        assertNotEquals(viewTag, host.getCurrentTabTag()); // each tab keeps its own screen
        // AddExam's spinner and dates are read as fields. The spinner needs 2 entries, and entry 1
        // is the class that the row below shows as 9.
        loaded(add.spinner, 2);
        add.spinner.setSelection(1);
        Robo.idleFor(50);
        ((EditText) add.findViewById(R.id.examtype)).setText("Unit test 2");
        ((EditText) add.findViewById(R.id.sub)).setText("Civics");
        ((EditText) add.findViewById(R.id.totmarks)).setText("25");
        add.onDateChangeListenerr("2026-04-08");
        add.OnTimeSetListenerr("11:00");
        add.OnTimeSetListener("12:00");
        add.findViewById(R.id.button_submit).performClick();
        // The dates view clearing marks the exam as sent.
        cleared(add.dates);
        Activity view = Robo.open(ViewExam.class, Robo.tab(tabs, 1));
        String page = Robo.get(shadowOf((WebView) view.findViewById(R.id.webview01)).getLastLoadedUrl());
        // The exam must come back as one table row with type, class, subject and date in that
        // order.
        assertTrue(page, page.contains("<td>Unit test 2</td><td>9</td><td>Civics</td><td>2026-04-08</td>"));
        String student = Robo.get(pref("jsonurl") + "/json_code_exam_time_table.php?className=9");
        assertTrue(student, student.contains("Unit test 2"));
    }

    // ---- a performance remark recorded, then listed by "view all" ----
    @Test
    public void performanceRemarkIsListed() throws Exception {
        home.performance(null);
        PerformanceModule p = (PerformanceModule) Robo.follow(home);
        loaded((Spinner) p.findViewById(R.id.spinnerclass), 6);
        loaded((Spinner) p.findViewById(R.id.spinnersub), 2);
        // Here the entry has two spaces on each side of "Section:" ("9  Section:  B"), unlike the
        // report spinner's "10  Section: A". The text must match exactly.
        select((Spinner) p.findViewById(R.id.spinnerclass), "9  Section:  B");
        String subject = select((Spinner) p.findViewById(R.id.spinnersub), "Science");
        assertEquals("Science", subject);
        p.onDateChangeListenerr("2026-03-20");
        ((EditText) p.findViewById(R.id.mess)).setText("Good work on the project");
        p.findViewById(R.id.button_submit).performClick();
        cleared((TextView) p.findViewById(R.id.mess));
        // Reads the new row straight from the performance table. It joins subject, class, section
        // and teacher id with "|", where 501 is the signed-in teacher.
        assertEquals("Science|9|B|501", StandInServer.query("SELECT subject || '|' || cls || '|' || sec || '|' || teacher_id AS r FROM performance"
                + " WHERE mes='Good work on the project'").get(0).get("r"));
        // button_submit1 opens the list of all remarks, which needs at least 3 rows, the new one
        // among them.
        p.findViewById(R.id.button_submit1).performClick();
        Activity list = Robo.follow(p);
        String rows = rows(list.findViewById(R.id.RecyclerView), 3);
        assertTrue(rows, rows.contains("Science") && rows.contains("Good work on the project") && rows.contains("2026-03-20"));
    }

    // ---- own portions ----
    @Test
    public void portionsListTheTeachersOwn() throws Exception {
        home.portions(null);
        Activity a = Robo.follow(home);
        String rows = rows(a.findViewById(R.id.RecyclerView), 2);
        // rows waits for 2, and this equality then rules out more than 2.
        assertEquals(2, size(a.findViewById(R.id.RecyclerView)));
        assertTrue(rows, rows.contains("Chapters 1 to 4 completed") && rows.contains("Geometry"));
    }

    // ---- leave applied for, then in the own leave list with its answer ----
    @Test
    public void leaveAppliedForShowsInOwnLeaves() throws Exception {
        home.applyLeave(null);
        TeacherLeaveRequest a = (TeacherLeaveRequest) Robo.follow(home);
        a.onDateChangeListenerr("2026-04-13");
        a.onDateChangeListener("2026-04-15");
        // viewdays counts days as the difference of the dates: 2026-04-13 to 2026-04-15 gives 2,
        // not 3.
        a.viewdays(null);
        assertEquals("2", ((EditText) a.findViewById(R.id.numberdays)).getText().toString());
        ((EditText) a.findViewById(R.id.reason)).setText("Wedding");
        a.findViewById(R.id.apply).performClick();
        cleared((TextView) a.findViewById(R.id.reason));
        // ORDER BY id DESC picks teacher 501's newest leave, which must hold the sent fields with
        // status_res Requested.
        assertEquals("Wedding|2026-04-13|2026-04-15|2|Requested", StandInServer.query("SELECT reason || '|' || from_date || '|' || to_date || '|'"
                + " || num_days || '|' || status_res AS r FROM teacher_leave WHERE teacher_id='501' ORDER BY id DESC").get(0).get("r"));
        // A leave of teacher 501 with reason "Family function", already on the server, is set to
        // Rejected. The list then holds one Requested row and one Rejected row.
        StandInServer.update("UPDATE teacher_leave SET status='Rejected', status_res='Rejected' WHERE teacher_id='501' AND reason='Family function'");
        home.myLeaves(null);
        Activity list = Robo.follow(home);
        String rows = rows(list.findViewById(R.id.theListView), 2);
        assertEquals(2, size(list.findViewById(R.id.theListView)));
        // The new Requested leave must be listed before the Rejected one.
        assertTrue(rows, rows.indexOf("Requested") < rows.indexOf("Rejected"));
    }

    // ---- an online class and an online exam scheduled, seen by the class ----
    @Test
    public void onlineClassAndExamReachTheClass() throws Exception {
        home.onlineClass(null);
        // Both screens are filled by schedule for class 8 section B on 2026-04-09. The class feed
        // must hold only the Maths class, and the exam feed must hold the English exam.
        schedule(Robo.follow(home), "Maths", "https://meet.example/maths");
        home.onlineExam(null);
        schedule(Robo.follow(home), "English", "https://exam.example/english");
        String classes = Robo.get(pref("jsonurl") + "/json_code_online_class.php?class=8&section=B");
        assertTrue(classes, classes.contains("\"n_sub\":\"Maths\"") && classes.contains("https://meet.example/maths") && !classes.contains("English"));
        String exams = Robo.get(pref("jsonurl") + "/json_code_online_exam.php?class=8&section=B");
        assertTrue(exams, exams.contains("\"n_sub\":\"English\"") && exams.contains("\"n_date\":\"2026-04-09\""));
    }

    /**
     * Fills either scheduling screen through the picker interfaces it implements, so one helper
     * serves both. A screen lacking one of those interfaces fails its cast.
     */
    void schedule(Activity a, String subject, String link) {
        loaded((Spinner) a.findViewById(R.id.spinnerclass), 3);
        loaded((Spinner) a.findViewById(R.id.spinnerclass1), 2);
        select((Spinner) a.findViewById(R.id.spinnerclass), "8");
        select((Spinner) a.findViewById(R.id.spinnerclass1), "B");
        ((EditText) a.findViewById(R.id.sub)).setText(subject);
        ((EditText) a.findViewById(R.id.sub1)).setText(link);
        ((Datepickerdob.OnDateChangeListenerInterface) a).onDateChangeListenerr("2026-04-09");
        ((TimePickerFragment.OnTimeChange) a).OnTimeSetListenerr("10:00");
        ((Timepickerdob.OnTimeChangeEnd) a).OnTimeSetListener("11:00");
        a.findViewById(R.id.button_submit).performClick();
        // The subject field clearing marks the send as done.
        cleared((TextView) a.findViewById(R.id.sub));
    }

    // ---- a student's leave request answered, the answer in the student's leave list ----
    @Test
    public void studentLeaveAnswerReachesTheStudent() throws Exception {
        home.studentLeaves(null);
        Activity list = Robo.follow(home);
        ListView l = list.findViewById(R.id.theListView);
        String rows = rows(l, 2);
        // The first row ends at the first "|", so Bhavya Rao is row 0 if the name comes before it,
        // and row 1 otherwise. A missing name gives -1, and so row 0.
        int i = rows.indexOf("Bhavya Rao") < rows.indexOf("|") ? 0 : 1;
        // The click uses the fresh row view, with position i and id i.
        l.performItemClick(row(l, i), i, i);
        Activity answer = Robo.follow(list);
        select((Spinner) answer.findViewById(R.id.spinnersession), "Approved");
        answer.findViewById(R.id.button_cha).performClick();
        Activity again = Robo.follow(answer);
        // After the answer is sent, the started screen must be the LeaveRequestTeacher list again.
        assertTrue(again instanceof LeaveRequestTeacher);
        // The approval is checked in the leave feed of student 1003.
        String student = Robo.get(pref("jsonurl") + "/json_code_leave_student.php?stu_id=1003");
        assertTrue(student, student.contains("\"status\":\"Approved\""));
    }

    // ---- uploaded photos viewed and one deleted ----
    @Test
    public void uploadedPhotoIsDeleted() throws Exception {
        home.uploadedImages(null);
        Activity a = Robo.follow(home);
        ListView l = a.findViewById(R.id.grid_view_image_text);
        rows(l, 4);
        // rows waits for 4 and this rules out more. After the first photo's delete is confirmed,
        // the reopened list and the SFHS gallery rows must both count 3.
        assertEquals(4, size(l));
        row(l, 0).findViewById(R.id.but).performClick();
        yes();
        Activity again = Robo.follow(a);
        rows(again.findViewById(R.id.grid_view_image_text), 3);
        assertEquals(3, size(again.findViewById(R.id.grid_view_image_text)));
        assertEquals("3", StandInServer.query("SELECT COUNT(*) AS n FROM gallery WHERE school='SFHS'").get(0).get("n"));
    }

    // ---- own profile and the calendar ----
    @Test
    public void profileShowsTheTeacher() throws Exception {
        home.profile(null);
        final Activity a = Robo.follow(home);
        // Waits until the first-name view shows Meena, the signed-in teacher. The subject view
        // must then end with Maths.
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) a.findViewById(R.id.fNameTextView)).getText().toString().contains("Meena");
            }
        });
        assertTrue(((TextView) a.findViewById(R.id.subText)).getText().toString().endsWith("Maths"));
    }

    @Test
    public void calendarShowsTheEvents() throws Exception {
        home.calendar(null);
        Activity a = Robo.follow(home);
        String url = shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
        // The calendar page sits under StandInServer.base() and is fetched to check that it lists
        // "Annual day".
        assertEquals(StandInServer.base() + "/SFHS/calendar.php", url);
        assertTrue(Robo.get(url).contains("Annual day"));
    }
}
