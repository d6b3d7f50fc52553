/*
 * Builds each popup on a GameDialog: it sets a title ribbon and size, inflates a layout into the
 * content area, adds buttons, and then shows it. Rewards and settings are written through Prefs.
 * After a grant, the caller's onChanged runnable runs so the calling screen can refresh, and most
 * grants end by opening rewardPopup. Actions that require an ad go through AdManager rewarded
 * videos and pay out only when the callback reports the reward was earned. State that lambdas need
 * to change is kept in one-element arrays, because lambdas can only capture effectively final
 * locals.
 */
package com.welrevik.backgammongold.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.ads.AdManager;
import com.welrevik.backgammongold.audio.SoundManager;
import com.welrevik.backgammongold.config.GameConfig;
import com.welrevik.backgammongold.economy.Prefs;

import java.util.Locale;

/** Static factories for the game's common dialogs (rewards, daily, spin, settings, videos). */
public final class Dialogs {

    private Dialogs() {}

    // ---- Daily reward ------------------------------------------------------

    public static void daily(Activity activity, Runnable onChanged) {
        Prefs p = Prefs.get(activity);
        int availableIdx = p.dailyIndexAvailable();
        // After claiming, still show the last claimed day of the streak.
        int todayIdx = availableIdx >= 0 ? availableIdx : Math.max(0, p.dailyStreak() - 1);

        GameDialog d = new GameDialog(activity);
        d.title(R.string.daily_reward, R.drawable.ribbon_green).size(1240, 880);
        LinearLayout grid = (LinearLayout) Ui.inflate(activity, R.layout.view_daily, d.contentArea());

        int[] ids = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        // Always builds seven cells, so GameConfig.DAILY_REWARDS needs at least seven entries; the
        // seventh cell shows the chest icon.
        for (int i = 0; i < 7; i++) {
            View cell = grid.findViewById(ids[i]);
            // With availableIdx 2, days 1–2 are checked and day 3 is highlighted. After the claim
            // nothing is highlighted and days 1–3 are checked.
            boolean claimed = availableIdx >= 0 ? i < availableIdx : i <= todayIdx;
            boolean today = availableIdx >= 0 && i == availableIdx;
            cell.setBackgroundResource(today ? R.drawable.card_day_today
                    : claimed ? R.drawable.card_day_claimed : R.drawable.card_day_normal);
            ((TextView) cell.findViewById(R.id.day_label)).setText(activity.getString(R.string.day_n, i + 1));
            ((TextView) cell.findViewById(R.id.day_amount)).setText(Ui.coins(GameConfig.DAILY_REWARDS[i]));
            ((ImageView) cell.findViewById(R.id.day_icon)).setImageResource(
                    i == 6 ? R.drawable.ic_chest : R.drawable.ic_coins_stack);
            cell.findViewById(R.id.day_check).setVisibility(claimed ? View.VISIBLE : View.GONE);
        }
        d.content(grid);

        GameButton claim = d.button(R.drawable.btn_green_small,
                activity.getString(availableIdx >= 0 ? R.string.claim : R.string.come_back_tomorrow), null);
        // Disabled when today's reward is already taken, so claimDaily's zero result is not
        // normally reached from this button.
        claim.setEnabled(availableIdx >= 0);
        claim.setOnClickListener(v -> {
            int got = p.claimDaily();
            SoundManager.get(activity).play(SoundManager.Sfx.REWARD);
            // Runs before the popup opens, so the caller's coin display already shows the new
            // balance.
            onChanged.run();
            d.dismiss();
            rewardPopup(activity, got);
        });
        d.show();
    }

    public static void rewardPopup(Activity activity, int coins) {
        GameDialog d = new GameDialog(activity);
        d.title(R.string.congratulations, R.drawable.ribbon_green).size(860, 720);
        View v = Ui.inflate(activity, R.layout.view_reward, d.contentArea());
        ((TextView) v.findViewById(R.id.reward_amount)).setText("+" + Ui.coins(coins));
        View icon = v.findViewById(R.id.reward_icon);
        // The icon starts at 30% scale and grows to full size over 500 ms, overshooting slightly
        // before it settles.
        icon.setScaleX(0.3f);
        icon.setScaleY(0.3f);
        icon.animate().scaleX(1).scaleY(1).setDuration(500)
                .setInterpolator(new OvershootInterpolator(2f)).start();
        d.content(v);
        d.button(R.drawable.btn_green_small, activity.getString(R.string.collect), x -> {
            SoundManager.get(activity).play(SoundManager.Sfx.COIN);
            d.dismiss();
        });
        d.show();
    }

