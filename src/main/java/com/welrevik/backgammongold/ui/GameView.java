/*
 * Draws the backgammon table for GameActivity: the board image letterboxed into the view, every
 * checker of the current position, the dice, the highlights, the two player plates, the score
 * pill and the roll and done buttons. All placement comes from BoardGeometry, scaled to the
 * rectangle the board image is drawn in, and drawing and tapping share the same helpers. Taps are
 * reported back through Listener; dice rolls and checker moves are animated with ValueAnimators.
 */
package com.welrevik.backgammongold.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.config.GameConfig;
import com.welrevik.backgammongold.core.Board;
import com.welrevik.backgammongold.core.Move;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.welrevik.backgammongold.ui.BoardGeometry.*;

/**
 * The board view of the match screen.
 *
 * <p>Reading of BoardGeometry: POINT_X, BAR_X and TRAY_X are centres, not left edges (the left
 * field then spans 0.0653..0.4204 with LEFT_FIELD_CX as its middle, the bar sits exactly in the
 * gap between points 7 and 6, and the tray ends as far from the right edge as the left field starts
 * from the left edge). Points 1..12 are on the bottom row, running right to left from next to the
 * tray; points 13..24 are on the top row. Checker sprites carry a transparent margin, so they are
 * drawn at radius / CHECKER_SPRITE_FILL to make the visible disc match CHECKER_R_X/Y; dice sprites
 * likewise at side / DICE_SPRITE_FILL. Player 0 (White) uses the right field for dice and buttons,
 * the bottom plate, the bottom half of the tray and the upper half of the bar; player 1 (Black) the
 * left field, the top plate, the top half of the tray and the lower half of the bar.
 */
public class GameView extends View {

    /** Taps reported to the activity. */
    public interface Listener {
        void onRollTapped();
        void onTargetTapped(int target);
        void onDoneTapped();
    }

