/*
 * Signs in as the admin before each test on a freshly seeded server, then drives the admin's home
 * button by button, following each started screen and checking what it shows against the seed or a
 * direct StandInServer query. The static helpers pick, rows, text and waitText idle until an
 * asynchronous load settles before reading views, and AdminRulesTest and AdminWorkTest reuse them.
 * arunsTabs is the shared path to one student's tabbed screen, whose tabs 0 to 3 hold details,
 * fee, attendance and marks.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The admin signs in, and each button of the admin's home does its job. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * Set anew by signIn before each test; the tests call its button handlers with a null view and
     * follow the screen each one starts.
     */
    DashBoardAdmin home;

    @Before
    public void signIn() throws Exception {
        Robo.freshServer();
        home = (DashBoardAdmin) Robo.home("9999900001", "admin123");
    }

    /**
     * Waits until the spinner holds more than position entries, since selecting before the adapter
     * loads would select nothing. It then waits until textId shows the label the screen sets for
     * that entry, e.g. position 4 of the student list's class spinner shows 10.
     */
    static void pick(final Activity a, int spinnerId, int position, int textId, final String shown) {
        final Spinner sp = a.findViewById(spinnerId);
        Robo.idleUntil(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > position);
        sp.setSelection(position);
        final TextView t = a.findViewById(textId);
        Robo.idleUntil(() -> t.getText().toString().equals(shown));
    }

    /**
     * Returns only once the list holds exactly n rows, so a later getItem or getView sees the full
     * reply rather than a missing or partial adapter.
     */
    static ListView rows(Activity a, int id, final int n) {
        final ListView l = a.findViewById(id);
        Robo.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
        return l;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(final Activity a, final int id, final String expected) {
        Robo.idleUntil(() -> text(a, id).equals(expected));
    }

    /** Students of 10-A, then Arun's details (his permanent address in the permanent-address field). */
    StudentTab arunsTabs() throws Exception {
        home.Students(null);
        TotalStudents list = (TotalStudents) Robo.follow(home);
        pick(list, R.id.spinner, 4, R.id.textViewName, "10");
        // The search runs only on this button; the reply for the picked class is two rows in the
        // order asserted below.
        list.findViewById(R.id.button_cha).performClick();
        ListView l = rows(list, R.id.theListView, 2);
        assertEquals("Arun Kumar", l.getAdapter().getItem(0));
        assertEquals("Bhavya Rao", l.getAdapter().getItem(1));
        shadowOf(l).performItemClick(0);
        return (StudentTab) Robo.follow(list);
    }

    @Test
    public void looksUpAStudentByClassAndSection() throws Exception {
        // Gives student 1001 a temporary address that differs from the permanent one, so the
        // assertion on pAddressTextView proves the permanent field is filled from the permanent
        // column.
        StandInServer.update("UPDATE students SET taddress='Hostel, Mysuru' WHERE id=1001");
        StudentTab tabs = arunsTabs();
        ViewIndiStudent v = Robo.open(ViewIndiStudent.class, Robo.tab(tabs, 0));
        // The name field joins first and last name with " .", and waiting on it shows the details
        // reply has landed before the other fields are read.
        waitText(v, R.id.fNameTextView, "Arun .Kumar");
        assertEquals("Address    :  12 MG Road, Mysuru", text(v, R.id.pAddressTextView));
        assertEquals("Father Name   :  Ravi Kumar", text(v, R.id.fatherNameTextView));
        assertEquals("10 / A", text(v, R.id.classTextView));
    }

    @Test
    public void showsTheStudentsFee() throws Exception {
        FeeReport f = Robo.open(FeeReport.class, Robo.tab(arunsTabs(), 1));
        Map<String, String> fee = StandInServer.query("SELECT sfee, spaid, tfee, tpaid FROM student_fees WHERE id=1001").get(0);
        // The balance is derived as school fee minus paid, e.g. sfee 12000 and spaid 8000 give the
        // text 4000; the amounts come from the row the server holds, so the test does not
        // hard-code seeded values.
        waitText(f, R.id.balamt, String.valueOf(Integer.parseInt(fee.get("sfee")) - Integer.parseInt(fee.get("spaid"))));
        assertEquals(fee.get("sfee"), text(f, R.id.totamt));
        assertEquals(fee.get("spaid"), text(f, R.id.paidamt));
        assertEquals(fee.get("tfee"), text(f, R.id.totamtt));
    }

    @Test
    public void showsAttendanceBySubjectForAMonth() throws Exception {
        attendanceReport a = Robo.open(attendanceReport.class, Robo.tab(arunsTabs(), 2));
        ((Spinner) a.findViewById(R.id.spinnersession)).setSelection(1); // February
        a.findViewById(R.id.button_cha).performClick();
        a.findViewById(R.id.button_cha).performClick(); // twice, before the first reply
        ListView l = rows(a, R.id.grid_view_image_text, 2);
        // Idles past the second reply so the count check below proves the two replies do not both
        // add rows, leaving 2 rather than 4.
        Robo.idleFor(300);
        assertEquals(2, l.getAdapter().getCount());
        String english = Robo.texts(l.getAdapter().getView(0, null, l));
        int absent = StandInServer.query("SELECT * FROM attendance WHERE student_id=1001 AND subject='English' AND dt LIKE '2026-02%'"
                + " AND status='Absent'").size();
        // The English row shows the 10 held classes and the present count, which is 10 minus the
        // absences queried for that month; e.g. 1 absence gives 9.
        assertTrue(english, english.contains("English") && english.contains("10") && english.contains(String.valueOf(10 - absent)));
    }

    @Test
    public void showsTheStudentsExamMarks() throws Exception {
        ExamMarksMenu m = Robo.open(ExamMarksMenu.class, Robo.tab(arunsTabs(), 3));
        ListView exams = rows(m, R.id.grid_view_image_text, 2);
        // Item 1 is the Midterm exam, as the intent extra checked next proves.
        shadowOf(exams).performItemClick(1);
        ViewExamMarksIndividual v = (ViewExamMarksIndividual) Robo.follow(m);
        assertEquals("Midterm", v.getIntent().getStringExtra("SELECTEDEXAMMARKS"));
        ListView l = rows(v, R.id.list, 3);
        String total = StandInServer.query("SELECT CAST(SUM(m.marks) AS VARCHAR) AS t FROM marks m JOIN exams e ON e.id=m.exam_id"
                + " WHERE m.student_id=1001 AND e.type='Midterm'").get(0).get("t");
        // The third and last row carries the total, compared as text with the SUM of the student's
        // Midterm marks.
        String last = Robo.texts(l.getAdapter().getView(2, null, l));
        assertTrue(last, last.contains(total));
    }

    @Test
    public void looksUpATeacher() throws Exception {
        home.teacher(null);
        TotalTeacher list = (TotalTeacher) Robo.follow(home);
        // Five teachers are listed; tapping the first row opens that teacher's tab screen.
        ListView l = rows(list, R.id.theListView, 5);
        shadowOf(l).performItemClick(0);
        TeachTab t = (TeachTab) Robo.follow(list);
        waitText(t, R.id.fNameTextView, "Meena .Joshi");
        assertEquals("Subject        : Maths", text(t, R.id.subText));
    }

    @Test
    public void showsTodaysCountsAndTheAbsentList() throws Exception {
        home.atreport(null);
        AdminatReport r = (AdminatReport) Robo.follow(home);
        // No attendance today in the seed: its latest day, 2026-02-13, when 1006 and 1007 were absent.
        waitText(r, R.id.totalAbsent, "Absent : 2");
        assertEquals("Total Students : 8", text(r, R.id.totalstudents));
        // The counts must add up: 6 present plus 2 absent make the 8 students.
        assertEquals("Present : 6", text(r, R.id.totalPresent));
        r.findViewById(R.id.myButton3).performClick();
        Activity absent = Robo.follow(r);
        // myButton3 opens the absent list, which holds the same 2 students counted above.
        assertEquals("Gauri Patil", rows(absent, R.id.theListView, 2).getAdapter().getItem(0));
    }
}
