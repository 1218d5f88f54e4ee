/* Stand-in for the Facebook Audience Network SDK, which is not served here: requests are accepted and never fill. */
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    /** Accepted; nothing ever loads. */
    public void loadAd() {
    }

    /**
     * Always false here; the SDK returns true once loadAd has succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** Nothing is held, so there is nothing to release. */
    public void destroy() {
    }
}
