/*
 * Holds the game's fixed tuning values as static constants for other code to read. They cover the
 * three joinable tables with their fees, prizes and unlock costs, level prize multipliers, match
 * lengths, coin amounts, animation and bot delays, and daily and wheel rewards. They also hold
 * contact links and the resource ids for tutorial pages and checker sets. Nothing here changes at
 * run time, and the private constructor means the class is never instantiated.
 */
package com.welrevik.backgammongold.config;

import com.welrevik.backgammongold.R;

/**
 * Central place for tunable game values: tables, prizes, starting coins,
 * reward amounts, animation timings, links and cosmetic resources.
 */
public final class GameConfig {

    /** A table the player can join: entry fee, winner's prize and unlock cost. */
    public static final class Table {
        /**
         * Short text key; the displayed name comes from nameRes.
         */
        public final String id;
        /**
         * String resource id for the table's displayed name.
         */
        public final int nameRes;
        /**
         * Drawable ids for the board drawn in play and for the table's card image.
         */
        public final int boardRes, cardRes;
        public final int entry;           // coins to enter
        public final int prize;           // coins the winner earns
        public final int unlockCost;      // coins needed to unlock
        /**
         * Package-private, so tables are built only within this package, as TABLES does.
         */
        Table(String id, int nameRes, int boardRes, int cardRes, int entry, int prize, int unlockCost) {
            this.id = id; this.nameRes = nameRes; this.boardRes = boardRes;
            this.cardRes = cardRes; this.entry = entry; this.prize = prize; this.unlockCost = unlockCost;
        }
    }

    /**
     * Listed from cheapest to dearest. Each prize is twice the entry fee, for example walnut costs
     * 100 and pays 200. Only walnut has an unlock cost of 0, while ebony needs 1000 and oak 5000.
     */
    public static final Table[] TABLES = {
            new Table("walnut", R.string.table_walnut, R.drawable.board_walnut,
                    R.drawable.card_table_walnut, 100, 200, 0),
            new Table("ebony", R.string.table_ebony, R.drawable.board_ebony,
                    R.drawable.card_table_ebony, 500, 1000, 1000),
            new Table("oak", R.string.table_oak, R.drawable.board_oak,
                    R.drawable.card_table_oak, 2000, 4000, 5000)
    };

    /** Prize multipliers by level. */
    public static final float[] LEVEL_PRIZE_MULTIPLIER = {1.0f, 1.5f, 2.0f};

    /** Match length choices. */
    public static final int[] MATCH_LENGTHS = {1, 3, 5};

    /** Coins a new player starts with. */
    public static final int START_COINS = 1000;

    /** Coins granted by the free-coins reward. */
    public static final int FREE_COINS_REWARD = 300;

    // ── Animation and bot timing ────────────────────────────────────────
    public static final int DICE_ROLL_ANIM_MS = 650;
    /**
     * Length in milliseconds of one checker move animation, shorter than the 650 ms dice roll
     * above.
     */
    public static final int MOVE_ANIM_MS = 320;
    /**
     * Pause in milliseconds before the bot rolls its dice.
     */
    public static final int BOT_ROLL_DELAY_MS = 700;

    // ── Background tint colors ──────────────────────────────────────────
    public static final int MENU_BACKGROUND_TINT = 0;
    public static final int TABLE_BACKGROUND_TINT = 0;

    // ── Daily reward amounts ────────────────────────────────────────────
    public static final int[] DAILY_REWARDS = {100, 150, 200, 300, 400, 500, 1000};

    // ── Links and contact ───────────────────────────────────────────────
    public static final String PRIVACY_POLICY_URL = "https://example.com/privacy";
    public static final String SUPPORT_EMAIL = "support@example.com";
    public static final String MORE_GAMES_URL = "https://play.google.com/store/apps/developer?id=WelreVik";
    public static final String RATE_URL = "";

    // ── Tutorial pages: {image, text} ───────────────────────────────────
    public static final int[][] TUTORIAL_PAGES = {
            {R.drawable.tutorial_1, R.string.tut_1}, {R.drawable.tutorial_2, R.string.tut_2},
            {R.drawable.tutorial_3, R.string.tut_3}, {R.drawable.tutorial_4, R.string.tut_4},
    };

    // ── Checker sets: {nameRes, playerA, playerB, sideA, sideB} ─────────
    public static final int[][] CHECKER_SETS = {
            {R.string.checkers_classic, R.drawable.checker_classic_a, R.drawable.checker_classic_b,
                    R.drawable.checker_side_classic_a, R.drawable.checker_side_classic_b},
            {R.string.checkers_ruby, R.drawable.checker_ruby_a, R.drawable.checker_ruby_b,
                    R.drawable.checker_side_ruby_a, R.drawable.checker_side_ruby_b},
    };

    // Spin-wheel prize values.
    public static final int[] WHEEL_PRIZES = {100, 250, 50, 500, 150, 1000, 75, 300};

    private GameConfig() {}
}
