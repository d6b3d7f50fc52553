package com.welrevik.backgammongold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.core.Board;
import com.welrevik.backgammongold.core.Move;
import com.welrevik.backgammongold.core.Turn;
import com.welrevik.backgammongold.economy.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The match screen (jobs 12 to 14), reached from the launcher and played by taps on the board. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    private GameActivity game;
    private GameView view;
    private Prefs prefs;

    private interface Check { boolean ok() throws Exception; }

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
    }

    /** Menu, table browser (level toggle, or two players for 0), length toggle, walnut's Play. */
    private void startMatch(int levelId, int lengthId) throws Exception {
        MenuActivity menu = TestApp.startAtMenu();
        for (int i = 0; i < 30 && TestApp.dialog() == null; i++) TestApp.idle(100);
        TestApp.dialog().dismiss(); // the daily reward pops up by itself
        TestApp.click(menu.findViewById(levelId == 0 ? R.id.btn_two_players : R.id.btn_play_bot));
        TableActivity tables = TestApp.follow(menu, TableActivity.class);
        if (levelId != 0) TestApp.click(tables.findViewById(levelId));
        TestApp.click(tables.findViewById(lengthId));
        ViewGroup cards = tables.findViewById(R.id.table_cards);
        TestApp.click(cards.getChildAt(0).findViewById(R.id.card_play));
        game = TestApp.follow(tables, GameActivity.class);
        view = game.findViewById(R.id.game_view);
        prefs = Prefs.get(game);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private Turn turn() throws Exception {
        return get(game, "turn");
    }

    private int current() throws Exception {
        return get(game, "current");
    }

    private int selected() throws Exception {
        return get(game, "selected");
    }

    private Board board() throws Exception {
        return get(game, "board");
    }

    /** A finger's down and up at the rect's centre, dispatched to the board view. */
    private void tap(RectF r) {
        assertFalse(r.isEmpty());
        long t = SystemClock.uptimeMillis();
        float x = r.centerX(), y = r.centerY();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a point, the bar or the tray where the view draws it. */
    private void tapAt(int where) {
        float x = where == Move.BAR ? view.barCenterX()
                : where == Move.OFF ? view.trayCenterX() : view.pointCenterX(where);
        float y = view.pointTapY(where);
        assertEquals(where, view.targetAt(x, y));
        tap(new RectF(x, y, x + 1, y + 1));
    }

    /** Plays a legal move by taps, its source unless already selected, then its target. */
    private void play(Move m) throws Exception {
        if (selected() != m.from) tapAt(m.from);
        tapAt(m.to);
        for (int i = 0; i < 20 && view.isAnimating(); i++) TestApp.idle(50);
    }

    /**
     * Plays as users would until the check holds: taps Roll, Done, or a human side's last offered
     * move (which runs the rear checkers home); the bot plays by itself on its own thread.
     */
    private void playUntil(Check done) throws Exception {
        boolean twoPlayers = get(game, "twoPlayers");
        for (int i = 0; i < 5000 && !done.ok(); i++) {
            Turn t = turn();
            if (!view.rollButtonRect().isEmpty()) tap(view.rollButtonRect());
            else if (!view.doneButtonRect().isEmpty()) tap(view.doneButtonRect());
            else if (t != null && (twoPlayers || t.player == 0) && !t.isComplete()
                    && !view.isAnimating()) {
                play(t.legalMoves().get(t.legalMoves().size() - 1));
            } else Thread.sleep(1);
            TestApp.idle(100);
        }
        assertTrue("not reached", done.ok());
    }

    /** Plays until the side's Roll button shows. */
    private void untilRoll(int player) throws Exception {
        playUntil(() -> (int) get(view, "rollPlayer") == player);
    }

    /** A human turn that has moves and is not yet played. */
    private Turn untilHumanTurn(int player) throws Exception {
        playUntil(() -> turn() != null && turn().player == player && turn().hasAnyMove()
                && turn().played().isEmpty() && !view.isAnimating());
        return turn();
    }

    /**
     * Puts a position on the board, for states a real match would take minutes to reach: White's
     * and Black's bar and borne-off counts, then pairs of point and signed count (White +).
     */
    private void rig(int bar0, int bar1, int off0, int off1, int... pointCounts) throws Exception {
        Board b = new Board();
        int[] points = get(b, "points");
        for (int i = 0; i < pointCounts.length; i += 2) points[pointCounts[i]] = pointCounts[i + 1];
        ((int[]) get(b, "bar"))[0] = bar0;
        ((int[]) get(b, "bar"))[1] = bar1;
        ((int[]) get(b, "off"))[0] = off0;
        ((int[]) get(b, "off"))[1] = off1;
        Field f = GameActivity.class.getDeclaredField("board");
        f.setAccessible(true);
        f.set(game, b);
        view.setBoard(b);
    }

    private String text(int id) {
        View v = game.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    private static String text(Dialog d, int id) {
        return TestApp.text(d.getWindow().getDecorView(), id);
    }

    /** Plays on until a result dialog shows. */
    private Dialog result() throws Exception {
        playUntil(() -> TestApp.dialog().isShowing());
        return TestApp.dialog();
    }

    @Test
    public void botMatchFromTheMenuIsPlayedByTapsToItsEnd() throws Exception {
        startMatch(R.id.level_easy, R.id.length_1);
        assertEquals("900", text(R.id.coin_text));
        assertEquals(900, prefs.coins());

        // The opening roll: two different dice, and the higher one's side plays them.
        playUntil(() -> turn() != null);
        Turn first = turn();
        assertNotEquals(first.d1, first.d2);
        assertEquals(first.d1 > first.d2 ? 0 : 1, current());
        assertEquals(current() == 0 ? "You start!" : "The bot starts", text(R.id.toast));

        // The human rolls by the Roll button, then selects, moves and undoes by taps.
        Turn t;
        do {
            untilRoll(0);
            tap(view.rollButtonRect());
            TestApp.idle(1000);
            t = turn();
            assertEquals(0, t.player);
        } while (!t.hasAnyMove());
        String start = board().key();
        Move m = t.legalMoves().get(0);
        Set<Integer> sources = new HashSet<>(), targets = new HashSet<>();
        for (Move o : t.legalMoves()) sources.add(o.from);
        if (sources.size() > 1) { // movable sources are lit; a single one comes selected by itself
            assertEquals(sources, get(view, "movable"));
            tapAt(m.from);
        }
        assertEquals(m.from, selected());
        for (Move o : t.legalMovesFrom(m.from)) targets.add(o.to);
        assertEquals(targets, get(view, "targets"));
        play(m);
        assertEquals(1, t.played().size());
        assertNotEquals(start, board().key());
        TestApp.click(game.findViewById(R.id.btn_undo));
        assertEquals(0, t.played().size());
        assertEquals(start, board().key());

        // The rest of the match; the bot's turns play by themselves.
        Dialog d = result();
        int[] score = get(game, "score");
        int winner = score[0] > 0 ? 0 : 1;
        assertTrue(board().isWon(winner));
        assertEquals(board().winMultiplier(winner), score[winner]);
        assertEquals(0, score[1 - winner]);
        assertEquals(winner == 0 ? "Victory!" : "Defeat", text(d, R.id.dialog_title));
        assertEquals(900 + (winner == 0 ? 200 * score[0] : 0), prefs.coins());
        assertEquals(1, prefs.stat("played"));
        assertEquals(1 - winner, prefs.stat("won"));

        TestApp.click(TestApp.button(d, 0)); // Home, after the first finished match without an ad
        assertEquals(1, prefs.matchesSinceInterstitial());
        assertTrue(game.isFinishing());
    }

    @Test
    public void threePointMatchKeepsScoreAndPaysPrizeTimesLevelAndLastGameMultiplier()
            throws Exception {
        startMatch(R.id.level_normal, R.id.length_3);
        untilRoll(0);
        rig(0, 0, 14, 3, 1, 1, 20, -12); // a single win: Black has borne off
        Dialog d = result();
        assertEquals("Game won by You", text(d, R.id.dialog_title));
        ViewGroup content = d.findViewById(R.id.dialog_content);
        TextView msg = (TextView) content.getChildAt(0);
        assertEquals("Single win\n+1 points\n\n0 - 1", msg.getText().toString());
        assertEquals("Next Game", TestApp.button(d, 0).getText().toString());
        TestApp.click(TestApp.button(d, 0));
        assertFalse(d.isShowing());
        assertEquals(Board.initial().key(), board().key());
        assertEquals("0 - 1   Match to 3", get(view, "scoreText"));

        untilRoll(0); // the next game is played, its opening roll first
        rig(0, 0, 14, 0, 2, 1, 20, -15); // a gammon ends the match at 3 points
        d = result();
        assertEquals("Victory!", text(d, R.id.dialog_title));
        assertEquals("0 - 3", text(d, R.id.result_score));
        assertEquals("Gammon!", text(d, R.id.result_detail));
        assertEquals("+600", text(d, R.id.result_prize)); // 200 x 1.5 (normal) x 2 (gammon)
        assertEquals(1500, prefs.coins());
        assertEquals("1,500", text(R.id.coin_text));
        assertEquals(1, prefs.stat("won"));
        assertEquals(1, prefs.stat("won_level_1"));
        assertEquals(1, prefs.stat("gammons"));

        TestApp.click(TestApp.button(d, 1)); // Double Reward, through the rewarded ad
        assertEquals(2100, prefs.coins());
        assertEquals("+1,200", text(d, R.id.result_prize));
        assertFalse(TestApp.button(d, 1).isEnabled());
    }

    @Test
    public void defeatThenRematchChargesAgainAndSecondFinishedMatchShowsInterstitial()
            throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the first interstitial load fails
        startMatch(R.id.level_easy, R.id.length_1);
        shadowOf(cm).setActiveNetworkInfo(online);
        untilRoll(0);
        rig(0, 0, 0, 14, 24, -1, 12, 15); // the bot bears off its last checker next
        Dialog d = result();
        assertEquals("Defeat", text(d, R.id.dialog_title));
        assertEquals(View.GONE, d.findViewById(R.id.result_prize_row).getVisibility());
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.dialog_buttons)).getChildCount());
        assertEquals(900, prefs.coins());
        assertEquals(1, prefs.stat("played"));
        assertEquals(0, prefs.stat("won"));

        TestApp.click(TestApp.button(d, 1)); // Rematch: the entry again, the score reset
        assertEquals(1, prefs.matchesSinceInterstitial());
        assertEquals(800, prefs.coins());
        assertEquals("800", text(R.id.coin_text));
        assertEquals(0, ((int[]) get(game, "score"))[1]);

        untilRoll(0);
        rig(0, 0, 14, 1, 1, 1, 20, -14);
        d = result();
        assertEquals("+200", text(d, R.id.result_prize)); // 200 x 1 (easy) x 1 (single)
        prefs.addCoins(50 - prefs.coins()); // short of the entry
        TestApp.click(TestApp.button(d, 2)); // Rematch, after the interstitial
        assertEquals(0, prefs.matchesSinceInterstitial());
        assertEquals("Not enough coins", text(R.id.toast));
        assertTrue(game.isFinishing());
        assertEquals(50, prefs.coins());
    }

    @Test
    public void confirmMovesShowsDoneAfterTheLastMoveAndUndoWorksUntilThen() throws Exception {
        Prefs.get(RuntimeEnvironment.getApplication()).setConfirmMoves(true);
        startMatch(R.id.level_easy, R.id.length_1);
        Turn t = untilHumanTurn(0);
        while (!t.isComplete()) {
            assertTrue(view.doneButtonRect().isEmpty());
            play(t.legalMoves().get(0));
        }
        TestApp.idle(1000);
        assertEquals(t, turn()); // the turn waits for Done
        int n = t.played().size();
        TestApp.click(game.findViewById(R.id.btn_undo));
        assertEquals(n - 1, t.played().size());
        assertTrue(view.doneButtonRect().isEmpty());
        play(t.legalMoves().get(0));
        tap(view.doneButtonRect());
        TestApp.idle(100);
        assertEquals(1, current());
        assertTrue(view.doneButtonRect().isEmpty());
    }

    @Test
    public void barCheckerEntersByTapsWithAHitUndoRestoresItAndClosedBoardPasses()
            throws Exception {
        startMatch(R.id.level_easy, R.id.length_1);
        untilRoll(0);
        rig(1, 0, 0, 0, 6, 14, 1, -9, 19, -1, 20, -1, 21, -1, 22, -1, 23, -1, 24, -1);
        tap(view.rollButtonRect());
        TestApp.idle(1000);
        Turn t = turn();
        String start = board().key();
        assertEquals(Move.BAR, selected()); // the only source comes selected
        tapAt(Move.BAR);
        assertEquals(Move.BAR, selected());
        Set<Integer> targets = new HashSet<>(Arrays.asList(25 - t.d1, 25 - t.d2));
        assertEquals(targets, get(view, "targets"));
        play(new Move(Move.BAR, 25 - t.d1, t.d1, true));
        assertEquals(0, board().bar(0));
        assertEquals(1, board().bar(1));
        assertEquals(0, board().owner(25 - t.d1));
        TestApp.click(game.findViewById(R.id.btn_undo));
        assertEquals(start, board().key());

        untilRoll(0);
        rig(1, 0, 0, 0, 6, 14, 1, -3, 19, -2, 20, -2, 21, -2, 22, -2, 23, -2, 24, -2);
        tap(view.rollButtonRect());
        TestApp.idle(1000);
        assertEquals("No moves", text(R.id.toast));
        assertEquals(0, current());
        TestApp.idle(1500);
        assertEquals(1, current());
    }

    @Test
    public void twoPlayerMatchMovesBothSidesByTapsWithoutCoinsOrStats() throws Exception {
        startMatch(0, R.id.length_1);
        assertEquals(1000, prefs.coins());
        assertEquals(View.GONE, game.findViewById(R.id.coin_pill).getVisibility());
        String[] names = get(view, "names");
        assertEquals(Arrays.asList("Player 1", "Player 2"), Arrays.asList(names));
        for (int p : new int[]{1, 0}) { // each side's checkers move by taps
            Turn t = untilHumanTurn(p);
            play(t.legalMoves().get(0));
            assertEquals(1, t.played().size());
        }
        untilRoll(1);
        rig(0, 0, 0, 14, 24, -1, 12, 15); // Player 2 bears off the last checker
        Dialog d = result();
        assertEquals("Match won by Player 2", text(d, R.id.dialog_title));
        assertEquals(View.GONE, d.findViewById(R.id.result_prize_row).getVisibility());
        assertEquals(1000, prefs.coins());
        assertEquals(0, prefs.stat("played"));
    }

    @Test
    public void pauseButtonAndBackKeyOpenPauseResumeClosesQuitCountsALoss() throws Exception {
        startMatch(R.id.level_easy, R.id.length_1);
        TestApp.click(game.findViewById(R.id.btn_pause));
        Dialog d = TestApp.dialog();
        assertEquals("Paused", text(d, R.id.dialog_title));
        TestApp.click(TestApp.button(d, 1)); // Resume
        assertFalse(d.isShowing());
        assertFalse(game.isFinishing());
        assertEquals(0, prefs.stat("played"));

        game.getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(50);
        d = TestApp.dialog();
        assertTrue(d.isShowing());
        assertEquals("Paused", text(d, R.id.dialog_title));
        TestApp.click(TestApp.button(d, 0)); // Quit
        assertTrue(game.isFinishing());
        assertEquals(1, prefs.stat("played"));
        assertEquals(0, prefs.stat("won"));
    }
}
