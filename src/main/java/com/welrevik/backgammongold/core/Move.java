/*
 * Immutable value for one checker step naming source, destination, die and whether it hits;
 * Board.apply executes it and Turn compares moves with sameAs.
 */
package com.welrevik.backgammongold.core;

/**
 * A single checker movement: moving one checker the distance of one die.
 *
 * <p>{@link #BAR} as {@code from} means entering from the bar; {@link #OFF}
 * as {@code to} means borne off. Points are 1..24 in White's frame.
 */
public final class Move {

    public static final int BAR = -1;
    public static final int OFF = -2;

    public final int from;
    public final int to;
    /** Distance of the die consumed (also the entry distance for bar moves). */
    public final int die;
    /** True when this move lands on an opponent single checker. */
    public final boolean hit;

    public Move(int from, int to, int die, boolean hit) {
        this.from = from;
        this.to = to;
        this.die = die;
        this.hit = hit;
    }

    /** True if this move represents the same checker-die pairing as another. */
    public boolean sameAs(Move o) {
        // The hit flag is ignored, so moves differing only in it match.
        return o != null && o.from == from && o.to == to && o.die == die;
    }

    @Override
    public String toString() {
        // Prints e.g. 13/8, bar/22* for a hitting entry, or 3/off.
        return (from == BAR ? "bar" : from) + "/" + (to == OFF ? "off" : to) + (hit ? "*" : "");
    }
}
