/*
 * Holds a backgammon position as signed point counts plus per-color bar and borne-off tallies, and
 * answers the rule questions the rest of the engine asks. A board handed out is never changed by a
 * move: apply copies first and mutates only the copy through applyInPlace, so search code can
 * branch freely from one position. singleMoves is the per-die legality check and relies on allHome
 * and canBearOffFrom for bearing off. mirror lets scoring code see any position from White's side.
 */
package com.welrevik.backgammongold.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Immutable-ish representation of a backgammon position.
 *
 * <p>Points are indexed 1..24 from White's perspective. White moves from
 * high points toward point 1 and bears off past point 1. Black moves from
 * point 1 toward point 24 and bears off past point 24.
 *
 * <p>{@code points[i]} is positive for a White stack, negative for a Black
 * stack, zero for empty. Indices are 0..24 so that index {@code i} maps
 * directly to point {@code i} (index 0 is unused).
 */
public final class Board {

    /**
     * Colors double as indexes into bar and off, and 1 - player gives the opponent, so these must
     * stay 0 and 1.
     */
    public static final int WHITE = 0;
    public static final int BLACK = 1;

    /** 24 points, plus a sentinel at index 0. Positive = White, negative = Black. */
    final int[] points = new int[25];

    /** Checkers on the bar, indexed by color. */
    final int[] bar = new int[2];

    /** Checkers borne off, indexed by color. */
    final int[] off = new int[2];

    public static final int CHECKERS = 15;

    /** Standard backgammon starting position. */
    public static Board initial() {
        Board b = new Board();
        // From White's perspective:
        //   White: two on the 24-point, five on 13, three on 8, five on 6.
        //   Black: mirrored on the other side.
        b.points[24] = 2;
        b.points[13] = 5;
        b.points[8] = 3;
        b.points[6] = 5;
        // Black's points are 25 minus White's (1, 12, 17, 19 against 24, 13, 8, 6), negated, so
        // both sides hold 15 and mirror() of this board equals it.
        b.points[1] = -2;
        b.points[12] = -5;
        b.points[17] = -3;
        b.points[19] = -5;
        return b;
    }

    public Board copy() {
        Board b = new Board();
        // All 25 slots are copied, including the unused index 0, so the copy shares no array with
        // this board.
        System.arraycopy(points, 0, b.points, 0, points.length);
        b.bar[0] = bar[0];
        b.bar[1] = bar[1];
        b.off[0] = off[0];
        b.off[1] = off[1];
        return b;
    }

    /**
     * The same position seen from the other side: every stack reversed and
     * color-swapped, so a Black checker on point p becomes a White checker
     * on 25-p. Used to evaluate Black's moves without duplicating the
     * heuristic.
     */
    public Board mirror() {
        Board b = new Board();
        for (int i = 1; i <= 24; i++) {
            // Point i lands on 25 - i with its sign flipped; two Black checkers on point 1 (value
            // -2) become two White checkers on point 24 (value 2).
            b.points[25 - i] = -points[i];
        }
        b.bar[WHITE] = bar[BLACK];
        b.bar[BLACK] = bar[WHITE];
        b.off[WHITE] = off[BLACK];
        b.off[BLACK] = off[WHITE];
        return b;
    }

    /** Number of checkers a player has on point p (0..15). */
    public int count(int player, int p) {
        int v = points[p];
        // The sign says who owns the stack, so the other color always reads 0; a value of -3 gives
        // Black 3 and White 0.
        return player == WHITE ? Math.max(v, 0) : Math.max(-v, 0);
    }

    /** Player who owns point p, or -1 if empty. */
    public int owner(int p) {
        return points[p] > 0 ? WHITE : points[p] < 0 ? BLACK : -1;
    }

    public int stackSize(int p) {
        return Math.abs(points[p]);
    }

    public int bar(int player) {
        return bar[player];
    }

    public int off(int player) {
        return off[player];
    }

    /** Pip count: total distance (in pips) the player still has to travel. */
    public int pipCount(int player) {
        // A bar checker is 25 pips from home for either color; White on point p needs p pips,
        // Black needs 25 - p, so the opening gives White 2*24 + 5*13 + 3*8 + 5*6 = 167.
        int pips = bar[player] * 25;
        for (int p = 1; p <= 24; p++) {
            int c = count(player, p);
            if (c > 0) {
                pips += c * (player == WHITE ? p : 25 - p);
            }
        }
        return pips;
    }

    /** True if every one of the player's remaining checkers is in their home board. */
    public boolean allHome(int player) {
        // A bar checker counts as outside home; White's home is 1..6 and Black's is 19..24, so any
        // stack of that color beyond those points fails.
        if (bar[player] > 0) return false;
        if (player == WHITE) {
            for (int p = 7; p <= 24; p++) {
                if (points[p] > 0) return false;
            }
        } else {
            for (int p = 1; p <= 18; p++) {
                if (points[p] < 0) return false;
            }
        }
        return true;
    }

