/*
 * Drives a backgammon match on one screen. It reads the match setup from the launching intent,
 * then cycles through an opening roll, per-turn rolls, move entry and turn end until one side's
 * score reaches the match length. A Turn built from the board, the current player and two dice
 * holds the legal moves, the undo history and the changing board, and this activity copies
 * turn.board() back into its own board after every play or undo. Human moves arrive through
 * GameView.Listener callbacks, while the bot's moves are chosen on a background executor and
 * handed back to the main-thread handler to be animated one by one. Delayed handler posts order
 * the flow, and a null turn marks the gap between turns.
 */
package com.welrevik.backgammongold.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.ads.AdManager;
import com.welrevik.backgammongold.audio.SoundManager;
import com.welrevik.backgammongold.config.GameConfig;
import com.welrevik.backgammongold.core.Board;
import com.welrevik.backgammongold.core.Bot;
import com.welrevik.backgammongold.core.Move;
import com.welrevik.backgammongold.core.Turn;
import com.welrevik.backgammongold.economy.Prefs;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backgammon match screen: human vs bot or two players. Runs the turn flow,
 * animating each move. The bot thinks on a background thread, then animates
 * each of its moves the same way.
 */
public class GameActivity extends BaseActivity implements GameView.Listener {

    /**
     * Intent extra keys read in onCreate; table and level index GameConfig.TABLES, BOT_NAMES and
     * BOT_AVATARS, so callers must pass in-range values.
     */
    public static final String EXTRA_TWO_PLAYERS = "two_players";
    public static final String EXTRA_TABLE = "table";
    public static final String EXTRA_LEVEL = "level";
    public static final String EXTRA_MATCH_LENGTH = "match_length";

    /**
     * Indexed by level, the same index used as the Bot.Level ordinal when the bot is built.
     */
    private static final int[] BOT_AVATARS = {
            R.drawable.avatar_bot_easy, R.drawable.avatar_bot_normal, R.drawable.avatar_bot_hard};
    private static final int[] BOT_NAMES = {
            R.string.bot_easy_name, R.string.bot_normal_name, R.string.bot_hard_name};

    /**
     * Main-looper handler: all game state changes run here, including bot results posted back from
     * botThread, and onDestroy clears its pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so at most one bot search runs at a time; it is shut down in onDestroy.
     */
    private final ExecutorService botThread = Executors.newSingleThreadExecutor();
    private final SecureRandom random = new SecureRandom();

    private GameView view;
    private Prefs prefs;
    private SoundManager sound;

    // Match setup.
    private boolean twoPlayers;
    private int tableIndex;
    private int level;
    private int matchLength;
    private Bot bot;

    // Live game state.
    private Board board;
    private Turn turn;            // null between turns
    /**
     * 0 is player one or the human, 1 is player two or the bot; endTurn flips it with 1 - current.
     */
    private int current;          // whose turn
    /**
     * Point currently picked as the move source; 0 means nothing is selected.
     */
    private int selected = 0;
    /**
     * Points per side, accumulated across games from winMultiplier until one reaches matchLength.
     */
    private final int[] score = new int[2];
    /**
     * Set when the match is won; it blocks rolls, taps, undo and further turn endings until a
     * rematch clears it.
     */
    private boolean finished;

    private TextView coinText;
    private ImageView undoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = Ui.inflate(this, R.layout.activity_game, null);
        setContentView(root);
        prefs = Prefs.get(this);
        sound = SoundManager.get(this);

        Intent intent = getIntent();
        twoPlayers = intent.getBooleanExtra(EXTRA_TWO_PLAYERS, false);
        tableIndex = intent.getIntExtra(EXTRA_TABLE, 0);
        level = intent.getIntExtra(EXTRA_LEVEL, 1);
        matchLength = intent.getIntExtra(EXTRA_MATCH_LENGTH, 1);
        // The level extra doubles as the Bot.Level ordinal; in two-player mode no bot exists, and
        // isHuman never routes a turn to it.
        bot = twoPlayers ? null : new Bot(Bot.Level.values()[level]);

        view = findViewById(R.id.game_view);
        view.setListener(this);
        GameConfig.Table table = GameConfig.TABLES[tableIndex];
        view.setTheme(table.boardRes, prefs.checkerSet());
        view.setLabels(getString(R.string.roll), getString(R.string.done),
                getString(R.string.pips), getString(R.string.match_to));

