// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants; it holds nothing here. */
public interface RewardItem {
}
