/*
 * Scores a position for one color in rough pip units by mirroring Black's view onto White and
 * running one White-side formula. Finished games score beyond plus or minus 10000. Positions
 * without contact use a race formula. Otherwise the score is a weighted sum of pip lead, made
 * points and their longest run, blot exposure, bar checkers and borne-off lead. HIT_WAYS, indexed
 * by distance, drives both blot-risk terms.
 */
package com.welrevik.backgammongold.core;

/**
 * Static evaluation of a position from one player's perspective, in
 * approximate pip-equity units. Higher is better for {@code me}.
 *
 * <p>Rewards pips ahead and made points (especially in the home board),
 * punishes blots in proportion to how much the opponent can hit them and
 * how strong the opponent's home board is, and punishes checkers on the bar.
 */
public final class Evaluator {

    /** Number of ways (of 36 dice rolls) to hit a blot exactly d pips away. */
    private static final int[] HIT_WAYS = new int[]{
            0, 11, 12, 14, 15, 15, 17, 6, 6, 5, 3, 2, 3, 0, 0, 1, 1, 0, 1, 0, 1, 0, 0, 0, 1
    };

    /** Value of making a point, indexed by point (1..13). */
    private static final double[] HOME_POINT_VALUE =
            new double[]{0, 1.2, 1.6, 2.2, 2.8, 3.4, 3.2, 2.6, 1.2, 0.8, 0.6, 0.5, 0.5, 0.4};

    private Evaluator() {
    }

    /** Evaluate {@code b} positioned after {@code me} has just moved. */
    public static double evaluate(Board b, int me) {
        // After mirroring, me is White, so every term can assume White moves toward point 1.
        Board wb = me == Board.WHITE ? b : b.mirror();
        return evalWhite(wb);
    }

    /** Evaluate from White's perspective; Black is the same code on the mirror. */
    private static double evalWhite(Board b) {
        // Wins dwarf every positional term; a gammon scores 10000 + 2000 = 12000.
        if (b.isWon(Board.WHITE))
            return 10000 + 1000.0 * b.winMultiplier(Board.WHITE);
        if (b.isWon(Board.BLACK))
            return -10000 - 1000.0 * b.winMultiplier(Board.BLACK);

        final int w = Board.WHITE, bl = Board.BLACK;
        int pipW = b.pipCount(w), pipB = b.pipCount(bl);
        boolean contact = hasContact(b);

        // Example race: pips 90 against 100, equal borne-off counts and four White checkers on
        // point 1 give 10 - 6 * 0.4 = 7.6.
        if (!contact) {
            // Pure race: pip lead, a bonus per borne-off checker, minus
            // wastage from checkers stacked on the lowest points.
            return (pipB - pipW) * 1.0
                    + (b.off(w) - b.off(bl)) * 2.5
                    - wastage(b) * 0.4;
        }

        double s = 0;
        // Mild pip weight: enough to break ties, not enough to abandon the game.
        s += (pipB - pipW) * 0.55;

        // --- White's own structure ----------------------------------------
        int run = 0, bestRun = 0;
        for (int p = 1; p <= 24; p++) {
            int wc = b.count(w, p);
            if (wc >= 2) {
                double val;
                // Points up to 13 take the table value, 14..17 a flat 0.3 and 18..24 get 1.4;
                // every made point also extends the current run.
                if (p <= 13) val = HOME_POINT_VALUE[p];
                else if (p < 18) val = 0.3;
                else val = 1.4;
                s += val;
                run++;
                // bestRun is squared later, so a three-point block adds 9 * 0.55 = 4.95 and a
                // six-point prime 19.8.
                if (run > bestRun) bestRun = run;
            } else {
                run = 0;
            }
            // Spare checkers beyond three on one point are wasted.
            if (wc > 3) s -= (wc - 3) * 0.35;
        }
        // Blocking synergy: multiple held points bottle the opponent up.
        s += bestRun * bestRun * 0.55;

        // --- White's blots ------------------------------------------------
        // Every point Black has made in its home board makes re-entering
        // after a hit harder, so blots become riskier.
        int blackHomeMade = 0;
        for (int p = 19; p <= 24; p++) if (b.count(bl, p) >= 2) blackHomeMade++;
        // Two made Black home points give homeRisk 1.5, scaling every White blot penalty.
        double homeRisk = 1.0 + blackHomeMade / 4.0;

        for (int p = 1; p <= 24; p++) {
            if (b.count(w, p) != 1) continue;
            double hit = hitProbability(b, p);
            // A blot on 12 has badness 8; with hit chance 0.5 and homeRisk 1.5 it costs 6.
            double badness = (p / 3.0) + 4.0; // blots farther from home lose more pips
            s -= hit * badness * homeRisk;
        }

        // --- Black's blots (mirror risk) -----------------------------------
        int whiteHomeMade = 0;
        for (int p = 1; p <= 6; p++) if (b.count(w, p) >= 2) whiteHomeMade++;
        for (int p = 1; p <= 24; p++) {
            if (b.count(bl, p) != 1) continue;
            // Blot at p; danger from White checkers above it at distance q - p.
            double danger = 0;
            // Only White checkers up to 12 pips above the blot count; the sum adds each shooter
            // separately, hence the cap at 1.
            for (int q = p + 1; q <= Math.min(24, p + 12); q++) {
                if (b.count(w, q) > 0) danger += HIT_WAYS[q - p] / 36.0;
            }
            danger = Math.min(danger, 1.0);
            // Value grows with the pips Black would lose: a blot on point 7 is worth 18/6 + 1.5 =
            // 4.5.
            double value = (25 - p) / 6.0 + 1.5;
            s += danger * value;
        }

        // --- Bar ----------------------------------------------------------
        s -= b.bar(w) * (5.0 + blackHomeMade * 1.6);
        s += b.bar(bl) * (4.0 + whiteHomeMade * 1.4);

        // --- Bearing off in progress --------------------------------------
        s += (b.off(w) - b.off(bl)) * 1.5;

        return s;
    }

