// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told when the user earns the reward of a rewarded ad. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
