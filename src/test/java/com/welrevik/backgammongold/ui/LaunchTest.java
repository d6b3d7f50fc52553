package com.welrevik.backgammongold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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

import java.lang.reflect.Field;

/** The start (the README's start command) and the menu. */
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TestApp.idle(1500);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        TestApp.idle(100);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuShowsStartBalanceBadgesBannerAndMusic() throws Exception {
        MenuActivity menu = TestApp.startAtMenu();
        System.out.println("Started: " + menu.getLocalClassName() + ", coins "
                + TestApp.text(menu.getWindow().getDecorView(), R.id.coin_text));
        assertEquals("1,000", TestApp.text(menu.getWindow().getDecorView(), R.id.coin_text));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.badge_daily).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.badge_spin).getVisibility());
        TestApp.idle(100);
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.banner_container)).getChildCount());
        Field music = SoundManager.class.getDeclaredField("music");
        music.setAccessible(true);
        assertTrue(((MediaPlayer) music.get(SoundManager.get(menu))).isPlaying());
    }
}
