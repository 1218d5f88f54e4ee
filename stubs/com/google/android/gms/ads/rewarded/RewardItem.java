/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: requests are accepted and never fill. */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the SDK's RewardItem gives the reward's type and amount.
 */
public interface RewardItem {
}
