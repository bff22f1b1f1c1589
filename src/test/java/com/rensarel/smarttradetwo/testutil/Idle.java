/*
 * Waits by polling in 10 ms steps. Each step first sleeps that long in real time, then advances
 * the main looper by the same amount, then checks the condition. until adds a second wait, lasting
 * until OkHttp's dispatcher has no running or queued call and the looper is idle. endOfTest
 * cancels the remaining calls, waits for them to stop and clears a static field by reflection, so
 * the next test starts afresh.
 */
package com.rensarel.smarttradetwo.testutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rensarel.smarttradetwo.base.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper (Robolectric's PAUSED mode) while replies come back from the server stand-in on other threads.
 * Its clock moves on as real time passes, so delayed posts fire as they would on a device.
 */
public class Idle {
    /**
     * The same step is used for the real sleep and the looper advance, so the looper's clock keeps
     * pace with wall time.
     */
    private static final long STEP_MS = 10;
    /**
     * Every wait fails after this many milliseconds of wall time, about 20 seconds.
     */
    private static final long TIMEOUT_MS = 20000;

    /**
     * Runs the main looper until the condition holds, then until the app's calls have ended (as a user waits for a
     * screen to load before the next step, so that no late reply of this step changes the next one); fails after 20 s.
     */
    public static void until(String what, BooleanSupplier condition) {
        waitFor(what, condition);
        // Waiting for calls to end after the condition keeps late replies from the step that just
        // finished out of the next step.
        callsEnded();
    }

    /**
     * As {@link #until}, while the screen is drawn at each step as a device's display draws its frames: what slides
     * (a drawer) moves on only as it is drawn, which Robolectric does not do by itself.
     */
    public static void untilDrawn(Activity activity, String what, BooleanSupplier condition) {
        final View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero. A single bitmap is reused for every frame.
        final Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        until(what, () -> {
            // Drawing happens before the check at each step, so the condition sees the state the
            // frame just produced.
            root.draw(new Canvas(frame));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the app has no call on its way and every reply has been handled. */
    public static void callsEnded() {
        final Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Running and queued counts cover the calls still in progress. The idle looper means every
        // reply callback posted to the main thread has also run.
        waitFor("the app's calls to end", () -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        // The condition is checked after each step before the timeout, so a condition that becomes
        // true in the last step still succeeds.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // real time passes first, so that the app's wall clock is never behind the looper's (a one-second
            // debounce that checks System.currentTimeMillis() fires only after a full second has passed)
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    /** Runs the main looper for one step, so that a pending layout pass draws the screen. */
    public static void frame() {
        // No sleep happens here, so only the looper's clock moves and the app's wall clock does
        // not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }

    /** Runs the main looper for the given time (e.g. for what a screen does after a delay). */
    public static void forMillis(long millis) {
        // A duration of 0 or less runs no step. For example, 30 ms runs about three 10 ms steps,
        // depending on how long each sleep really takes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
    }

    /**
     * Ends the test as the end of the app's process would: cancels the app's calls still on their way and waits until
     * they have ended, without running their callbacks (those wait on the main looper, whose queue Robolectric clears
     * after the test), and drops the process-wide Retrofit builder, which holds this test's client and cookies.
     */
    public static void endOfTest() throws ReflectiveOperationException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // cancelAll only marks the calls. Calls already running finish on their own threads, which
        // is why the loop below waits.
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // If the time limit passes, the loop stops without failing and the test continues.
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            sleep();
        }
        // The field is static, so set(null, null) clears it. The name must match the field in
        // BaseApplication exactly, or getDeclaredField throws.
        Field retrofit = BaseApplication.class.getDeclaredField("retrofitInstence");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
