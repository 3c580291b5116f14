/*
 * Signs in as the admin before each test and drives each remaining home button through a full job.
 * It then checks the result where another user or the server would see it: a stored row, a page
 * fetched from a URL in the preferences, or the screen started next. Static helpers wrap the
 * shared waits and dialogs: waitRows polls StandInServer, page fetches the URL a WebView last
 * loaded, nextScreen skips intents with no component, yes confirms the latest AlertDialog, time
 * sets a TimePickerDialog and png writes a tiny image to pick.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The admin signs in, and each button of the admin's home does its job. */
@RunWith(RobolectricTestRunner.class)
public class AdminWorkTest {
    DashBoardAdmin home;
    /**
     * The signed-in app's default preferences; the tests read URL keys such as jsonGalleryUrl,
     * appointmentall and jsonurl from it, and write class keys into it.
     */
    SharedPreferences prefs;

    @Before
    public void signIn() throws Exception {
        Robo.freshServer();
        home = (DashBoardAdmin) Robo.home("9999900001", "admin123");
        prefs = PreferenceManager.getDefaultSharedPreferences(home);
    }

    /**
     * The same wait as AdminJobsTest.rows: returns once the list holds exactly n rows.
     */
    static ListView rows(Activity a, int id, final int n) {
        return AdminJobsTest.rows(a, id, n);
    }

    /**
     * Runs the query without params until it returns exactly n rows; with n of 0 it waits for a
     * delete to land.
     */
    static void waitRows(final String sql, final int n) {
        Robo.idleUntil(() -> StandInServer.query(sql).size() == n);
    }

    /** The page a WebView screen loads, as the stand-in answers it. */
    static String page(Activity a) throws Exception {
        // Reads the URL the WebView last loaded and fetches it again, so the assertions see the
        // HTML that page returned rather than the WebView's rendering.
        return Robo.get(shadowOf((WebView) a.findViewById(R.id.webview01)).getLastLoadedUrl());
    }

