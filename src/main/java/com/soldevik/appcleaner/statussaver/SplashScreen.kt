/*
 * Sends a user who has not finished onboarding to the launcher activity; otherwise it sets up
 * Firebase Remote Config, copies remote values into the shared Ads_Constent fields, starts the
 * splash ad loads and opens MainViewActivity after a fixed delay. Data moves in one direction:
 * remote config strings, several of them JSON arrays, are parsed in applyRemoteConfig into
 * Ads_Constent, and the ad calls that follow in onCreate read those fields. Order matters, because
 * applyRemoteConfig has to run before loadInterstitialAd and the native ad load so that they see
 * the ad IDs and ratios it writes. The Handler holds the one pending navigation, and onDestroy
 * drops it.
 */
package com.soldevik.appcleaner.statussaver

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import sdk.android.core.startup.StartupInitializer
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.soldevik.appcleaner.statussaver.activity.MApplication
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity
import com.soldevik.appcleaner.statussaver.activity.launcher
import com.soldevik.appcleaner.statussaver.adverising.AdMobNative
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds
import com.soldevik.statussaver.whatsapcleaner.manager.R
import org.json.JSONArray
import org.json.JSONException

/**
 * Entry activity that either forwards to onboarding or waits out the splash delay before moving
 * on.
 */
class SplashScreen : AppCompatActivity() {
    private var nativeContainer: FrameLayout? = null
    /**
     * Delay in milliseconds that showMainAfterDelay waits before leaving the splash, 6.5 seconds.
     */
    private var splashDelayMillis = 6500

    /**
     * Assigned only on the onboarding-complete path of onCreate; applyRemoteConfig dereferences it
     * with !!, so it must not run before that assignment.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /** Posts the delayed switch to MainViewActivity; it is dropped when the splash is destroyed. */
    private val handler = Handler()

    /**
     * Companion state belongs to the class, not to an instance, so these values persist across
     * splash instances for the life of the process.
     */
    companion object {
        var interstitialLoaded = true
        var nativeLoaded = true
        var configFetched = false
        // Kept private so other code reads and writes it only through the accessor pair below.
        private var rewardEarned = false
        fun isRewardEarned() = rewardEarned
        fun setRewardEarned(earned: Boolean) { rewardEarned = earned }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        StartupInitializer.initialize(this)
        // Preferences are stored privately under the "my_preferences" file; only the onboarding
        // flag is read from them here.
        val prefs = this.getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnectedOrConnecting == true
        // The default of false sends a fresh install, which has no stored flag, down the
        // onboarding branch.
        val isOnboardingComplete = prefs.getBoolean("onboarding_complete", false)
        if (!isOnboardingComplete) {
            val intent = Intent(this, launcher::class.java)
            startActivity(intent)
            // Finishing removes the splash from the back stack, and on this path no delayed
            // navigation is ever posted.
            finish()
        } else {
            nativeContainer = findViewById(R.id.native_container)
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
            remoteConfig!!.setConfigSettingsAsync(configSettings)
            remoteConfig!!.setDefaultsAsync(R.xml.ues_config)
            // fetchAndActivate returns a task that is not awaited, so the fetched values are not
            // yet active when the next line runs.
            remoteConfig!!.fetchAndActivate()
            // Runs straight away, so it reads whatever is active now: values activated on an
            // earlier run, or the XML defaults. A value fetched on this launch may take effect
            // only on a later one.
            applyRemoteConfig()

            // Loaded whether or not ads should be shown, using the splash ad IDs that
            // applyRemoteConfig has just written.
            InterstitialAds.loadInterstitialAd(this, Ads_Constent.interstitial_ad_splash,Ads_Constent.fb_interstatil_Splash)
            val billingHelper = MApplication.billingHelper
            // The !! throws if MApplication has not set billingHelper by this point.
            if (billingHelper!!.shouldShowAds()) {
                AdMobNative.loadAdMobNative(
                    this,
                    nativeContainer!!,
                    true,
                    false,
                    Ads_Constent.native_splash,
                    Ads_Constent.fb_native_Other,
                    Ads_Constent.native_admob_other
                )
            } else {
                // GONE rather than INVISIBLE, so the empty container takes no layout space.
                nativeContainer!!.visibility = View.GONE
            }
            showMainAfterDelay()
        }
    }

    /**
     * Schedules the single move out of the splash; it is called only after applyRemoteConfig, so
     * the Ads_Constent.splash value it passes is already set.
     */
    fun showMainAfterDelay() {
        // The handler is bound to the main looper, because the activity is created on the main
        // thread, so the callback already runs there.
        handler.postDelayed({
            runOnUiThread {
                val mainIntent = Intent(this@SplashScreen, MainViewActivity::class.java)
                val billingHelper = MApplication.billingHelper
                if (billingHelper!!.shouldShowAds()) {
                    // With ads on, both navigation and closing the splash are handed to
                    // startActivityMadiation, with Ads_Constent.splash as its ratio and "splash"
                    // as its tag; this branch does not call finish itself.
                    InterstitialAds.startActivityMadiation(
                        this@SplashScreen,
                        mainIntent,
                        Ads_Constent.splash,"splash",true
                    )
                } else {
                     // Without ads, the main screen opens directly and the splash finishes, so
                     // Back does not return to it.
                     startActivity(mainIntent)
                     finish()
                }
            }
        }, splashDelayMillis.toLong())
    }