    // ---- Spin --------------------------------------------------------------

    public static void spin(Activity activity, Runnable onChanged) {
        Prefs p = Prefs.get(activity);
        GameDialog d = new GameDialog(activity);
        d.title(R.string.lucky_spin, R.drawable.ribbon_blue).size(980, 1000);
        WheelView wheel = (WheelView) Ui.inflate(activity, R.layout.view_wheel, d.contentArea());
        d.content(wheel);

        // Blocks a second spin while the wheel is turning; update reads it to keep the button
        // disabled.
        final boolean[] spinning = {false};
        GameButton btn = d.button(R.drawable.btn_green_small, "", null);
        Runnable update = () -> {
            boolean free = p.freeSpinAvailable();
            btn.setText(activity.getString(free ? R.string.spin_free : R.string.spin_ad));
            btn.setBackgroundResource(free ? R.drawable.btn_green_small : R.drawable.btn_gold_small);
            // The button is enabled for a free spin or a loaded rewarded ad, and never while the
            // wheel is spinning.
            btn.setEnabled(!spinning[0] && (free || AdManager.get().isRewardedReady()));
        };
        update.run();

        Runnable doSpin = () -> {
            spinning[0] = true;
            update.run();
            // The dialog cannot be dismissed mid-spin; the completion callback makes it cancelable
            // again.
            d.setCancelable(false);
            // Math.random() is below 1, so the cast gives an index from 0 to length − 1, each with
            // equal chance.
            int target = (int) (Math.random() * GameConfig.WHEEL_PRIZES.length);
            wheel.spin(target, land -> {
                // The prize comes from the index the wheel reports when it lands.
                int prize = GameConfig.WHEEL_PRIZES[land];
                p.addCoins(prize);
                SoundManager.get(activity).play(SoundManager.Sfx.REWARD);
                spinning[0] = false;
                d.setCancelable(true);
                onChanged.run();
                update.run();
                rewardPopup(activity, prize);
            });
        };

        btn.setOnClickListener(v -> {
            if (spinning[0]) return;
            if (p.freeSpinAvailable()) {
                // The spin is marked used before the wheel turns, so the update inside doSpin
                // already switches the button to the ad option.
                p.useFreeSpin();
                doSpin.run();
            } else {
                AdManager.get().showRewarded(activity, earned -> {
                    // A video that is closed without earning the reward starts no spin and changes
                    // nothing.
                    if (earned) doSpin.run();
                });
            }
        });
        d.show();
    }

    // ---- Free coins (rewarded video) --------------------------------------

    public static void freeCoins(Activity activity, Runnable onChanged) {
        GameDialog d = new GameDialog(activity);
        d.title(R.string.free_coins, R.drawable.ribbon_green).size(860, 720);
        View v = Ui.inflate(activity, R.layout.view_reward, d.contentArea());
        ((TextView) v.findViewById(R.id.reward_amount)).setText("+" + Ui.coins(GameConfig.FREE_COINS_REWARD));
        d.content(v);
        // Ad readiness is checked only when the dialog opens; if an ad loads later, the button
        // stays disabled until the dialog is opened again.
        boolean ready = AdManager.get().isRewardedReady();
        GameButton b = d.button(R.drawable.btn_gold_small, activity.getString(
                ready ? R.string.watch_video : R.string.video_not_ready), x ->
                AdManager.get().showRewarded(activity, earned -> {
                    // A skipped or failed video adds nothing and leaves this dialog open.
                    if (!earned) return;
                    Prefs.get(activity).addCoins(GameConfig.FREE_COINS_REWARD);
                    SoundManager.get(activity).play(SoundManager.Sfx.REWARD);
                    onChanged.run();
                    d.dismiss();
                    rewardPopup(activity, GameConfig.FREE_COINS_REWARD);
                }));
        b.setEnabled(ready);
        d.show();
    }

