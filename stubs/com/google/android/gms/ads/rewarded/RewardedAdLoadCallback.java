// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** The result of RewardedAd.load; override what is needed. */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