    private static final int[] FACE_IDS = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
            R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};
    private static final int[] ROLL_IDS = {R.drawable.dice_roll_0, R.drawable.dice_roll_1,
            R.drawable.dice_roll_2, R.drawable.dice_roll_3, R.drawable.dice_roll_4,
            R.drawable.dice_roll_5, R.drawable.dice_roll_6, R.drawable.dice_roll_7};

    // Sizes of the view's own elements, as fractions of the board image width (W) or height (H).
    private static final float SIDE_H = 0.024f;     // H: thickness of one borne-off checker
    private static final float BAR_GAP = 0.015f;    // H: gap between the bar stacks and the middle
    private static final float DIE_SIZE = 0.065f;   // H: visible die side; four sprites fit a field
    private static final float BUTTON_W = 0.17f;    // W
    private static final float BUTTON_H = 0.10f;    // H
    private static final float PLATE_W = 0.36f;     // W
    private static final float PILL_W = 0.26f;      // W
    /** Alpha of a used die. */
    private static final int USED_ALPHA = 90;

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final PointF pt = new PointF();

    private final Drawable[] faces = new Drawable[6];
    private final Drawable[] rollFrames = new Drawable[8];
    private final Drawable hlChecker, hlDot, hlPoint, hlTray;
    private final Drawable plate, plateActive, pill, btnRoll, btnDone;
    private Drawable boardImg;
    private final Drawable[] checkers = new Drawable[2];
    private final Drawable[] sides = new Drawable[2];
    private final Drawable[] avatars = new Drawable[2];

    /** Where the board image is drawn, in view pixels; bw is 0 until the view has a size. */
    private float bx, by, bw, bh;

    private Listener listener;
    private Board board;
    private String rollLabel = "", doneLabel = "", pipsLabel = "", matchToLabel = "";
    private final String[] names = {"", ""};
    private final String[] pipText = {"", ""};
    private String scoreText = "";
    private int active = -1;

    private int dicePlayer = 0;
    private int[] diceFaces = new int[0];
    private boolean[] diceUsed = new boolean[0];
    private boolean rolling;
    private int rollFrame;

    private int rollPlayer = -1;
    private boolean doneShown;

    private int selected;
    private Set<Integer> targets = Collections.emptySet();
    private Set<Integer> movable = Collections.emptySet();

    // The checker in flight: its source (point or Move.BAR), owner and end points in pixels.
    private boolean moving;
    private int moveFrom, movePlayer;
    private float moveT;
    private final PointF moveStart = new PointF(), moveEnd = new PointF();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 6; i++) faces[i] = load(FACE_IDS[i]);
        for (int i = 0; i < 8; i++) rollFrames[i] = load(ROLL_IDS[i]);
        hlChecker = load(R.drawable.hl_checker);
        hlDot = load(R.drawable.hl_dot);
        hlPoint = load(R.drawable.hl_point);
        hlTray = load(R.drawable.hl_tray);
        plate = load(R.drawable.plate_player);
        plateActive = load(R.drawable.plate_player_active);
        pill = load(R.drawable.pill_score);
        btnRoll = load(R.drawable.btn_green_small);
        btnDone = load(R.drawable.btn_gold_small);

        text.setTypeface(ResourcesCompat.getFont(context, R.font.game_font));
        text.setColor(0xFFFFFFFF);
        // As in WheelView: the outline copies the text paint and strokes a dark edge under it.
        outline.set(text);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeJoin(Paint.Join.ROUND);
        outline.setColor(0xFF2A1A05);
    }

    /** Mutated so alpha changes on one drawable (used dice) never leak into shared state. */
    private Drawable load(int id) {
        Drawable d = ContextCompat.getDrawable(getContext(), id);
        return d == null ? null : d.mutate();
    }

    // ---- Setters called by GameActivity -----------------------------------------

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Board image of the table and checker set {nameRes, A, B, sideA, sideB}; White uses A. */
    public void setTheme(int boardRes, int checkerSet) {
        int[] set = GameConfig.CHECKER_SETS[checkerSet];
        boardImg = load(boardRes);
        checkers[0] = load(set[1]);
        checkers[1] = load(set[2]);
        sides[0] = load(set[3]);
        sides[1] = load(set[4]);
        invalidate();
    }

    public void setLabels(String roll, String done, String pips, String matchTo) {
        rollLabel = roll;
        doneLabel = done;
        pipsLabel = pips;
        matchToLabel = matchTo;
        updatePips();
        invalidate();
    }

    public void setPlayers(String name0, int avatar0, String name1, int avatar1) {
        names[0] = name0;
        names[1] = name1;
        avatars[0] = load(avatar0);
        avatars[1] = load(avatar1);
        invalidate();
    }

    public void setScores(int score0, int score1, int matchLength) {
        // Top (player 1) first, the same order the activity's result dialogs use.
        scoreText = score1 + " - " + score0 + "   " + matchToLabel + " " + matchLength;
        invalidate();
    }

    /** Highlights the plate of the side to move; -1 for neither. */
    public void setActive(int player) {
        active = player;
        invalidate();
    }

    public void setBoard(Board board) {
        this.board = board;
        updatePips();
        invalidate();
    }

    /** Shows the mover's dice; remaining holds the unused ones (four entries for doubles). */
    public void setDice(int player, int d1, int d2, List<Integer> remaining) {
        dicePlayer = player;
        diceFaces = d1 == d2 ? new int[]{d1, d1, d1, d1} : new int[]{d1, d2};
        diceUsed = new boolean[diceFaces.length];
        // Each unused value in remaining frees one die; the rest are drawn as used.
        List<Integer> left = remaining == null ? new ArrayList<>() : new ArrayList<>(remaining);
        for (int i = 0; i < diceFaces.length; i++) {
            diceUsed[i] = !left.remove(Integer.valueOf(diceFaces[i]));
        }
        invalidate();
    }

    public void clearDice() {
        diceFaces = new int[0];
        diceUsed = new boolean[0];
        invalidate();
    }

    /** Tumbles two dice in the player's field through the roll frames, then shows d1 and d2. */
    public void animateRoll(int player, int d1, int d2, final Runnable done) {
        dicePlayer = player;
        diceFaces = new int[]{d1, d2};
        diceUsed = new boolean[2];
        rolling = true;
        rollFrame = 0;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(GameConfig.DICE_ROLL_ANIM_MS);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(a -> {
            rollFrame = Math.min(rollFrames.length - 1,
                    (int) ((float) a.getAnimatedValue() * rollFrames.length));
            invalidate();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                rolling = false;
                invalidate();
                if (done != null) done.run();
            }
        });
        va.start();
    }

    /** Shows the roll button in the player's field; -1 hides it. */
    public void showRollButton(int player) {
        rollPlayer = player;
        invalidate();
    }

    /** Shows the done button in the active player's field. */
    public void showDoneButton(boolean show) {
        doneShown = show;
        invalidate();
    }

    /** selected: source point or Move.BAR (0 none); targets may hold Move.OFF; null means none. */
    public void setHighlights(int selected, Set<Integer> targets, Set<Integer> movable) {
        this.selected = selected;
        this.targets = targets == null ? Collections.emptySet() : new HashSet<>(targets);
        this.movable = movable == null ? Collections.emptySet() : new HashSet<>(movable);
        invalidate();
    }

    /**
     * Slides the moved checker from the top of its source stack (or the bar) to the slot it takes
     * on the destination (or the tray), then shows after. A hit checker simply appears on the bar.
     */
    public void animateMove(Board before, final Board after, Move move, int player,
                            final Runnable done) {
        setBoard(before);
        movePlayer = player;
        moveFrom = move.from;
        int n = move.from == Move.BAR ? before.bar(player) : before.stackSize(move.from);
        slot(move.from, player, n - 1, n, moveStart);
        if (move.to == Move.OFF) {
            slot(Move.OFF, player, after.off(player) - 1, Board.CHECKERS, moveEnd);
        } else {
            int m = after.stackSize(move.to);
            slot(move.to, player, m - 1, m, moveEnd);
        }
        moving = true;
        moveT = 0f;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(GameConfig.MOVE_ANIM_MS);
        va.addUpdateListener(a -> {
            moveT = (float) a.getAnimatedValue();
            invalidate();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                moving = false;
                setBoard(after);
                if (done != null) done.run();
            }
        });
        va.start();
    }

    /** True while a checker slides or the dice roll. */
    public boolean isAnimating() {
        return moving || rolling;
    }

    private void updatePips() {
        for (int p = 0; p < 2; p++) {
            pipText[p] = board == null ? "" : pipsLabel + " " + board.pipCount(p);
        }
    }

    // ---- Geometry (shared by drawing, tapping and tests) ------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The board image keeps IMAGE_ASPECT and is centred, letterboxed on the longer side.
        if (w <= 0 || h <= 0) {
            bw = bh = 0f;
        } else if ((float) w / h > IMAGE_ASPECT) {
            bh = h;
            bw = h * IMAGE_ASPECT;
        } else {
            bw = w;
            bh = w / IMAGE_ASPECT;
        }
        bx = (w - bw) / 2f;
        by = (h - bh) / 2f;
    }

    float pointCenterX(int point) {
        return bx + POINT_X[point - 1] * bw;
    }

    /** A y halfway along the point's triangle. */
    float pointTapY(int point) {
        float f = point >= 13 ? FIELD_TOP + POINT_LEN / 2f : FIELD_BOTTOM - POINT_LEN / 2f;
        return by + f * bh;
    }

    float barCenterX() {
        return bx + BAR_X * bw;
    }

    float trayCenterX() {
        return bx + TRAY_X * bw;
    }

    /** The roll button's rect, empty while it is hidden. */
    RectF rollButtonRect() {
        RectF r = new RectF();
        if (rollPlayer >= 0) buttonRect(rollPlayer, r);
        return r;
    }

    /** The done button's rect, empty while it is hidden. */
    RectF doneButtonRect() {
        RectF r = new RectF();
        if (doneShown) buttonRect(Math.max(active, 0), r);
        return r;
    }

    /** Player 0 plays in the right field, player 1 in the left. */
    private static float fieldCx(int player) {
        return player == 1 ? LEFT_FIELD_CX : RIGHT_FIELD_CX;
    }

    private void buttonRect(int player, RectF out) {
        float cx = bx + fieldCx(player) * bw, cy = by + 0.5f * bh;
        float hw = BUTTON_W * bw / 2f, hh = BUTTON_H * bh / 2f;
        out.set(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    /** Distance from a stack's base edge to the centre of checker i of n, squeezed into len. */
    private static float stackOffset(int i, int n, float len) {
        float d = 2f * CHECKER_R_Y;
        float step = n > 1 ? Math.min(d, (len - d) / (n - 1)) : d;
        return CHECKER_R_Y + i * step;
    }

    /**
     * Pixel centre of checker i in a stack of n at where (1..24, Move.BAR or Move.OFF). Points
     * 13..24 grow down from the top edge, 1..12 up from the bottom; the bar grows outward from
     * the middle (player 0 upward); the tray stacks side views from player 0's bottom edge or
     * player 1's top edge.
     */
    private void slot(int where, int player, int i, int n, PointF out) {
        float fx, fy;
        if (where == Move.OFF) {
            fx = TRAY_X;
            fy = player == 0 ? FIELD_BOTTOM - (i + 0.5f) * SIDE_H : FIELD_TOP + (i + 0.5f) * SIDE_H;
        } else if (where == Move.BAR) {
            float dir = player == 0 ? -1f : 1f;
            fx = BAR_X;
            fy = 0.5f + dir * (BAR_GAP + stackOffset(i, n, 0.5f - FIELD_TOP - BAR_GAP));
        } else {
            fx = POINT_X[where - 1];
            fy = where >= 13 ? FIELD_TOP + stackOffset(i, n, POINT_LEN)
                    : FIELD_BOTTOM - stackOffset(i, n, POINT_LEN);
        }
        out.set(bx + fx * bw, by + fy * bh);
    }

    /** What a tap at (x, y) hits: a point 1..24, Move.BAR, Move.OFF, or 0 for nothing. */
    int targetAt(float x, float y) {
        if (bw <= 0 || bh <= 0) return 0;
        float fx = (x - bx) / bw, fy = (y - by) / bh;
        if (fy < FIELD_TOP || fy > FIELD_BOTTOM) return 0;
        if (Math.abs(fx - BAR_X) <= BAR_W / 2f) return Move.BAR;
        if (Math.abs(fx - TRAY_X) <= TRAY_W / 2f) return Move.OFF;
        boolean top = fy < 0.5f;
        for (int p = 1; p <= 24; p++) {
            if ((p >= 13) == top && Math.abs(fx - POINT_X[p - 1]) <= POINT_W / 2f) return p;
        }
        return 0;
    }

    // ---- Touch ------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        performClick();
        if (listener == null) return true;
        float x = event.getX(), y = event.getY();
        // Buttons sit over the field, so they are tested before the points under them; a hidden
        // button's rect is empty and contains nothing.
        if (rollButtonRect().contains(x, y)) {
            listener.onRollTapped();
        } else if (doneButtonRect().contains(x, y)) {
            listener.onDoneTapped();
        } else {
            int target = targetAt(x, y);
            if (target != 0) listener.onTargetTapped(target);
        }
        return true;
    }

    // ---- Drawing ----------------------------------------------------------------

    @Override
    protected void onDraw(Canvas c) {
        if (bw <= 0 || bh <= 0) return;
        draw(c, boardImg, bx, by, bx + bw, by + bh);

        // Source and tray highlights go under the checkers so the stacks stay visible.
        for (int p : movable) {
            if (p == Move.BAR) {
                draw(c, hlPoint, barCenterX() - BAR_W * bw / 2f, by + FIELD_TOP * bh,
                        barCenterX() + BAR_W * bw / 2f, by + FIELD_BOTTOM * bh);
            } else if (p >= 1 && p <= 24) {
                float edge = by + (p >= 13 ? FIELD_TOP : FIELD_BOTTOM) * bh;
                float tip = edge + (p >= 13 ? POINT_LEN : -POINT_LEN) * bh;
                draw(c, hlPoint, pointCenterX(p) - POINT_W * bw / 2f, Math.min(edge, tip),
                        pointCenterX(p) + POINT_W * bw / 2f, Math.max(edge, tip));
            }
        }
        if (targets.contains(Move.OFF)) {
            draw(c, hlTray, trayCenterX() - TRAY_W * bw / 2f, by + FIELD_TOP * bh,
                    trayCenterX() + TRAY_W * bw / 2f, by + FIELD_BOTTOM * bh);
        }

        if (board != null) {
            drawCheckers(c);
            drawSelection(c);
        }
        drawPlates(c);
        drawDice(c);

        if (moving) {
            drawChecker(c, movePlayer, moveStart.x + (moveEnd.x - moveStart.x) * moveT,
                    moveStart.y + (moveEnd.y - moveStart.y) * moveT);
        }
        if (rollPlayer >= 0) drawButton(c, rollPlayer, btnRoll, rollLabel);
        if (doneShown) drawButton(c, Math.max(active, 0), btnDone, doneLabel);
    }

    /** Point stacks, bar and tray; the checker in flight is left off its source stack. */
    private void drawCheckers(Canvas c) {
        for (int p = 1; p <= 24; p++) {
            int n = board.stackSize(p);
            int owner = board.owner(p);
            // Laid out for the full stack so the others do not shift while one is lifted.
            int shown = n - (moving && moveFrom == p ? 1 : 0);
            for (int i = 0; i < shown; i++) {
                slot(p, owner, i, n, pt);
                drawChecker(c, owner, pt.x, pt.y);
            }
        }
        for (int pl = 0; pl < 2; pl++) {
            int n = board.bar(pl);
            int shown = n - (moving && moveFrom == Move.BAR && movePlayer == pl ? 1 : 0);
            for (int i = 0; i < shown; i++) {
                slot(Move.BAR, pl, i, n, pt);
                drawChecker(c, pl, pt.x, pt.y);
            }
            float hw = TRAY_W * bw * 0.4f, hh = SIDE_H * bh / 2f;
            for (int i = 0; i < board.off(pl); i++) {
                slot(Move.OFF, pl, i, Board.CHECKERS, pt);
                draw(c, sides[pl], pt.x - hw, pt.y - hh, pt.x + hw, pt.y + hh);
            }
        }
    }

    /** hl_checker on the selected top checker and hl_dot where a checker would land. */
    private void drawSelection(Canvas c) {
        if (selected == Move.BAR) {
            int pl = active >= 0 ? active : (board.bar(0) > 0 ? 0 : 1);
            int n = board.bar(pl);
            if (n > 0) {
                slot(Move.BAR, pl, n - 1, n, pt);
                drawSprite(c, hlChecker, pt.x, pt.y, CHECKER_SPRITE_FILL);
            }
        } else if (selected >= 1 && selected <= 24 && board.stackSize(selected) > 0) {
            int n = board.stackSize(selected);
            slot(selected, board.owner(selected), n - 1, n, pt);
            drawSprite(c, hlChecker, pt.x, pt.y, CHECKER_SPRITE_FILL);
        }
        for (int p : targets) {
            if (p < 1 || p > 24) continue;
            int owner = board.owner(p);
            // Own or empty point: the next free slot; an enemy blot: on top of the blot.
            int i = (owner == -1 || owner == active) ? board.stackSize(p) : 0;
            slot(p, active, i, i + 1, pt);
            drawSprite(c, hlDot, pt.x, pt.y, 1f);
        }
    }

    private void drawChecker(Canvas c, int player, float cx, float cy) {
        if (player < 0) return;
        drawSprite(c, checkers[player], cx, cy, CHECKER_SPRITE_FILL);
    }

    /** A checker-sized sprite whose visible disc fills the given fraction of the image. */
    private void drawSprite(Canvas c, Drawable d, float cx, float cy, float fill) {
        float hw = CHECKER_R_X * bw / fill, hh = CHECKER_R_Y * bh / fill;
        draw(c, d, cx - hw, cy - hh, cx + hw, cy + hh);
    }

    /** Player 1's plate on the top frame, player 0's on the bottom, and the score pill on top. */
    private void drawPlates(Canvas c) {
        float stripH = FIELD_TOP * bh;
        float ph = stripH * 0.86f, pw = PLATE_W * bw;
        float left = bx + LEFT_FIELD_CX * bw - pw / 2f;
        for (int pl = 0; pl < 2; pl++) {
            float cy = pl == 1 ? by + stripH / 2f : by + bh - stripH / 2f;
            draw(c, pl == active ? plateActive : plate, left, cy - ph / 2f, left + pw, cy + ph / 2f);
            float a = ph * 0.8f, pad = ph * 0.15f;
            draw(c, avatars[pl], left + pad, cy - a / 2f, left + pad + a, cy + a / 2f);
            float pipsW = pw * 0.3f;
            label(c, pipText[pl], left + pw - pad, cy, ph * 0.34f, pipsW, Paint.Align.RIGHT);
            float nameX = left + 2f * pad + a;
            label(c, names[pl], nameX, cy, ph * 0.42f, left + pw - pad - pipsW - nameX - pad,
                    Paint.Align.LEFT);
        }
        if (scoreText.isEmpty()) return;
        float sw = PILL_W * bw, cx = bx + RIGHT_FIELD_CX * bw, cy = by + stripH / 2f;
        draw(c, pill, cx - sw / 2f, cy - ph / 2f, cx + sw / 2f, cy + ph / 2f);
        label(c, scoreText, cx, cy, ph * 0.42f, sw * 0.85f, Paint.Align.CENTER);
    }

    /** Dice side by side across the middle of the mover's field, each face numbered. */
    private void drawDice(Canvas c) {
        int n = diceFaces.length;
        if (n == 0) return;
        float side = DIE_SIZE * bh;
        float hs = side / 2f / DICE_SPRITE_FILL, step = 2f * hs;
        float cx0 = bx + fieldCx(dicePlayer) * bw - (n - 1) * step / 2f, cy = by + 0.5f * bh;
        for (int i = 0; i < n; i++) {
            float cx = cx0 + i * step;
            if (rolling) {
                // The two dice tumble out of phase.
                draw(c, rollFrames[(rollFrame + i * 3) % rollFrames.length],
                        cx - hs, cy - hs, cx + hs, cy + hs);
                continue;
            }
            int alpha = diceUsed[i] ? USED_ALPHA : 255;
            Drawable face = faces[diceFaces[i] - 1];
            if (face != null) face.setAlpha(alpha);
            draw(c, face, cx - hs, cy - hs, cx + hs, cy + hs);
            if (face != null) face.setAlpha(255);
            text.setAlpha(alpha);
            outline.setAlpha(alpha);
            label(c, String.valueOf(diceFaces[i]), cx, cy, side * 0.6f, 0f, Paint.Align.CENTER);
            text.setAlpha(255);
            outline.setAlpha(255);
        }
    }

    private void drawButton(Canvas c, int player, Drawable d, String label) {
        buttonRect(player, rect);
        draw(c, d, rect.left, rect.top, rect.right, rect.bottom);
        label(c, label, rect.centerX(), rect.centerY(), rect.height() * 0.42f, rect.width() * 0.8f,
                Paint.Align.CENTER);
    }

    private static void draw(Canvas c, Drawable d, float l, float t, float r, float b) {
        if (d == null) return;
        d.setBounds(Math.round(l), Math.round(t), Math.round(r), Math.round(b));
        d.draw(c);
    }

    /** Outlined text vertically centred on cy, shrunk to maxW when maxW is positive. */
    private void label(Canvas c, String s, float x, float cy, float size, float maxW,
                       Paint.Align align) {
        if (s == null || s.isEmpty()) return;
        text.setTextSize(size);
        float w = text.measureText(s);
        if (maxW > 0f && w > maxW) {
            size *= maxW / w;
            text.setTextSize(size);
        }
        text.setTextAlign(align);
        outline.setTextSize(size);
        outline.setTextAlign(align);
        outline.setStrokeWidth(size * 0.16f);
        float base = cy - (text.descent() + text.ascent()) / 2f;
        c.drawText(s, x, base, outline);
        c.drawText(s, x, base, text);
    }
}
