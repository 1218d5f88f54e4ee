/*
 * Keeps one Facebook interstitial, one AdMob interstitial and one rewarded ad in companion fields
 * that every caller shares. It loads them when the billing helper says ads should show, and later
 * shows whichever one is ready before starting a target activity. Loading goes through
 * loadInterstitialAd, which also loads the Facebook ad, and through loadRewardedVideoAd. The start
 * methods then either show a loaded ad and start the intent from its dismiss or close listener, or
 * start the intent at once when nothing is loaded. They dereference the shared ads with !!, so
 * loadInterstitialAd must run first or they throw NullPointerException.
 */
package com.soldevik.appcleaner.statussaver.adverising

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.soldevik.appcleaner.statussaver.SplashScreen
import com.soldevik.appcleaner.statussaver.activity.MApplication

/**
 * Holds no instance state; all fields and methods live in the companion, so every activity works
 * with the same ad objects.
 */
class InterstitialAds {

    companion object {
        const val TAG = "InterstitialAds"
        /**
         * Replaced by loadinterstitialadFb whenever the current ad is not loaded, and the
         * replacement carries only the logging listener until a start call sets its own.
         */
        var interstitialAd_fb: InterstitialAd? = null
        /**
         * Created at most once and then reused; each start call replaces its listener, so when the
         * ad closes, only the most recent caller's intent is started.
         */
        var mInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
        /**
         * Set to a new object by each loadRewardedVideoAd call that passes the ad and reward
         * checks, and read by showRewardedVideo.
         */
        private var rewardedAd: RewardedAd? = null

        /**
         * Always starts the Facebook load first, then handles the AdMob ad; the logged message is
         * the value of the if-expression below. A call made while an ad is still loading sees
         * isLoaded false and sends another loadAd request.
         */
        fun loadInterstitialAd(context: Context,adMobId : String ,fbAdID : String): com.google.android.gms.ads.InterstitialAd {
            loadinterstitialadFb(context, fbAdID)
            // The unit id is set only when the ad is created, so a later call with a different
            // adMobId still reuses the first id.
            if (mInterstitialAd == null) {
                Log.e(TAG, "AdMobAd null Request new Ad")
                // The shared ad outlives any screen, so it holds the application, not an activity.
                mInterstitialAd = com.google.android.gms.ads.InterstitialAd(context.applicationContext)
                mInterstitialAd!!.setAdUnitId(adMobId)
            }
            Log.e(TAG,
                    if (mInterstitialAd!!.isLoaded) {
                        "AdMobAd loaded loaded"
                    } else {
                        // With ads off, the ad is still created and returned but never requested,
                        // so isLoaded stays false and the start methods go straight to the intent.
                        if (MApplication.getBillingHelper()!!.shouldShowAds()) {
                            mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                        }
                        " AdMobAd newReq Intersitle"
                    }
            )
            return mInterstitialAd!!
        }
        /**
         * Returns without doing anything when ads are off or a reward has already been earned.
         * Otherwise it replaces rewardedAd with a fresh object on every call, which drops any ad
         * already loaded in the old one.
         */
        fun loadRewardedVideoAd(context: Context ,rewardId :String) {
            if (MApplication.getBillingHelper()!!.shouldShowAds()){
                if(!SplashScreen.isRewardEarned()){
                    rewardedAd = RewardedAd(
                        context.applicationContext,
                        rewardId
                    )
                    val adLoadCallback = object : RewardedAdLoadCallback() {
                        override fun onRewardedAdLoaded() {
                            Log.d("TAG", "The rewarded ad mmmmm't loaded yet.")
                        }
                        override fun onRewardedAdFailedToLoad(adError: Int) {
                            // A failed load calls this method once more with the fixed unit id
                            // instead of rewardId; a failure of that one is not retried. The same
                            // checks apply, so no retry happens once ads are off or a reward is
                            // earned.
                            if (rewardId != "ca-app-pub-3940256099942544/5224354917") loadRewardedVideoAd(context, "ca-app-pub-3940256099942544/5224354917")
                            Log.d("TAG", "The rewarded ad xxxxxx't loaded yet.")
                        }
                    }

                    // The request starts at once, but showRewardedVideo only treats the ad as
                    // ready after it reports loaded; the loaded callback here only logs.
                    rewardedAd!!.loadAd(AdRequest.Builder().build(), adLoadCallback)
                }
            }
        }

        /**
         * Builds a log message from one of three cases: no ad yet (create it and maybe load it),
         * ad already loaded (keep it as is), or ad present but not loaded (destroy it, recreate it
         * and maybe load it). In every case let then logs the message and sets a logging-only
         * listener on the current ad, replacing any listener a start call had attached.
         */
        fun loadinterstitialadFb(context: Context, adsIds: String): InterstitialAd {
            if (interstitialAd_fb == null) {
                interstitialAd_fb = InterstitialAd(context.applicationContext, adsIds)

                if (MApplication.getBillingHelper()!!.shouldShowAds()){
                    interstitialAd_fb!!.loadAd()
                }
                 "== facebook request ads $adsIds"
            } else if (interstitialAd_fb!!.isAdLoaded) {
                "facebook Already loaded"
            } else {
                // The ad that did not load is released before a new one takes its place.
                interstitialAd_fb!!.destroy()
                // A different adsIds only takes effect when an ad is created, here or in the first
                // branch; a loaded ad keeps its original id.
                interstitialAd_fb = InterstitialAd(context.applicationContext, adsIds)
                if (MApplication.getBillingHelper()!!.shouldShowAds()){
                    interstitialAd_fb!!.loadAd()
                }
                "facebook else request"
            }.let {
                Log.d(TAG , it)
                interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                    override fun onAdLoaded(ad: Ad) {
                        Log.d(TAG, "Loaded")
                    }

                    override fun onAdClicked(ad: Ad) {
                        Log.d(TAG, "Clicked update")

                    }

                    override fun onLoggingImpression(ad: Ad) {
                        Log.d(TAG, "Impression  update")

                    }

                    override fun onInterstitialDisplayed(ad: Ad) {
                        Log.d(TAG, "Displayed")
                    }

                    override fun onInterstitialDismissed(ad: Ad) {
                        Log.d(TAG, "Dismissed")
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.d(TAG, "Errors")
                    }
                })
            }
            return interstitialAd_fb!!
        }

        /**
         * Does nothing, and starts no intent, when ads are off or a reward was already earned.
         * Otherwise it shows the rewarded ad if it is loaded, or reloads it and falls back to
         * startActivityMadiation with Ads_Constent.statusVideoClick only if that reload fails.
         * rewardedAd must already exist from loadRewardedVideoAd, and context is cast to Activity
         * for show.
         */
        fun showRewardedVideo(context: Context, intent: Intent, mactivity: Activity){
            // Captured by all callbacks below, so they share one flag. Example: the user earns the
            // reward (intent started, flag true) and closes the ad, and the reload then fails; the
            // fallback is skipped and the flag goes back to false.
            var stopAds = false
            if (MApplication.getBillingHelper()!!.shouldShowAds()){
                if(!SplashScreen.isRewardEarned()){
                    if (rewardedAd!!.isLoaded && rewardedAd != null) {
                        val adCallback = object : RewardedAdCallback() {

                            override fun onRewardedAdOpened() {
                            }

                            // Closing only reloads the same rewarded ad. Navigation then happens
                            // only through the fallback, if that reload fails and no reward already
                            // opened the intent.
                            override fun onRewardedAdClosed() {
                                val adLoadCallback = object : RewardedAdLoadCallback() {
                                    override fun onRewardedAdLoaded() {
                                        Log.d("TAG", "The rewarded ad mmm't loaded yet.")
                                    }

                                    override fun onRewardedAdFailedToLoad(adError: Int) {
                                        if (!stopAds) InterstitialAds.startActivityMadiation(mactivity,intent,Ads_Constent.statusVideoClick,"statusVideoClick",false)
                                        // Cleared so that a later failure reaching this callback
                                        // is not suppressed by an earlier reward.
                                        stopAds = false
                                    }
                                }

                                Log.d("TAG", "The rewarded ad wasn't loaded yet.")
                                rewardedAd!!.loadAd(AdRequest.Builder().build(), adLoadCallback)
                            }

                            // Marks the reward as earned, which makes later load and show calls
                            // return early, then starts the intent through context without
                            // finishing any activity.
                            override fun onUserEarnedReward(reward: RewardItem) {
                                stopAds = true
                                SplashScreen.setRewardEarned(true)
                                context.startActivity(intent)
                            }

                            // Showing failed, so the intent goes through the interstitial path
                            // instead, always with finish false.
                            override fun onRewardedAdFailedToShow(adError: Int) {
                                InterstitialAds.startActivityMadiation(mactivity,intent,Ads_Constent.statusVideoClick,"statusVideoClick",false)
                                stopAds = false
                            }
                        }
                        rewardedAd!!.show(context as Activity, adCallback)
                    } else {
                        // The ad is not loaded yet, so a new request is made and the intent starts
                        // only if it fails. If it succeeds, nothing is shown and the caller has to
                        // call again.
                        val adLoadCallback = object : RewardedAdLoadCallback() {
                            override fun onRewardedAdLoaded() {
                            }

                            override fun onRewardedAdFailedToLoad(adError: Int) {
                                InterstitialAds.startActivityMadiation(mactivity,intent,Ads_Constent.statusVideoClick,"statusVideoClick",false)
                                stopAds = false
                            }
                        }
                        Log.d("TAG", "The rewarded ad wasn't loaded yet.")
                        rewardedAd!!.loadAd(AdRequest.Builder().build(), adLoadCallback)
                    }
                }
            }
        }

        /**
         * With withAd true, a loaded AdMob ad is shown and the intent starts from onAdClosed;
         * otherwise the intent starts at once. In both paths finish closes the current activity
         * after the start. withAd false skips the shared ad entirely, so it is the only path here
         * that works before loadInterstitialAd has run.
         */
        fun startActivity(context: Activity, newIntent: Intent, finish: Boolean, withAd: Boolean) {
            if (withAd) {
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                } else {
                    context.startActivity(newIntent)
                    if (finish) {
                        context.finish()
                    }
                }
                // The listener is attached even when the intent has already started, and it stays
                // on the shared ad until another call replaces it.
                mInterstitialAd!!.setAdListener(object : AdListener() {
                    override fun onAdClosed() {
                        if (finish) {
                            context.startActivity(newIntent)
                            context.finish()
                        } else {
                            context.startActivity(newIntent)
                        }
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }
                })
            } else { //Without Ad
                context.startActivity(newIntent)
                if (finish) {
                    context.finish()
                }
            }
        }

        /// Condtions With facebook and admob
        fun startActivityMadiation(context: Activity, newIntent: Intent, adType: Double, eventName: String, finish: Boolean) {

            // adType is matched by exact Double equality: 0.0 tries Facebook then AdMob, 1.0 tries
            // AdMob then Facebook, 2.0 uses AdMob alone with a null guard, 3.0 uses Facebook alone
            // and 4.0 shows no ad. In each ad branch, the intent starts either right away when
            // nothing is shown or from the dismiss or close listener of the ad that was shown.
            Log.d("ConfigType", "Recive  " + adType)
            when (adType) {
                0.0 -> {
                    Log.d("ConfigType", "Recive  " + adType)
                    // Facebook is used only if it is loaded and not invalidated. In this branch
                    // the Facebook listener below is set in every case, but the AdMob close
                    // listener only when Facebook was not shown.
                    if (interstitialAd_fb!!.isAdLoaded && !interstitialAd_fb!!.isAdInvalidated) {
                        interstitialAd_fb!!.show()
                    } else {
                        if (mInterstitialAd!!.isLoaded) {
                            mInterstitialAd!!.show()
                        } else {
                            context.startActivity(newIntent)
                            if (finish) {
                                context.finish()
                            }
                        }

                        mInterstitialAd!!.setAdListener(object : AdListener() {
                            override fun onAdImpression() {
                                super.onAdImpression()
                            }

                            override fun onAdClosed() {
                                if (finish) {
                                    context.startActivity(newIntent)
                                    context.finish()
                                } else {
                                    context.startActivity(newIntent)
                                }
                            }
                        })
                    }
                    // Replaces the logging listener from loadinterstitialadFb, so its log-only
                    // callbacks no longer run for this ad.
                    interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                        override fun onAdLoaded(ad: Ad) {

                        }

                        override fun onAdClicked(ad: Ad) {
                        }

                        override fun onLoggingImpression(ad: Ad) {
                        }

                        override fun onInterstitialDisplayed(ad: Ad) {
                        }

                        override fun onInterstitialDismissed(ad: Ad) {
                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                        }
                    })
                }
                1.0 -> {
                    Log.d("ConfigType", "Recive  " + adType)
                    if (mInterstitialAd!!.isLoaded) {
                        mInterstitialAd!!.show()
                    } else {
                        // Facebook is only the fallback here; its dismiss listener is set only
                        // when AdMob was not shown, while the AdMob close listener below is set in
                        // every case.
                        if (interstitialAd_fb!!.isAdLoaded() && !interstitialAd_fb!!.isAdInvalidated()) {
                            interstitialAd_fb!!.show()
                        } else {
                            context.startActivity(newIntent)
                            if (finish) {
                                context.finish()
                            }
                        }
                        interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                            override fun onAdLoaded(ad: Ad) {

                            }

                            override fun onAdClicked(ad: Ad) {
                            }

                            override fun onLoggingImpression(ad: Ad) {

                            }

                            override fun onInterstitialDisplayed(ad: Ad) {

                            }

                            override fun onInterstitialDismissed(ad: Ad) {
                                if (finish) {
                                    context.startActivity(newIntent)
                                    context.finish()
                                } else {
                                    context.startActivity(newIntent)
                                }
                            }

                            override fun onError(ad: Ad, adError: AdError) {

                            }
                        })
                    }
                    mInterstitialAd!!.setAdListener(object : AdListener() {
                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                        override fun onAdClosed() {

                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }
                    })
                }
                2.0 -> {
                    Log.d("ConfigType", "Recive  " + adType)
                    try {
                        // A null mInterstitialAd reaches the elvis operator, which throws
                        // NullPointerException so that the catch below starts the intent. That
                        // catch path never finishes the activity, even with finish true.
                        mInterstitialAd?.let {
                            if (it.isLoaded)
                                it.show()
                            else {
                                context.startActivity(newIntent)
                                if (finish) context.finish()
                            }
                        } ?: throw NullPointerException()
                    } catch (e: NullPointerException) {
                        context.startActivity(newIntent)
                    }
                    mInterstitialAd!!.setAdListener(object : AdListener() {
                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                        override fun onAdClosed() {
                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }
                    })

                }
                // Facebook only: AdMob is not checked here, even when it has an ad loaded.
                3.0 -> {
                    Log.d("ConfigType", "Recive  " + adType)
                    if (interstitialAd_fb!!.isAdLoaded && !interstitialAd_fb!!.isAdInvalidated) {
                        interstitialAd_fb!!.show()
                    } else {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        }
                    }
                    interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                        override fun onAdLoaded(ad: Ad) {

                        }

                        override fun onAdClicked(ad: Ad) {}

                        override fun onLoggingImpression(ad: Ad) {}

                        override fun onInterstitialDisplayed(ad: Ad) {}

                        override fun onInterstitialDismissed(ad: Ad) {
                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }

                        override fun onError(ad: Ad, adError: AdError) {

                        }
                    })
                }
                // No ad is shown and no listener is changed, so listeners that earlier calls left
                // on the shared ads stay attached.
                4.0 -> {
                    Log.d("ConfigType", "Recive  " + adType)
                    context.startActivity(newIntent)
                    if (finish) {
                        context.finish()
                    }
                }
                else -> {
                    Log.d("ConfigType", "Recive  " + adType)
                    // Any adType that matches no branch, such as 5.0 or 0.5, ends here and uses
                    // AdMob alone, with no Facebook fallback.
                    if (mInterstitialAd!!.isLoaded) {
                        mInterstitialAd!!.show()
                    } else {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        }
                    }
                    mInterstitialAd!!.setAdListener(object : AdListener() {
                        override fun onAdImpression() {
                            super.onAdImpression()
                        }

                        override fun onAdClosed() {

                            if (finish) {
                                context.startActivity(newIntent)
                                context.finish()
                            } else {
                                context.startActivity(newIntent)
                            }
                        }

                    })

                }
            }
        }
    }
    }
