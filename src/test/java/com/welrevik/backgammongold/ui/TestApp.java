package com.welrevik.backgammongold.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevik.backgammongold.ads.AdManager;
import com.welrevik.backgammongold.audio.SoundManager;
import com.welrevik.backgammongold.economy.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the app as a user would and drives it in Robolectric; shared by the screen tests. */
final class TestApp {
    private TestApp() {}

    /**
     * A fresh install: the app's singletons hold the previous test's context, so they are dropped.
     * Frames run on the clock, so the menu logo's endless animation cannot spin idle() forever.
     */
    static void freshInstall() throws Exception {
        for (Class<?> c : new Class<?>[]{Prefs.class, SoundManager.class, AdManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowChoreographer.setPaused(true);
    }

    /** Lets ms pass on the main looper, a frame at a time, so animations run as on a device. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /** Taps the launcher icon: splash, consent and ad start, then the menu it opens. */
    static MenuActivity startAtMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The ad SDK starts on its own thread; wait until its loads have come back.
        for (int i = 0; i < 200 && !AdManager.get().isRewardedReady(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        idle(1600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, next).setup().get();
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog's row buttons, in the order the code added them. */
    static GameButton button(Dialog d, int index) {
        ViewGroup row = d.findViewById(com.welrevik.backgammongold.R.id.dialog_buttons);
        return (GameButton) row.getChildAt(index);
    }

    static void click(View v) {
        v.performClick();
        idle(50);
    }
}