    /** The next screen started, past the permission requests the screen makes first. */
    static Intent nextScreen(Activity a) {
        // The loop keeps asking Robo.next until an intent names a component, skipping the ones
        // that start no screen.
        Intent i = Robo.next(a);
        while (i.getComponent() == null) i = Robo.next(a);
        return i;
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps a time field and sets the time in its picker. */
    static void time(Activity a, int id, int h, int m) {
        a.findViewById(id).performClick();
        // The click must open a TimePickerDialog as the latest dialog or the cast throws; the
        // chosen time is stored unpadded, e.g. 13 and 0 become 13:0, as createsAnEventAndItsNotice
        // checks.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** A small picture file, as the image picker would hand one over. */
    static File png(String name, int rgb) throws Exception {
        // A 2 by 2 RGB image with only pixel (0,0) set to rgb and the rest left at zero.
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        // Written in a new temporary directory so the file keeps exactly the given name, which the
        // upload stores as the title.
        File f = new File(Files.createTempDirectory("pick").toFile(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void showsClassAttendanceForADateRange() throws Exception {
        home.AttendanceReport(null);
        AttendanceOverallRep chooser = (AttendanceOverallRep) Robo.follow(home);
        AdminJobsTest.pick(chooser, R.id.spinner, 4, R.id.textViewName, "10");
        // The first call takes the earlier date and the second the later one; together they bound
        // the range the report covers.
        chooser.onDateChangeListenerr("2026-01-05");
        chooser.onDateChangeListener("2026-01-09");
        chooser.findViewById(R.id.button_cha).performClick();
        // button_cha opens the two-tab report; tab 0 is the consolidated view and tab 1 the
        // detailed one.
        attRepTab tabs = (attRepTab) Robo.follow(chooser);
        String cons = page(Robo.open(consolidateAtt.class, Robo.tab(tabs, 0)));
        // One student's consolidated row: 10, 9 and 1, then 90.00, which is 9 of 10 as a
        // percentage to two decimals.
        assertTrue(cons, cons.contains("<td>Bhavya Rao</td><td>10</td><td>9</td><td>1</td><td>90.00</td>"));
        String detail = page(Robo.open(detailAttRep.class, Robo.tab(tabs, 1)));
        // The detailed report lists each session, so the one absence counted above shows as a
        // single Morning row.
        assertTrue(detail, detail.contains("<td>2026-01-07</td><td>Morning</td><td>Bhavya Rao</td><td>Absent</td>"));
    }

    @Test
    public void showsTheTimetable() throws Exception {
        home.timetable(null);
        String p = page(Robo.follow(home));
        // The timetable page holds rows for more than one class, e.g. 10-A and 8-B.
        assertTrue(p, p.contains("<td>10</td><td>A</td><td>Tuesday</td><td>1</td><td>09:00</td><td>09:45</td><td>Kannada</td>"));
        assertTrue(p, p.contains("<td>8</td><td>B</td><td>Monday</td>"));
    }

    @Test
    public void sendsACircularThatTheClassReads() throws Exception {
        home.circular(null);
        SendCirculars a = (SendCirculars) Robo.follow(home);
        AdminJobsTest.pick(a, R.id.spinner, 5, R.id.textViewName, "10"); // 10-A (after All)
        ((EditText) a.findViewById(R.id.sub)).setText("Science exhibition");
        ((EditText) a.findViewById(R.id.message)).setText("Exhibits are due on 25 March.");
        a.onDateChangeListenerr("2026-03-15");
        a.findViewById(R.id.button_submit).performClick();
        waitRows("SELECT * FROM circulars WHERE cls='10' AND subject='Science exhibition'", 1);
        // The parent of 1001 (10-A) reads the class circulars: the class and section his home stored.
        prefs.edit().putString("jsonClass", "10").putString("jsonSection", "A").commit();
        // Opened as the parent's screen with the student id extra; it lists by the class and
        // section just stored and shows 2 circulars, the new one first.
        ViewCircularsMenu list = Robo.open(ViewCircularsMenu.class, new Intent(home, ViewCircularsMenu.class).putExtra("id", "1001"));
        ListView l = rows(list, R.id.grid_view_image_text, 2);
        assertTrue(Robo.texts(l.getAdapter().getView(0, null, l)).contains("Science exhibition"));
    }

    @Test
    public void uploadsGalleryPhotosAndDeletesThem() throws Exception {
        home.UploadImag(null);
        UploadImageMulTab tabs = (UploadImageMulTab) Robo.follow(home);
        final UploadMultipleImage up = Robo.open(UploadMultipleImage.class, Robo.tab(tabs, 0));
        // Six class entries once loaded; position 4 makes the section text show A.
        Robo.idleUntil(() -> up.spinner.getCount() == 6);
        up.spinner.setSelection(4);
        Robo.idleUntil(() -> up.textViewsection.getText().toString().equals("A"));
        up.chooseImages(null);
        // chooseImages starts a picker for a result, and the result is handed back with the file's
        // Uri as data, as a picker would return it.
        Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
        File img = png("prize.png", 0xff0000);
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        up.upload(null);
        // The upload stores the file name as the gallery title for class 10 section A.
        waitRows("SELECT * FROM gallery WHERE cls='10' AND sec='A' AND title='prize.png'", 1);
        // The students of 10-A see it first in their class gallery.
        assertTrue(Robo.get(prefs.getString("jsonGalleryUrl", "") + "?className=10&sectionName=A").contains("prize.png"));

        final ViewUploadedImages list = Robo.open(ViewUploadedImages.class, Robo.tab(tabs, 1));
        Robo.idleUntil(() -> list.grid_view_image_text.getAdapter() != null);
        // Five photos now, the new one first, so its delete button is on row 0.
        assertEquals(5, list.grid_view_image_text.getAdapter().getCount());
        list.grid_view_image_text.getAdapter().getView(0, null, list.grid_view_image_text).findViewById(R.id.but).performClick();
        yes();
        waitRows("SELECT * FROM gallery WHERE title='prize.png'", 0);
        // After the delete the screen starts itself again, so the next screen is
        // ViewUploadedImages.
        assertEquals(ViewUploadedImages.class.getName(), nextScreen(list).getComponent().getClassName());
    }

    @Test
    public void createsAnEventAndItsNotice() throws Exception {
        home.addEventAll(null);
        addEvent a = (addEvent) Robo.follow(home);
        ((EditText) a.findViewById(R.id.event)).setText("Science fair");
        ((EditText) a.findViewById(R.id.eventDescrip)).setText("Projects in the hall");
        a.onDateChangeListenerr("2026-05-02");
        // 9 and 30 become 9:30, and 13 and 0 become 13:0, unpadded, as the events query below
        // expects.
        time(a, R.id.fromTime, 9, 30);
        time(a, R.id.toTime, 13, 0);
        a.findViewById(R.id.addEvent).performClick();
        // Adding an event also writes a push titled Event Notification for it.
        waitRows("SELECT * FROM pushes WHERE title='Event Notification' AND message='Science fair'", 1);
        assertEquals(1, StandInServer.query("SELECT * FROM events WHERE event='Science fair' AND dt='2026-05-02'"
                + " AND time_from='9:30' AND time_until='13:0'").size());
        // A successful add clears the form, so the event field is empty.
        assertEquals("", ((EditText) a.findViewById(R.id.event)).getText().toString());
    }

    @Test
    public void editsAnEventAndTheCalendarShowsIt() throws Exception {
        home.addEventAll(null);
        addEvent a = (addEvent) Robo.follow(home);
        a.findViewById(R.id.viewEvent).performClick();
        ViewEvent list = (ViewEvent) Robo.follow(a);
        ListView l = rows(list, R.id.theListView, 3);
        shadowOf(l).performItemClick(1); // Annual day
        final EditEventApp e = (EditEventApp) Robo.follow(list);
        // Waits for the loaded start time, 17:0, before editing, so the load cannot overwrite the
        // edits.
        Robo.idleUntil(() -> ((TextView) e.findViewById(R.id.fromTime)).getText().toString().equals("17:0"));
        assertEquals("Annual day", ((EditText) e.findViewById(R.id.event)).getText().toString());
        ((EditText) e.findViewById(R.id.eventDescrip)).setText("Annual day in the open-air theatre");
        time(e, R.id.toTime, 21, 15);
        e.findViewById(R.id.editEvent).performClick();
        // Save asks for confirmation first, and after Yes the screen returns to ViewEvent.
        yes();
        assertEquals(ViewEvent.class.getName(), nextScreen(e).getComponent().getClassName());
        assertEquals(1, StandInServer.query("SELECT * FROM events WHERE event='Annual day' AND dt='2026-03-20' AND time_from='17:0'"
                + " AND time_until='21:15' AND description='Annual day in the open-air theatre'").size());

        home.calendarAll(null);
        String p = page(Robo.follow(home));
        // The calendar page shows the edited description and end time next to the unchanged date
        // and start time.
        assertTrue(p, p.contains("<td>2026-03-20</td><td>Annual day</td><td>Annual day in the open-air theatre</td><td>17:0</td><td>21:15</td>"));
    }

    @Test
    public void answersAnAppointmentRequestThatTheParentSees() throws Exception {
        home.appointmentAll(null);
        AppointmentAdminApprove list = (AppointmentAdminApprove) Robo.follow(home);
        ListView l = rows(list, R.id.theListView, 2);
        shadowOf(l).performItemClick(1); // the oldest: Arun's, requested
        ViewIndividualAppoint v = (ViewIndividualAppoint) Robo.follow(list);
        // The reason label is prefixed with "Reason:" and no space.
        assertEquals("Reason:Discuss maths progress", ((TextView) v.findViewById(R.id.reasonApp)).getText().toString());
        // The time set here reaches the parent in the status text, as Approved for 10:30.
        time(v, R.id.timeApp, 10, 30);
        v.findViewById(R.id.button_cha).performClick();
        assertEquals(AppointmentAdminApprove.class.getName(), nextScreen(v).getComponent().getClassName());
        // The parent's list of appointments.
        String seen = Robo.get(prefs.getString("appointmentall", "") + "?stu_id=1001");
        assertTrue(seen, seen.contains("\"status\":\"Approved\"") && seen.contains("Approved for 10:30"));
    }

    @Test
    public void uploadsAFile() throws Exception {
        home.UploadFile(null);
        final UploadFile a = (UploadFile) Robo.follow(home);
        // Three classes in the spinner and the file list's adapter set; entry 2 shows class 10.
        Robo.idleUntil(() -> a.spinner.getCount() == 3 && a.listView.getAdapter() != null);
        a.spinner.setSelection(2);
        Robo.idleUntil(() -> a.textViewName.getText().toString().equals("10"));
        a.chooseFile(null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File doc = new File(Files.createTempDirectory("pick").toFile(), "syllabus.txt");
        // A small UTF-8 text file, returned through the picker result like the gallery picture.
        Files.write(doc.toPath(), "Term 2 syllabus".getBytes("UTF-8"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        a.upload(null);
        // The upload refreshes the file list until it holds the one new file.
        Robo.idleUntil(() -> a.listView.getAdapter().getCount() == 1);
        assertEquals("syllabus.txt", a.listView.getAdapter().getItem(0));
        assertEquals("10", StandInServer.query("SELECT cls FROM files WHERE name='syllabus.txt'").get(0).get("cls"));
    }

    @Test
    public void postsAnAssignmentAndDeletesIt() throws Exception {
        home.AssignmentUp(null);
        AdminAssignment a = (AdminAssignment) Robo.follow(home);
        AdminJobsTest.pick(a, R.id.spinner, 1, R.id.textViewNamesection, "B"); // 8-B
        ((EditText) a.findViewById(R.id.sub)).setText("English");
        ((EditText) a.findViewById(R.id.assi)).setText("Read chapter 3");
        a.onDateChangeListenerr("2026-03-06");
        a.findViewById(R.id.button_submit).performClick();
        // All five fields must be stored together, with class and section taken from the spinners.
        waitRows("SELECT * FROM assignments WHERE cls='8' AND sec='B' AND subject='English' AND ass='Read chapter 3' AND dt='2026-03-06'", 1);

        a.findViewById(R.id.viewallfiles).performClick();
        ViewAssignentsToDelete list = (ViewAssignentsToDelete) Robo.follow(a);
        // Five assignments with the new one first, so row 0 is the one deleted.
        ListView l = rows(list, R.id.grid_view_image_text, 5);
        assertTrue(Robo.texts(l.getAdapter().getView(0, null, l)).contains("Read chapter 3"));
        l.getAdapter().getView(0, null, l).findViewById(R.id.deleteAssign).performClick();
        yes();
        waitRows("SELECT * FROM assignments WHERE ass='Read chapter 3'", 0);

        // A second one, the class left as picked.
        Robo.idleUntil(() -> ((EditText) a.findViewById(R.id.assi)).getText().length() == 0);
        ((EditText) a.findViewById(R.id.sub)).setText("Maths");
        ((EditText) a.findViewById(R.id.assi)).setText("Exercise 4.2");
        a.onDateChangeListenerr("2026-03-07");
        a.findViewById(R.id.button_submit).performClick();
        // The class and section stay 8-B without picking them again.
        waitRows("SELECT * FROM assignments WHERE cls='8' AND sec='B' AND ass='Exercise 4.2'", 1);
    }

    @Test
    public void viewsExamsAndMarks() throws Exception {
        home.viewexams(null);
        String exams = page(Robo.follow(home));
        assertTrue(exams, exams.contains("<td>Midterm</td><td>10</td><td>Maths</td><td>2026-03-09</td>"));
        home.marks(null);
        String marks = page(Robo.follow(home));
        // The mark is read from the server, so the marks page check does not hard-code seeded
        // values.
        String m = StandInServer.query("SELECT CAST(m.marks AS VARCHAR) AS m FROM marks m JOIN exams e ON e.id=m.exam_id"
                + " WHERE m.student_id=1001 AND e.type='FA1' AND e.subject='Maths'").get(0).get("m");
        assertTrue(marks, marks.contains("<td>Arun Kumar</td><td>10</td><td>A</td><td>FA1</td><td>Maths</td><td>" + m + "</td>"));
    }

    @Test
    public void answersATeachersLeaveRequestThatTheTeacherSees() throws Exception {
        home.ViewLeaveFromTeacher(null);
        LeaveRequestAdmin list = (LeaveRequestAdmin) Robo.follow(home);
        ListView l = rows(list, R.id.theListView, 2);
        shadowOf(l).performItemClick(1); // Meena Joshi's, requested
        ViewIndividualLeaveReqTeacher v = (ViewIndividualLeaveReqTeacher) Robo.follow(list);
        ((Spinner) v.findViewById(R.id.spinnersession)).setSelection(1); // Rejected
        v.findViewById(R.id.button_cha).performClick();
        // Saving returns to the leave request list.
        assertEquals(LeaveRequestAdmin.class.getName(), nextScreen(v).getComponent().getClassName());
        // The teacher's own list.
        String seen = Robo.get(prefs.getString("jsonurl", "") + "/json_code_leave_allold.php?teachid=501");
        assertTrue(seen, seen.contains("\"status\":\"Rejected\""));
    }

    @Test
    public void countsAppInstallationsByClassAndSection() throws Exception {
        home.AppInstallationDetails(null);
        AppInstallationCount a = (AppInstallationCount) Robo.follow(home);
        AdminJobsTest.pick(a, R.id.spinner, 4, R.id.textViewName, "10");
        a.findViewById(R.id.button_cha).performClick();
        rows(a, R.id.theListView, 2);
        // Two installations for class 10, matching the two rows.
        AdminJobsTest.waitText(a, R.id.installuser, "Total Installation of App is :2");
        // Again, with the rows on screen: the list keeps them, unchanged under it, until the new reply.
        a.findViewById(R.id.button_cha).performClick();
        // Read straight after the click without idling, so this is the list as it stands while the
        // new request is pending.
        assertEquals(2, ((ListView) a.findViewById(R.id.theListView)).getAdapter().getCount());
        // Idles until the new reply lands and the list again holds exactly 2 rows, not 4.
        rows(a, R.id.theListView, 2);
    }
}
