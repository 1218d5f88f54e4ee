/*
 * Fills a container with a native ad, choosing the ad network from a config value and falling back
 * from one network to the other. It first asks the billing helper whether ads show at all. If they
 * do not, the container is hidden and nothing loads. When an AdMob ad loads, it is inflated into
 * ads_admob_native_view, wired through NativeAdsViews and swapped into the container. When it
 * fails, the request goes on to FacebookNative or the container is hidden.
 */
package com.soldevik.appcleaner.statussaver.adverising

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.soldevik.appcleaner.statussaver.activity.MApplication
import com.soldevik.statussaver.whatsapcleaner.manager.R

class AdMobNative {

    companion object {
        /**
         * Picks the network by exact match on config, as the banner and interstitial helpers do:
         * 0.0 and 2.0 ask AdMob first, 1.0 and 3.0 hand on to Facebook, any other value clears and
         * hides the container. A failed AdMob ad falls back to Facebook only when med is set.
         */
        fun loadAdMobNative(
            context: Context,
            container: FrameLayout,
            med: Boolean,
            second: Boolean,
            config: Double,
            fbId: String,
            admobId: String
        ) {
            // The !! makes a null MApplication.billingHelper throw NullPointerException here,
            // before any ad work.
            if (!MApplication.billingHelper!!.shouldShowAds()) {
                container.visibility = View.GONE
                return
            }
            // Compared with exact Double equality, so a value such as 2.5 falls through to the
            // else branch.
            when (config) {
                0.0, 2.0 -> AdLoader.Builder(context, admobId)
                    .forUnifiedNativeAd { nativeAd ->
                        val adView = LayoutInflater.from(context)
                            .inflate(R.layout.ads_admob_native_view, container, false) as UnifiedNativeAdView
                        NativeAdsViews.registerAssetViews(adView)
                        NativeAdsViews.populateUnifiedNativeAdView(nativeAd, adView)
                        // Clearing first makes a second successful load replace the earlier ad
                        // view instead of stacking beside it.
                        container.removeAllViews()
                        container.addView(adView)
                        container.visibility = View.VISIBLE
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                            // The fallback passes false in med's place, whereas the 1.0/3.0 branch
                            // forwards med as given.
                            if (med) FacebookNative.loadFbNativeAd(context, container, false, config, fbId)
                            else container.visibility = View.GONE
                        }
                    })
                    .build()
                    .loadAd(AdRequest.Builder().build())
                1.0, 3.0 -> FacebookNative.loadFbNativeAd(context, container, med, config, fbId)
                else -> {
                    // Clearing as well as hiding drops any ad view left from an earlier load.
                    container.removeAllViews()
                    container.visibility = View.GONE
                }
            }
        }
    }
}
