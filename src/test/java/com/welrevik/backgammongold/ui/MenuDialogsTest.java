/*
 * Tests each dialog the menu opens, checking what it shows, what it pays into Prefs, and how the
 * menu's coin text and badges follow. Most tests begin with menu(), which waits for the daily
 * reward dialog that opens by itself and closes it without claiming, so the balance stays at the
 * seeded 1000. Payouts are read back through collect(), which takes the amount from the reward
 * popup that follows a payout and closes it. bg() maps a background to the drawable resource it
 * came from, so highlighted states can be checked.
 */
package com.welrevik.backgammongold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.config.GameConfig;
import com.welrevik.backgammongold.economy.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.NumberFormat;

/** The menu's dialogs: daily reward, lucky spin, free coins, statistics, settings, how to play. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.freshInstall();
    }

    /** The menu after the daily dialog that opens by itself has been closed. */
    private static MenuActivity menu() throws Exception {
        MenuActivity menu = TestApp.startAtMenu();
        // The daily dialog appears only after idle time, so the idle must come before the close;
        // closing pays nothing, as the later 300 payout landing on 1,300 shows.
        TestApp.idle(1000);
        TestApp.click(TestApp.dialog().findViewById(R.id.dialog_close));
        return menu;
    }

    private static String coins(MenuActivity menu) {
        return TestApp.text(menu.getWindow().getDecorView(), R.id.coin_text);
    }

    /** The amount on the reward popup, which it then collects. */
    private static int collect() {
        Dialog d = TestApp.dialog();
        String s = TestApp.text(d.getWindow().getDecorView(), R.id.reward_amount);
        assertEquals("+", s.substring(0, 1));
        TestApp.click(TestApp.button(d, 0));
        assertFalse(d.isShowing());
        // Strips the sign and grouping commas, so "+1,200" parses to 1200.
        return Integer.parseInt(s.substring(1).replace(",", ""));
    }

    private static int bg(View v) {
        // Shadow drawables remember the resource id they were created from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void dailyOpensByItselfAndClaimPaysDayOneOnce() throws Exception {
        MenuActivity menu = TestApp.startAtMenu();
        // Right after start there is no dialog yet; it appears only after idling.
        assertEquals(null, TestApp.dialog());
        TestApp.idle(1000);
        Dialog d = TestApp.dialog();
        assertTrue(d.isShowing());
        View day1 = d.findViewById(R.id.day1);
        // Before any claim, day 1 uses the today card, later days the normal card, and no day
        // shows a check.
        assertEquals(R.drawable.card_day_today, bg(day1));
        assertEquals(R.drawable.card_day_normal, bg(d.findViewById(R.id.day2)));
        assertEquals(View.GONE, day1.findViewById(R.id.day_check).getVisibility());
        TestApp.click(TestApp.button(d, 0));
        assertFalse(d.isShowing());
        // Claiming pays at once: 1000 plus day 1's 100 shows as 1,100 before the reward popup is
        // collected.
        assertEquals("1,100", coins(menu));
        assertEquals(100, collect());
        assertEquals(View.GONE, menu.findViewById(R.id.badge_daily).getVisibility());

        TestApp.click(menu.findViewById(R.id.btn_daily));
        d = TestApp.dialog();
        // Reopened the same day, day 1 is checked, day 2 is not, and the claim button is disabled.
        assertEquals(View.VISIBLE, d.findViewById(R.id.day1).findViewById(R.id.day_check).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.day2).findViewById(R.id.day_check).getVisibility());
        GameButton claim = TestApp.button(d, 0);
        assertEquals("Come back tomorrow", claim.getText().toString());
        assertFalse(claim.isEnabled());
        d.dismiss();

        // Claimed today: the next launch does not open it again.
        int shown = ShadowDialog.getShownDialogs().size();
        TestApp.startAtMenu();
        TestApp.idle(1000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void dailyMidStreakChecksEarlierDaysAndPaysTheNextDay() throws Exception {
        // Three days claimed, the last of them yesterday.
        RuntimeEnvironment.getApplication().getSharedPreferences("backgammon_gold", 0).edit()
                .putLong("daily_last", Prefs.today() - 1).putInt("daily_streak", 3).commit();
        MenuActivity menu = TestApp.startAtMenu();
        TestApp.idle(1000);
        Dialog d = TestApp.dialog();
        int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5};
        for (int i = 0; i < days.length; i++) {
            View cell = d.findViewById(days[i]);
            // Days 1 to 3 show a check on the claimed card, day 4 uses the today card and day 5
            // stays normal.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.day_check).getVisibility());
            assertEquals(i < 3 ? R.drawable.card_day_claimed : i == 3 ? R.drawable.card_day_today
                    : R.drawable.card_day_normal, bg(cell));
        }
        TestApp.click(TestApp.button(d, 0));
        // The fourth day pays 300, taking the balance to 1,300.
        assertEquals(300, collect());
        assertEquals("1,300", coins(menu));
    }

    @Test
    public void spinPaysTheSliceUnderThePointerThenSpinsForAVideo() throws Exception {
        MenuActivity menu = menu();
        TestApp.click(menu.findViewById(R.id.btn_spin));
        Dialog d = TestApp.dialog();
        WheelView wheel = (WheelView) ((ViewGroup) d.findViewById(R.id.dialog_content)).getChildAt(0);
        GameButton btn = TestApp.button(d, 0);
        assertEquals("Free Spin", btn.getText().toString());
        int before = Prefs.get(menu).coins();
        // The first round uses the free spin; the second goes through the video offered
        // afterwards.
        for (int round = 0; round < 2; round++) {
            TestApp.click(btn);
            assertEquals("Spin for a Video", btn.getText().toString());
            // The button is disabled while the wheel turns, and the click at 1000 of idling must
            // neither pay nor start another spin.
            assertFalse(btn.isEnabled());
            TestApp.idle(1000);
            TestApp.click(btn); // mid-spin: ignored
            // With the earlier 1000, another 4500 lets the spin finish and the reward popup
            // appear.
            TestApp.idle(4500);
            int paid = collect();
            // The paid prize must match the slice the wheel stopped at, not just any prize.
            assertEquals(GameConfig.WHEEL_PRIZES[sliceUnderPointer(wheel)], paid);
            before += paid;
            assertEquals(NumberFormat.getIntegerInstance().format(before), coins(menu));
            assertTrue(btn.isEnabled());
        }
        assertEquals(View.GONE, menu.findViewById(R.id.badge_spin).getVisibility());
    }

    /** The slice whose centre the wheel's rotation has brought within half a slice of the pointer. */
    private static int sliceUnderPointer(WheelView wheel) throws Exception {
        Field f = WheelView.class.getDeclaredField("angle");
        f.setAccessible(true);
        // Normalises the rotation into 0 to 360; Java's % keeps the sign, so for angle -100 the
        // steps give -100, 460, then 100, and for angle 1000 they give 280, 80, 80.
        float up = (360f - f.getFloat(wheel) % 360f) % 360f;
        // Eight slices of 45 degrees: 80 / 45 = 1.78 rounds to slice 2, while 350 rounds to 8,
        // which % 8 wraps to slice 0.
        int slice = Math.round(up / 45f) % 8;
        float off = Math.abs(up - slice * 45f);
        // The gap is measured both ways round, so 350 against slice 0 counts as 10 degrees;
        // anything under half a slice passes.
        assertTrue("off the slice centre by " + off, Math.min(off, 360f - off) < 22.5f);
        return slice;
    }

    @Test
    public void wheelLandsEachIndexUnderThePointer() throws Exception {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < GameConfig.WHEEL_PRIZES.length; i++) {
            int[] landed = {-1};
            wheel.spin(i, s -> landed[0] = s);
            TestApp.idle(4000);
            // No callback after 4000 but one after 4300, so a spin ends between the two and
            // reports the requested index.
            assertEquals(-1, landed[0]);
            TestApp.idle(300);
            assertEquals(i, landed[0]);
            // The reported index must also match where the wheel stopped.
            assertEquals(i, sliceUnderPointer(wheel));
        }
    }

    @Test
    public void freeCoinsPaysThreeHundredThroughTheVideo() throws Exception {
        MenuActivity menu = menu();
        TestApp.click(menu.findViewById(R.id.btn_free_coins));
        Dialog d = TestApp.dialog();
        assertEquals("+300", TestApp.text(d.getWindow().getDecorView(), R.id.reward_amount));
        GameButton watch = TestApp.button(d, 0);
        assertEquals("Watch Video", watch.getText().toString());
        // Watching closes the offer, credits 300 onto the untouched 1000, then shows the +300
        // popup.
        TestApp.click(watch);
        assertFalse(d.isShowing());
        assertEquals("1,300", coins(menu));
        assertEquals(300, collect());
    }

    @Test
    public void freeCoinsWithNoVideoReadySaysSoAndIsDisabled() {
        // The system restores the menu without the splash, so the ad SDK has not started.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestApp.click(menu.findViewById(R.id.btn_free_coins));
        GameButton watch = TestApp.button(TestApp.dialog(), 0);
        assertEquals("No video ready", watch.getText().toString());
        assertFalse(watch.isEnabled());
    }

    @Test
    public void statsShowTheRecordedMatches() throws Exception {
        MenuActivity menu = menu();
        Prefs p = Prefs.get(menu);
        // Two wins, passed levels 2 and 1, and one loss give played 3, won 2 and a rate of 2/3,
        // shown rounded as 67%.
        p.recordMatch(true, 2);
        p.recordMatch(true, 1);
        p.recordMatch(false, 0);
        p.incStat("gammons", 4);
        p.incStat("backgammons", 5);
        TestApp.click(menu.findViewById(R.id.btn_stats));
        View v = TestApp.dialog().getWindow().getDecorView();
        int[] ids = {R.id.stat_played, R.id.stat_won, R.id.stat_rate, R.id.stat_gammons,
                R.id.stat_backgammons, R.id.stat_streak, R.id.stat_easy, R.id.stat_normal, R.id.stat_hard};
        // Easy reads 0 while normal and hard read 1, so each win counts under the level passed
        // with it and the loss under none; the streak reads 2 though the last match was lost.
        String[] want = {"3", "2", "67%", "4", "5", "2", "0", "1", "1"};
        for (int i = 0; i < ids.length; i++) assertEquals(want[i], TestApp.text(v, ids[i]));
    }

    @Test
    public void settingsToggleSaveCycleCheckersAndOpenLinks() throws Exception {
        MenuActivity menu = menu();
        Prefs p = Prefs.get(menu);
        TestApp.click(menu.findViewById(R.id.btn_settings));
        Dialog d = TestApp.dialog();
        int[] ids = {R.id.set_sound, R.id.set_music, R.id.set_vibration, R.id.set_confirm};
        // Defaults: sound, music and vibration on, move confirmation off.
        boolean[] was = {true, true, true, false};
        for (int i = 0; i < ids.length; i++) {
            GameButton b = d.findViewById(ids[i]);
            // Each toggle is clicked away from its default and then back, so every setting ends
            // where it started.
            for (boolean on : new boolean[]{!was[i], was[i]}) {
                TestApp.click(b);
                assertEquals(on ? "On" : "Off", b.getText().toString());
                assertEquals(on ? R.drawable.btn_green_small : R.drawable.btn_red_small, bg(b));
                // Prefs is reread after every click, showing each toggle is saved at once.
                boolean[] saved = {p.sound(), p.music(), p.vibration(), p.confirmMoves()};
                assertEquals(on, saved[i]);
            }
        }
        GameButton checkers = d.findViewById(R.id.set_checkers);
        assertEquals("Classic", checkers.getText().toString());
        // The checker set goes from Classic (0) to Ruby (1) and back on the next click.
        TestApp.click(checkers);
        assertEquals("Ruby", checkers.getText().toString());
        assertEquals(1, p.checkerSet());
        TestApp.click(checkers);
        assertEquals("Classic", checkers.getText().toString());
        assertEquals(0, p.checkerSet());
        assertEquals(View.GONE, d.findViewById(R.id.set_privacy_options).getVisibility());

        int[] links = {R.id.set_privacy, R.id.set_rate, R.id.set_more, R.id.set_contact};
        String[] uris = {GameConfig.PRIVACY_POLICY_URL, "market://details?id=" + menu.getPackageName(),
                GameConfig.MORE_GAMES_URL, "mailto:" + GameConfig.SUPPORT_EMAIL};
        for (int i = 0; i < links.length; i++) {
            TestApp.click(d.findViewById(links[i]));
            // Each click's intent is taken off the started-activity queue, so every pass sees only
            // its own.
            Intent sent = shadowOf(menu).getNextStartedActivity();
            // The first three links send a view intent; contact sends a mailto address through
            // SENDTO.
            assertEquals(i < 3 ? Intent.ACTION_VIEW : Intent.ACTION_SENDTO, sent.getAction());
            assertEquals(uris[i], sent.getDataString());
        }
    }

    @Test
    public void howToPlayPagesThroughFourAndGotItCloses() throws Exception {
        MenuActivity menu = menu();
        TestApp.click(menu.findViewById(R.id.btn_how_to_play));
        Dialog d = TestApp.dialog();
        View v = d.getWindow().getDecorView();
        GameButton prev = TestApp.button(d, 0), next = TestApp.button(d, 1);
        assertFalse(prev.isEnabled());
        for (int page = 1; page <= 4; page++) {
            assertEquals(page + " / 4", TestApp.text(v, R.id.tut_page));
            assertEquals(page == 4 ? "Got it" : "Next", next.getText().toString());
            // Page 2 tests Previous by going back to page 1 and forward again before the loop's
            // own Next.
            if (page == 2) {
                assertTrue(prev.isEnabled());
                TestApp.click(prev);
                assertEquals("1 / 4", TestApp.text(v, R.id.tut_page));
                TestApp.click(next);
            }
            // On page 4 this click hits Got it, which closes the dialog.
            TestApp.click(next);
        }
        assertFalse(d.isShowing());
    }
}
