/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: requests are accepted and never fill. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad ever loads here, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    /** Accepted; nothing ever loads. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; the SDK answers true after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so there is nothing to show. */
    public void show() {
    }
}
