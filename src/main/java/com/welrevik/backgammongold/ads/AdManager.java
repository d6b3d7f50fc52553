/*
 * Wraps Google Mobile Ads in one shared instance. init first refreshes UMP consent, and only once
 * consent allows ads does startSdk initialize the SDK on a background thread and preload one
 * interstitial and one rewarded ad on the UI thread. Each full-screen ad waits in a field and is
 * taken and cleared when shown. It is reloaded from the dismiss or show-failure callback, or when
 * it is asked for and none is ready, so at most one of each is cached and no second load starts
 * while one is pending. The initialized flag gates the banner and the reloads on request, and
 * Prefs keeps the match count that paces interstitials across launches.
 */
package com.welrevik.backgammongold.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.welrevik.backgammongold.economy.Prefs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Google Mobile Ads wrapper with UMP consent handling, a banner, an interstitial
 * shown at most every 2nd finished match, and a voluntary rewarded ad.
 */
public final class AdManager {

    /**
     * Gets true only if the user earned the reward before the rewarded ad closed; false covers no
     * ad being ready and a failure to show.
     */
    public interface RewardCallback { void onReward(boolean earned); }

    private static AdManager instance;
    private InterstitialAd interstitial;
    private RewardedAd rewarded;
    /**
     * Atomic so the SDK is started at most once, although startSdk is reached both directly from
     * init and from the consent callbacks.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Set while a load request is pending and cleared in both the loaded and failed callbacks, so
     * a later call can request again.
     */
    private boolean loadingInterstitial, loadingRewarded;

    public static synchronized AdManager get() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /** Request a consent update (UMP), then start the Mobile Ads SDK. */
    public void init(Activity activity, final Runnable done) {
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // On a successful update the consent form is shown if required. Whether the form finishes
        // or the update fails, startSdk is tried and done runs once.
        consent.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> { startSdk(activity); done.run(); }),
                formError -> { startSdk(activity); done.run(); });
        // Starts the SDK at once when consent from an earlier session already allows ads, without
        // waiting for the update; initialized keeps the later callback from starting it twice.
        if (consent.canRequestAds()) startSdk(activity);
    }

    private void startSdk(Activity activity) {
        // Consent is checked again because the failure callback also lands here; without
        // permission initialized stays false, so a later call can still start the SDK.
        if (!UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) return;
        if (initialized.getAndSet(true)) return;
        final Context app = activity.getApplicationContext();
        // MobileAds.initialize runs off the main thread, and its completion listener moves back to
        // the UI thread before the first loads, which use the application context.
        new Thread(() -> MobileAds.initialize(app, status ->
                activity.runOnUiThread(() -> { loadInterstitial(app); loadRewarded(app); }))).start();
    }

    public boolean isPrivacyOptionsRequired(Activity activity) {
        return UserMessagingPlatform.getConsentInformation(activity).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptions(Activity activity) {
        // Any error from the form is ignored.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {});
    }

    /** Attach an adaptive banner into {@code container}. */
    public void showBanner(Activity activity, ViewGroup container) {
        // Before the SDK has started, the container is left as it is.
        if (!initialized.get()) return;
        // Destroys and clears any earlier banner so repeated calls leave a single AdView.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AdView) ((AdView) container.getChildAt(i)).destroy();
        }
        container.removeAllViews();
        AdView adView = new AdView(activity);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111"); // test banner
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width in dp, capped at 468. For example, 1080 px at density 2.625 gives 411 dp, which is
        // used as is, while 1600 px at density 2 gives 800, capped to 468.
        int width = Math.min((int) (dm.widthPixels / dm.density), 468);
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, width);
        adView.setAdSize(size);
        container.addView(adView);
        adView.setAdListener(new AdListener() {});
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadInterstitial(Context ctx) {
        // Returns early if a load is pending or an ad is already cached.
        if (loadingInterstitial || interstitial != null) return;
        loadingInterstitial = true;
        InterstitialAd.load(ctx, "ca-app-pub-3940256099942544/1033173712",
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override public void onAdLoaded(InterstitialAd ad) { interstitial = ad; loadingInterstitial = false; }
                    @Override public void onAdFailedToLoad(LoadAdError e) { loadingInterstitial = false; }
                });
    }

    /**
     * Counts a finished match (persisted via Prefs) and shows an interstitial
     * when at least 2 matches have passed and one is loaded; runs {@code after}
     * once the ad is closed, or right away if none is shown.
     */
    public void onMatchFinished(Activity activity, final Runnable after) {
        Prefs prefs = Prefs.get(activity);
        // Stored count plus this match. After one match without an ad, the stored 1 becomes 2 and
        // an ad can show. If none is loaded, the count keeps growing until a match finds one
        // ready.
        int n = prefs.matchesSinceInterstitial() + 1;
        if (n >= 2 && interstitial != null) {
            // Reset before showing, so pacing restarts even if the show fails.
            prefs.setMatchesSinceInterstitial(0);
            final InterstitialAd ad = interstitial;
            // Cleared before show so a second call can't reuse the same single-use ad.
            interstitial = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override public void onAdDismissedFullScreenContent() {
                    // Both the dismiss and show-failure paths reload and run after, so the caller
                    // continues either way.
                    loadInterstitial(activity.getApplicationContext()); after.run(); }
                @Override public void onAdFailedToShowFullScreenContent(AdError e) {
                    loadInterstitial(activity.getApplicationContext()); after.run(); }
            });
            ad.show(activity);
        } else {
            prefs.setMatchesSinceInterstitial(n);
            // A failed earlier load leaves none cached, so one is requested for a later match.
            if (initialized.get()) loadInterstitial(activity.getApplicationContext());
            after.run();
        }
    }

    private void loadRewarded(Context ctx) {
        if (loadingRewarded || rewarded != null) return;
        loadingRewarded = true;
        RewardedAd.load(ctx, "ca-app-pub-3940256099942544/5224354917",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override public void onAdLoaded(RewardedAd ad) { rewarded = ad; loadingRewarded = false; }
                    @Override public void onAdFailedToLoad(LoadAdError e) { loadingRewarded = false; }
                });
    }

    public boolean isRewardedReady() { return rewarded != null; }

    public void showRewarded(Activity activity, RewardCallback callback) {
        if (!isRewardedReady()) {
            // With nothing ready, a load is started only if the SDK is up, and the caller hears at
            // once that nothing was earned.
            if (initialized.get()) loadRewarded(activity.getApplicationContext());
            callback.onReward(false);
            return;
        }
        final RewardedAd ad = rewarded;
        rewarded = null;
        // One-element array so the reward lambda can set it; the callback reads it only when the
        // ad closes, so closing early reports false.
        final boolean[] earned = {false};
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdDismissedFullScreenContent() {
                loadRewarded(activity.getApplicationContext()); callback.onReward(earned[0]); }
            @Override public void onAdFailedToShowFullScreenContent(AdError e) {
                loadRewarded(activity.getApplicationContext()); callback.onReward(false); }
        });
        ad.show(activity, rewardItem -> earned[0] = true);
    }
}
