/*
 * Turns a roll into legal move sequences by depth-first search over single-die moves, then filters
 * them by the dice-usage rules. uniqueByResult and play replay sequences on copied boards for
 * callers that score outcomes.
 */
package com.welrevik.backgammongold.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expands a current position and a dice roll into the complete set of legal
 * move sequences, applying the two hard rules:
 *
 * <ul>
 *   <li>You must use as many dice as can be played.</li>
 *   <li>When only one die can be played and both differ, you must play the
 *       larger one if it is playable at all.</li>
 * </ul>
 *
 * Doubles are expanded to four dice. Each die value is tried only once per
 * step, so two identical dice are never explored as if they were distinct.
 */
public final class MoveGenerator {

    private MoveGenerator() {
    }

    /**
     * Every legal sequence of moves for a single roll, each sequence being
     * the list of moves to execute in order. A player with no playable die
     * gets a single empty sequence.
     */
    public static List<List<Move>> legalSequences(Board board, int player, int d1, int d2) {
        // A double becomes four copies of its value; this array is shared down the recursion and
        // edited in place.
        int[] dice = (d1 == d2) ? new int[]{d1, d1, d1, d1} : new int[]{d1, d2};
        List<List<Move>> all = new ArrayList<>();
        expand(board, player, dice, new ArrayList<>(), all);

        // Keep only maximal-length sequences (must use as many dice as possible).
        int maxLen = 0;
        // expand also records lines that stopped early, so shorter lines are dropped here; with
        // 6-5, if any line plays both dice, every one-move line goes.
        for (List<Move> s : all) maxLen = Math.max(maxLen, s.size());

        List<List<Move>> result = new ArrayList<>();
        for (List<Move> s : all) {
            if (s.size() == maxLen) result.add(s);
        }

        // If only one die can be played and the dice differ, it must be the larger.
        if (maxLen == 1 && d1 != d2) {
            // With 6-1 where only one die fits, any playable 6 removes the 1-only lines; if no 6
            // plays, the 1 lines stay.
            int big = Math.max(d1, d2);
            List<List<Move>> withBig = new ArrayList<>();
            for (List<Move> s : result) {
                if (s.get(0).die == big) withBig.add(s);
            }
            if (!withBig.isEmpty()) result = withBig;
        }
        if (result.isEmpty()) result.add(new ArrayList<>());
        return result;
    }

    private static void expand(Board b, int player, int[] dice, List<Move> seq,
                               List<List<Move>> out) {
        boolean moved = false;
        // triedValue is local to each call, so a value is skipped only among siblings and deeper
        // levels may use it again.
        boolean[] triedValue = new boolean[7];
        for (int i = 0; i < dice.length; i++) {
            int die = dice[i];
            if (die == 0 || triedValue[die]) continue;
            triedValue[die] = true;
            for (Move m : b.singleMoves(player, die)) {
                moved = true;
                // The slot is zeroed before recursing, then restored and the move popped, so
                // sibling branches see the same dice and prefix.
                dice[i] = 0;
                seq.add(m);
                expand(b.apply(m, player), player, dice, seq, out);
                seq.remove(seq.size() - 1);
                dice[i] = die;
            }
        }
        // A leaf is any state where no remaining die plays; seq is copied because it keeps
        // changing.
        if (!moved) out.add(new ArrayList<>(seq));
    }

    /**
     * Group sequences by resulting position so the bot never searches two
     * move orders that transpose into the same board. Returns the first
     * sequence encountered for each distinct outcome.
     */
    public static List<List<Move>> uniqueByResult(Board board, int player,
                                                  List<List<Move>> seqs) {
        Map<String, List<Move>> map = new HashMap<>();
        for (List<Move> s : seqs) {
            Board b = board;
            for (Move m : s) b = b.apply(m, player);
            // putIfAbsent keeps the first sequence per board, but the returned list follows
            // HashMap order, not input order.
            map.putIfAbsent(b.key(), s);
        }
        return new ArrayList<>(map.values());
    }

    /** Apply a whole sequence and return the resulting board. */
    public static Board play(Board board, int player, List<Move> seq) {
        Board b = board;
        for (Move m : seq) b = b.apply(m, player);
        return b;
    }
}
