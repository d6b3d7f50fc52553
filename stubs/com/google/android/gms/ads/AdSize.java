// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width, and an eighth of it as the height but at least 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, width / 8));
    }
}
