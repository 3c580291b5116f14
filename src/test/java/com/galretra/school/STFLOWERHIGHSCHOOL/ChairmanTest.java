/*
 * Signs in as the chairman before each test and drives DashBoardChairman by calling its layout
 * click handlers reflectively, then checks the screen each handler starts. press invokes a handler
 * by name with a null View and hands the home to Robo.follow to get the opened screen. loaded
 * waits until a ListView has rows, and count reads one number from StandInServer by SQL. List
 * sizes are therefore compared with the data itself rather than with fixed numbers.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galretra.school.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The chairman (Admin1) signs in and uses the admin's screens from DashBoardChairman's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ChairmanTest {
    /**
     * Set again by signIn before every test; press always invokes handlers on this instance, so
     * all screens in one test open from the same dashboard.
     */
    Activity home;

    @Before
    public void signIn() throws Exception {
        Robo.freshServer();
        home = Robo.home("9999900002", "chair123");
        // Fails here, with a clear cause, if the sign-in lands elsewhere, instead of later inside
        // the reflective getMethod call.
        assertTrue(home instanceof DashBoardChairman);
    }

    /** Calls the button's onClick handler (as the layout names it) and opens the screen it starts. */
    Activity press(String handler) throws Exception {
        // getMethod finds only a public method taking exactly one View, so a renamed handler
        // throws NoSuchMethodException. The view passed is null, so a handler that reads its
        // argument would fail.
        DashBoardChairman.class.getMethod(handler, View.class).invoke(home, (View) null);
        return Robo.follow(home);
    }

    /**
     * The condition needs both an adapter and at least one row, so a list that stays empty never
     * satisfies it; use it only for lists the data fills.
     */
    static ListView loaded(Activity a, int id) {
        final ListView list = a.findViewById(id);
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    static int count(String sql) {
        // Takes the first value of the first row whatever its column name, which suits a COUNT(*)
        // query because that always returns one integer row.
        return Integer.parseInt(StandInServer.query(sql).get(0).values().iterator().next());
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // Each pair is a handler name and the simple class name of the screen it must open; the
        // assertion prefixes this test's package to that name.
        String[][] buttons = {{"Students", "TotalStudents"}, {"teacher", "TotalTeacher"}, {"AttendanceReport", "AttendanceOverallRep"},
                {"feeRep", "feeSlider"}, {"timetable", "timetableView"}, {"smsRep", "smsReport"}, {"circular", "SendCircularsTab"},
                {"classwiseRep", "classRepSlider"}, {"UploadImag", "UploadImageMulTab"}, {"smsAll", "smsAll"}, {"addEventAll", "addEvent"},
                {"calendarAll", "calendarWeb"}, {"appointmentAll", "AppointmentAdminApprove"}, {"UploadImagMultiple", "UploadMultipleImage"}};
        for (String[] b : buttons) {
            Activity screen = press(b[0]);
            // The handler name is the assertion message, so a failure names the button.
            assertEquals(b[0], getClass().getPackage().getName() + "." + b[1], screen.getClass().getName());
            // Not finishing means the opened screen did not close itself during setup.
            assertFalse(b[0], screen.isFinishing());
        }
    }

    /** The lists from the chairman's settings: teachers and appointment requests, as the stand-in holds them. */
    @Test
    public void teachersAndAppointmentsListTheSchools() throws Exception {
        // Both screens put their rows under the same id, theListView, so one helper serves both.
        ListView teachers = loaded(press("teacher"), R.id.theListView);
        assertEquals(count("SELECT COUNT(*) FROM teachers WHERE school='SFHS'"), teachers.getAdapter().getCount());
        ListView appointments = loaded(press("appointmentAll"), R.id.theListView);
        assertEquals(count("SELECT COUNT(*) FROM appointments WHERE school='SFHS'"), appointments.getAdapter().getCount());
    }

    /** The pages: the timetable (from the loader's DAILYTIMETABLEURL) and the calendar, answered from the data. */
    @Test
    public void timetableAndCalendarPagesShowTheData() throws Exception {
        // getLastLoadedUrl is the last URL given to loadUrl; the assertion requires that URL to be
        // exactly the one stored under DAILYTIMETABLEURL in the default preferences.
        String url = shadowOf((WebView) press("timetable").findViewById(R.id.webview01)).getLastLoadedUrl();
        assertEquals(android.preference.PreferenceManager.getDefaultSharedPreferences(home).getString("DAILYTIMETABLEURL", ""), url);
        // The URL is the assertion message, so a failure shows it; the page fetched from it must
        // carry the timetable heading.
        assertTrue(url, url.startsWith(StandInServer.base()) && Robo.get(url).contains("Time table"));
        url = shadowOf((WebView) press("calendarAll").findViewById(R.id.webview01)).getLastLoadedUrl();
        assertEquals(StandInServer.base() + "/SFHS/calendar.php", url);
        assertTrue(Robo.get(url).contains("Annual day"));
    }

    /** The circulars button opens the tab screen whose tab is the admin's SendCirculars. */
    @Test
    public void circularTabIsSendCirculars() throws Exception {
        // Index 0 is the circular screen's first tab.
        Intent tab = Robo.tab(press("circular"), 0);
        assertEquals(SendCirculars.class.getName(), tab.getComponent().getClassName());
    }
}
