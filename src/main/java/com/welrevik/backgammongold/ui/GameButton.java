/*
 * A text button that scales its label down to fit its width and paints an outline behind the
 * glyphs. baseTextSize remembers the size given by XML or setTextSize, and fitText, posted after
 * layout or text changes, derives the drawn size from it. The fitting flag keeps that internal
 * resize from overwriting the base. onDraw strokes the text layout in the outline colour before
 * the normal draw, and touch handling adds a press scale and a click sound.
 */
package com.welrevik.backgammongold.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.welrevik.backgammongold.R;
import com.welrevik.backgammongold.audio.SoundManager;

/**
 * A game button whose label always fits inside it.
 *
 * <p>The label is shrunk when needed so its widest line fits the button's content
 * width (inside its padding, re-fitted whenever the layout or text changes) and is
 * drawn with a dark outline so it reads clearly over any button background. A
 * subtle press animation and click sound are included.
 */
public class GameButton extends AppCompatTextView {

    /**
     * Used to check whether the layout XML set gravity or textColor, so the defaults apply only
     * when those attributes are absent.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int outlineColor = 0xFF2A1A05;
    private float baseTextSize;
    /**
     * True only while fitText changes the size, so the overridden setTextSize does not take the
     * fitted size as the new base.
     */
    private boolean fitting;

    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ResourcesCompat.getFont(context, R.font.game_font));
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        setIncludeFontPadding(false);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        // Read after the super constructor has applied the XML attributes, so it holds the
        // declared size.
        baseTextSize = getTextSize();
    }

    public GameButton(Context context) {
        this(context, null);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) baseTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // Refits only once the view has a width; the posted call runs after the current event
        // finishes.
        if (getWidth() > 0) post(this::fitText);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) post(this::fitText);
    }

    /** Shrink the text so the widest line fits the button's width. */
    private void fitText() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A wrap-content width grows with its text, so there is nothing to fit; views without a
        // background are fitted only when single-line.
        if (params == null || params.width == ViewGroup.LayoutParams.WRAP_CONTENT) return;
        if (getBackground() == null && getMaxLines() != 1) return;

        // Keeps a margin of 30% of the base size beyond the padding; 40 px text reserves 12 px.
        float available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()
                - baseTextSize * 0.30f;
        if (available <= 0 || baseTextSize <= 0) return;

        // Measures on a copy at the base size, so the live paint is untouched and an earlier
        // shrink does not skew the widths.
        Paint paint = new Paint(getPaint());
        paint.setTextSize(baseTextSize);
        float maxLine = 0f;
        for (String line : getText().toString().split("\n")) {
            maxLine = Math.max(maxLine, paint.measureText(line));
        }

        float target = baseTextSize;
        // Scales linearly: a 40 px base, a 300 px widest line and 240 px available give 32 px.
        // Text that fits returns to the base size.
        if (maxLine > available) target = baseTextSize * available / maxLine;
        // The 0.5 px tolerance skips resizing, and the relayout it triggers, for negligible
        // differences, so onLayout does not keep reposting fitText.
        if (Math.abs(target - getTextSize()) > 0.5f) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, target);
            fitting = false;
        }
    }

    public void setOutlineColor(int color) {
        this.outlineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && getText().length() > 0) {
            Paint paint = getPaint();
            // The same layout is stroked first, at 16% of the current text size, so the filled
            // text drawn by super.onDraw sits on top of the outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(getTextSize() * 0.16f);
            paint.setColor(outlineColor);

            int available = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            float dy = 0f;
            // The vertical offset is worked out only for centred gravity; other gravities draw
            // from the top padding.
            if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                dy = (available - layout.getHeight()) / 2f;
            }
            canvas.save();
            canvas.translate(getCompoundPaddingLeft() + getScrollX(), getExtendedPaddingTop() + dy);
            layout.draw(canvas);
            canvas.restore();
            // Switches back to the fill style so super.onDraw draws solid glyphs.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable() && isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animate().scaleX(0.93f).scaleY(0.93f).setDuration(70).start();
                    break;
                case MotionEvent.ACTION_UP:
                    // The click sound plays on release, then the case falls through to restore the
                    // scale, as a cancel does.
                    SoundManager.get(getContext()).play(SoundManager.Sfx.CLICK);
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    animate().scaleX(1f).scaleY(1f).setDuration(110).start();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons are dimmed to 45% alpha.
        setAlpha(enabled ? 1f : 0.45f);
    }
}
