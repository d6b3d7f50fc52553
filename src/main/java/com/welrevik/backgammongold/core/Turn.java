/*
 * Guides one human turn. The constructor computes every legal full sequence once, and legalMoves
 * offers the next steps consistent with the moves already played. play advances the shown board,
 * and undo rebuilds it from the start position.
 */
package com.welrevik.backgammongold.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Interactive state machine for one player's turn as seen by the UI.
 * A move is offered only when, together with everything chosen so far,
 * it still leads to a full-length legal sequence; undo is available
 * within the turn.
 */
public final class Turn {

    private final Board start;
    public final int player;
    public final int d1, d2;

    private final List<List<Move>> sequences;
    private final List<Move> played = new ArrayList<>();
    private Board current;

    public Turn(Board start, int player, int d1, int d2) {
        this.start = start;
        this.player = player;
        this.d1 = d1;
        this.d2 = d2;
        this.current = start;
        this.sequences = MoveGenerator.legalSequences(start, player, d1, d2);
    }

    public Board board() {
        return current;
    }

    /** Moves this turn requires (0 means the player is fully blocked). */
    public int movesRequired() {
        // All kept sequences share one length, and a blocked roll yields one empty sequence, so
        // the first one's size is the requirement.
        return sequences.get(0).size();
    }

    /** True if the player has any legal move at the start of the turn. */
    public boolean hasAnyMove() {
        return movesRequired() > 0;
    }

    public List<Move> played() {
        return played;
    }

    public boolean isComplete() {
        return played.size() >= movesRequired();
    }

    public boolean canUndo() {
        return !played.isEmpty();
    }

    /** The dice not yet used this turn (four entries for doubles). */
    public List<Integer> remainingDice() {
        List<Integer> dice = new ArrayList<>();
        if (d1 == d2) for (int i = 0; i < 4; i++) dice.add(d1);
        else {
            dice.add(d1);
            dice.add(d2);
        }
        // Integer.valueOf selects remove(Object), dropping one matching die per move instead of
        // removing by index; for 3-3 after two moves, two 3s remain.
        for (Move m : played) dice.remove(Integer.valueOf(m.die));
        return dice;
    }

    /** Moves that may legally be chosen next. */
    public List<Move> legalMoves() {
        List<Move> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (List<Move> s : sequences) {
            // A sequence qualifies when the played moves are its prefix under sameAs; its next
            // move is offered, deduplicated by from, to and die.
            if (s.size() <= played.size()) continue;
            boolean prefix = true;
            for (int i = 0; i < played.size(); i++) {
                if (!s.get(i).sameAs(played.get(i))) {
                    prefix = false;
                    break;
                }
            }
            if (!prefix) continue;
            Move m = s.get(played.size());
            String key = m.from + ":" + m.to + ":" + m.die;
            if (seen.add(key)) out.add(m);
        }
        return out;
    }

    /** Legal destinations for the next move from point {@code from}. */
    public List<Move> legalMovesFrom(int from) {
        List<Move> out = new ArrayList<>();
        for (Move m : legalMoves()) if (m.from == from) out.add(m);
        return out;
    }

    /**
     * Expects a move taken from legalMoves; the board advances by applying it to the current
     * position.
     */
    public void play(Move m) {
        played.add(m);
        current = current.apply(m, player);
    }

    public Move undo() {
        // Call only when canUndo is true, since removing from an empty list throws. The board is
        // replayed from start rather than reversed, which also restores any checker a hit sent to
        // the bar.
        Move last = played.remove(played.size() - 1);
        current = MoveGenerator.play(start, player, played);
        return last;
    }
}
