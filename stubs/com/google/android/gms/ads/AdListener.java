// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

/** Banner events; override what is needed. */
public abstract class AdListener {
    public void onAdLoaded() {}
}
