/*
 * Drives the splash, sign-in and password-reset screens under Robolectric against the server that
 * Robo.freshServer starts and resets before each test, so every test begins from the same seed
 * data. Each test opens a screen, fills its fields and taps a button. It then uses until to pump
 * the main looper until a reply shows up as a toast, a started activity or a stored preference.
 * next and follow pair up: next waits for and takes the next started intent, and follow builds
 * that intent's activity, so chained follow calls walk the app from screen to screen. Assertions
 * read intent extras, default shared preferences and toast texts.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start and the sign-in: splash, sign-in per role to its home, password reset. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The application context. Its default shared preferences hold the session and school settings
     * that the splash reads and that the tests check.
     */
    Context app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before every test, so changes a test makes on the server, such as a new password,
        // are gone by the next test.
        Robo.freshServer();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Robo.idleUntil, with the clock moved on by a frame each round: a pending layout holds back the
     * main looper's other messages (replies) until its frame runs, and frames wait for the clock.
     */
    static void until(Callable<Boolean> condition) {
        // Each round advances the clock twice: once in Robo.idleUntil and once here. Exceptions
        // from the condition become an AssertionError in Robo.idleUntil, which also gives up after
        // 15 seconds.
        Robo.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Waits until the screen has started the next one and returns its intent. */
    static Intent next(Activity a) {
        // Peeking first means waiting does not take the intent. getNextStartedActivity then
        // removes it, so a second next on the same screen waits for a newer start.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static Activity follow(Activity a) throws Exception {
        Intent i = next(a);
        // The class comes from the intent's component name, so the screen built is whichever one
        // the app chose. asSubclass throws ClassCastException if that class is not an Activity.
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** The sign-in screen with its school list loaded and school SFHS picked. */
    MainActivity signInScreen() {
        // Unlike Robo.signInScreen, this opens MainActivity directly, skipping the splash, and
        // waits on the stored jsonurl rather than on url_login.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        Spinner spinner = main.findViewById(R.id.spinner4);
        until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        // The seed lists SFHS first and DEMO second. The order matters because the spinner's
        // initial selection, index 0, is the school whose settings are loaded.
        assertEquals("SFHS", spinner.getAdapter().getItem(0));
        assertEquals("DEMO", spinner.getAdapter().getItem(1));
        // The spinner selects the first school (SFHS) itself, which loads that school's settings.
        until(() -> prefs.getString("jsonurl", "").endsWith("/SFHS"));
        return main;
    }

    static void signIn(MainActivity main, String mobile, String password) {
        ((EditText) main.findViewById(R.id.PhoneNo)).setText(mobile);
        ((EditText) main.findViewById(R.id.pasword)).setText(password);
        main.findViewById(R.id.button3).performClick();
    }

    @Test
    public void firstStartLandsOnSignIn() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(SplashMain.class, launch);
        // With no stored session the splash starts MainActivity. Only the class of the started
        // intent is checked; that screen is never built.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void storedParentSessionOpensThePicker() throws Exception {
        // Seeds prefs the way a parent's earlier sign-in would leave them. jsonurl is built from
        // base() so that it points at the running server.
        prefs.edit().putBoolean("UserLoggedIn", true).putString("idd", "1").putString("mobile", "9000000001")
                .putString("password", "parent123").putString("school_code", "SFHS")
                .putString("jsonurl", com.galretra.school.standin.StandInServer.base() + "/SFHS").commit();
        Activity picker = follow(open(SplashMain.class, new Intent(app, SplashMain.class)));
        assertTrue(picker instanceof DashBoard);
        ListView list = picker.findViewById(R.id.theListView);
        until(() -> list.getAdapter() != null);
        // The seeded parent has two children, one row each.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void emptyFieldsAreFlagged() {
        MainActivity main = signInScreen();
        // With both fields empty, the mobile field gets the error. Once a mobile is filled in, the
        // password field gets it instead. No screen is started in either case.
        signIn(main, "", "");
        assertNotNull(((EditText) main.findViewById(R.id.PhoneNo)).getError());
        signIn(main, "9000000001", "");
        assertNotNull(((EditText) main.findViewById(R.id.pasword)).getError());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        MainActivity main = signInScreen();
        signIn(main, "9000000001", "wrong");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the text of the server's reply to a wrong password.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void pushWithAStudentGoesStraightToItsDashboard() {
        // With an id among the extras, DashBoard skips its child list, starts that child's
        // dashboard and finishes itself.
        Intent i = new Intent(app, DashBoard.class).putExtra("school_code", "SFHS").putExtra("class", "8")
                .putExtra("id", "1002").putExtra("section", "B").putExtra("mobile", "9000000001");
        Activity picker = open(DashBoard.class, i);
        Intent home = next(picker);
        assertEquals(Studentdashboard.class.getName(), home.getComponent().getClassName());
        // Class and section are handed on under json-prefixed keys. For the year only its presence
        // is checked.
        assertEquals("8", home.getStringExtra("jsonClass"));
        assertEquals("B", home.getStringExtra("jsonSection"));
        assertNotNull(home.getStringExtra("jsonYear"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void teacherSignsInToTheTeacherHome() throws Exception {
        MainActivity main = signInScreen();
        signIn(main, "9800000001", "teach123");
        // Teachers pass through a loader screen before their dashboard.
        Activity loader = follow(main);
        assertTrue(loader instanceof FirstPageAcceptUrlTeacher);
        assertTrue(follow(loader) instanceof DashBoardTeacher);
        // The seed's teacher id ends up stored under TEACHERID.
        assertEquals("501", prefs.getString("TEACHERID", ""));
        // The password is neither kept nor handed on.
        assertFalse(prefs.contains("t_password") || loader.getIntent().hasExtra("password"));
    }

    @Test
    public void adminSignsInToTheAdminDashboard() throws Exception {
        MainActivity main = signInScreen();
        signIn(main, "9999900001", "admin123");
        Activity loader = follow(main);
        assertTrue(loader instanceof FirstPageAcceptUrlAdmin);
        assertTrue(follow(loader) instanceof DashBoardAdmin);
        // After the admin's loader runs, prefs hold the school code and a students URL under the
        // SFHS path.
        assertEquals("SFHS", prefs.getString("SCHOOLCODE", ""));
        assertTrue(prefs.getString("STUDENTURL", "").endsWith("/SFHS/json_code_stduent.php"));
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        MainActivity main = signInScreen();
        // Calls the screen's click handler directly; null stands in for the tapped View.
        main.reset(null);
        ResetPassword reset = (ResetPassword) follow(main);
        ((EditText) reset.findViewById(R.id.PhoneNo)).setText("9000000001");
        ((EditText) reset.findViewById(R.id.pasword)).setText("fresh456");
        ((EditText) reset.findViewById(R.id.confirmPassword)).setText("fresh456");
        reset.resetPassword(null);
        // The reset screen finishes when the change succeeds. main is still alive and keeps its
        // loaded settings, so it is reused for the new password.
        until(reset::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        signIn(main, "9000000001", "fresh456");
        Activity picker = follow(main);
        assertTrue(picker instanceof DashBoard);
        // After a successful sign-in, neither prefs nor the picker's intent holds the password.
        assertFalse(prefs.contains("password") || picker.getIntent().hasExtra("password"));
    }

    /** Sign in when the school's settings did not come: the sign-in says so. */
    @Test
    public void signInWithoutTheSchoolsSettingsSaysSo() {
        MainActivity main = signInScreen();
        // Clearing url_login makes the sign-in behave as if the school's settings never arrived.
        main.url_login = null;
        signIn(main, "9000000001", "parent123");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetForAnUnknownMobileSaysSo() throws Exception {
        MainActivity main = signInScreen();
        main.reset(null);
        ResetPassword reset = (ResetPassword) follow(main);
        ((EditText) reset.findViewById(R.id.PhoneNo)).setText("9123456789");
        ((EditText) reset.findViewById(R.id.pasword)).setText("fresh456");
        ((EditText) reset.findViewById(R.id.confirmPassword)).setText("fresh456");
        reset.resetPassword(null);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());
        // On failure the reset screen stays open.
        assertTrue(!reset.isFinishing());
    }
}
