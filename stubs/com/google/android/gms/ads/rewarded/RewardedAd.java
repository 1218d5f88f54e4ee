/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: requests are accepted and never fill. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    /** Accepted; nothing ever loads and the callback is never called. */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Ignored here, so the callback never hears of it; the SDK shows the loaded ad.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
