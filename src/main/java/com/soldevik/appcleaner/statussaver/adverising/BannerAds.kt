/*
 * Shows a banner ad in a RelativeLayout from either AdMob or Facebook Audience Network, and falls
 * back to the other network when a load fails. loadFbBannerAd picks the first network from config:
 * 0.0 and 2.0 start with AdMob, 1.0 and 3.0 start with Facebook, and any other value hides the
 * layout. Fallbacks run inside the failure callbacks, so the order is driven by load results
 * rather than by the caller. Both ad views are companion fields shared by every call, and each
 * call replaces them. Requests go out only when MApplication.billingHelper, which must be
 * non-null, says shouldShowAds().
 */
package com.soldevik.appcleaner.statussaver.adverising

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.soldevik.appcleaner.statussaver.activity.MApplication

class BannerAds {
    companion object {
        /**
         * Replaced by each of the three methods, so a pending callback may find a view from a
         * later call here.
         */
        private var adMobView: AdView? = null
        /**
         * Replaced by loadFbBannerAd and loadFbBannerAdNew.
         */
        internal var fbBannerAdSmall: com.facebook.ads.AdView? = null

        /**
         * Puts a fresh AdMob banner in the layout and, on failure with config 0.0, moves on to
         * Facebook. With config 0.0 the AdMob attempt fails, then Facebook is tried, and if
         * Facebook also fails its listener does nothing because config is not 1.0, so the chain
         * ends.
         */
        fun bannerAdMob(
            context: Context,
            relativeLayout: RelativeLayout,
            adSize: com.google.android.gms.ads.AdSize,
            adMobId: String,
            fbId: String,
            config: Double
        ) {

            adMobView =
                AdView(context)
            adMobView!!.setAdSize(adSize)
            adMobView!!.adUnitId = adMobId
            Log.d("bannerAdStatus", "fb error")
            // Clears whatever the layout held, such as an earlier Facebook banner, so only this
            // banner remains.
            relativeLayout.removeAllViews()
            if (adMobView!!.parent != null) (adMobView!!.parent as ViewGroup).removeView(adMobView)
            relativeLayout.addView(adMobView)
            // When ads are off, the empty AdView stays in the layout, no request is made and no
            // listener callback fires.
            if (MApplication.billingHelper!!.shouldShowAds()) adMobView!!.loadAd(AdRequest.Builder().build())
            adMobView!!.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Log.d("bannerAdStatus", "adMob onAdLoaded")
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.d("bannerAdStatus", "adMob onAdFailedToLoad")
                    // Only config 0.0 falls back. For example, with 2.0 a failed AdMob load leaves
                    // the empty AdMob view in place.
                    if (config == 0.0)
                        loadFbBannerAdNew(
                            context,
                            relativeLayout,
                            AdSize.BANNER_HEIGHT_50,
                            fbId,
                            config
                        )
                }

                override fun onAdClicked() {
                }

                override fun onAdOpened() {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdClosed() {
                }
            }

        }


        /**
         * Entry point that chooses the first network from config. The views it creates before the
         * switch are then replaced or added to by the branch it takes.
         */
        fun loadFbBannerAd(
            context: Context,
            relativeLayout: RelativeLayout,
            adSize: AdSize,
            fbId: String,
            config: Double
        ) {
            Log.d("bannertest", "$fbId and $config")
            fbBannerAdSmall = com.facebook.ads.AdView(context, fbId, adSize)
            relativeLayout.addView(fbBannerAdSmall!!)
            adMobView =
                AdView(context)
            adMobView!!.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
            adMobView!!.adUnitId = Ads_Constent.admob_banner_mainView


            // 0.0 and 2.0 differ only in fallback: bannerAdMob falls back to Facebook for 0.0
            // alone. Likewise, loadFbBannerAdNew falls back to AdMob for 1.0 alone.
            when (config) {
                0.0 -> {
                    bannerAdMob(context,relativeLayout,com.google.android.gms.ads.AdSize.BANNER,Ads_Constent.admob_banner_mainView,fbId,config)
                }
                1.0 -> {
                    loadFbBannerAdNew(context,relativeLayout,AdSize.BANNER_HEIGHT_50,fbId,config)
                }
                2.0 -> {
                    bannerAdMob(context,relativeLayout,com.google.android.gms.ads.AdSize.BANNER,Ads_Constent.admob_banner_mainView,fbId,config)

                }
                3.0 -> {
                    loadFbBannerAdNew(context,relativeLayout,AdSize.BANNER_HEIGHT_50,fbId,config)
                }
                else -> {
                    // Any value outside 0.0 to 3.0, for example 4.0, shows no ad and collapses the
                    // layout.
                    relativeLayout.removeAllViews()
                    relativeLayout.visibility =  View.GONE
                }
            }
        }


        /**
         * Adds a Facebook banner to the layout and prepares an AdMob view to swap in if Facebook
         * fails.
         */
        fun loadFbBannerAdNew(
            context: Context,
            relativeLayout: RelativeLayout,
            adSize: AdSize,
            fbId: String,
            config: Double
        ) {
            fbBannerAdSmall = com.facebook.ads.AdView(context, fbId, adSize)
            relativeLayout.addView(fbBannerAdSmall!!)
            // Created now so that onError can put it in place of the failed Facebook banner.
            adMobView =
                AdView(context)
            adMobView!!.setAdSize(com.google.android.gms.ads.AdSize.BANNER)
            adMobView!!.adUnitId = Ads_Constent.admob_banner_mainView


            if (MApplication.billingHelper!!.shouldShowAds()) fbBannerAdSmall!!.loadAd()
            fbBannerAdSmall!!.setAdListener(object : AbstractAdListener() {
                override fun onAdLoaded(ad: Ad?) {
                    super.onAdLoaded(ad)
                    Log.d("bannerAdStatus", "fb onAdLoaded")
                }

                // Replaces the Facebook banner with the prepared AdMob view. The adError!!
                // requires the SDK to pass a non-null error.
                override fun onError(ad: Ad?, adError: AdError?) {
                    Log.d("bannerAdStatus", "fb error${adError!!.errorCode}")
                    relativeLayout.removeAllViews()
                    // adMobView is shared, so by the time this runs it may hold a view already
                    // attached somewhere. ViewGroup.addView throws if the child already has a
                    // parent, so the view is detached first.
                    if (adMobView!!.parent != null) (adMobView!!.parent as ViewGroup).removeView(adMobView)
                    relativeLayout.addView(adMobView)
                    // Only config 1.0 sends a request. With 3.0 the AdMob view is added but stays
                    // empty.
                    if (MApplication.billingHelper!!.shouldShowAds() && config == 1.0)
                        adMobView!!.loadAd(AdRequest.Builder().build())
                    adMobView!!.adListener = object : AdListener() {
                        override fun onAdLoaded() {

                            Log.d("bannerAdStatus", "adMob onAdLoaded")

                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            // Second fallback for config 1.0. bannerAdMob falls back to Facebook
                            // only for 0.0, so a failure there ends the chain.
                            if (config == 1.0)
                                bannerAdMob(
                                    context,
                                    relativeLayout,
                                    com.google.android.gms.ads.AdSize.BANNER,
                                    Ads_Constent.admob_banner_mainView,
                                    fbId,config

                                )
                            Log.d("bannerAdStatus", "adMob onAdFailedToLoad$errorCode")
                        }

                        override fun onAdClicked() {}
                        override fun onAdOpened() {}
                        override fun onAdLeftApplication() {}
                        override fun onAdClosed() {}
                    }
                }

            })
        }
    }
}
