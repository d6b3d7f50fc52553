/*
 * Builds a full-screen themed pop-up from the dialog_base layout, scaled to the screen, and lets
 * callers configure it through chainable setters before calling show(). The title, close button,
 * content area and button row are looked up once in the constructor, and every later setter writes
 * into those views. Sizes passed to message, button and size are design pixels that px() converts
 * with Ui.scale. The constructor makes the window non-focusable and show() clears that flag only
 * after immersive mode is applied. The activity's banner container, if present, is hidden while
 * the dialog is shown and restored on dismiss.
 */
package com.welrevik.backgammongold.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welrevik.backgammongold.R;

/**
 * A game-styled dialog: a frame with a ribbon title on top, a close button,
 * a content area and a row of buttons.
 *
 * <p>All geometry is computed in design pixels and scaled by {@link Ui#scale}
 * so the pop-ups keep the same proportions at every resolution.
 */
public class GameDialog extends Dialog {

    private final Activity activity;
    private final View root;
    private final GameButton title;
    private final LinearLayout content;
    private final LinearLayout buttons;
    private final View closeButton;

    public GameDialog(Activity activity) {
        super(activity, R.style.GameDialog);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_base, null);
        // Inflation has already multiplied dp values by density, so scaling by scale/density turns
        // each layout value into design pixels: with density 3 and scale 1, 100dp inflates to
        // 300px and becomes 100px.
        Ui.scaleTree(view, Ui.scale(activity) / activity.getResources().getDisplayMetrics().density);
        setContentView(view);

        root = findViewById(R.id.dialog_root);
        title = findViewById(R.id.dialog_title);
        content = findViewById(R.id.dialog_content);
        buttons = findViewById(R.id.dialog_buttons);
        closeButton = findViewById(R.id.dialog_close);
        // Closing through dismiss() also fires the dismiss listener below, which restores the
        // banner.
        closeButton.setOnClickListener(v -> dismiss());

        // The banner would otherwise stay on top of the dimmed backdrop.
        View banner = activity.findViewById(R.id.banner_container);
        // A Dialog keeps one show listener and one dismiss listener, so a caller that sets its own
        // replaces these and the banner stays hidden.
        if (banner != null) {
            setOnShowListener(d -> banner.setVisibility(View.INVISIBLE));
            setOnDismissListener(d -> banner.setVisibility(View.VISIBLE));
        }

        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window fills the screen so the dim covers everything, and size() can centre the
            // root inside it.
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Keep immersive mode while the dialog is up.
            w.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Dims whatever is behind the window by 65 percent.
            w.setDimAmount(0.65f);
        }
    }

    public GameDialog title(int text, int ribbonRes) {
        title.setText(text);
        title.setBackgroundResource(ribbonRes);
        return this;
    }

    public GameDialog title(CharSequence text, int ribbonRes) {
        title.setText(text);
        title.setBackgroundResource(ribbonRes);
        return this;
    }

    /**
     * Besides hiding the close button, passing false also stops the back key and outside touches
     * from cancelling the dialog.
     */
    public GameDialog closable(boolean closable) {
        closeButton.setVisibility(closable ? View.VISIBLE : View.GONE);
        setCancelable(closable);
        return this;
    }

    public GameDialog message(CharSequence text) {
        // A non-clickable GameButton serves as the styled text view, so the message uses the same
        // font as the buttons.
        GameButton tv = new GameButton(activity);
        tv.setClickable(false);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(34));
        tv.setLineSpacing(px(6), 1f);
        content.addView(tv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * The view is added with default LinearLayout parameters, unlike message() which sets full
     * width.
     */
    public GameDialog content(View view) {
        content.addView(view);
        return this;
    }

    /**
     * Returns the live layout, so callers can add or remove views after construction.
     */
    public LinearLayout contentArea() {
        return content;
    }

    /** Add a button to the button row; its size is fixed in design pixels. */
    public GameButton button(int bgRes, CharSequence text, View.OnClickListener listener) {
        GameButton b = new GameButton(activity);
        b.setBackgroundResource(bgRes);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(36));
        b.setPadding(0, 0, 0, (int) px(10));
        // The size is fixed and not taken from the text: at scale 0.5 every button is 150 by 64 px
        // with 7 px on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) px(300), (int) px(128));
        lp.setMargins((int) px(14), 0, (int) px(14), 0);
        b.setOnClickListener(listener);
        buttons.addView(b, lp);
        // The button is returned rather than the dialog so callers can adjust it, which breaks the
        // setter chain.
        return b;
    }

    /** Set the dialog size in design pixels. */
    public GameDialog size(float widthDp, float heightDp) {
        // The cast requires the root's parent in dialog_base to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
        lp.width = (int) px(widthDp);
        lp.height = (int) px(heightDp);
        lp.gravity = Gravity.CENTER;
        root.setLayoutParams(lp);

        ViewGroup.LayoutParams tl = title.getLayoutParams();
        // The ribbon is 74 percent of the dialog width, capped at 720, and keeps a 720:161 ratio:
        // a width of 800 gives 592 by about 132 design pixels.
        float ribbonW = Math.min(720f, widthDp * 0.74f);
        tl.width = (int) px(ribbonW);
        tl.height = (int) px(161f * ribbonW / 720f);
        title.setLayoutParams(tl);
        return this;
    }

    /** Convert a design-pixel value to actual pixels. */
    public float px(float designPx) {
        // The result is in raw pixels with no density factor, so it is meant for COMPLEX_UNIT_PX
        // and pixel layout params: at scale 0.75, 36 becomes 27.
        return Ui.scale(activity) * designPx;
    }

    @Override
    public void show() {
        super.show();
        Window w = getWindow();
        if (w != null) {
            // Bars are hidden while the window is still non-focusable, and only then is the flag
            // cleared so the dialog can take focus and key events.
            Ui.immersive(w);
            w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // The root starts at 70 percent size and fully transparent, then overshoots slightly to
        // full size over 220 ms.
        root.setScaleX(0.7f);
        root.setScaleY(0.7f);
        root.setAlpha(0f);
        root.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(220)
                .setInterpolator(new OvershootInterpolator(1.4f)).start();
    }
}
