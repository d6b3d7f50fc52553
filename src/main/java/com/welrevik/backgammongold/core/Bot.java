/*
 * Picks the AI's moves for one roll. Every level starts from MoveGenerator's legal sequences,
 * deduplicated by resulting board. EASY and NORMAL score each sequence with Evaluator plus
 * Gaussian noise. HARD ranks sequences by that score, then for the top few averages the opponent's
 * greedy best reply over all 36 rolls.
 */
package com.welrevik.backgammongold.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Roll-time move selection for the AI opponent. */
public final class Bot {

    public enum Level { EASY, NORMAL, HARD }

    /** How many top-ranked candidate sequences hard mode examines with lookahead. */
    private static final int HARD_CANDIDATES = 8;

    private final Level level;
    private final Random random = new Random();

    public Bot(Level level) {
        this.level = level;
    }

    /** Choose the sequence of moves for {@code player} given a fresh roll. */
    public List<Move> chooseMoves(Board board, int player, int d1, int d2) {
        List<List<Move>> seqs =
                MoveGenerator.uniqueByResult(board, player, MoveGenerator.legalSequences(board, player, d1, d2));
        // A single distinct outcome, including the one empty sequence of a blocked player, needs
        // no scoring.
        if (seqs.size() == 1) return seqs.get(0);

        switch (level) {
            case EASY:
                // Half the time a random sequence, otherwise a very noisy one-ply pick.
                if (random.nextBoolean()) return seqs.get(random.nextInt(seqs.size()));
                return bestStatic(board, player, seqs, 6.0);
            case NORMAL:
                return bestStatic(board, player, seqs, 0.8);
            default:
                return bestLookahead(board, player, seqs);
        }
    }

    private List<Move> bestStatic(Board board, int player, List<List<Move>> seqs, double noise) {
        List<Move> best = seqs.get(0);
        double bestScore = Double.NEGATIVE_INFINITY;
        for (List<Move> s : seqs) {
            Board after = MoveGenerator.play(board, player, s);
            // noise is the standard deviation of the added Gaussian: 6.0 often overturns real
            // differences, 0.8 only close ones. Strict greater-than keeps the earliest sequence on
            // ties.
            double v = Evaluator.evaluate(after, player) + random.nextGaussian() * noise;
            if (v > bestScore) {
                bestScore = v;
                best = s;
            }
        }
        return best;
    }

    /**
     * Two-ply search: score each candidate, then approximate the opponent's
     * best reply with a full dice-roll expectation but only greedy (no
     * recursion).
     */
    private List<Move> bestLookahead(Board board, int player, List<List<Move>> seqs) {
        List<Scored> scored = new ArrayList<>();
        for (List<Move> s : seqs) {
            Board after = MoveGenerator.play(board, player, s);
            scored.add(new Scored(s, after, Evaluator.evaluate(after, player)));
        }
        // Sorted by descending static score; only the first HARD_CANDIDATES get the costly reply
        // search, and the static leader is the default.
        Collections.sort(scored, (x, y) -> Double.compare(y.score, x.score));

        int opp = 1 - player;
        List<Move> best = scored.get(0).seq;
        double bestValue = Double.NEGATIVE_INFINITY;

        int limit = Math.min(HARD_CANDIDATES, scored.size());
        for (int i = 0; i < limit; i++) {
            Scored c = scored.get(i);
            // A winning sequence is taken at once, since the opponent gets no reply.
            if (c.board.isWon(player)) return c.seq; // immediate win
            double total = 0;
            for (int a = 1; a <= 6; a++) {
                for (int b = a; b <= 6; b++) {
                    // The 21 distinct rolls are weighted by how many of the 36 ordered rolls
                    // produce them: 6 doubles once, 15 mixed pairs twice, 6 + 30 = 36, so dividing
                    // by 36 gives the mean.
                    double w = (a == b) ? 1 : 2;
                    total += w * replyValue(c.board, opp, a, b, player);
                }
            }
            double value = total / 36.0;
            if (value > bestValue) {
                bestValue = value;
                best = c.seq;
            }
        }
        return best;
    }

    /** Value for {@code me} after the opponent's best greedy reply to (a,b). */
    private double replyValue(Board board, int opp, int a, int b, int me) {
        List<List<Move>> replies =
                MoveGenerator.uniqueByResult(board, opp, MoveGenerator.legalSequences(board, opp, a, b));
        double bestForOpp = Double.NEGATIVE_INFINITY;
        for (List<Move> r : replies) {
            Board after = MoveGenerator.play(board, opp, r);
            double v = Evaluator.evaluate(after, opp);
            if (v > bestForOpp) bestForOpp = v;
        }
        // The opponent's best score from its own side is negated to read as this player's value,
        // treating the evaluation as zero-sum.
        return -bestForOpp;
    }

    /**
     * Keeps a candidate with its resulting board and static score so lookahead need not replay it.
     */
    private static final class Scored {
        final List<Move> seq;
        final Board board;
        final double score;

        Scored(List<Move> seq, Board board, double score) {
            this.seq = seq;
            this.board = board;
            this.score = score;
        }
    }
}
