/*
 * Loads a Facebook Audience Network native ad into a FrameLayout, with a "Loading Ad..." text
 * shown while the request runs. loadFbNativeAd shows that placeholder, sends the request when
 * billing allows ads, and on success hands the ad to inflateAd. inflateAd swaps the placeholder
 * for the item_native_ad card and binds the ad's text, icon, media and AdChoices to it. On failure
 * the container is hidden and, when med is true, AdMobNative.loadAdMobNative is tried with the
 * same container.
 */
package com.soldevik.appcleaner.statussaver.adverising

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.soldevik.appcleaner.statussaver.activity.MApplication
import com.soldevik.statussaver.whatsapcleaner.manager.R
import java.util.ArrayList

class FacebookNative {

    companion object {
        /**
         * Inflates the native ad layout into the container, in place of what it showed, such as the
         * loading placeholder, and registers its views for clicks.
         */
        fun inflateAd(mContext:Context,nativeAd: NativeAd, nativeAdContainer: FrameLayout) {
            // Drops any earlier view registration of this ad so that it can be registered with the
            // newly inflated card.
            nativeAd.unregisterView()

            // Add the Ad view into the ad container.
            val inflater = LayoutInflater.from(mContext)
            // Inflate the Ad view.
            val adView =
                inflater.inflate(
                    R.layout.item_native_ad,
                    nativeAdContainer,
                    false
                ) as CardView
            // The card is inflated with attachToRoot false and cleared into the container only
            // afterwards, so it replaces the placeholder or a previous ad instead of sitting
            // beside it.
            nativeAdContainer.removeAllViews()
            nativeAdContainer.addView(adView)

            // Add the AdChoices view.
            val adChoicesContainer: LinearLayout = adView.findViewById(R.id.adChoicesContainer)
            val adOptionsView = AdChoicesView(mContext, nativeAd, true)
            // Index 0 places the AdChoices icon first in its row.
            adChoicesContainer.addView(adOptionsView, 0)

            // Create native UI using the ad metadata.
            val nativeAdIcon: AdIconView = adView.findViewById(R.id.adIconView)
            val nativeAdTitle: TextView = adView.findViewById(R.id.tvAdTitle)
            val nativeAdMedia: MediaView = adView.findViewById(R.id.mediaView)
            val nativeAdBody: TextView = adView.findViewById(R.id.tvAdBody)
            val sponsoredLabel: TextView = adView.findViewById(R.id.sponsored_label)
            val nativeAdCallToAction: Button = adView.findViewById(R.id.btnCTA)

            // Set the Text.
            nativeAdTitle.text = nativeAd.advertiserName
            nativeAdBody.text = nativeAd.adBodyText
            nativeAdCallToAction.visibility =
                if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            nativeAdCallToAction.text = nativeAd.adCallToAction
            sponsoredLabel.text = nativeAd.sponsoredTranslation

            // Create a list of clickable views
            val clickableViews: MutableList<View> = ArrayList()
            // Only the title and the call-to-action are clickable. The body, sponsored label and
            // card background are not in this list.
            clickableViews.add(nativeAdTitle)
            clickableViews.add(nativeAdCallToAction)

            // Register the Title and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
            )


        }


        /**
         * med turns on the AdMob fallback after a Facebook failure. config is passed to that
         * fallback, with 1.0 mapped to 0.0.
         */
        fun loadFbNativeAd(
            context: Context,
            container: FrameLayout,
            med: Boolean,
            config: Double,
            fbId: String
        ) {

            // The placeholder steps are wrapped so that a failure, such as a missing color
            // resource, is only printed and the ad request still goes ahead.
            try {
                val textView = TextView(context)
                textView.text = "Loading Ad..."
                textView.textSize = 20f
                textView.setTextColor(ContextCompat.getColor(context, R.color.white))
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER
                textView.layoutParams = layoutParams
                container.removeAllViews()
                container.visibility = View.VISIBLE
                container.addView(textView)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A new NativeAd is made on each call, so each listener below only touches the
            // container it was given.
            val nativeAd = NativeAd(context, fbId)

            // When no ad is requested, no callback fires, so the container and its loading
            // placeholder are hidden.
            if (MApplication.billingHelper!!.shouldShowAds()) nativeAd.loadAd() else container.visibility = View.GONE
            nativeAd.setAdListener(object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {
                    // Native ad finished downloading all assets
                    Log.e("NATIVES", "onMediaDownloaded: Native ad finished downloading all assets.")
                }

                override fun onError(ad: Ad, adError: AdError) {
                    // Native ad failed to load
                    container.visibility = View.GONE
                    if (med)
                        // config 1.0 is passed on as 0.0, and any other value is passed on
                        // unchanged, for example 3.0 stays 3.0. The same fbId and container are
                        // reused.
                        if (config == 1.0) AdMobNative.loadAdMobNative(
                            context,
                            container,
                            false,
                            false,
                            0.0,
                            fbId,
                            Ads_Constent.native_admob_other
                        ) else AdMobNative.loadAdMobNative(
                            context,
                            container,
                            false,
                            false,
                            config,
                            fbId,
                            Ads_Constent.native_admob_other
                        )
                }

                override fun onAdLoaded(ad: Ad) {
                    // Native ad is loaded and ready to be displayed
                    container.visibility = View.VISIBLE
                    inflateAd(context,nativeAd, container)
                    Log.e(
                        "NATIVES",
                        "onAdLoaded: Native ad is loaded and ready to be displayed!"
                    )
                }

                // Click and impression callbacks only log. Clicks are handled by the SDK through
                // the views registered in inflateAd.
                override fun onAdClicked(ad: Ad) {
                    // Native ad clicked
                    Log.e("NATIVES", "onAdClicked: Native ad clicked!")
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Native ad impression
                    Log.e("NATIVES", "Native ad impression logged!")
                }
            })
        }

    }

}
