/*
 * Checks move generation, turns, bearing off, scoring and the bot against hand-built positions.
 * The board helper writes bars, borne-off counts and signed point counts straight into Board's
 * fields. The names and sequences helpers turn moves into their toString notation so expected
 * plays compare as plain string lists. The Turn tests call play and undo in order and check the
 * board and remaining dice after each step.
 */
package com.welrevik.backgammongold.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules a match rests on: move generation, turns, bearing off, scoring and the bot. */
public class RulesTest {

    /**
     * Used as indices into Board's bar and off arrays and as the player argument of the rules
     * methods.
     */
    private static final int W = Board.WHITE, B = Board.BLACK;

    /** Bars and borne-off counts (White, Black), then pairs of point and signed count (White +). */
    private static Board board(int bar0, int bar1, int off0, int off1, int... pointCounts) {
        Board b = new Board();
        // pointCounts is read in pairs, so an odd-length list throws on pointCounts[i + 1]; for
        // example 9, 1, 7, -2 puts one White checker on 9 and two Black on 7.
        for (int i = 0; i < pointCounts.length; i += 2) {
            b.points[pointCounts[i]] = pointCounts[i + 1];
        }
        b.bar[W] = bar0;
        b.bar[B] = bar1;
        b.off[W] = off0;
        b.off[B] = off1;
        return b;
    }

    /**
     * Keeps the moves' order, so a sequence compares equal only when its moves come in the same
     * order.
     */
    private static List<String> names(List<Move> moves) {
        List<String> out = new ArrayList<>();
        for (Move m : moves) out.add(m.toString());
        return out;
    }

    /**
     * The result keeps MoveGenerator's order, which matters where a test compares it with a
     * List.of holding exactly one sequence.
     */
    private static List<List<String>> sequences(Board b, int player, int d1, int d2) {
        List<List<String>> out = new ArrayList<>();
        for (List<Move> s : MoveGenerator.legalSequences(b, player, d1, d2)) out.add(names(s));
        return out;
    }

    @Test
    public void bothDiceMustBeUsedSoTurnOffersOnlyFullLengthStartsAndUndoRestoresAHit() {
        // 24/19 is a legal 5 on its own, but then no 2 plays; only 9/4* then 4/2 uses both dice.
        Board start = board(0, 0, 0, 0, 9, 1, 24, 1, 7, -2, 17, -2, 22, -2, 4, -1);
        assertTrue(names(start.singleMoves(W, 5)).contains("24/19"));
        assertEquals(List.of(List.of("9/4*", "4/2")), sequences(start, W, 5, 2));

        // Turn offers only first moves that start a full-length sequence, so 24/19, legal on its
        // own, is missing here.
        Turn turn = new Turn(start, W, 5, 2);
        assertEquals(List.of("9/4*"), names(turn.legalMoves()));
        turn.play(turn.legalMoves().get(0));
        assertEquals(1, turn.board().bar(B)); // the hit blot goes to the bar
        assertEquals(W, turn.board().owner(4));
        assertEquals(List.of("4/2"), names(turn.legalMoves()));
        assertEquals(List.of(2), turn.remainingDice());
        // Undo must also lift the hit Black blot off the bar and back onto point 4; comparing keys
        // checks the whole position.
        turn.undo();
        assertEquals(start.key(), turn.board().key());
        assertEquals(List.of("9/4*"), names(turn.legalMoves()));
    }

    @Test
    public void whenOnlyOneDiePlaysItMustBeTheLargerIfThatOnePlays() {
        // Either die alone leaves the other blocked by Black's point 1.
        Board b = board(0, 0, 14, 0, 10, 1, 1, -2);
        // White has one checker on 10 and Black holds point 1, so 10/4 then 4/1 and 10/7 then 7/1
        // both fail; either die alone plays, and the 6 is chosen.
        assertEquals(List.of(List.of("10/4")), sequences(b, W, 3, 6));
        b.points[4] = -2; // now the 6 cannot play, so the 3 must
        assertEquals(List.of(List.of("10/7")), sequences(b, W, 3, 6));
    }

    @Test
    public void doublesGiveFourMoves() {
        List<List<Move>> seqs = MoveGenerator.legalSequences(Board.initial(), B, 3, 3);
        for (List<Move> s : seqs) {
            assertEquals(4, s.size());
            for (Move m : s) assertEquals(3, m.die);
        }
        Turn turn = new Turn(Board.initial(), W, 3, 3);
        assertEquals(4, turn.movesRequired());
        // After one of the four 3s is played, three remain.
        turn.play(turn.legalMoves().get(0));
        assertEquals(List.of(3, 3, 3), turn.remainingDice());
    }

