package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galretra.school.standin.StandInServer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests share: the stand-in server from its seed, and waiting for the app's replies. */
final class Robo {
    private Robo() {
    }

    /** Starts the stand-in server (once) and puts its data back to the seed. */
    static void freshServer() {
        // Progress dialogs (SpotsDialog) restart their animation whenever it ends: frames wait for the clock.
        ShadowChoreographer.setPaused(true);
        // Robolectric starts no content provider; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        StandInServer.start();
        StandInServer.reset();
    }

    /** Runs the main looper for a while, so that replies to what a screen asked for are handled. */
    static void idleFor(long millis) {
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
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Moves the clock on too: with frames paused, a layout pass waits for the next frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
