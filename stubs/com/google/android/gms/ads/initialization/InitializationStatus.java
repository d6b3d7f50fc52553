// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads.initialization;

/** The outcome of MobileAds.initialize; it holds nothing here. */
public interface InitializationStatus {
}
