/*
 * Binds a loaded UnifiedNativeAd to its layout in two steps that must run in this order.
 * registerAssetViews tells the UnifiedNativeAdView which child view holds each asset.
 * populateUnifiedNativeAdView then reads those registered views back, fills them and attaches the
 * ad. Calling populate first would find the asset views unset and fail on the first cast.
 */
package com.soldevik.appcleaner.statussaver.adverising

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.soldevik.statussaver.whatsapcleaner.manager.R

object NativeAdsViews {
    /** Registers the view used for each individual asset, by the ids the native ad layouts hold. */
    fun registerAssetViews(adView: UnifiedNativeAdView) {
        // findViewById gives null for an id the inflated layout lacks, and
        // populateUnifiedNativeAdView then throws on that asset, so every ad layout needs all nine
        // ids.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
    }

    /**
     * Fills the asset views registered on adView from the ad, hides the ones the ad has no value
     * for, and registers the ad with the view.
     */
    fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        // Body, price, store and advertiser can be null in an ad; showText makes a missing one
        // INVISIBLE, keeping its space, while a missing icon below is GONE and gives its space up.
        showText(adView.bodyView, nativeAd.body)
        showText(adView.callToActionView as Button, nativeAd.callToAction)
        showText(adView.priceView, nativeAd.price)
        showText(adView.storeView, nativeAd.store)
        showText(adView.advertiserView, nativeAd.advertiser)
        val icon = nativeAd.icon
        adView.iconView.visibility = if (icon == null) View.GONE else View.VISIBLE
        if (icon != null) (adView.iconView as ImageView).setImageDrawable(icon.drawable)
        val stars = nativeAd.starRating
        adView.starRatingView.visibility = if (stars == null) View.INVISIBLE else View.VISIBLE
        // The rating is a Double in the ad and a float on RatingBar, hence toFloat.
        if (stars != null) (adView.starRatingView as RatingBar).rating = stars.toFloat()
        // Runs after every asset view is filled, as the last step.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Sets the text only when there is one, so a null text hides the view but leaves its earlier
     * text in place.
     */
    private fun showText(view: View, text: String?) {
        view.visibility = if (text == null) View.INVISIBLE else View.VISIBLE
        if (text != null) (view as TextView).text = text
    }
}
