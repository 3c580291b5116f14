/*
 * Checks the admin screens' refusals and navigation rules rather than their successful jobs:
 * incomplete event and assignment forms, Back from nested screens, a confirmed gallery delete, and
 * lists whose server cannot be reached. Each test starts from a fresh server and a signed-in admin
 * home, and borrows the helpers of AdminJobsTest and AdminWorkTest for spinners, lists, dialogs
 * and started intents.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the admin's jobs rest on (forms refused when incomplete, Back to the admin's home). */
@RunWith(RobolectricTestRunner.class)
public class AdminRulesTest {
    DashBoardAdmin home;

    @Before
    public void signIn() throws Exception {
        Robo.freshServer();
        home = (DashBoardAdmin) Robo.home("9999900001", "admin123");
    }

    @Test
    public void incompleteEventsAndAssignmentsAreRefusedWithTheCodesMessages() throws Exception {
        home.addEventAll(null);
        addEvent a = (addEvent) Robo.follow(home);
        ((EditText) a.findViewById(R.id.event)).setText("Science fair");
        // Only the event name is filled, so each other required field gets its own error and the
        // name field none.
        a.findViewById(R.id.addEvent).performClick();
        assertEquals(null, ((EditText) a.findViewById(R.id.event)).getError());
        assertEquals("Enter Description", ((EditText) a.findViewById(R.id.eventDescrip)).getError().toString());
        assertEquals("Select Date", ((TextView) a.findViewById(R.id.startdates)).getError().toString());
        assertEquals("Select To time", ((TextView) a.findViewById(R.id.toTime)).getError().toString());

        home.AssignmentUp(null);
        AdminAssignment s = (AdminAssignment) Robo.follow(home);
        ((EditText) s.findViewById(R.id.assi)).setText("Read chapter 3");
        // Only the assignment text is filled; this form refuses with a single toast instead of
        // field errors.
        s.findViewById(R.id.button_submit).performClick();
        assertEquals("Please Enter All the Fields", ShadowToast.getTextOfLatestToast());
        // Idles half a second so that any request the refused forms had sent would have reached
        // the server before the three queries check that no event, event push or assignment was
        // stored.
        Robo.idleFor(500);
        assertEquals(0, StandInServer.query("SELECT * FROM events WHERE event='Science fair'").size());
        assertEquals(0, StandInServer.query("SELECT * FROM pushes WHERE title='Event Notification'").size());
        assertEquals(0, StandInServer.query("SELECT * FROM assignments WHERE ass='Read chapter 3'").size());
    }

    @Test
    public void backFromAStudentsMarksAndFromTheAssignmentsOpensTheAdminsHome() throws Exception {
        home.Students(null);
        TotalStudents list = (TotalStudents) Robo.follow(home);
        // Position 1 of the section spinner shows B; the search then lists two students.
        AdminJobsTest.pick(list, R.id.spinner, 1, R.id.textViewNamesection, "B");
        list.findViewById(R.id.button_cha).performClick();
        ListView l = AdminJobsTest.rows(list, R.id.theListView, 2);
        shadowOf(l).performItemClick(0);
        StudentTab tabs = (StudentTab) Robo.follow(list);
        ExamMarksMenu marks = Robo.open(ExamMarksMenu.class, Robo.tab(tabs, 3));
        // Back from the marks tab, deep inside the student's tabs, must start the admin's home
        // rather than return to the student list.
        marks.onBackPressed();
        assertEquals(DashBoardAdmin.class.getName(), AdminWorkTest.nextScreen(marks).getComponent().getClassName());

        home.AssignmentUp(null);
        AdminAssignment s = (AdminAssignment) Robo.follow(home);
        // viewallfiles opens the list of posted assignments, whose Back is checked the same way.
        s.findViewById(R.id.viewallfiles).performClick();
        ViewAssignentsToDelete all = (ViewAssignentsToDelete) Robo.follow(s);
        all.onBackPressed();
        assertEquals(DashBoardAdmin.class.getName(), AdminWorkTest.nextScreen(all).getComponent().getClassName());
    }

    @Test
    public void aGalleryDeleteRemovesTheTappedPhotoEvenIfRowsAreDrawnBeforeYes() throws Exception {
        home.UploadImag(null);
        UploadImageMulTab tabs = (UploadImageMulTab) Robo.follow(home);
        final ViewUploadedImages list = Robo.open(ViewUploadedImages.class, Robo.tab(tabs, 1));
        // Waits only for the adapter to be set; the grid's row count is not checked here.
        Robo.idleUntil(() -> list.grid_view_image_text.getAdapter() != null);
        ListView g = list.grid_view_image_text;
        g.getAdapter().getView(0, null, g).findViewById(R.id.but).performClick(); // the newest: Art class
        g.getAdapter().getView(3, null, g); // drawn again meanwhile
        // Yes is pressed after row 3 was drawn, so the delete must still use the tapped row's
        // photo: Art class goes and Science fair stays.
        AdminWorkTest.yes();
        AdminWorkTest.waitRows("SELECT * FROM gallery WHERE title='Art class'", 0);
        assertEquals(1, StandInServer.query("SELECT * FROM gallery WHERE title='Science fair'").size());
    }

    /** The server cannot be reached: the appointment list and the attendance report's class list say so. */
    @Test
    public void listsThatCannotBeLoadedSaySo() throws Exception {
        // Points the server URL the screens read at an address that cannot be reached, so both
        // list loads fail.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("jsonurl", Robo.UNREACHABLE).commit();
        // The toast count is taken before each screen opens and waited past, so the latest toast
        // is the one that screen showed, not an earlier one.
        int shown = ShadowToast.shownToastCount();
        home.appointmentAll(null);
        Robo.follow(home);
        Robo.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
        int before = ShadowToast.shownToastCount();
        home.AttendanceReport(null);
        Robo.follow(home);
        Robo.idleUntil(() -> ShadowToast.shownToastCount() > before);
        assertEquals("Check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
    }
}
