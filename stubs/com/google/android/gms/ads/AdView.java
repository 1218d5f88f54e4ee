/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: requests are accepted and never fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Can be set again here; the SDK throws IllegalStateException when the ad unit id is set a
     * second time.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Accepted; no ad is ever served, so no callback fires. */
    public void loadAd(AdRequest request) {
    }
}
