/*
 * Starts the app the way the launcher would, against StandInServer, and follows each screen that
 * opens another by itself until one stays; then it prints that screen's visible texts and saves an
 * image of it. The test is skipped unless the startApp system property is true. Each pass of the
 * loop advances the main looper until the current activity has started a next one, then builds
 * that one. A fixed wait lets network replies arrive, and an explicit measure and layout at
 * display size come before print walks the view tree and draw renders it into a bitmap.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galretra.school.standin.StandInServer;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The start command (README): starts the stand-in server and the app from its launcher intent,
 * follows the app's own flow to the screen it lands on, prints that screen's texts and saves it as
 * target/start-screen.png. Runs only on request: mvn -B -o test -Dtest=AppStart -DstartApp=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Assume rather than assert, so a plain test run reports this test as skipped instead of
        // failed. Boolean.getBoolean reads a system property and is true only for the text "true",
        // in any case.
        Assume.assumeTrue("start the app with -DstartApp=true", Boolean.getBoolean("startApp"));
        Robo.freshServer();
        System.out.println("Stand-in server at " + StandInServer.base());
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is handed to buildActivity, so SplashMain receives
        // the same intent a launcher tap would give it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(SplashMain.class, launch).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName());
        // The splash (and a staff loader after it) start the next screen themselves.
        while (screen instanceof SplashMain || screen.getClass().getSimpleName().startsWith("FirstPageAcceptUrl")) {
            // The Callable below can only capture an effectively final local, and screen is
            // reassigned on every pass.
            final Activity from = screen;
            // Each poll moves the looper clock on by 20 ms, so delayed posts such as a splash
            // timer can fire. It then peeks at the next started intent without taking it, and the
            // wait ends once one exists.
            Robo.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    return shadowOf(from).peekNextStartedActivity() != null;
                }
            });
            // Unlike the peek, this call consumes the intent, so the next pass waits for a new
            // start instead of seeing this one again.
            Intent next = shadowOf(from).getNextStartedActivity();
            // The class comes from the intent's component and is built with that same intent, so
            // its extras reach the new screen; setup drives it through create, start and resume.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("Started " + screen.getClass().getSimpleName());
        }
        // Let the screen's own requests (the school list on the sign-in screen) arrive; frames
        // (layout) wait for the clock, so it moves on too.
        for (int i = 0; i < 150; i++) {
            // 150 rounds of 20 ms give three seconds of looper time and three seconds of wall
            // time. The sleep lets replies produced on other threads arrive, and idleFor runs
            // whatever they post to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        View decor = screen.getWindow().getDecorView();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();
        // Nothing has sized the window, and draw paints views only within the bounds that layout
        // gives them, so both steps run first at the display's exact size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
        print(decor);
        // GraphicsMode NATIVE on the class is what makes Canvas drawing produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // mkdirs creates target when it is missing, so FileOutputStream does not fail;
        // try-with-resources closes the stream even if compress throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Depth first, and a view that is not VISIBLE is skipped together with all its children. A
     * Spinner prints its selected item in brackets and is not descended into. A TextView (buttons
     * and edit fields included) prints its text, or its hint in parentheses when the text is
     * empty, and nothing when both are empty; for example, an empty field with hint Mobile prints
     * "(Mobile)".
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Spinner) {
            System.out.println("  [" + ((Spinner) v).getSelectedItem() + " v]");
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!s.isEmpty()) System.out.println("  " + s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
