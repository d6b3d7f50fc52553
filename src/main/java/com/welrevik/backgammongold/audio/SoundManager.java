/*
 * Plays short game effects through a SoundPool that loads every Sfx once, loops one background
 * track through a MediaPlayer, and fires one-shot vibrations. Each action first checks its toggle
 * in Prefs. A single instance bound to the application context is shared. The requested track id
 * is kept even while music is off or paused, so resumeMusic can restart it.
 */
package com.welrevik.backgammongold.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.economy.Prefs;

/**
 * Sound effects (SoundPool) + looped background music (MediaPlayer).
 * Sound, music and vibration are gated by the user's toggles in {@link Prefs}.
 */
public final class SoundManager {

    /**
     * Each constant carries its raw resource id, and its ordinal indexes ids.
     */
    public enum Sfx {
        CLICK(R.raw.sfx_click), DICE_SHAKE(R.raw.sfx_dice_shake),
        DICE_LAND(R.raw.sfx_dice_land), CHECKER(R.raw.sfx_checker),
        HIT(R.raw.sfx_hit), BEAR_OFF(R.raw.sfx_bear_off), COIN(R.raw.sfx_coin),
        TICK(R.raw.sfx_tick), REWARD(R.raw.sfx_reward),
        WIN(R.raw.sfx_win), LOSE(R.raw.sfx_lose);
        final int res;
        Sfx(int res) { this.res = res; }
    }

    private static SoundManager instance;

    private final Context app;
    private final SoundPool pool;
    /**
     * Sample ids returned by SoundPool.load, one slot per Sfx ordinal.
     */
    private final int[] ids = new int[Sfx.values().length];
    private MediaPlayer music;
    /**
     * Last requested track. 0 means none yet, which resumeMusic treats as nothing to resume.
     */
    private int musicRes;

    private SoundManager(Context context) {
        app = context.getApplicationContext();
        // At most six effects play at once.
        pool = new SoundPool.Builder()
                .setMaxStreams(6)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        for (Sfx sfx : Sfx.values()) ids[sfx.ordinal()] = pool.load(app, sfx.res, 1);
    }

    public static synchronized SoundManager get(Context context) {
        if (instance == null) instance = new SoundManager(context);
        return instance;
    }

    public void play(Sfx sfx) {
        if (!Prefs.get(app).sound()) return;
        // Checker sounds get a random rate between 0.94 and 1.06, so repeated moves vary in pitch;
        // other effects play at rate 1.
        float rate = sfx == Sfx.CHECKER ? 0.94f + (float) Math.random() * 0.12f : 1f;
        pool.play(ids[sfx.ordinal()], 1f, 1f, 1, 0, rate);
    }

    public void vibrate(int ms) {
        if (!Prefs.get(app).vibration()) return;
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        if (vibrator != null && vibrator.hasVibrator())
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void playMusic(int res) {
        // With music off, any playing track is released but res is still recorded, so resumeMusic
        // can start it once music is turned back on.
        if (!Prefs.get(app).music()) { stopMusic(); musicRes = res; return; }
        // Same track already loaded: it only resumes if paused, rather than restarting from the
        // beginning.
        if (music != null && musicRes == res) {
            if (!music.isPlaying()) music.start();
            return;
        }
        stopMusic();
        musicRes = res;
        music = MediaPlayer.create(app, res);
        // If create returns null, music stays null while musicRes keeps the id for a later
        // attempt.
        if (music == null) return;
        music.setLooping(true);
        music.setVolume(0.45f, 0.45f);
        music.start();
    }

    public void pauseMusic() { if (music != null && music.isPlaying()) music.pause(); }

    public void resumeMusic() { if (musicRes != 0) playMusic(musicRes); }

    public void stopMusic() {
        if (music != null) { music.release(); music = null; }
    }
}
