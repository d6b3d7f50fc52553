/*
 * Base for the game's screens. It keeps the display awake, draws content edge to edge with the
 * system bars hidden, and plays background music only while the activity is in the foreground.
 * Subclasses get this behaviour by calling super in the lifecycle methods they override, and they
 * can use click() for the standard tap sound.
 */
package com.welrevik.backgammongold.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.audio.SoundManager;

/**
 * Activity that keeps the screen on, hides the system bars for full
 * immersive mode, and pauses/resumes the music with the activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming or locking while this window is visible, for example
        // during a long think in a match.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets layouts draw under the status and navigation bar areas, so hiding the bars leaves
        // no empty strips.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after every setContentView; a layout that contains a background_tint view gets its
        // tint cleared, and a layout without one is left alone.
        View dim = findViewById(R.id.background_tint);
        if (dim != null) dim.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again each time the window gets focus back, because dialogs, edge
        // swipes or a return from another app can bring them back.
        if (hasFocus) hideSystemBars();
    }

    protected void hideSystemBars() {
        View decor = getWindow().getDecorView();
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), decor);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.get(this).resumeMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume, this pauses the music when an activity leaves the foreground and
        // resumes it when the next one comes up.
        SoundManager.get(this).pauseMusic();
    }

    /** Convenience for page code: plays the standard click sound. */
    protected void click() {
        SoundManager.get(this).play(SoundManager.Sfx.CLICK);
    }
}
