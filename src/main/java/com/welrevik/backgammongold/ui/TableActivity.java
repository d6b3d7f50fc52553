/*
 * Lists GameConfig.TABLES as cards and lets the player pick the opponent level and match length
 * with two rows of three toggles, whose indices are saved in Prefs and restored on the next visit.
 * The level changes the prize shown, so choosing a level rebuilds the cards, while the length only
 * changes the toggle highlight. A card's button either starts a game, charging the entry fee
 * unless in two-player mode, or unlocks the table for its unlock cost and rebuilds. onResume
 * refreshes the balance and rebuilds the cards, since a finished game can change coins and
 * unlocks.
 */
package com.welrevik.backgammongold.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.audio.SoundManager;
import com.welrevik.backgammongold.config.GameConfig;
import com.welrevik.backgammongold.economy.Prefs;

/**
 * Table browser: the opponent level and match length are chosen with the
 * toggles, then a table card is played or unlocked.
 */
public class TableActivity extends BaseActivity {

    private Prefs prefs;
    private boolean twoPlayers;

    private TextView coins;
    private LinearLayout cards;

    /**
     * level indexes levelButtons and LEVEL_PRIZE_MULTIPLIER, and lengthIndex indexes lengthButtons
     * and MATCH_LENGTHS. Both come straight from Prefs, so stored values must be 0 to 2.
     */
    private int level;
    private int lengthIndex;

    /**
     * Three entries each, matching the three view ids wired up in onCreate.
     */
    private final GameButton[] levelButtons = new GameButton[3];
    private final GameButton[] lengthButtons = new GameButton[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Ui.inflate(this, R.layout.activity_table, null));
        prefs = Prefs.get(this);
        twoPlayers = getIntent().getBooleanExtra("two_players", false);

        coins = findViewById(R.id.coin_text);
        cards = findViewById(R.id.table_cards);

        TextView title = findViewById(R.id.table_title);
        title.setText(twoPlayers ? R.string.two_players : R.string.choose_table);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // INVISIBLE rather than GONE keeps the top bar layout unchanged.
        findViewById(R.id.coin_pill).setVisibility(twoPlayers ? View.INVISIBLE : View.VISIBLE);

        // Opponent level only matters against the bot.
        View levelRow = findViewById(R.id.level_row);
        levelRow.setVisibility(twoPlayers ? View.GONE : View.VISIBLE);

        // The stored choice is restored even in two-player mode, where the level row is hidden.
        level = prefs.lastLevel();
        lengthIndex = prefs.lastMatchLength();

