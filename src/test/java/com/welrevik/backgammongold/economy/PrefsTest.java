/*
 * Checks Prefs, a singleton over the "backgammon_gold" shared-preferences file, across simulated
 * restarts. relaunch clears the cached instance by reflection, so the next Prefs.get rebuilds it
 * from what was stored, which shows which values persist. Day-based rules are driven by writing
 * the "daily_last", "daily_streak" and "spin_last" keys straight into the file relative to
 * Prefs.today(), instead of moving the clock.
 */
package com.welrevik.backgammongold.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrevik.backgammongold.config.GameConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The balance, daily reward and free spin rules the menu shows. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a rebuilt singleton, so no instance cached by an earlier test
        // carries over.
        relaunch();
    }

    /** Drops the singleton, as a new process would; the stored file stays. */
    private Prefs relaunch() throws Exception {
        // The field is static and private, so set takes a null receiver and setAccessible is
        // needed first.
        Field f = Prefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return Prefs.get(app);
    }

    private SharedPreferences file() {
        return app.getSharedPreferences("backgammon_gold", Context.MODE_PRIVATE);
    }

    @Test
    public void startBalanceIsSeededOnceAndSpendingNeverGoesNegative() throws Exception {
        Prefs p = Prefs.get(app);
        assertEquals(1000, p.coins());
        // Asking for more than the balance fails and leaves the 1000 untouched instead of clamping
        // at zero.
        assertFalse(p.spendCoins(1001));
        assertEquals(1000, p.coins());
        assertTrue(p.spendCoins(400));
        // After a restart the balance reads 600, not 1000, so the start balance is seeded only
        // when nothing is stored.
        assertEquals(600, relaunch().coins());
    }

    @Test
    public void dailyStreakWalksSevenDaysThenWrapsAndRestartsAfterAGap() throws Exception {
        Prefs p = Prefs.get(app);
        for (int day = 0; day < 8; day++) {
            // Each claim after the first was made yesterday.
            if (day > 0) file().edit().putLong("daily_last", Prefs.today() - 1).commit();
            // Indices run 0 to 6; the eighth claim wraps back to 0, and the streak count restarts
            // at 1.
            assertEquals(day % 7, p.dailyIndexAvailable());
            assertEquals(GameConfig.DAILY_REWARDS[day % 7], p.claimDaily());
            assertEquals(day % 7 + 1, p.dailyStreak());
        }
        // The seven claims of the first week pay 2650 together, and the wrapped eighth claim pays
        // index 0's 100, on top of the seeded 1000.
        assertEquals(1000 + 2650 + 100, p.coins());
        // Claimed today: nothing more until tomorrow.
        assertEquals(-1, p.dailyIndexAvailable());
        assertEquals(0, p.claimDaily());
        // Two days missed: back to day 1, and the streak restarts at 1.
        file().edit().putInt("daily_streak", 3).putLong("daily_last", Prefs.today() - 2).commit();
        assertEquals(100, relaunch().claimDaily());
        assertEquals(1, Prefs.get(app).dailyStreak());
    }

    @Test
    public void freeSpinOnceADay() throws Exception {
        Prefs p = Prefs.get(app);
        assertTrue(p.freeSpinAvailable());
        p.useFreeSpin();
        assertFalse(relaunch().freeSpinAvailable());
        // Moving the last spin to yesterday makes the free spin available again after a restart.
        file().edit().putLong("spin_last", Prefs.today() - 1).commit();
        assertTrue(relaunch().freeSpinAvailable());
    }
}
