/*
 * Stores all persisted game state in one private SharedPreferences file, reached through a
 * singleton that is built on first use. Each coin, unlock, setup, setting and statistic method
 * reads or writes one key. Every write uses apply(), so it is saved to disk in the background but
 * later reads on the same instance see it at once. The daily reward and the free spin compare a
 * stored day number with today(), so callers ask first (dailyIndexAvailable, freeSpinAvailable)
 * and then commit (claimDaily, useFreeSpin). Coins start at 1000 the first time the file is
 * created.
 */
package com.welrevik.backgammongold.economy;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrevik.backgammongold.config.GameConfig;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * All persistent game state (coins, settings, stats, unlocks, streaks).
 * Single SharedPreferences file.
 */
public final class Prefs {

    /**
     * Built on the first get() call and reused after that; the synchronized get ensures only one
     * instance is ever created.
     */
    private static Prefs instance;
    private final SharedPreferences sp;

    private Prefs(Context context) {
        // Uses the application context, so the long-lived singleton is not tied to whichever
        // activity first called get().
        sp = context.getApplicationContext()
                .getSharedPreferences("backgammon_gold", Context.MODE_PRIVATE);
        // Seeds the starting balance only when the key is absent, so a later launch never resets
        // coins; coins() falls back to the same 1000.
        if (!sp.contains("coins")) sp.edit().putInt("coins", GameConfig.START_COINS).apply();
    }

    public static synchronized Prefs get(Context context) {
        if (instance == null) instance = new Prefs(context);
        return instance;
    }

    /** Day number in the user's timezone, used for daily rewards and the spin. */
    public static long today() {
        // Adding the zone offset before dividing into days makes the day change at local midnight.
        // For example, at 23:00 UTC in a UTC+2 zone the shifted time is already 01:00, so the
        // result is the next day number.
        return TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    // ---- Coins -------------------------------------------------------------

    public int coins() { return sp.getInt("coins", GameConfig.START_COINS); }

    public void addCoins(int amount) {
        // Clamps at zero, so taking away more than the balance leaves 0 rather than a negative
        // amount.
        sp.edit().putInt("coins", Math.max(0, coins() + amount)).apply();
    }

    /**
     * With a balance of 250, spending 300 returns false and changes nothing; spending 200 deducts
     * through addCoins and leaves 50.
     */
    public boolean spendCoins(int amount) {
        if (coins() < amount) return false;
        addCoins(-amount);
        return true;
    }

    // ---- Tables & game setup ----------------------------------------------

    public boolean isTableUnlocked(GameConfig.Table t) {
        // A table that costs 0 counts as unlocked with no stored flag; any other table needs the
        // table_<id> key that unlockTable writes.
        return t.unlockCost == 0 || sp.getBoolean("table_" + t.id, false);
    }

    public void unlockTable(GameConfig.Table t) {
        // Only records the flag; any coins for the unlock are taken separately, for example
        // through spendCoins.
        sp.edit().putBoolean("table_" + t.id, true).apply();
    }

    public int lastTable() { return sp.getInt("last_table", 0); }
    public void setLastTable(int idx) { sp.edit().putInt("last_table", idx).apply(); }

    public int lastLevel() { return sp.getInt("last_level", 1); }
    public void setLastLevel(int level) { sp.edit().putInt("last_level", level).apply(); }

    public int lastMatchLength() { return sp.getInt("last_match_len", 0); }
    public void setLastMatchLength(int len) { sp.edit().putInt("last_match_len", len).apply(); }

    // ---- Daily reward ------------------------------------------------------

    /** Index of today's daily reward, or -1 if already claimed today. */
    public int dailyIndexAvailable() {
        // The default of -10 places a user who has never claimed more than one day back, so the
        // first call returns index 0.
        long last = sp.getLong("daily_last", -10);
        long today = today();
        if (last == today) return -1;
        int streak = sp.getInt("daily_streak", 0);
        // Consecutive day keeps the streak; otherwise restart from day 1.
        if (today - last <= 1 && streak < GameConfig.DAILY_REWARDS.length) return streak;
        return 0;
    }

    public int dailyStreak() { return sp.getInt("daily_streak", 0); }

    /** Claims today's reward, advances the streak and returns the coin amount (0 if already claimed). */
    public int claimDaily() {
        // When today's reward is already claimed this returns 0 without writing anything.
        int idx = dailyIndexAvailable();
        if (idx < 0) return 0;
        int coins = GameConfig.DAILY_REWARDS[idx];
        // Storing idx + 1 instead of adding to the old value means a restarted cycle sets the
        // streak back to 1.
        sp.edit().putLong("daily_last", today()).putInt("daily_streak", idx + 1).apply();
        addCoins(coins);
        return coins;
    }

    // ---- Spin --------------------------------------------------------------

    public boolean freeSpinAvailable() { return sp.getLong("spin_last", -1) != today(); }
    /**
     * After this call freeSpinAvailable stays false until today() returns a new day.
     */
    public void useFreeSpin() { sp.edit().putLong("spin_last", today()).apply(); }

    // ---- Settings ----------------------------------------------------------

    public boolean sound() { return sp.getBoolean("sound", true); }
    /**
     * Settings that were never written default to sound, music and vibration on and move
     * confirmation off.
     */
    public void setSound(boolean v) { sp.edit().putBoolean("sound", v).apply(); }

    public boolean music() { return sp.getBoolean("music", true); }
    public void setMusic(boolean v) { sp.edit().putBoolean("music", v).apply(); }

    public boolean vibration() { return sp.getBoolean("vibration", true); }
    public void setVibration(boolean v) { sp.edit().putBoolean("vibration", v).apply(); }

    public boolean confirmMoves() { return sp.getBoolean("confirm_moves", false); }
    public void setConfirmMoves(boolean v) { sp.edit().putBoolean("confirm_moves", v).apply(); }

    public int checkerSet() { return sp.getInt("checker_set", 0); }
    /**
     * The stored value indexes GameConfig.CHECKER_SETS in Dialogs.settings; the default is the
     * first set.
     */
    public void setCheckerSet(int v) { sp.edit().putInt("checker_set", v).apply(); }

    // ---- Statistics --------------------------------------------------------

    public int stat(String key) { return sp.getInt("stat_" + key, 0); }

    public void incStat(String key, int by) {
        // Every counter lives under a stat_ prefix, so incStat("won", 1) reads and rewrites the
        // key stat_won.
        sp.edit().putInt("stat_" + key, stat(key) + by).apply();
    }

    /**
     * Counts the match as played. A win also adds to won and to a per-level counter, raises the
     * current streak by one, and lifts best_streak when it is passed, so a streak of 4 with a best
     * of 4 becomes 5 and 5. A loss sets the current streak to 0.
     */
    public void recordMatch(boolean won, int aiLevel) {
        incStat("played", 1);
        if (won) {
            incStat("won", 1);
            incStat("won_level_" + aiLevel, 1);
            int streak = stat("streak") + 1;
            sp.edit().putInt("stat_streak", streak).apply();
            if (streak > stat("best_streak")) sp.edit().putInt("stat_best_streak", streak).apply();
        } else {
            sp.edit().putInt("stat_streak", 0).apply();
        }
    }

    /**
     * A persisted counter that this class only stores; callers decide when to reset it.
     */
    public int matchesSinceInterstitial() { return sp.getInt("since_inter", 0); }
    public void setMatchesSinceInterstitial(int v) { sp.edit().putInt("since_inter", v).apply(); }
}
