/*
 * Keeps the splash up until two independent signals arrive: the ad manager's init callback and a
 * timer of MIN_DISPLAY_MS. Each callback sets its flag and calls next(), which opens the menu only
 * when both are set, so the order in which they finish does not matter. The launched flag makes
 * the hand-off happen only once, after which the splash finishes with a fade transition.
 */
package com.welrevik.backgammongold.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.ads.AdManager;
import com.welrevik.backgammongold.audio.SoundManager;

/** Shows the logo, waits for the ad setup and a minimum time, then hands off to the menu. */
public class SplashActivity extends BaseActivity {

    private static final long MIN_DISPLAY_MS = 1600;

    private boolean minTimeDone;
    private boolean consentDone;
    private boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Ui.inflate(this, R.layout.activity_splash, null));

        View logo = findViewById(R.id.splash_logo);
        logo.setScaleX(0.6f);
        logo.setScaleY(0.6f);
        logo.setAlpha(0f);
        logo.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(700)
                .setInterpolator(new OvershootInterpolator(1.2f)).start();

        SoundManager.get(this); // start loading sounds early

        AdManager.get().init(this, () -> {
            consentDone = true;
            next();
        });

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            minTimeDone = true;
            next();
        }, MIN_DISPLAY_MS);
    }

    private void next() {
        // If init finishes at 900 ms, next() returns because minTimeDone is still false, and the
        // timer at 1600 ms launches the menu. isFinishing blocks a launch after the user has left.
        if (!consentDone || !minTimeDone || launched || isFinishing()) return;
        launched = true;
        startActivity(new Intent(this, MenuActivity.class));
        // The transition override has to follow startActivity and precede finish for the fade to
        // apply to this hand-off.
        fade();
        finish();
    }

    private void fade() {
        // overrideActivityTransition's open override applies only when this activity is the one
        // launched, so the launching splash uses overridePendingTransition on every version.
        //noinspection deprecation
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
