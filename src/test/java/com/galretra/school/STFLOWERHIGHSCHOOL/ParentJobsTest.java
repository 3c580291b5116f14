/*
 * Drives a signed-in parent's screens for student 1001 under Robolectric, starting every test from
 * the dashboard that the @Before method opens after Robo.freshServer. Each test calls a dashboard
 * click handler directly with a null view, takes the next screen through Robo.follow, and polls
 * with Robo.idleUntil until the asynchronous load has filled the screen. Most expected values are
 * read straight from StandInServer tables through one(), so the checks compare the screen with the
 * stored data rather than with fixed numbers. The static helpers loaded, rows, text, waitForText,
 * tapRow and one are also used by ParentRequestsTest, so changing them changes both classes.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowToast;

/** The parent's jobs, each from the sign-in: the child's home, its button, then the screens as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest {
    /**
     * Dashboard for student 1001, opened again before every test, so no test sees screens left
     * open by another.
     */
    Studentdashboard home;

    @Before
    public void signInAndPick1001() throws Exception {
        // The server is prepared first because opening the home below loads the child's data from
        // it.
        Robo.freshServer();
        home = Robo.studentHome("1001");
    }

    /** The list once its adapter is set. */
    static AdapterView<?> loaded(Activity a, int id) {
        final AdapterView<?> list = a.findViewById(id);
        // Polls until the screen has set an adapter, which marks its load as finished; the list is
        // returned even when the adapter has zero rows, so callers check the count themselves.
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /** The texts of every row of the list. */
    static String rows(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        // getView with a null convertView inflates a new row for each position, so the result is
        // the texts of all rows joined in order; callers match with contains or startsWith.
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(Robo.texts(list.getAdapter().getView(i, null, list)));
        return b.toString();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitForText(final Activity a, final int id) {
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready as soon as the text is non-empty, so a screen that sets an empty string
                // keeps the poll waiting.
                return text(a, id).length() > 0;
            }
        });
    }

    static Activity tapRow(Activity a, AdapterView<?> list, int i) throws Exception {
        // Passes a newly inflated row and uses the position as both position and id, which fires
        // the list's item-click listener the way a tap would. The screen that the click started is
        // then returned.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return Robo.follow(a);
    }

    static String one(String sql, Object... params) {
        // Returns the first column of the first row, so it only suits single-column queries, and
        // it throws IndexOutOfBoundsException when the query returns no rows.
        return StandInServer.query(sql, params).get(0).values().iterator().next();
    }

    @Test
    public void homeGreetsTheChild() {
        // The greeting arrives asynchronously, so the test waits for it before comparing.
        waitForText(home, R.id.std_name);
        assertEquals("Hi, Arun Kumar", text(home, R.id.std_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.profile_layout1).getVisibility());
    }

    @Test
    public void profileShowsTheChildsRecord() throws Exception {
        home.stud(null);
        Activity p = Robo.follow(home);
        waitForText(p, R.id.fatherNameTextView);
        // Joins every text on the screen, so the check does not depend on which view shows each
        // value.
        String all = Robo.texts(p.getWindow().getDecorView());
        assertTrue(all, all.contains("Ravi Kumar") && all.contains("Sunita Kumar") && all.contains("2011-04-12") && all.contains("12 MG Road, Mysuru"));
    }

    @Test
    public void attendanceByMonthThenTheDaysAndTheGraph() throws Exception {
        home.viewProfileActivity(null);
        final ViewStudentAttendance a = (ViewStudentAttendance) Robo.follow(home);
        AdapterView<?> months = loaded(a, R.id.grid_view_image_text);
        Robo.idleUntil(new Callable<Boolean>() { // the school, asked for by its code in quotes
            @Override
            public Boolean call() {
                // The graph URL carries the school code, so the test waits for jsonSchoolCode
                // before reading the URL the WebView loaded.
                return "SFHS".equals(a.jsonSchoolCode);
            }
        });
        // Every January row that is not 'Absent' counts as present. For example, 20 rows with 2 of
        // them Absent give a present count of 18.
        String janPresent = one("SELECT SUM(CASE WHEN status='Absent' THEN 0 ELSE 1 END) FROM attendance WHERE student_id=1001 AND dt LIKE '2026-01%'");
        String janTaken = one("SELECT COUNT(*) FROM attendance WHERE student_id=1001 AND dt LIKE '2026-01%'");
        String r = rows(months);
        // The first row must be January, in exactly this layout with three spaces after each
        // colon, and a February row must follow.
        assertTrue(r, r.startsWith("January\nClasses Taken:   " + janTaken + "\nPresent:   " + janPresent + "\n") && r.contains("February"));
        String graph = shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
        assertEquals("http://www.schoolerp.example/DEMOSCHOOL/apptest/att_app_graph.php?id=1001&school_code=SFHS", graph);
        String page = Robo.get(graph);
        // The present count must appear as the whole content of an element, between '>' and '<'.
        assertTrue(page, page.contains("January") && page.contains(">" + janPresent + "<"));
        // Row 0 is January, so its day list is opened.
        Activity days = tapRow(a, months, 0);
        String dayRows = rows(loaded(days, R.id.list));
        // The day list shows only January: a February date must not appear.
        assertTrue(dayRows, dayRows.contains("2026-01-05") && dayRows.contains("Morning") && !dayRows.contains("2026-02-02"));
        // The earliest January absence. If there is none, the value is null and contains() below
        // would throw.
        String absentDay = one("SELECT MIN(dt) FROM attendance WHERE student_id=1001 AND dt LIKE '2026-01%' AND status='Absent'");
        assertTrue(dayRows, dayRows.contains(absentDay) && dayRows.contains("Absent"));
    }

    @Test
    public void feeStatusThenPayFromIt() throws Exception {
        home.viewFeeDetails(null);
        Activity fee = Robo.follow(home);
        waitForText(fee, R.id.total);
        // Each field must match the SQL result's string form exactly. For example, sfee 10000 and
        // spaid 4000 must show "6000" in bal.
        assertEquals(one("SELECT sfee FROM student_fees WHERE id=1001"), text(fee, R.id.total));
        assertEquals(one("SELECT sfee - spaid FROM student_fees WHERE id=1001"), text(fee, R.id.bal));
        assertEquals(one("SELECT tfee - tpaid FROM student_fees WHERE id=1001"), text(fee, R.id.baltrans));
        assertEquals(one("SELECT ofee - opaid FROM student_fees WHERE id=1001"), text(fee, R.id.baloth));
        // The fee button leads to the review screen, where the fee type and amount are chosen.
        fee.findViewById(R.id.feebtn).performClick();
        Activity review = Robo.follow(fee);
        waitForText(review, R.id.snames);
        assertEquals("Arun Kumar", text(review, R.id.snames));
        ((Spinner) review.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) review.findViewById(R.id.amount)).setText("500");
        // Lets the spinner selection and the typed amount settle before pay is pressed.
        Robo.idleFor(100);
        review.findViewById(R.id.amntpay).performClick();
        Activity pay = Robo.follow(review);
        waitForText(pay, R.id.paymentStatus);
        // The summary shows that spinner position 1 is the transport fee, with the typed amount of
        // 500.
        assertTrue(text(pay, R.id.summary), text(pay, R.id.summary).contains("Name: Arun Kumar\nClass: 10\nFor: Transport Fee\nAmount: 500"));
        // This class never calls Billing.setPaid, and the test expects the not-made message.
        assertEquals("The payment was not made.", text(pay, R.id.paymentStatus));
    }

    /** The class's assignments cannot be loaded: the screen says so and stops its progress. */
    @Test
    public void assignmentsThatCannotBeLoadedSaySo() throws Exception {
        // The preference is committed before the screen opens, so the screen's request goes to
        // Robo.UNREACHABLE and fails.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("jsonAssignmentUrl", Robo.UNREACHABLE).commit();
        home.viewAssignmentsMethod(null);
        Activity a = Robo.follow(home);
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is checked, so the wait ends when this message is the most
                // recent one.
                return "Check your internet connection and try again.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The progress view must be GONE, not just INVISIBLE, once the failure is shown.
        assertEquals(View.GONE, a.findViewById(R.id.loading_progress_xml).getVisibility());
    }

    /** The student's name does not come: the fee screen says so and starts no payment. */
    @Test
    public void feeReviewWithoutTheStudentStartsNoPayment() throws Exception {
        home.viewFeeDetails(null);
        Activity fee = Robo.follow(home);
        waitForText(fee, R.id.total);
        // The URL is broken only after the fee totals have loaded, so only the review screen's
        // name request fails.
        PreferenceManager.getDefaultSharedPreferences(fee).edit().putString("jsonurl", Robo.UNREACHABLE).commit();
        fee.findViewById(R.id.feebtn).performClick();
        Activity review = Robo.follow(fee);
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Check your internet connection and try again.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) review.findViewById(R.id.amount)).setText("500");
        // The amount is filled in but no name arrived, which is the case where no payment may
        // start.
        review.findViewById(R.id.amntpay).performClick();
        // Drains every started intent and fails if any of them targets PaymentActivity; intents
        // without a component pass.
        for (Intent i = shadowOf(review).getNextStartedActivity(); i != null; i = shadowOf(review).getNextStartedActivity()) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        }
    }

    @Test
    public void assignmentsOfTheClass() throws Exception {
        home.viewAssignmentsMethod(null);
        String r = rows(loaded(Robo.follow(home), R.id.grid_view_image_text));
        // Class 10-A's assignments must be shown; "Learn tables" belongs to student 1002's class,
        // as ParentRequestsTest checks.
        assertTrue(r, r.contains("Draw and label the human heart") && r.contains("Solve exercise 4.2, questions 1 to 10") && !r.contains("Learn tables"));
    }

    @Test
    public void assignmentImagesOfTheClass() throws Exception {
        home.viewAssignmentsUpdates(null);
        AdapterView<?> grid = loaded(Robo.follow(home), R.id.grid_view_image_text);
        // Exactly two assignment images are expected for the class.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(rows(grid), rows(grid).contains("Heart diagram reference"));
    }

    @Test
    public void classCirculars() throws Exception {
        home.ViewCircularsFromAdmin(null);
        AdapterView<?> list = loaded(Robo.follow(home), R.id.grid_view_image_text);
        // Only one circular is expected for the class, and the school-wide ones must not be mixed
        // in.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rows(list), rows(list).contains("Board exam preparation"));
    }

    @Test
    public void schoolCirculars() throws Exception {
        home.ViewCircularsFromAdmin1(null);
        String r = rows(loaded(Robo.follow(home), R.id.grid_view_image_text));
        // School circulars must not include the class circular checked above.
        assertTrue(r, r.contains("Annual day") && r.contains("Holi holiday") && !r.contains("Board exam"));
    }

    @Test
    public void galleryHasTheClassPhotosAndTheSchoolPhotos() throws Exception {
        home.ViewPhotosFromAdmin(null);
        Activity tabs = Robo.follow(home);
        // Each tab's intent is opened as its own activity, because the tab host's contents are not
        // reached through Robo.follow.
        AdapterView<?> mine = loaded(Robo.open(PerticularClassImages.class, Robo.tab(tabs, 0)), R.id.grid_view_image_text);
        assertEquals(2, mine.getAdapter().getCount());
        assertTrue(rows(mine), rows(mine).contains("Relay race winners"));
        AdapterView<?> school = loaded(Robo.open(AllClassAllsection.class, Robo.tab(tabs, 1)), R.id.grid_view_image_text);
        // The school tab must list every gallery row of SFHS, counted in the table.
        assertEquals(Integer.parseInt(one("SELECT COUNT(*) FROM gallery WHERE school='SFHS'")), school.getAdapter().getCount());
    }

    @Test
    public void teachersNotes() throws Exception {
        home.viewAllTheNotesGivenByTeachers(null);
        String r = rows(loaded(Robo.follow(home), R.id.grid_view_image_text));
        // Notes for class 10-A only; "Daffodils" belongs to another class.
        assertTrue(r, r.contains("Revise theorems of chapter 4") && !r.contains("Daffodils"));
    }

    @Test
    public void dailyTimetablePage() throws Exception {
        home.viewStudentDailyTimeTable(null);
        Activity a = Robo.follow(home);
        String url = shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl();
        // The URL is built from StandInServer.base() with the school, class 10 and section A.
        assertEquals(StandInServer.base() + "/SFHS/daily_timetable.php?class=10&section=A", url);
        String page = Robo.get(url);
        assertTrue(page, page.contains("Time table 10-A") && page.contains("Kannada"));
    }

    @Test
    public void examTimetable() throws Exception {
        home.ViewExamTimeTabkle(null);
        Activity menu = Robo.follow(home);
        AdapterView<?> exams = loaded(menu, R.id.grid_view_image_text);
        // A one-element array lets the anonymous observer set a flag that the test can read
        // afterwards.
        final boolean[] changed = {false};
        exams.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        assertTrue(rows(exams), rows(exams).contains("FA1") && rows(exams).contains("Midterm"));
        assertFalse(changed[0]); // drawing its rows asks for no new drawing
        // The first exam's timetable must list its own dates and not the 2026-03-09 entry.
        String r = rows(loaded(tapRow(menu, exams, 0), R.id.list));
        assertTrue(r, r.contains("2026-02-16") && r.contains("Maths") && r.contains("2026-02-18") && r.contains("English") && !r.contains("2026-03-09"));
        // Signed out (the logout leaves idd "4"), Back still leaves the screen.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("idd", "4").commit();
        // Back must still finish the screen after the idd preference has changed.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void examMarksAndTheGraph() throws Exception {
        home.ViewExamMarksByTeacher(null);
        Activity menu = Robo.follow(home);
        AdapterView<?> exams = loaded(menu, R.id.grid_view_image_text);
        assertTrue(rows(exams), rows(exams).startsWith("FA1") || rows(exams).contains("FA1"));
        Activity marks = tapRow(menu, exams, 0);
        String r = rows(loaded(marks, R.id.list));
        // The expected mark for Maths in FA1, taken from the marks and exams tables.
        String maths = one("SELECT m.marks FROM marks m JOIN exams e ON e.id=m.exam_id WHERE m.student_id=1001 AND e.type='FA1' AND e.subject='Maths'");
        assertTrue(r, r.contains("Maths") && r.contains(maths));
        marks.findViewById(R.id.graph).performClick();
        // The graph button opens a dialog that holds its own WebView, which is found through the
        // latest dialog.
        String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview01)).getLastLoadedUrl();
        // startsWith is used so that further query parameters after exam_type are allowed.
        assertTrue(url, url.startsWith("http://www.school-erp.example/DEMOSCHOOL/apptest/exam_marks_graph_app.php?id=1001&exam_type=FA1"));
        String page = Robo.get(url);
        assertTrue(page, page.contains("Marks: FA1") && page.contains(">" + maths + "<"));
    }
}
