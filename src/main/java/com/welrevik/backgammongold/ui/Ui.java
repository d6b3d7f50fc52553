/*
 * Static helpers shared by the screens. scale computes how large the screen is relative to
 * 1080x1920 reference art; inflate and scaleTree apply that factor to inflated layouts so dp
 * values behave as design pixels; immersive hides the system bars; and coins formats balances for
 * display.
 */
package com.welrevik.backgammongold.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.text.NumberFormat;

/** Static layout/window helpers used by every screen. */
public final class Ui {
    private Ui() {}

    /** Scale factor of the current screen relative to the 1080x1920 reference art. */
    public static float scale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Using the short and long sides makes the factor the same in portrait and landscape.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        // Limited by whichever side is tighter; the long side gets a little extra allowance.
        return Math.min(shortSide / 1080f, longSide / 1920f * 1.12f);
    }

    /** Full-screen immersive mode (no status or navigation bars). */
    public static void immersive(Window w) {
        WindowInsetsControllerCompat c = WindowCompat.getInsetsController(w, w.getDecorView());
        c.hide(WindowInsetsCompat.Type.systemBars());
        // Bars swiped into view show only briefly and hide again by themselves.
        c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /**
     * Scale a view tree's sizes, margins, paddings and text sizes by
     * {@code s}, so layouts authored for the reference resolution fit the
     * actual screen.
     */
    public static void scaleTree(View v, float s) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled: MATCH_PARENT and WRAP_CONTENT are negative and 0 is
            // used with weights, so those stay unchanged.
            if (lp.width > 0) lp.width = Math.round(lp.width * s);
            if (lp.height > 0) lp.height = Math.round(lp.height * s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                // Start and end are read before setMargins so they are scaled from their original
                // values and not from the already scaled left and right.
                int ml = m.getMarginStart(), mr = m.getMarginEnd();
                m.setMargins(Math.round(m.leftMargin * s), Math.round(m.topMargin * s),
                        Math.round(m.rightMargin * s), Math.round(m.bottomMargin * s));
                m.setMarginStart(Math.round(ml * s));
                m.setMarginEnd(Math.round(mr * s));
            }
            // The params are set again so the view requests a new layout.
            v.setLayoutParams(lp);
        }
        // Relative padding is used so start and end stay correct in right-to-left layouts.
        v.setPaddingRelative(Math.round(v.getPaddingStart() * s),
                Math.round(v.getPaddingTop() * s),
                Math.round(v.getPaddingEnd() * s),
                Math.round(v.getPaddingBottom() * s));
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // getTextSize returns pixels, so the new size is set in pixels to avoid another
            // density step.
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * s);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Recursion scales every descendant, so the factor must be applied once per freshly
            // inflated tree; a second call scales it again.
            for (int i = 0; i < g.getChildCount(); i++) scaleTree(g.getChildAt(i), s);
        }
    }

    /** Inflate a layout and apply the screen scale in one step. */
    public static View inflate(Activity activity, int layout, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(layout, parent, false);
        // Dividing by density cancels the density the inflater already applied, leaving dp times
        // scale.
        scaleTree(v, scale(activity) / activity.getResources().getDisplayMetrics().density);
        return v;
    }

    public static String coins(int amount) {
        // Grouping follows the default locale: 12345 shows as "12,345" in English locales.
        return NumberFormat.getIntegerInstance().format(amount);
    }
}