    // ---- Not enough coins --------------------------------------------------

    public static void notEnoughCoins(Activity activity, Runnable onChanged) {
        GameDialog d = new GameDialog(activity);
        d.title(R.string.not_enough_coins_title, R.drawable.ribbon_red).size(860, 600);
        d.message(activity.getString(R.string.not_enough_coins_msg));
        d.button(R.drawable.btn_gold_small, activity.getString(R.string.free_coins), x -> {
            d.dismiss();
            // Passes onChanged on, so coins earned in the next dialog still refresh the original
            // caller.
            freeCoins(activity, onChanged);
        });
        d.show();
    }

    // ---- Settings ----------------------------------------------------------

    public static void settings(Activity activity) {
        Prefs p = Prefs.get(activity);
        GameDialog d = new GameDialog(activity);
        d.title(activity.getString(R.string.settings).toUpperCase(Locale.getDefault()),
                R.drawable.ribbon_blue).size(1060, 860);
        View v = Ui.inflate(activity, R.layout.view_settings, d.contentArea());

        // Each toggle saves its setting on the tap itself; there is no separate save step.
        toggle(v.findViewById(R.id.set_sound), p.sound(), on -> p.setSound(on));
        toggle(v.findViewById(R.id.set_music), p.music(), on -> {
            p.setMusic(on);
            // Turning music on resumes it at once; turning it off stops it instead of pausing it.
            if (on) SoundManager.get(activity).resumeMusic();
            else SoundManager.get(activity).stopMusic();
        });
        toggle(v.findViewById(R.id.set_vibration), p.vibration(), on -> p.setVibration(on));
        toggle(v.findViewById(R.id.set_confirm), p.confirmMoves(), on -> p.setConfirmMoves(on));

        GameButton checkers = v.findViewById(R.id.set_checkers);
        checkers.setText(GameConfig.CHECKER_SETS[p.checkerSet()][0]);
        checkers.setOnClickListener(x -> {
            // Cycles through the sets and wraps to the first after the last; with three sets,
            // index 2 goes to 0.
            int next = (p.checkerSet() + 1) % GameConfig.CHECKER_SETS.length;
            p.setCheckerSet(next);
            checkers.setText(GameConfig.CHECKER_SETS[next][0]);
        });

        View privacyOptions = v.findViewById(R.id.set_privacy_options);
        // Shown only when AdManager reports that privacy options are required for this user.
        privacyOptions.setVisibility(AdManager.get().isPrivacyOptionsRequired(activity)
                ? View.VISIBLE : View.GONE);
        privacyOptions.setOnClickListener(x -> AdManager.get().showPrivacyOptions(activity));

        v.findViewById(R.id.set_privacy).setOnClickListener(x ->
                open(activity, GameConfig.PRIVACY_POLICY_URL));
        v.findViewById(R.id.set_rate).setOnClickListener(x -> rate(activity));
        v.findViewById(R.id.set_more).setOnClickListener(x ->
                open(activity, GameConfig.MORE_GAMES_URL));
        v.findViewById(R.id.set_contact).setOnClickListener(x -> contact(activity));

        d.content(v);
        d.show();
    }

    @FunctionalInterface
    private interface OnToggle { void set(boolean on); }

    /**
     * Keeps the on/off state in a local array. A tap flips it, saves it through the callback, and
     * repaints the button green or red.
     */
    private static void toggle(GameButton b, boolean initial, OnToggle onToggle) {
        final boolean[] on = {initial};
        Runnable paint = () -> {
            b.setText(on[0] ? R.string.on : R.string.off);
            b.setBackgroundResource(on[0] ? R.drawable.btn_green_small : R.drawable.btn_red_small);
        };
        paint.run();
        b.setOnClickListener(x -> {
            on[0] = !on[0];
            onToggle.set(on[0]);
            paint.run();
        });
    }

