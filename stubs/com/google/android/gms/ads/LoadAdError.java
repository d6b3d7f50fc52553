// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

/** An error from loading an ad; the interstitial reports one when there is no network. */
public class LoadAdError extends AdError {
}
