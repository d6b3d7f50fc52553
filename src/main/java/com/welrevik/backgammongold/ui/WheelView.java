/*
 * Draws a prize wheel from bitmaps and animates it to land on a chosen slice. spin drives the
 * angle field with a ValueAnimator, playing a tick sound on each slice crossing and redrawing,
 * then calls Done with the requested index. onDraw rotates the canvas by angle for the face and
 * the prize labels only, then draws the frame, hub and pointer unrotated on top. The slice count
 * always comes from GameConfig.WHEEL_PRIZES, so labels and landing angles stay in step with the
 * prize list.
 */
package com.welrevik.backgammongold.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.audio.SoundManager;
import com.welrevik.backgammongold.config.GameConfig;

/** The rotating prize wheel. */
public class WheelView extends View {

    private final Paint bmp = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF r = new RectF();

    /**
     * Decoded once in the constructor and reused on every frame.
     */
    private final Bitmap face, frame, hub, pointer, coin;
    private float angle;
    /**
     * Starting at -1 makes the first animation update play a tick.
     */
    private int lastTick = -1;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        face = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_face);
        frame = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_frame);
        hub = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_hub);
        pointer = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_pointer);
        coin = BitmapFactory.decodeResource(getResources(), R.drawable.ic_coin);

        text.setTypeface(ResourcesCompat.getFont(context, R.font.game_font));
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);

        // outline copies the font, colour and alignment, then becomes a dark stroke drawn under
        // the white fill to edge the labels.
        outline.set(text);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeJoin(Paint.Join.ROUND);
        outline.setColor(0xFF2A1A05);
    }

    public interface Done {
        void onDone(int slice);
    }

    /** Spin so that prize slice {@code index} ends under the pointer at the top. */
    public void spin(int index, final Done done) {
        int n = GameConfig.WHEEL_PRIZES.length;
        float slice = 360f / n;
        // The wheel rotates clockwise; slice i is at i*slice when rotated to 0.
        float target = 360f - slice * index + 360f * 6f + (float) (Math.random() - 0.5) * slice * 0.6f;
        // Starting from angle mod 360 keeps the same visual position but makes the start smaller
        // than the target, so every spin runs forward.
        final float start = angle % 360f;

        ValueAnimator va = ValueAnimator.ofFloat(start, target);
        va.setDuration(4200);
        va.setInterpolator(new DecelerateInterpolator(2.2f));
        va.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            // Adding half a slice moves the tick boundaries to slice edges: with 45-degree slices,
            // 22 degrees gives tick 0 and 23 gives tick 1.
            int tick = (int) ((angle + slice / 2f) / slice);
            if (tick != lastTick) {
                lastTick = tick;
                SoundManager.get(getContext()).play(SoundManager.Sfx.TICK);
            }
            invalidate();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The index passed in is reported, not one worked out from the final angle.
                done.onDone(index);
            }
        });
        va.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        // The wheel fits the smaller side, and the centre is moved down 4 percent to leave room
        // for the pointer above.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + size * 0.04f;
        float wheel = size * 0.80f;

        int n = GameConfig.WHEEL_PRIZES.length;

        c.save();
        c.rotate(angle, cx, cy);

        // Wheel face.
        r.set(cx - wheel / 2f, cy - wheel / 2f, cx + wheel / 2f, cy + wheel / 2f);
        c.drawBitmap(face, null, r, bmp);

        // Prize labels along the top of each slice.
        text.setTextSize(wheel * 0.07f);
        outline.setTextSize(wheel * 0.07f);
        outline.setStrokeWidth(wheel * 0.012f);
        for (int i = 0; i < n; i++) {
            c.save();
            // Each label is rotated to its slice's angle, the same i times slice that spin uses
            // for landing.
            c.rotate(360f * i / n, cx, cy);
            String label = String.valueOf(GameConfig.WHEEL_PRIZES[i]);
            // Labels sit 30 percent of the wheel size above the centre, with a coin icon just
            // below each label.
            float ty = cy - wheel * 0.30f;
            c.drawText(label, cx, ty, outline);
            c.drawText(label, cx, ty, text);

            float cs = wheel * 0.05f;
            r.set(cx - cs, ty + wheel * 0.03f, cx + cs, ty + wheel * 0.03f + cs * 2f);
            c.drawBitmap(coin, null, r, bmp);
            c.restore();
        }
        c.restore();

        // Fixed frame.
        float fs = size * 0.80f * 820f / 680f;
        r.set(cx - fs / 2f, cy - fs / 2f, cx + fs / 2f, cy + fs / 2f);
        c.drawBitmap(frame, null, r, bmp);

        // Hub (static).
        float hs = wheel * 0.20f;
        r.set(cx - hs / 2f, cy - hs / 2f, cx + hs / 2f, cy + hs / 2f);
        c.drawBitmap(hub, null, r, bmp);

        // Pointer at the top.
        float pw = wheel * 0.14f;
        // The pointer keeps a 130:214 aspect ratio and straddles the rim, 68 percent above the
        // wheel's top edge and 32 percent below it.
        float ph = pw * 214f / 130f;
        r.set(cx - pw / 2f, cy - wheel / 2f - ph * 0.68f, cx + pw / 2f, cy - wheel / 2f + ph * 0.32f);
        c.drawBitmap(pointer, null, r, bmp);
    }
}