    /**
     * Returns false on any exception, such as no app being able to open the link, so callers can
     * try another route.
     */
    private static boolean open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void rate(Activity activity) {
        if (!GameConfig.RATE_URL.isEmpty()) {
            open(activity, GameConfig.RATE_URL);
            return;
        }
        // Tries the store app first; if nothing opens it, the same package page is opened on the
        // web.
        if (!open(activity, "market://details?id=" + activity.getPackageName())) {
            open(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    public static void contact(Activity activity) {
        // Opens a mail app with the app name as the subject; if no app can handle it, the
        // exception is swallowed and the tap does nothing.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + GameConfig.SUPPORT_EMAIL));
        i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        try {
            activity.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    // ---- Tutorial ----------------------------------------------------------

    public static void howToPlay(Activity activity) {
        GameDialog d = new GameDialog(activity);
        d.title(R.string.how_to_play_title, R.drawable.ribbon_green).size(1240, 960);
        View v = Ui.inflate(activity, R.layout.view_tutorial, d.contentArea());
        ImageView image = v.findViewById(R.id.tut_image);
        TextView text = v.findViewById(R.id.tut_text);
        TextView page = v.findViewById(R.id.tut_page);
        d.content(v);

        final int[] idx = {0};
        GameButton prev = d.button(R.drawable.btn_wood_small, activity.getString(R.string.prev), null);
        GameButton next = d.button(R.drawable.btn_green_small, activity.getString(R.string.next), null);

        Runnable show = () -> {
            // Each tutorial page holds two resource ids, an image and then its text. Prev is
            // disabled on the first page, and Next reads Got it on the last page.
            int[] pg = GameConfig.TUTORIAL_PAGES[idx[0]];
            image.setImageResource(pg[0]);
            text.setText(pg[1]);
            page.setText((idx[0] + 1) + " / " + GameConfig.TUTORIAL_PAGES.length);
            prev.setEnabled(idx[0] > 0);
            next.setText(idx[0] == GameConfig.TUTORIAL_PAGES.length - 1
                    ? R.string.got_it : R.string.next);
            // Each page's image fades in over 200 ms.
            image.setAlpha(0f);
            image.animate().alpha(1f).setDuration(200).start();
        };

        prev.setOnClickListener(x -> {
            if (idx[0] > 0) idx[0]--;
            show.run();
        });
        next.setOnClickListener(x -> {
            // On the last page Next closes the dialog instead of moving on, so the index never
            // goes past the last page.
            if (idx[0] == GameConfig.TUTORIAL_PAGES.length - 1) {
                d.dismiss();
            } else {
                idx[0]++;
                show.run();
            }
        });
        show.run();
        d.show();
    }

    // ---- Statistics --------------------------------------------------------

    public static void stats(Activity activity) {
        Prefs p = Prefs.get(activity);
        GameDialog d = new GameDialog(activity);
        d.title(R.string.statistics, R.drawable.ribbon_blue).size(1000, 820);
        View v = Ui.inflate(activity, R.layout.view_stats, d.contentArea());

        // The win rate rounds to the nearest percent, so 2 wins in 3 matches gives 66.67 and shows
        // 67%. Zero matches shows 0% without dividing. Wins at levels 0, 1 and 2 fill the easy,
        // normal and hard rows.
        int played = p.stat("played"), won = p.stat("won");
        ((TextView) v.findViewById(R.id.stat_played)).setText(String.valueOf(played));
        ((TextView) v.findViewById(R.id.stat_won)).setText(String.valueOf(won));
        ((TextView) v.findViewById(R.id.stat_rate)).setText(
                played == 0 ? "0%" : Math.round(won * 100f / played) + "%");
        ((TextView) v.findViewById(R.id.stat_gammons)).setText(String.valueOf(p.stat("gammons")));
        ((TextView) v.findViewById(R.id.stat_backgammons)).setText(String.valueOf(p.stat("backgammons")));
        ((TextView) v.findViewById(R.id.stat_streak)).setText(String.valueOf(p.stat("best_streak")));
        ((TextView) v.findViewById(R.id.stat_easy)).setText(String.valueOf(p.stat("won_level_0")));
        ((TextView) v.findViewById(R.id.stat_normal)).setText(String.valueOf(p.stat("won_level_1")));
        ((TextView) v.findViewById(R.id.stat_hard)).setText(String.valueOf(p.stat("won_level_2")));

        d.content(v);
        d.show();
    }
}