    @Test
    public void aBarCheckerEntersBeforeAnyOtherMove() {
        Board b = Board.initial();
        // Point 24 keeps one White checker and the other is placed on the bar, so entering with
        // the 1 gives two on 24 again.
        b.points[24] = 1;
        b.bar[W] = 1;
        // The 6 would enter on Black's 19, which is closed; 13/7 is open but may not move first.
        assertTrue(b.singleMoves(W, 6).isEmpty());
        List<List<Move>> seqs = MoveGenerator.legalSequences(b, W, 6, 1);
        assertFalse(seqs.isEmpty());
        for (List<Move> s : seqs) {
            assertEquals(2, s.size());
            assertEquals("bar/24", s.get(0).toString());
        }
        // Black enters with a 3 on point 3, White with a 1 on point 24.
        b.bar[B] = 1; // Black enters on point d, counted from its side
        assertEquals(List.of("bar/3"), names(b.singleMoves(B, 3)));
        // The form without a player tells the mover of an entry by its point.
        Board white = b.apply(b.singleMoves(W, 1).get(0));
        Board black = b.apply(b.singleMoves(B, 3).get(0));
        assertEquals(0, white.bar(W));
        assertEquals(2, white.count(W, 24));
        assertEquals(0, black.bar(B));
        assertEquals(1, black.count(B, 3));
    }

    @Test
    public void bearingOffTakesAnExactDieOrALargerOneOnlyFromTheHighestPoint() {
        // Every checker is home: White on 5 and 3, Black on 20 and 22, which are Black's 5 and 3
        // points; a 6 bears off only from each side's highest point.
        Board b = board(0, 0, 13, 13, 5, 1, 3, 1, 20, -1, 22, -1);
        assertTrue(names(b.singleMoves(W, 5)).contains("5/off"));
        assertTrue(names(b.singleMoves(W, 3)).contains("3/off"));
        assertTrue(names(b.singleMoves(W, 6)).contains("5/off"));
        assertFalse(names(b.singleMoves(W, 6)).contains("3/off"));
        assertFalse(names(b.singleMoves(W, 4)).contains("3/off"));
        assertTrue(names(b.singleMoves(B, 6)).contains("20/off"));
        assertFalse(names(b.singleMoves(B, 6)).contains("22/off"));
        assertTrue(names(b.singleMoves(B, 3)).contains("22/off"));

        // Point 7 lies outside White's home; with 12 off White still has 15 checkers, and none may
        // bear off.
        b.points[7] = 1; // a checker outside home: nobody of White's may leave
        b.off[W] = 12;
        for (int d = 1; d <= 6; d++) {
            assertFalse(names(b.singleMoves(W, d)).toString().contains("off"));
        }
    }

    @Test
    public void winScoresOneForSingleTwoForGammonThreeForBackgammon() {
        // White has borne off all 15; Black's 1 off gives a single, none off a gammon, and none
        // off with a checker on the bar or on point 3 in White's home a backgammon.
        assertEquals(1, board(0, 0, 15, 1, 20, -14).winMultiplier(W));
        assertEquals(2, board(0, 0, 15, 0, 20, -15).winMultiplier(W));
        assertEquals(3, board(0, 1, 15, 0, 20, -14).winMultiplier(W));
        assertEquals(3, board(0, 0, 15, 0, 20, -14, 3, -1).winMultiplier(W));
        assertEquals(2, board(0, 0, 0, 15, 5, 15).winMultiplier(B));
        assertEquals(3, board(0, 0, 0, 15, 5, 14, 22, 1).winMultiplier(B));
        assertTrue(board(0, 0, 15, 0).isWon(W));
        assertFalse(board(0, 0, 14, 0, 1, 1).isWon(W));
    }

    @Test
    public void everyBotLevelReturnsALegalSequence() {
        Board bar = Board.initial();
        bar.points[24] = 1;
        bar.bar[W] = 1;
        // White is on the bar while Black holds 19 to 24, so neither the 3 nor the 5 can enter.
        Board closed = board(1, 0, 0, 0, 6, 14, 19, -2, 20, -2, 21, -2, 22, -2, 23, -2, 24, -3);
        Object[][] cases = {{Board.initial(), W, 6, 5}, {Board.initial(), B, 4, 4}, {bar, W, 6, 1},
                {closed, W, 3, 5}};
        for (Bot.Level level : Bot.Level.values()) {
            for (Object[] c : cases) {
                Board b = (Board) c[0];
                int p = (int) c[1], d1 = (int) c[2], d2 = (int) c[3];
                // Whatever a level picks must match one of the generator's sequences exactly, in
                // order.
                List<String> chosen = names(new Bot(level).chooseMoves(b, p, d1, d2));
                assertTrue(level + " " + Arrays.toString(c) + " " + chosen,
                        sequences(b, p, d1, d2).contains(chosen));
            }
        }
    }
}