    /**
     * Copies plain remote values first, then parses three JSON-array strings, each of which may
     * update a group of Ads_Constent fields. Every group is guarded on its own, so a failure in
     * one group leaves the other groups untouched.
     */
    fun applyRemoteConfig() {
        // Subscribes the device to a messaging topic named after the package name, once on each
        // call.
        FirebaseMessaging.getInstance().subscribeToTopic(packageName)
        // getDouble gives 0.0 for a key that has no remote value and no default.
        Ads_Constent.splash = remoteConfig!!.getDouble("splash")
        Ads_Constent.native_splash = remoteConfig!!.getDouble("native_splash")
        Ads_Constent.gift_admob = remoteConfig!!.getString("gift_admob")
        Ads_Constent.gift_admob2 = remoteConfig!!.getString("gift_admob2")
        // JSON array text that supplies the string ad unit IDs parsed in the second block below.
        Ads_Constent._ads = remoteConfig!!.getString("ads_new")
        Log.d("adstes", Ads_Constent._ads)
        Log.d("adstes", Ads_Constent.gift_admob)

        // JSON array text that supplies the numeric per-screen values parsed in the first block
        // below.
        Ads_Constent._ads_config = remoteConfig!!.getString("ads_configNew")
        Ads_Constent.banner_config = remoteConfig!!.getString("banner_config")
        Log.d("banner_configTest", Ads_Constent.banner_config)

        // Read here and stored for other code; nothing in this file uses it.
        Ads_Constent.update_type = remoteConfig!!.getDouble("update_type")

        Ads_Constent.fb_bannerMain= remoteConfig!!.getString("fb_bannerMain")
        Log.d("_splash_admob", Ads_Constent._ads.toString())
        Log.d("_splash_admob", Ads_Constent._ads_config.toString())
        if (Ads_Constent._ads_config != null) {
            if (Ads_Constent._ads_config!!.isNotEmpty()) {
                // Malformed JSON text counts as an empty array, so this block is skipped and the
                // later blocks still run.
                val coupons = try { JSONArray(Ads_Constent._ads_config) } catch (e: JSONException) { JSONArray() }
                if (coupons.length() > 0) {
                    // Every element writes the same fields, so the last element parsed without
                    // error decides each value. A missing key or a value that is not a number stops
                    // the loop, but fields already assigned from that element keep their new values.
                    for (i in 0 until coupons.length()) {
                        try {
                            // A non-object element throws, which ends the loop just as a missing
                            // key does.
                            val jsonObject = coupons.getJSONObject(i)
                            Log.d("_splash_admob", "Enter")
                            // Each value is stored as a string and converted, for example "2"
                            // becomes 2.0. Text such as "x" throws NumberFormatException, which
                            // the generic catch below handles.
                            Ads_Constent.statusVIew = jsonObject.getString("statusVIew").toDouble()
                            Log.d("_splash_admob", "statusVIew: ${Ads_Constent.statusVIew}")
                            Ads_Constent.statusViewBack = jsonObject.getString("statusViewBack").toDouble()
                            Ads_Constent.cleanerView = jsonObject.getString("cleanerView").toDouble()
                            Ads_Constent.cleanerViewBack = jsonObject.getString("cleanerViewBack").toDouble()
                            Ads_Constent.cleanerItemClick = jsonObject.getString("cleanerItemClick").toDouble()
                            Ads_Constent.stickersViewBack = jsonObject.getString("stickersViewBack").toDouble()
                            Ads_Constent.stickerdetails = jsonObject.getString("stickerdetails").toDouble()
                            Ads_Constent.stickerspackback = jsonObject.getString("stickerspackback").toDouble()
                            Ads_Constent.help = jsonObject.getString("help").toDouble()
                            Ads_Constent.help_back = jsonObject.getString("help_back").toDouble()
                            Ads_Constent.about = jsonObject.getString("about").toDouble()
                            Ads_Constent.about_back = jsonObject.getString("about_back").toDouble()
                            Ads_Constent.feedBack = jsonObject.getString("feedBack").toDouble()
                            Ads_Constent.download_back = jsonObject.getString("download_back").toDouble()
                            Ads_Constent.pictureList = jsonObject.getString("pictureList").toDouble()
                            Ads_Constent.profileList = jsonObject.getString("profileList").toDouble()
                            Ads_Constent.videosList= jsonObject.getString("videosList").toDouble()
                            Ads_Constent.audioList= jsonObject.getString("audioList").toDouble()
                            Ads_Constent.wallpaperList= jsonObject.getString("wallpaperList").toDouble()
                            Ads_Constent.docomentList= jsonObject.getString("docomentList").toDouble()
                            Ads_Constent.gifList= jsonObject.getString("gifList").toDouble()
                            Ads_Constent.voiceClipList= jsonObject.getString("voiceClipList").toDouble()
                            Ads_Constent.statusImageClick= jsonObject.getString("statusImageClick").toDouble()
                            Ads_Constent.statusVideoClick= jsonObject.getString("statusVideoClick").toDouble()
                            Ads_Constent.savedClick= jsonObject.getString("savedClick").toDouble()

                            Ads_Constent.native_statuses = jsonObject.getString("native_statuses").toDouble()
                            // Overrides the native_splash value read directly from the remote
                            // config earlier in this method. If the remote key gives 1.0 but the
                            // array element holds "0", the final value is 0.0.
                            Ads_Constent.native_splash = jsonObject.getString("native_splash").toDouble()
                            Ads_Constent.native_exit = jsonObject.getString("native_exit").toDouble()
                            Ads_Constent.native_help = jsonObject.getString("native_help").toDouble()
                            Ads_Constent.native_cleaner = jsonObject.getString("native_cleaner").toDouble()

                        } catch (e: Exception) {
                            System.out.print(e.message)
                            break
                        }
                    }
                }
            }
        }

        // The same null, empty and malformed checks apply to the ad ID array.
        if (Ads_Constent._ads != null) {
            if (Ads_Constent._ads!!.isNotEmpty()) {
                // Malformed JSON text counts as an empty array, so only this block is skipped.
                val coupons =
                    try { JSONArray(Ads_Constent._ads) } catch (e: JSONException) { JSONArray() }
                if (coupons.length() > 0) {
                    // Worked case: two elements, the first complete and the second missing
                    // "fb_banner". Everything up to native_admob_other comes from the second
                    // element, and fb_banner through fb_interstatil_Other keep the first element's
                    // values.
                    for (i in 0 until coupons.length()) {
                        try {
                            val jsonObject = coupons.getJSONObject(i)
                            // The values are kept as strings with no conversion, so only a missing
                            // key or a non-object element can stop this loop, and the narrower
                            // JSONException catch covers both.
                            Ads_Constent.admob_banner_mainView = jsonObject.getString("admob_banner_mainView")
                            Ads_Constent.interstitial_ad_splash = jsonObject.getString("interstitial_ad_splash")
                            Ads_Constent.admob_Interstitlial_main = jsonObject.getString("admob_Interstitlial_main")
                            Ads_Constent.admob_Interstitlial_other = jsonObject.getString("admob_Interstitlial_other")
                            Ads_Constent.native_admob_ad_splash = jsonObject.getString("native_admob_ad_splash")
                            Ads_Constent.native_admob_other = jsonObject.getString("native_admob_other")

                            Ads_Constent.fb_banner = jsonObject.getString("fb_banner")
                            Ads_Constent.fb_native_Splash = jsonObject.getString("fb_native_Splash")
                            Ads_Constent.fb_native_Other = jsonObject.getString("fb_native_Other")
                            Ads_Constent.fb_interstatil_Splash = jsonObject.getString("fb_interstatil_Splash")
                            Ads_Constent.fb_interstatil_Main = jsonObject.getString("fb_interstatil_Main")
                            Ads_Constent.fb_interstatil_Other = jsonObject.getString("fb_interstatil_Other")

                        } catch (e: JSONException) {
                            System.out.print(e.message)
                            break
                        }
                    }
                }
            }
        }

        // Each per-section banner value is a number carried as a string, parsed the same way as
        // the first block.
        if (Ads_Constent.banner_config != null) {
            if (Ads_Constent.banner_config!!.isNotEmpty()) {
                val coupons =
                    try { JSONArray(Ads_Constent.banner_config) } catch (e: JSONException) { JSONArray() }
                if (coupons.length() > 0) {
                    // The same last-one-wins and partial-update rules apply as in the two loops
                    // above; a value that is not a number stops the loop too.
                    for (i in 0 until coupons.length()) {
                        try {
                            val jsonObject = coupons.getJSONObject(i)
                            Ads_Constent.banner_config_main = jsonObject.getString("banner_config_main").toDouble()
                            Ads_Constent.banner_config_statuses = jsonObject.getString("banner_config_statuses").toDouble()
                            Ads_Constent.banner_config_statussaver = jsonObject.getString("banner_config_statussaver").toDouble()
                            Ads_Constent.banner_config_cleaner = jsonObject.getString("banner_config_cleaner").toDouble()
                            Ads_Constent.banner_config_stickkers = jsonObject.getString("banner_config_stickkers").toDouble()

                        } catch (e: Exception) {
                            System.out.print(e.message)
                            break
                        }
                    }
                }
            }
        }
        // A second fetch whose result is also not awaited. Whatever it activates is read by
        // applyRemoteConfig only on a later call.
        remoteConfig!!.fetchAndActivate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null)
    }


}
