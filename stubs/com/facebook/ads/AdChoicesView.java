/* Stand-in for the Facebook Audience Network SDK, which is not served here: requests are accepted and never fill. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdChoicesView extends FrameLayout {
    /**
     * Shows nothing here; the SDK's view shows the ad's AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
