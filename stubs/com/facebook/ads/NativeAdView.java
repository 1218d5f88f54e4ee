/* Stand-in for the Facebook Audience Network SDK, which is not served here: requests are accepted and never fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView {
    private NativeAdView() {
    }

    /** A plain empty view for the ad: no ad content exists here. */
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
