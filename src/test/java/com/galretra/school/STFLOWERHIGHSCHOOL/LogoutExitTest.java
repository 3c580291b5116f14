package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;


/** Logout and exit from each home. */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {

    @Before
    public void setUp() {
        Robo.freshServer();
    }

    static AlertDialog dialog() {
        // Idling first lets a dialog posted to the looper appear. The cast requires an androidx
        // AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work, such as starting the sign-in, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void logoutFromMenu(Activity home) {
        // Selecting the menu's logout item opens the confirmation dialog.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        confirm();
    }

    /** Logged out: the sign-in opens, the home closes, and the next start from the launcher lands on the sign-in too. */
    static void assertSignedOut(Activity home) throws Exception {
        Intent next = Robo.next(home);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The default is true, so a missing key also fails the check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("UserLoggedIn", true));
        // A fresh launch goes through the splash. It must reach the sign-in, not a home.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(Robo.follow(Robo.open(SplashMain.class, launch)) instanceof MainActivity);
    }

    /**
     * Each call to getNextStartedActivity removes one queued intent. Draining them here leaves
     * only intents started afterwards, such as the logout's sign-in, for Robo.next.
     */
    static void drain(Activity a) {
        Robo.idleFor(300);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what the home opened on its own
        }
    }

    @Test
    public void logoutFromEachHome() throws Exception {
        Studentdashboard student = Robo.studentHome("1001");
        drain(student);
        logoutFromMenu(student);
        assertSignedOut(student);

        // The credentials and the expected home classes pair up by index.
        String[][] staff = {{"9800000001", "teach123"}, {"9999900001", "admin123"}, {"9999900002", "chair123"}};
        Class<?>[] homes = {DashBoardTeacher.class, DashBoardAdmin.class, DashBoardChairman.class};
        for (int i = 0; i < staff.length; i++) {
            Activity home = Robo.home(staff[i][0], staff[i][1]);
            assertEquals(homes[i], home.getClass());
            drain(home);
            logoutFromMenu(home);
            assertSignedOut(home);
        }
    }

    /** Studentdashboard's layout button logs out too; "No" keeps the parent signed in. */
    @Test
    public void studentLayoutLogoutAsksFirst() throws Exception {
        Studentdashboard student = Robo.studentHome("1001");
        drain(student);
        student.logout(null);
        // The negative button must leave the parent signed in. The default is false, so a missing
        // key fails.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(student).getBoolean("UserLoggedIn", false));
        student.logout(null);
        confirm();
        assertSignedOut(student);
    }

    /**
     * The exit dialog: OK ends in System.exit(0), which would end the test JVM, so the test stops at the
     * dialog: its message and buttons, and "cancel" leaves the home open. The chairman's Back exits at once and
     * is not run.
     */
    static void assertExitDialog(Activity home, String... buttons) {
        home.onBackPressed();
        AlertDialog d = dialog();
        assertEquals("Are you sure you want to exit!!", ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Expected labels are given in positive, negative, neutral order. Fewer labels check fewer
        // buttons.
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < buttons.length; i++) assertEquals(buttons[i], d.getButton(which[i]).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        // Cancel must start no screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void exitAsksFromEachHome() throws Exception {
        Studentdashboard student = Robo.studentHome("1001");
        drain(student);
        // Only the student's dialog has a third, neutral button.
        assertExitDialog(student, "OK", "cancel", "Select Student");
        String[][] staff = {{"9800000001", "teach123"}, {"9999900001", "admin123"}};
        for (String[] s : staff) {
            // Signed out, as after a fresh install.
            PreferenceManager.getDefaultSharedPreferences(student).edit().putBoolean("UserLoggedIn", false).commit();
            Activity home = Robo.home(s[0], s[1]);
            drain(home);
            assertExitDialog(home, "OK", "cancel");
        }
    }

    /** Studentdashboard's exit dialog: "Select Student" goes back to the parent's picker. */
    @Test
    public void exitDialogSelectStudentOpensThePicker() throws Exception {
        Studentdashboard student = Robo.studentHome("1001");
        drain(student);
        student.onBackPressed();
        // The neutral button is "Select Student".
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // DashBoard is the parent's student picker.
        assertEquals(DashBoard.class.getName(), Robo.next(student).getComponent().getClassName());
    }
}
