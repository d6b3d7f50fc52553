// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** An empty banner view; every load succeeds, reported on the main looper. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** Ends this banner; a load still pending is no longer reported. */
    public void destroy() { listener = null; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }
}
