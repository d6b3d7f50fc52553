/*
 * Follows the launcher's entry from SplashActivity into MenuActivity, then checks the menu's first
 * state and how SoundManager reacts to the settings. TestApp.freshInstall resets state before each
 * test, and TestApp.idle lets queued work and timers run, so assertions sit between idle calls to
 * pin down when things happen. SoundManager's private "pool" and "music" fields are read by
 * reflection, to reach the Robolectric shadows that record played sounds and vibrations and to see
 * whether a music player exists.
 */
package com.welrevik.backgammongold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.audio.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;

/** The start (the README's start command), the menu, and sound, music and vibration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
        // The host's media player plays only sources it has been told about.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void splashWaitsForConsentAndMinimumTimeThenOpensMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent must resolve to the splash, proving it is the declared entry
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing has been started after 1500 of idling, but the menu has after 1600, so the
        // splash's wait ends between the two.
        TestApp.idle(1500);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        TestApp.idle(100);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has handed off to the menu.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuShowsStartBalanceBadgesBannerAndMusic() throws Exception {
        MenuActivity menu = TestApp.startAtMenu();
        System.out.println("Started: " + menu.getLocalClassName() + ", coins "
                + TestApp.text(menu.getWindow().getDecorView(), R.id.coin_text));
        // The seeded 1000 shows with a grouping comma.
        assertEquals("1,000", TestApp.text(menu.getWindow().getDecorView(), R.id.coin_text));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.badge_daily).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.badge_spin).getVisibility());
        // The banner is added only after some idle time, so its child count is checked after
        // idling.
        TestApp.idle(100);
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.banner_container)).getChildCount());
        assertTrue(music(menu).isPlaying());
    }

    @Test
    public void soundMusicAndVibrationFollowTheirSettings() throws Exception {
        MenuActivity menu = TestApp.startAtMenu();
        SoundManager sound = SoundManager.get(menu);
        Field poolField = SoundManager.class.getDeclaredField("pool");
        poolField.setAccessible(true);
        // The shadow of the real SoundPool records which raw resources were played.
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(sound));
        ShadowVibrator vibrator = shadowOf(menu.getSystemService(Vibrator.class));
        sound.play(SoundManager.Sfx.COIN);
        sound.vibrate(25);
        assertTrue(pool.wasResourcePlayed(R.raw.sfx_coin));
        // ShadowVibrator keeps the duration of the last vibration, so 25 proves this call reached
        // the device.
        assertEquals(25, vibrator.getMilliseconds());

        // Idling lets the daily reward dialog open by itself, so it can be closed before settings
        // are opened.
        TestApp.idle(1000);
        TestApp.click(TestApp.dialog().findViewById(R.id.dialog_close)); // the daily reward
        TestApp.click(menu.findViewById(R.id.btn_settings));
        Dialog settings = TestApp.dialog();
        // Sound, music and vibration start on, so one click each turns all three off.
        for (int id : new int[]{R.id.set_sound, R.id.set_music, R.id.set_vibration}) {
            TestApp.click(settings.findViewById(id));
        }
        // Clearing the record keeps the coin sound played earlier from satisfying the next check.
        pool.clearPlayed();
        sound.play(SoundManager.Sfx.COIN);
        sound.vibrate(40);
        assertFalse(pool.wasResourcePlayed(R.raw.sfx_coin));
        // The reading stays at 25 because vibrate(40) did nothing while vibration was off.
        assertEquals(25, vibrator.getMilliseconds());
        // With music off, the player field is null rather than holding a paused player.
        assertNull(music(menu));
        sound.resumeMusic(); // as the next screen would: music stays off
        assertNull(music(menu));

        // Turning music back on creates a player and starts it at once.
        TestApp.click(settings.findViewById(R.id.set_music));
        assertTrue(music(menu).isPlaying());
    }

    /**
     * Returns SoundManager's current music player, or null when none exists.
     */
    private static MediaPlayer music(MenuActivity menu) throws Exception {
        Field music = SoundManager.class.getDeclaredField("music");
        music.setAccessible(true);
        return (MediaPlayer) music.get(SoundManager.get(menu));
    }
}