    public boolean isWon(int player) {
        return off[player] == CHECKERS;
    }

    /**
     * Stake multiplier when {@code winner} has just borne off their last
     * checker: 1 = normal win, 2 = gammon (loser borne off none), 3 = backgammon
     * (loser borne off none and still has a checker on the bar or in the
     * winner's home board).
     */
    public int winMultiplier(int winner) {
        // Any borne-off loser checker settles a single win before the bar or home-board test can
        // raise it to 3.
        int loser = 1 - winner;
        if (off[loser] > 0) return 1;
        if (bar[loser] > 0) return 3;
        // Loser must not have a checker in the winner's home (backgammon rule).
        if (winner == WHITE) {
            for (int p = 1; p <= 6; p++) {
                if (points[p] < 0) return 3;
            }
        } else {
            for (int p = 19; p <= 24; p++) {
                if (points[p] > 0) return 3;
            }
        }
        return 2;
    }

    /**
     * Apply a move. {@code from} of -1 is the bar, {@code to} of -2 is off. A bar entry's mover is
     * told by its point: Black enters on the die's point, White on 25 minus it.
     */
    public Board apply(Move m) {
        Board b = copy();
        b.applyInPlace(m, m.from != Move.BAR ? owner(m.from) : m.to == m.die ? BLACK : WHITE);
        return b;
    }

    /**
     * Takes the mover's color from the caller; MoveGenerator and Turn use this form, and the
     * receiver is left unchanged.
     */
    public Board apply(Move m, int player) {
        Board b = copy();
        b.applyInPlace(m, player);
        return b;
    }

    private void applyInPlace(Move m, int player) {
        // sign turns one checker into this board's encoding: +1 per White checker, -1 per Black.
        int sign = player == WHITE ? 1 : -1;
        if (m.from == Move.BAR) {
            bar[player]--;
        } else {
            points[m.from] -= sign;
        }
        if (m.to == Move.OFF) {
            off[player]++;
            return;
        }
        // Exactly one enemy checker (value -sign) is a blot: it is cleared and sent to its owner's
        // bar before the mover's checker is added. Callers pass only destinations isOpen accepted.
        if (points[m.to] == -sign) {
            points[m.to] = 0;
            bar[1 - player]++;
        }
        points[m.to] += sign;
    }

    /** Points where {@code player} could land: empty, own, or a single enemy blot. */
    private boolean isOpen(int player, int p) {
        int v = points[p];
        // White may land where the value is -1 or more (empty, own stack, or one Black blot);
        // Black mirrors this with values up to 1.
        return player == WHITE ? v >= -1 : v <= 1;
    }

    private boolean isBlot(int player, int p) {
        return player == WHITE ? points[p] == -1 : points[p] == 1;
    }

    /** All legal single-die moves for {@code player} using distance {@code d}. */
    public List<Move> singleMoves(int player, int d) {
        List<Move> out = new ArrayList<>();
        // While a checker waits on the bar only its entry is legal, so at most one move is
        // returned. White enters on 25 - d, Black on d; a White 3 enters on point 22.
        if (bar[player] > 0) {
            int to = player == WHITE ? 25 - d : d;
            if (isOpen(player, to)) out.add(new Move(Move.BAR, to, d, isBlot(player, to)));
            return out;
        }
        boolean canBearOff = allHome(player);
        for (int from = 1; from <= 24; from++) {
            if (count(player, from) == 0) continue;
            // Targets past point 1 or 24 are bear-off candidates, allowed only when all checkers
            // are home and canBearOffFrom agrees; a bear-off never hits.
            int to = player == WHITE ? from - d : from + d;
            if (to < 1 || to > 24) {
                if (!canBearOff || !canBearOffFrom(player, from, d)) continue;
                out.add(new Move(from, Move.OFF, d, false));
                continue;
            }
            if (isOpen(player, to)) out.add(new Move(from, to, d, isBlot(player, to)));
        }
        return out;
    }

    /**
     * Whether a checker on {@code from} may bear off with die {@code d} once
     * all of the player's checkers are at home: an exact roll always may; a
     * larger roll only when no checker sits farther from off.
     */
    private boolean canBearOffFrom(int player, int from, int d) {
        // dist is the pips still needed to bear off. A White checker on 4 leaves with a 4; with a
        // 6 it leaves only if points 5 and 6 hold no White checker; with a 3 it never does.
        int dist = player == WHITE ? from : 25 - from;
        if (dist == d) return true;
        if (dist > d) return false;
        if (player == WHITE) {
            for (int p = from + 1; p <= 6; p++) if (points[p] > 0) return false;
        } else {
            for (int p = from - 1; p >= 19; p--) if (points[p] < 0) return false;
        }
        return true;
    }

    /** A compact key for transposition detection in search code. */
    public String key() {
        // Joins the 25 signed point values with both bar and off counts, so equal keys mean the
        // same position; MoveGenerator uses it as a map key.
        return Arrays.toString(points) + bar[0] + "," + bar[1] + "," + off[0] + "," + off[1];
    }
}
