/*
 * Checks the table screen, opened from the menu's bot or two-player button, under Robolectric.
 * Each test starts from a fresh install, so coins begin at 1,000 and only the first table is
 * unlocked. Taps go through TestApp.click, which also lets 50 ms pass so dialogs and state can
 * settle. A started match is seen as the intent the table activity launches, read once through its
 * shadow. Coins are read both from the screen's pill and from Prefs.
 */
package com.welrevik.backgammongold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.economy.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table browser, against the bot and for two players, reached from the menu. */
@RunWith(RobolectricTestRunner.class)
public class TableActivityTest {

    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        // Must run before startAtMenu, so Prefs and the other singletons are rebuilt for this
        // test's context rather than the previous test's.
        TestApp.freshInstall();
        menu = TestApp.startAtMenu();
    }

    private TableActivity open(int button) {
        TestApp.click(menu.findViewById(button));
        // Reads and consumes the intent the menu started, so each call needs its own click.
        return TestApp.follow(menu, TableActivity.class);
    }

    private static View card(TableActivity a, int i) {
        // Cards are the direct children of table_cards, so i is also the "table" extra a match
        // carries; card 2 gives table 2.
        return ((ViewGroup) a.findViewById(R.id.table_cards)).getChildAt(i);
    }

    private static String coins(TableActivity a) {
        return TestApp.text(a.getWindow().getDecorView(), R.id.coin_text);
    }

    private static String title(Dialog d) {
        return TestApp.text(d.getWindow().getDecorView(), R.id.dialog_title);
    }

    /** Taps the card's button and returns the match it starts, or null when none starts. */
    private static Intent play(TableActivity a, int i) {
        TestApp.click(card(a, i).findViewById(R.id.card_play));
        // The shadow hands out each started intent only once, so null means nothing was started
        // since the last read.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void vsBotShowsCardsPrizesByLevelAndPlayChargesTheEntry() throws Exception {
        TableActivity a = open(R.id.btn_play_bot);
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.table_cards)).getChildCount());
        assertEquals("1,000", coins(a));
        String[] play = {"Play", "Unlock for 1,000", "Unlock for 5,000"};
        for (int i = 0; i < 3; i++) {
            assertEquals(play[i], TestApp.text(card(a, i), R.id.card_play));
            // On a fresh install only card 0 is open, and the lock shows on cards 1 and 2.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, card(a, i).findViewById(R.id.card_lock).getVisibility());
        }
        assertEquals("Walnut", TestApp.text(card(a, 0), R.id.card_name));
        assertEquals("100", TestApp.text(card(a, 0), R.id.card_entry));
        assertEquals("300", TestApp.text(card(a, 0), R.id.card_prize));
        int[] levels = {R.id.level_easy, R.id.level_hard};
        // Hard prizes are twice the easy ones: 200, 1,000 and 4,000 become 400, 2,000 and 8,000.
        // The starting choice shows 300 for card 0.
        String[][] prizes = {{"200", "1,000", "4,000"}, {"400", "2,000", "8,000"}};
        for (int l = 0; l < 2; l++) {
            TestApp.click(a.findViewById(levels[l]));
            for (int i = 0; i < 3; i++) assertEquals(prizes[l][i], TestApp.text(card(a, i), R.id.card_prize));
        }
        TestApp.click(a.findViewById(R.id.length_3));

        Intent game = play(a, 0);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, game.getIntExtra("table", -1));
        // Hard was the last level clicked in the loop above, so the match carries level 2.
        assertEquals(2, game.getIntExtra("level", -1));
        assertEquals(3, game.getIntExtra("match_length", -1));
        assertFalse(game.getBooleanExtra("two_players", true));
        // Starting the match charged Walnut's entry: 1,000 - 100 = 900.
        assertEquals(900, Prefs.get(a).coins());
    }

    @Test
    public void unlockWithTooFewCoinsOffersFreeCoinsThenUnlocksAndCharges() throws Exception {
        TableActivity a = open(R.id.btn_play_bot);
        // Spends 100 and consumes the started intent, leaving 900, which is below card 1's unlock
        // price of 1,000.
        play(a, 0);
        assertNull(play(a, 1));
        Dialog d = TestApp.dialog();
        assertEquals("Not Enough Coins", title(d));
        TestApp.click(TestApp.button(d, 0));
        assertFalse(d.isShowing());
        assertEquals("Free Coins", title(TestApp.dialog()));
        TestApp.click(TestApp.button(TestApp.dialog(), 0));
        // Taking the free coins adds 300: 900 + 300 = 1,200. The card still stays locked until it
        // is tapped again.
        assertEquals("1,200", coins(a));
        TestApp.dialog().dismiss();
        assertEquals("Unlock for 1,000", TestApp.text(card(a, 1), R.id.card_play));

        // With 1,200 coins the tap unlocks the card and charges 1,000, leaving 200, but it starts
        // no match.
        assertNull(play(a, 1));
        assertEquals("200", coins(a));
        assertEquals("Play", TestApp.text(card(a, 1), R.id.card_play));
        assertEquals(View.GONE, card(a, 1).findViewById(R.id.card_lock).getVisibility());
        // The entry of 500 is more than is left: no match, the dialog instead.
        assertNull(play(a, 1));
        assertTrue(TestApp.dialog().isShowing());
        assertEquals("Not Enough Coins", title(TestApp.dialog()));
        assertEquals("200", coins(a));
    }

    @Test
    public void levelAndLengthChoicesSurviveARestart() throws Exception {
        TableActivity a = open(R.id.btn_play_bot);
        TestApp.click(a.findViewById(R.id.level_easy));
        TestApp.click(a.findViewById(R.id.length_5));
        a.finish();
        // The choices outlive finish(), and the new screen reads them back, so card 0 shows the
        // easy prize of 200.
        TableActivity again = open(R.id.btn_play_bot);
        assertEquals("200", TestApp.text(card(again, 0), R.id.card_prize));
        Intent game = play(again, 0);
        assertEquals(0, game.getIntExtra("level", -1));
        assertEquals(5, game.getIntExtra("match_length", -1));
    }

    @Test
    public void twoPlayersHaveNoCoinsLevelsStakesLocksOrFee() throws Exception {
        TableActivity a = open(R.id.btn_two_players);
        assertEquals("Two Players", TestApp.text(a.getWindow().getDecorView(), R.id.table_title));
        // INVISIBLE hides the pill but keeps its space in the layout, unlike GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.coin_pill).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.level_row).getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, card(a, i).findViewById(R.id.card_stakes).getVisibility());
            assertEquals(View.GONE, card(a, i).findViewById(R.id.card_lock).getVisibility());
            assertEquals("Play", TestApp.text(card(a, i), R.id.card_play));
        }
        Intent game = play(a, 2);
        assertEquals(2, game.getIntExtra("table", -1));
        assertTrue(game.getBooleanExtra("two_players", false));
        // Two players pay no entry, so the fresh-install 1,000 is untouched.
        assertEquals(1000, Prefs.get(a).coins());
    }
}
