/*
 * Main menu: shows the coin balance and the daily and spin badges read from Prefs, and routes each
 * button either to the table browser or to a dialog. Dialogs that can change the balance or badges
 * get refresh as their callback, so the screen updates once they finish. onResume restarts the
 * menu music, refreshes the screen and, at most once per activity instance, opens the daily dialog
 * after a short delay when a daily prize is available. The logo bobs up and down on an endless
 * animation chain, which onDestroy cancels along with the banner ad that is placed after layout.
 */
package com.welrevik.backgammongold.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.ads.AdManager;
import com.welrevik.backgammongold.audio.SoundManager;
import com.welrevik.backgammongold.economy.Prefs;

public class MenuActivity extends BaseActivity {

    private TextView coins;
    private View dailyBadge;
    private View spinBadge;
    /**
     * Kept in the instance, so it is reset whenever the activity is recreated.
     */
    private boolean dailyShownThisLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Ui.inflate(this, R.layout.activity_menu, null));

        coins = findViewById(R.id.coin_text);
        dailyBadge = findViewById(R.id.badge_daily);
        spinBadge = findViewById(R.id.badge_spin);

        findViewById(R.id.btn_play_bot).setOnClickListener(v -> openTables(false));
        findViewById(R.id.btn_two_players).setOnClickListener(v -> openTables(true));
        findViewById(R.id.btn_daily).setOnClickListener(v -> Dialogs.daily(this, this::refresh));
        findViewById(R.id.btn_spin).setOnClickListener(v -> Dialogs.spin(this, this::refresh));
        findViewById(R.id.btn_stats).setOnClickListener(v -> Dialogs.stats(this));
        findViewById(R.id.btn_settings).setOnClickListener(v -> Dialogs.settings(this));
        findViewById(R.id.btn_how_to_play).setOnClickListener(v -> Dialogs.howToPlay(this));
        findViewById(R.id.btn_free_coins).setOnClickListener(v -> Dialogs.freeCoins(this, this::refresh));

        View logo = findViewById(R.id.menu_logo);
        // The Runnable flips up and restarts the animation with itself as the end action, so the
        // logo moves between -12 and 0 forever: it starts at -12, the first run flips up to false
        // and goes to 0, the next flips back to -12.
        logo.animate().translationY(-12f).setDuration(1600).withEndAction(new Runnable() {
            boolean up = true;
            @Override
            public void run() {
                up = !up;
                logo.animate().translationY(up ? -12f : 0f).setDuration(1600).withEndAction(this).start();
            }
        }).start();

        ViewGroup banner = findViewById(R.id.banner_container);
        // post delays the call until after onCreate returns and the container is attached.
        banner.post(() -> AdManager.get().showBanner(this, banner));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the logo's endless chain and releases the banner, so neither keeps this activity.
        findViewById(R.id.menu_logo).animate().cancel();
        View ad = ((ViewGroup) findViewById(R.id.banner_container)).getChildAt(0);
        if (ad instanceof AdView) ((AdView) ad).destroy();
    }

    private void openTables(boolean twoPlayers) {
        Intent intent = new Intent(this, TableActivity.class);
        // TableActivity reads this "two_players" extra to hide the stakes and skip entry fees.
        intent.putExtra("two_players", twoPlayers);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.get(this).playMusic(R.raw.music_menu);
        refresh();
        // Nudge the player toward the daily prize once per launch.
        if (!dailyShownThisLaunch && Prefs.get(this).dailyIndexAvailable() >= 0) {
            dailyShownThisLaunch = true;
            // The 600 ms delay lets the menu appear first, and isFinishing stops the dialog from
            // opening on an activity that is closing.
            coins.postDelayed(() -> {
                if (!isFinishing()) Dialogs.daily(this, this::refresh);
            }, 600);
        }
    }

    private void refresh() {
        Prefs p = Prefs.get(this);
        coins.setText(Ui.coins(p.coins()));
        // A negative index means no daily prize is available, the same test onResume uses.
        dailyBadge.setVisibility(p.dailyIndexAvailable() >= 0 ? View.VISIBLE : View.GONE);
        spinBadge.setVisibility(p.freeSpinAvailable() ? View.VISIBLE : View.GONE);
    }
}