        int[] lv = {R.id.level_easy, R.id.level_normal, R.id.level_hard};
        for (int i = 0; i < 3; i++) {
            // A final copy of the loop index is captured so each lambda keeps its own button
            // position.
            final int idx = i;
            levelButtons[i] = findViewById(lv[i]);
            levelButtons[i].setOnClickListener(v -> {
                level = idx;
                prefs.setLastLevel(idx);
                updateToggles();
                // The cards are rebuilt because each card's prize depends on the level.
                buildCards();
            });
        }
        int[] ln = {R.id.length_1, R.id.length_3, R.id.length_5};
        for (int i = 0; i < 3; i++) {
            final int idx = i;
            lengthButtons[i] = findViewById(ln[i]);
            // Labels show the real match lengths from config, not the indices.
            lengthButtons[i].setText(String.valueOf(GameConfig.MATCH_LENGTHS[i]));
            lengthButtons[i].setOnClickListener(v -> {
                lengthIndex = idx;
                prefs.setLastMatchLength(idx);
                // Cards do not show the match length, so no rebuild is needed.
                updateToggles();
            });
        }
        // Only the toggles are painted here; the cards are first built in onResume, which always
        // follows onCreate.
        updateToggles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        coins.setText(Ui.coins(prefs.coins()));
        buildCards();
    }

    private void updateToggles() {
        for (int i = 0; i < 3; i++) {
            levelButtons[i].setBackgroundResource(i == level ? R.drawable.btn_gold_small : R.drawable.btn_wood_small);
            lengthButtons[i].setBackgroundResource(i == lengthIndex ? R.drawable.btn_gold_small : R.drawable.btn_wood_small);
        }
    }

    private void buildCards() {
        // Clearing first keeps repeated rebuilds from stacking duplicate cards.
        cards.removeAllViews();
        for (int i = 0; i < GameConfig.TABLES.length; i++) {
            GameConfig.Table t = GameConfig.TABLES[i];
            // Ui.inflate takes the parent for layout params but does not attach, so the card is
            // added explicitly at the end of the loop.
            View card = Ui.inflate(this, R.layout.view_table_card, cards);
            card.setBackgroundResource(t.cardRes);
            ((TextView) card.findViewById(R.id.card_name)).setText(t.nameRes);
            ((ImageView) card.findViewById(R.id.card_board)).setImageResource(t.boardRes);

            // In two-player mode every table counts as unlocked and no coins are involved.
            boolean unlocked = twoPlayers || prefs.isTableUnlocked(t);
            // The base prize is multiplied by the level's multiplier and rounded: a 500 prize with
            // a multiplier of 1.5 would show 750.
            int prize = Math.round(t.prize * GameConfig.LEVEL_PRIZE_MULTIPLIER[level]);
            ((TextView) card.findViewById(R.id.card_entry)).setText(Ui.coins(t.entry));
            ((TextView) card.findViewById(R.id.card_prize)).setText(Ui.coins(prize));
            // INVISIBLE keeps the card's layout unchanged while hiding entry and prize in
            // two-player mode.
            card.findViewById(R.id.card_stakes).setVisibility(twoPlayers ? View.INVISIBLE : View.VISIBLE);

            GameButton play = card.findViewById(R.id.card_play);
            View lock = card.findViewById(R.id.card_lock);

            final int index = i;
            if (unlocked) {
                lock.setVisibility(View.GONE);
                play.setText(R.string.play);
                play.setBackgroundResource(R.drawable.btn_green_small);
                play.setOnClickListener(v -> start(index));
            } else {
                lock.setVisibility(View.VISIBLE);
                play.setText(getString(R.string.unlock_for, Ui.coins(t.unlockCost)));
                play.setBackgroundResource(R.drawable.btn_gold_small);
                // The table object is passed directly, so unlock does not need the index.
                play.setOnClickListener(v -> unlock(t));
            }
            cards.addView(card);
        }
    }

    private void unlock(GameConfig.Table t) {
        // The table is unlocked only when spendCoins reports success. Otherwise a dialog opens,
        // and its callback refreshes the coin text.
        if (prefs.spendCoins(t.unlockCost)) {
            prefs.unlockTable(t);
            SoundManager.get(this).play(SoundManager.Sfx.REWARD);
            coins.setText(Ui.coins(prefs.coins()));
            buildCards();
        } else {
            Dialogs.notEnoughCoins(this, () -> coins.setText(Ui.coins(prefs.coins())));
        }
    }

    private void start(int index) {
        GameConfig.Table t = GameConfig.TABLES[index];
        // Short-circuit evaluation skips spendCoins entirely in two-player mode, so the entry fee
        // is charged only against the bot and before the game starts.
        if (!twoPlayers && !prefs.spendCoins(t.entry)) {
            Dialogs.notEnoughCoins(this, () -> coins.setText(Ui.coins(prefs.coins())));
            return;
        }
        prefs.setLastTable(index);
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra(GameActivity.EXTRA_TWO_PLAYERS, twoPlayers);
        intent.putExtra(GameActivity.EXTRA_TABLE, index);
        intent.putExtra(GameActivity.EXTRA_LEVEL, level);
        // The game receives the actual match length, not the toggle index.
        intent.putExtra(GameActivity.EXTRA_MATCH_LENGTH, GameConfig.MATCH_LENGTHS[lengthIndex]);
        startActivity(intent);
    }
}