        if (twoPlayers) {
            view.setPlayers(getString(R.string.player_1), R.drawable.avatar_player_1,
                    getString(R.string.player_2), R.drawable.avatar_player_2);
        } else {
            view.setPlayers(getString(R.string.you), R.drawable.avatar_player_1,
                    getString(BOT_NAMES[level]), BOT_AVATARS[level]);
        }

        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(v -> undo());
        findViewById(R.id.btn_pause).setOnClickListener(v -> showPause());

        coinText = findViewById(R.id.coin_text);
        // Coins only matter against the bot, so the balance pill is hidden in two-player games.
        findViewById(R.id.coin_pill).setVisibility(twoPlayers ? View.GONE : View.VISIBLE);
        coinText.setText(Ui.coins(prefs.coins()));

        // turn is still null here, so undo starts disabled.
        updateUndo();
        // Back opens the pause dialog instead of leaving directly, so quitting always passes
        // through the loss-recording path in showPause.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showPause();
            }
        });

        sound.playMusic(R.raw.music_game);
        // Posted so the first game starts once the view is attached and can animate.
        view.post(this::newGame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed steps (rolls, turn ends, the bot's move chain) so none run against
        // a destroyed screen; shutdownNow also tries to interrupt a running bot search.
        handler.removeCallbacksAndMessages(null);
        botThread.shutdownNow();
    }

    // ---- Match and game flow -------------------------------------------------

    private boolean isHuman(int player) {
        // Player 0 is always human; player 1 is human only in two-player mode.
        return twoPlayers || player == 0;
    }

    private int rollDie() {
        // nextInt(6) gives 0 to 5, so dice run from 1 to 6.
        return 1 + random.nextInt(6);
    }

    /**
     * Starts the next game of the match: the board and selection are reset but the score is kept,
     * and the opening roll follows after 500 ms.
     */
    private void newGame() {
        board = Board.initial();
        turn = null;
        selected = 0;
        view.setBoard(board);
        view.setScores(score[0], score[1], matchLength);
        view.setHighlights(0, null, null);
        view.clearDice();
        view.setActive(-1);
        handler.postDelayed(this::openingRoll, 500);
    }

    private void openingRoll() {
        int a, b;
        // Ties are rerolled, and the higher die decides who starts: 5 and 2 gives player 0. Those
        // same two dice become the starter's first move, with no separate roll.
        do {
            a = rollDie();
            b = rollDie();
        } while (a == b);
        final int d1 = a, d2 = b;
        current = (a > b) ? 0 : 1;
        view.setActive(current);
        sound.play(SoundManager.Sfx.DICE_SHAKE);
        view.animateRoll(current, d1, d2, () -> {
            sound.play(SoundManager.Sfx.DICE_LAND);
            toast(getString(current == 0
                    ? (twoPlayers ? R.string.player_1_starts : R.string.you_start)
                    : (twoPlayers ? R.string.player_2_starts : R.string.bot_starts)));
            // Calls startTurn directly rather than beginTurn, so the starter gets no roll button.
            handler.postDelayed(() -> startTurn(d1, d2), 700);
        });
    }

    private void beginTurn() {
        view.setActive(current);
        // Humans get a roll button that later fires onRollTapped; the bot rolls on its own after
        // 700 ms.
        if (isHuman(current)) view.showRollButton(current);
        else handler.postDelayed(this::roll, GameConfig.BOT_ROLL_DELAY_MS);
    }

    @Override
    public void onRollTapped() {
        // Ignores taps while a turn is in progress or after the match ends, which guards against
        // double rolls.
        if (turn != null || finished) return;
        view.showRollButton(-1);
        roll();
    }

    private void roll() {
        final int d1 = rollDie(), d2 = rollDie();
        sound.play(SoundManager.Sfx.DICE_SHAKE);
        view.animateRoll(current, d1, d2, () -> {
            sound.play(SoundManager.Sfx.DICE_LAND);
            sound.vibrate(25);
            startTurn(d1, d2);
        });
    }

    private void startTurn(int d1, int d2) {
        turn = new Turn(board, current, d1, d2);
        view.setDice(current, d1, d2, turn.remainingDice());
        // With no legal move, the turn is passed after a 1.5 s notice.
        if (!turn.hasAnyMove()) {
            toast(getString(R.string.no_moves));
            handler.postDelayed(this::endTurn, 1500);
            return;
        }
        if (isHuman(current)) {
            refreshHighlights();
        } else {
            // The board and player are captured now, so the search works on the position as it was
            // at submission; the chosen moves come back through handler.post so they are animated
            // on the main thread.
            final Board snapshot = board;
            final int me = current;
            botThread.submit(() -> {
                final List<Move> moves = bot.chooseMoves(snapshot, me, d1, d2);
                handler.post(() -> playBotMoves(moves, 0));
            });
        }
    }

    /** Animate the bot's move sequence one move at a time, then end its turn. */
    private void playBotMoves(List<Move> moves, int index) {
        // Stops the chain if the screen is closing or the turn has already ended.
        if (isFinishing() || turn == null) return;
        // Ends after the last move, or as soon as the bot has won even with moves left in the
        // list.
        if (index >= moves.size() || board.isWon(current)) {
            handler.postDelayed(this::endTurn, 380);
            return;
        }
        // Each next move is scheduled from the previous animation's end callback, 140 ms later, so
        // moves never overlap.
        applyMove(moves.get(index), () -> handler.postDelayed(() -> playBotMoves(moves, index + 1), 140));
    }

    /** Play one move live (used by both human and bot): animates, then runs the callback. */
    private void applyMove(final Move m, final Runnable then) {
        // The old board is kept so the view can animate from it to the new position.
        final Board before = board;
        turn.play(m);
        // turn.play changes the turn's own board; copying it back keeps this.board in step.
        board = turn.board();
        view.setHighlights(0, null, null);
        view.animateMove(before, board, m, current, () -> {
            if (m.hit) { sound.play(SoundManager.Sfx.HIT); sound.vibrate(40); }
            else if (m.to == Move.OFF) sound.play(SoundManager.Sfx.BEAR_OFF);
            else sound.play(SoundManager.Sfx.CHECKER);
            // Dice are redrawn only after the checker lands, so a used die greys out at the end of
            // the animation.
            view.setDice(current, turn.d1, turn.d2, turn.remainingDice());
            then.run();
        });
    }

    // ---- Human input ----------------------------------------------------------

    @Override
    public void onTargetTapped(int target) {
        // Taps are ignored mid-animation and once every die is used, so a new move cannot start
        // while another is being drawn.
        if (finished || turn == null || !isHuman(current) || view.isAnimating() || turn.isComplete()) return;

        // With a point selected, try to move there.
        if (selected != 0) {
            Move chosen = null;
            for (Move m : turn.legalMovesFrom(selected)) {
                // When several legal moves from the selected point reach the tapped target, the
                // smaller die is used: if a 3 and a 5 both reach it, the 3 is played and the 5
                // stays available.
                if (m.to == target && (chosen == null || m.die < chosen.die)) chosen = m;
            }
            if (chosen != null) {
                selected = 0;
                applyMove(chosen, this::afterHumanMove);
                return;
            }
        }
        // Otherwise select (or reselect/deselect) a source point with legal moves.
        boolean lifts = false;
        for (Move m : turn.legalMoves()) if (m.from == target) lifts = true;
        // Tapping the selected point again clears the selection, and so does tapping a point with
        // no legal moves.
        selected = (lifts && target != selected) ? target : 0;
        if (lifts) sound.play(SoundManager.Sfx.CLICK);
        refreshHighlights();
    }

    private void afterHumanMove() {
        updateUndo();
        // A win ends the turn at once, even with dice left.
        if (board.isWon(current)) { endTurn(); return; }
        if (turn.isComplete()) {
            // With the confirm preference on, the player must press Done, which leaves time to
            // undo; otherwise the turn ends after 320 ms.
            if (prefs.confirmMoves()) view.showDoneButton(true);
            else handler.postDelayed(this::endTurn, 320);
        } else {
            refreshHighlights();
        }
    }

    @Override
    public void onDoneTapped() {
        // Only a fully played turn can be confirmed.
        if (turn != null && turn.isComplete()) { view.showDoneButton(false); endTurn(); }
    }

    private void refreshHighlights() {
        if (turn == null) return;
        List<Move> legal = turn.legalMoves();
        Set<Integer> movable = new HashSet<>();
        for (Move m : legal) movable.add(m.from);
        // When exactly one point can move, it is auto-selected so its targets show straight away;
        // movable sources are highlighted only while nothing is selected.
        if (selected == 0 && movable.size() == 1) selected = movable.iterator().next();
        Set<Integer> targets = new HashSet<>();
        if (selected != 0) {
            for (Move m : turn.legalMovesFrom(selected)) targets.add(m.to);
        }
        view.setHighlights(selected, targets, selected == 0 ? movable : null);
    }

    private void undo() {
        // Takes back one played move through Turn; the board is redrawn in place rather than
        // animated.
        if (turn == null || !turn.canUndo() || !isHuman(current) || view.isAnimating() || finished) return;
        turn.undo();
        board = turn.board();
        selected = 0;
        view.setBoard(board);
        view.showDoneButton(false);
        view.setDice(current, turn.d1, turn.d2, turn.remainingDice());
        refreshHighlights();
        updateUndo();
    }

    private void updateUndo() {
        // Enabled while a human still has moves to take back in an unfinished turn, or whenever
        // the turn is complete and the confirm preference is on; undo() itself checks again before
        // acting.
        boolean on = (turn != null && turn.canUndo() && isHuman(current) && !turn.isComplete())
                || (turn != null && turn.isComplete() && prefs.confirmMoves());
        undoButton.setEnabled(on);
        // The disabled state is shown by dimming to 40% alpha.
        undoButton.setAlpha(on ? 1f : 0.4f);
    }

    /**
     * Every way a turn ends comes here: no moves, the bot finishing, a Done tap, auto-end or a
     * win. Once finished is set, further calls do nothing.
     */
    private void endTurn() {
        if (finished) return;
        turn = null;
        selected = 0;
        view.setHighlights(0, null, null);
        view.showDoneButton(false);
        updateUndo();
        if (board.isWon(current)) {
            gameOver(current);
        } else {
            // Only a turn that did not win hands over play; 1 - current toggles between 0 and 1.
            current = 1 - current;
            beginTurn();
        }
    }

    // ---- Game / match end ------------------------------------------------------

    private void gameOver(int winner) {
        // Each game adds the board's multiplier to the winner's score, and the stats treat 2 as a
        // gammon and 3 as a backgammon; a gammon in a 3-point match adds 2.
        int mult = board.winMultiplier(winner);
        score[winner] += mult;
        view.setScores(score[0], score[1], matchLength);
        view.clearDice();
        view.setActive(-1);
        // Gammon stats count only the human's wins against the bot.
        if (!twoPlayers && winner == 0) {
            if (mult == 2) prefs.incStat("gammons", 1);
            if (mult == 3) prefs.incStat("backgammons", 1);
        }
        boolean humanWon = twoPlayers || winner == 0;
        sound.play(humanWon ? SoundManager.Sfx.WIN : SoundManager.Sfx.LOSE);

        // Reaching or passing the match length ends the match; finished is set at once, so no
        // input or turn runs during the 600 ms delay.
        if (score[winner] >= matchLength) {
            finished = true;
            handler.postDelayed(() -> matchOver(winner, mult), 600);
        } else {
            handler.postDelayed(() -> showGameResult(winner, mult), 600);
        }
    }

    private String winnerName(int w) {
        if (twoPlayers) return getString(w == 0 ? R.string.player_1 : R.string.player_2);
        return getString(w == 0 ? R.string.you : BOT_NAMES[level]);
    }

    private String multiplierText(int mult) {
        return getString(mult == 3 ? R.string.backgammon_win
                : mult == 2 ? R.string.gammon_win : R.string.single_win);
    }

    /**
     * Between games: the dialog has no close button, only Next game, which keeps the score and
     * calls newGame.
     */
    private void showGameResult(int winner, int mult) {
        GameDialog dialog = new GameDialog(this);
        boolean humanWon = twoPlayers || winner == 0;
        dialog.title(getString(R.string.game_won_by, winnerName(winner)),
                humanWon ? R.drawable.ribbon_green : R.drawable.ribbon_red)
                .closable(false).size(900, 640)
                .message(multiplierText(mult) + "\n+" + mult + " " + getString(R.string.points)
                        + "\n\n" + score[1] + " - " + score[0]);
        dialog.button(R.drawable.btn_green_small, getString(R.string.next_game), v -> {
            dialog.dismiss(); newGame();
        });
        dialog.show();
    }

    private void matchOver(int winner, int mult) {
        boolean humanWon = twoPlayers || winner == 0;
        int won = 0;
        if (!twoPlayers) {
            // Match results and coins are recorded only against the bot.
            prefs.recordMatch(winner == 0, level);
            if (winner == 0) {
                GameConfig.Table table = GameConfig.TABLES[tableIndex];
                // The prize is the table prize × level multiplier × the final game's multiplier,
                // rounded; for example, a prize of 100, a multiplier of 1.5 and a gammon give 300.
                won = Math.round(table.prize * GameConfig.LEVEL_PRIZE_MULTIPLIER[level] * mult);
                prefs.addCoins(won);
                coinText.setText(Ui.coins(prefs.coins()));
            }
        }
        // Copied to a final local so the dialog lambdas can use it.
        final int prize = won;

        GameDialog dialog = new GameDialog(this);
        String title = twoPlayers ? getString(R.string.match_won_by, winnerName(winner))
                : getString(humanWon ? R.string.victory : R.string.defeat);
        dialog.title(title, humanWon ? R.drawable.ribbon_green : R.drawable.ribbon_red)
                .closable(false).size(980, 720);

        View body = Ui.inflate(this, R.layout.view_result, dialog.contentArea());
        ((ImageView) body.findViewById(R.id.result_icon)).setImageResource(
                humanWon || twoPlayers ? R.drawable.ic_trophy : BOT_AVATARS[level]);
        ((TextView) body.findViewById(R.id.result_score)).setText(score[1] + " - " + score[0]);
        ((TextView) body.findViewById(R.id.result_detail)).setText(multiplierText(mult));
        TextView prizeText = body.findViewById(R.id.result_prize);
        View prizeRow = body.findViewById(R.id.result_prize_row);
        prizeRow.setVisibility(prize > 0 ? View.VISIBLE : View.GONE);
        prizeText.setText("+" + Ui.coins(prize));
        dialog.content(body);
        if (prize > 0) sound.play(SoundManager.Sfx.COIN);

        dialog.button(R.drawable.btn_wood_small, getString(R.string.home), v -> {
            dialog.dismiss();
            // finish is passed to AdManager as the continuation rather than called directly.
            AdManager.get().onMatchFinished(this, this::finish);
        });
        // The double offer appears only when a prize was paid and a rewarded ad is ready; when
        // earned, the same prize is added again and the button is disabled so it cannot be claimed
        // twice.
        if (prize > 0 && AdManager.get().isRewardedReady()) {
            GameButton dbl = dialog.button(R.drawable.btn_gold_small,
                    getString(R.string.double_reward), null);
            dbl.setOnClickListener(v -> AdManager.get().showRewarded(this, earned -> {
                if (earned) {
                    prefs.addCoins(prize);
                    sound.play(SoundManager.Sfx.REWARD);
                    prizeText.setText("+" + Ui.coins(prize * 2));
                    coinText.setText(Ui.coins(prefs.coins()));
                    dbl.setEnabled(false);
                }
            }));
        }
        dialog.button(R.drawable.btn_green_small, getString(R.string.rematch), v -> {
            dialog.dismiss();
            AdManager.get().onMatchFinished(this, this::rematch);
        });
        dialog.show();
    }

    private void rematch() {
        if (!twoPlayers) {
            GameConfig.Table table = GameConfig.TABLES[tableIndex];
            // Against the bot, a rematch charges the table entry again; if the balance is too low,
            // the screen closes instead.
            if (!prefs.spendCoins(table.entry)) {
                toast(getString(R.string.not_enough_coins));
                finish();
                return;
            }
            coinText.setText(Ui.coins(prefs.coins()));
        }
        // The match score and the finished flag are reset before the new game starts.
        score[0] = score[1] = 0;
        finished = false;
        newGame();
    }

    private void showPause() {
        GameDialog dialog = new GameDialog(this);
        dialog.title(R.string.paused, R.drawable.ribbon_blue).size(860, 600)
                .message(getString(twoPlayers ? R.string.quit_question : R.string.quit_lose_entry));
        dialog.button(R.drawable.btn_red_small, getString(R.string.quit), v -> {
            dialog.dismiss();
            // Quitting a bot match before it ends is recorded as a loss.
            if (!twoPlayers && !finished) prefs.recordMatch(false, level);
            finish();
        });
        dialog.button(R.drawable.btn_green_small, getString(R.string.resume), v -> dialog.dismiss());
        dialog.show();
    }

    private void toast(String msg) {
        final TextView t = findViewById(R.id.toast);
        t.setText(msg);
        t.setVisibility(View.VISIBLE);
        t.setAlpha(0f);
        // Reuses one overlay TextView: any running fade is cancelled, then it fades in over 180
        // ms, holds for 1.1 s and fades out over 260 ms before hiding.
        t.animate().cancel();
        t.animate().alpha(1f).setStartDelay(0).setDuration(180)
                .withEndAction(() -> t.animate().alpha(0f).setStartDelay(1100).setDuration(260)
                        .withEndAction(() -> t.setVisibility(View.GONE)).start()).start();
    }
}
