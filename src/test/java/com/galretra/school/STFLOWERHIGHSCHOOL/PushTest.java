/*
 * Checks push registration and display through MyFirebaseMessageservice, and where a tapped
 * notification leads. Device registration is read from StandInServer's devices table, counting
 * only rows whose device_id does not start with 'dev-'. Notifications are read through
 * Robolectric's NotificationManager shadow at id 0. Taps are replayed by giving the saved intent
 * to a SplashMain built with setup, or by opening NotificationLoading with the intent's extras.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Registering for pushes, a push shown as a notification, and where tapping it leads a parent. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Context app;

    @Before
    public void setUp() {
        Robo.freshServer();
        app = RuntimeEnvironment.getApplication();
    }

    static MyFirebaseMessageservice service() {
        // Each call builds and creates a new service instance, so no state carries from one
        // message to the next within the service object.
        return Robolectric.buildService(MyFirebaseMessageservice.class).create().get();
    }

    /** A push with a notification part, as Firebase hands it over. */
    static RemoteMessage push(String title, String body) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", title);
        b.putString("gcm.notification.body", body);
        return new RemoteMessage(b);
    }

    static List<Map<String, String>> devices(String id) {
        // COALESCE keeps rows with a null device_id, since NOT LIKE on null would drop them. The
        // CAST compares student_id as text with the String parameter.
        return StandInServer.query("SELECT status, cls, sec, token FROM devices WHERE school='SFHS' AND CAST(student_id AS VARCHAR)=?"
                + " AND COALESCE(device_id,'') NOT LIKE 'dev-%'", id);
    }

    static void waitForDevice(final String id, final String status) {
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Map<String, String>> d = devices(id);
                // Requires exactly one matching row; a duplicate registration keeps the poll
                // waiting.
                return d.size() == 1 && status.equals(d.get(0).get("status"));
            }
        });
    }

    @Test
    public void studentHomeRegistersTheStoredTokenAndLogoutUnregistersIt() throws Exception {
        // The token is stored before the home opens, so the home has it to register.
        service().onNewToken("token-42");
        Studentdashboard home = Robo.studentHome("1002");
        waitForDevice("1002", "active");
        Map<String, String> d = devices("1002").get(0);
        // Student 1002 is expected in class 8, section B, registered with the stored token.
        assertEquals("8|B|token-42", d.get("cls") + "|" + d.get("sec") + "|" + d.get("token"));
        // The installs report counts the new device with the seed's.
        assertTrue(Robo.get(StandInServer.base() + "/SFHS/json_code_install.php?classs=8&section=B").contains("\"count\":\"2\""));

        // After logout is confirmed, the same single row must turn inactive.
        home.logout(null);
        LogoutExitTest.confirm();
        waitForDevice("1002", "inactive");
    }

    @Test
    public void adminHomeRegistersAndLogoutUnregisters() throws Exception {
        // Admin sign-in; the admin's device is recorded under student_id 1.
        Activity home = Robo.home("9999900001", "admin123");
        assertTrue(home instanceof DashBoardAdmin);
        waitForDevice("1", "active");
        LogoutExitTest.logoutFromMenu(home);
        waitForDevice("1", "inactive");
    }

    /** The notification carries the title and body, and its tap opens SplashMain with the signed-in student's details. */
    @Test
    public void pushIsShownWithTheStudentsDetails() throws Exception {
        Robo.studentHome("1001");
        service().onMessageReceived(push("Circular Notification", "Board exam preparation"));
        // The test expects the service to post the notification under id 0.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Circular Notification", shadowOf(n).getContentTitle().toString());
        assertEquals("Board exam preparation", shadowOf(n).getContentText().toString());
        // The saved intent is the one the notification's PendingIntent would send on a tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashMain.class.getName(), tap.getComponent().getClassName());
        assertEquals("1001|10|A|SFHS", tap.getStringExtra("id") + "|" + tap.getStringExtra("class") + "|"
                + tap.getStringExtra("section") + "|" + tap.getStringExtra("school_code"));
    }

    /** A data-only push (no notification part) is shown from its data instead of crashing the service. */
    @Test
    public void dataOnlyPushIsShown() {
        // Built with data only, so the title and body must come from the data map.
        service().onMessageReceived(new RemoteMessage.Builder("to").addData("title", "Leave Notification").addData("body", "Approved").build());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Leave Notification|Approved", shadowOf(n).getContentTitle() + "|" + shadowOf(n).getContentText());
    }

    /** The tap reaches a running SplashMain (CLEAR_TOP, SINGLE_TOP): it returns the next screen it opens. */
    static Activity tap(Notification n) throws Exception {
        // setup() brings SplashMain to resumed, and newIntent then delivers the tap as a new
        // intent to that running activity.
        ActivityController<SplashMain> splash = Robolectric.buildActivity(SplashMain.class).setup();
        splash.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        return Robo.follow(splash.get());
    }

    /** Tapping a circular push leads through NotificationLoading to the class's circulars. */
    @Test
    public void tappedCircularPushOpensTheClassCirculars() throws Exception {
        Robo.studentHome("1001");
        service().onMessageReceived(push("Circular Notification", "Board exam preparation"));
        Activity loading = tap(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        assertTrue(loading instanceof NotificationLoading);
        Activity circulars = Robo.follow(loading);
        assertTrue(circulars instanceof ViewCircularsMenu);
        // Unlike loaded(), the poll also waits for at least one row, because the circulars must be
        // present before the search.
        final ListView list = circulars.findViewById(R.id.grid_view_image_text);
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) all.append(Robo.texts(list.getAdapter().getView(i, null, list)));
        assertTrue(all.toString(), all.toString().contains("Board exam preparation"));
    }

    /** Each title NotificationLoading knows opens its screen; any other opens the picker. */
    @Test
    public void eachTitleOpensItsScreen() throws Exception {
        Robo.studentHome("1001");
        // Each pair is a push title and the simple name of the screen it must open; the last title
        // is not a known one and must lead to DashBoard.
        String[][] routes = {{"Assignment Notification", "AssignmentMenu"}, {"AssignmentImg Notification", "AssignmentImages"},
                {"Attendance Notification", "ViewStudentAttendance"}, {"Leave Notification", "LeaveRequestAll"},
                {"Appointment Notification", "AppointmentPareAll"}, {"ExamMarks Notification", "ExamMarksMenu"},
                {"Gallery Notification", "PerticularClassImages"}, {"Circular Notification", "ViewCircularsMenu"},
                {"School Circular Notification", "ViewCircularsMenuAll"}, {"Event Notification", "calendarWeb"},
                {"Time Table Notification", "DailyStudentTimeTable"}, {"Online Class Notification", "OnlineClass"},
                {"Video Gallery Notification", "videoGalery"}, {"Online Exam Notification", "OnlineExam"}, {"Something else", "DashBoard"}};
        for (String[] r : routes) {
            // Each push is read back at id 0, so every push is expected to replace the previous
            // notification.
            service().onMessageReceived(push(r[0], "body"));
            Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(0).contentIntent).getSavedIntent();
            // Drains the application's started intents, so Robo.next below sees only what
            // NotificationLoading starts.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the screens opened before
            }
            // Opens NotificationLoading with the tap's extras plus the title under "Notification",
            // as the tap chain would deliver them.
            Activity loading = Robo.open(NotificationLoading.class, new Intent(app, NotificationLoading.class)
                    .putExtras(tap.getExtras()).putExtra("Notification", r[0]));
            Intent next;
            do {
                next = Robo.next(loading); // skips what the homes asked the system for (no component)
            } while (next.getComponent() == null);
            // The expected class name is this test's package plus the simple name from the table.
            assertEquals(r[0], getClass().getPackage().getName() + "." + r[1], next.getComponent().getClassName());
            // Every route must pass the signed-in student's id on to the opened screen.
            assertEquals(r[0], "1001", next.getStringExtra("id"));
        }
    }

    /** A birthday push greets the signed-in student by name. */
    @Test
    public void birthdayPushGreetsTheStudent() throws Exception {
        final Studentdashboard home = Robo.studentHome("1001");
        // Waits until the home has stored StudentName before the push arrives.
        Robo.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return android.preference.PreferenceManager.getDefaultSharedPreferences(home).contains("StudentName");
            }
        });
        service().onMessageReceived(push("Happy Birthday", "Many happy returns"));
        Activity bday = tap(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        // The expected name is first and last name from the students table, joined by a space.
        String name = StandInServer.query("SELECT first_name || ' ' || last_name AS n FROM students WHERE id=1001").get(0).get("n");
        assertEquals("Happy Birthday, " + name + "!", ((TextView) bday.findViewById(R.id.birthdayText)).getText().toString());
    }
}
