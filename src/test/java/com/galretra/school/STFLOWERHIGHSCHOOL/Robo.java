package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests share: the stand-in server from its seed, waiting for the app, and walking its screens. */
final class Robo {
    private Robo() {
    }

    /** An address on this machine where nothing listens: a request to it fails at once. */
    static final String UNREACHABLE = "http://127.0.0.1:9";

    /** Starts the stand-in server (once) and puts its data back to the seed. */
    static void freshServer() {
        // Progress dialogs (SpotsDialog) restart their animation whenever it ends: frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        // Robolectric starts no content provider; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The reset needs the server running, so it comes second. Each test then starts from the
        // seed data, whatever earlier tests changed.
        StandInServer.start();
        StandInServer.reset();
    }

    /** Runs the main looper for a while, so that replies to what a screen asked for are handled. */
    static void idleFor(long millis) {
        // The end is fixed once, by the wall clock. Looper time moves 20 ms each round, but the
        // wait ends on real time.
        final long end = System.currentTimeMillis() + millis;
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Runs the main looper until the condition holds (background replies arrive meanwhile). */
    static void idleUntil(Callable<Boolean> condition) {
        // This is a cap of 15 s on the wall clock, whatever the condition.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Moves the clock on too: with frames paused, a layout pass waits for the next frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // The condition is checked only after the looper has run, so at least one 20 ms
                // step always happens.
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                // This is a real sleep, so server threads can answer between rounds while the
                // looper's clock is not moved.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes a screen with the given intent. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views can be
        // found and clicked at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen has started the next one and returns its intent. */
    static Intent next(final Activity a) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place. The get below takes it, so a second next() on
                // the same screen waits for a new start.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the screen that this one starts next, as the app would. */
    static Activity follow(Activity a) throws Exception {
        Intent i = next(a);
        // This needs an explicit intent, because the class is loaded from its component's name.
        return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** The sign-in screen, from the launcher, with its school list loaded and the given school picked. */
    static MainActivity signInScreen(final String school) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // On a first start the splash leads to the sign-in screen; the cast relies on that.
        final MainActivity main = (MainActivity) follow(open(SplashMain.class, launch));
        final Spinner spinner = main.findViewById(R.id.spinner4);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // If no name matches, the spinner keeps the selection it already had.
            if (school.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The school's settings have come (prefs may hold an earlier sign-in's).
                return main.url_login != null && main.url_login.endsWith("/" + school + "/multilogin_app.php");
            }
        });
        return main;
    }

    /** Types the mobile and password into the sign-in screen and taps Sign in. */
    static void signIn(MainActivity main, String mobile, String password) {
        ((EditText) main.findViewById(R.id.PhoneNo)).setText(mobile);
        ((EditText) main.findViewById(R.id.pasword)).setText(password);
        main.findViewById(R.id.button3).performClick();
    }

    /**
     * Signs in at school SFHS from the launcher and follows the app to the role's home: the
     * parent's picker (DashBoard), or the teacher's, admin's or chairman's dashboard after its loader.
     */
    static Activity home(String mobile, String password) throws Exception {
        MainActivity main = signInScreen("SFHS");
        signIn(main, mobile, password);
        Activity next = follow(main);
        // A parent goes straight to DashBoard. Other roles pass a loader screen first, so there is
        // one more screen to follow.
        return next instanceof DashBoard ? next : follow(next);
    }

    /** The parent of 1001 and 1002 signs in and picks a child: the child's Studentdashboard. */
    static Studentdashboard studentHome(String studentId) throws Exception {
        final Activity picker = home("9000000001", "parent123");
        final android.widget.ListView list = picker.findViewById(R.id.theListView);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The list shows 1002 first. Any id other than "1002" picks position 1.
        list.performItemClick(null, "1002".equals(studentId) ? 0 : 1, 0);
        Studentdashboard home = (Studentdashboard) follow(picker);
        assertEquals(studentId, home.getIntent().getStringExtra("id"));
        return home;
    }

    /** The intent of a TabActivity's tab (Robolectric's TabHost records the tabs but starts nothing). */
    static Intent tab(Activity tabs, int index) {
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.setOnTabChangedListener(null); // it recolours tab views, which Robolectric's TabHost does not make
        host.setCurrentTab(index);
        // The first shadow gives the current tab spec. The second reads the intent that spec was
        // given.
        return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
    }

    /** The texts of the view and its children, a line each. */
    static String texts(View v) {
        // A TextView, Button or EditText included, counts as a leaf. A view that is neither a
        // TextView nor a ViewGroup adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** What the stand-in answers at this address (a page that a WebView was given, say). */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            // The body is decoded as UTF-8 whatever the reply declares.
            return b.toString("UTF-8");
        }
    }
}
