/* Stand-in for the Facebook Audience Network SDK, which is not served here: requests are accepted and never fill. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AdView extends RelativeLayout implements Ad {
    /**
     * Placement id and size are ignored here; the SDK requests a banner for them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Accepted; no ad is ever served, so no callback fires. */
    public void loadAd() {
    }
}