    /** Probability (0..1) that a single White checker at p is hit this turn. */
    private static double hitProbability(Board b, int p) {
        int ways = 0;
        // A Black bar checker enters at point d, so it reaches a blot on p from distance p; Black
        // checkers on lower points q reach it from p - q.
        if (b.bar(Board.BLACK) > 0) ways += HIT_WAYS[Math.min(24, p)];
        for (int q = 1; q < p; q++) {
            if (b.count(Board.BLACK, q) > 0) ways += HIT_WAYS[Math.min(24, p - q)];
        }
        return Math.min(1.0, ways / 36.0);
    }

    /** True if some White checker is behind some Black checker/entry-point. */
    static boolean hasContact(Board b) {
        // Furthest-back White checker vs. furthest-back Black checker.
        int maxWhite = b.bar(Board.WHITE) > 0 ? 25 : 0;
        if (maxWhite == 0) {
            for (int p = 24; p >= 1; p--) if (b.count(Board.WHITE, p) > 0) { maxWhite = p; break; }
        }
        int minBlack = b.bar(Board.BLACK) > 0 ? 0 : 25;
        if (minBlack == 25) {
            for (int p = 1; p <= 24; p++) if (b.count(Board.BLACK, p) > 0) { minBlack = p; break; }
        }
        // White's rearmost is 25 when on the bar and Black's is 0 when on the bar; a side with no
        // checkers reads 0 or 25, which gives no contact.
        return maxWhite > minBlack;
    }

    /** Wastage from White checkers stacked beyond two on the three lowest points. */
    private static double wastage(Board b) {
        double w = 0;
        // Each checker beyond two costs 3 on point 1, 2 on point 2 and 1 on point 3.
        for (int p = 1; p <= 3; p++) w += Math.max(0, b.count(Board.WHITE, p) - 2) * (4 - p);
        return w;
    }
}
