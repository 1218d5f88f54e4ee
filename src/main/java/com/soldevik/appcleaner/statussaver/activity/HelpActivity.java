/*
 * Shows the help screen, with a native ad in its native_container frame and an interstitial ad
 * loaded on creation. The back press does not use the default handling. Instead it opens about_us
 * through InterstitialAds.Companion.startActivityMadiation with the help_back settings.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.soldevik.appcleaner.statussaver.adverising.AdMobNative;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

public final class HelpActivity extends AppCompatActivity {
    private FrameLayout adContainer;

    /**
     * Does not call super, so the default handling does not finish this activity; navigation goes
     * to about_us instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, about_us.class);
        InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.help_back, "help_back", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_help);
        this.adContainer = this.findViewById(R.id.native_container);
        // Stops creation with an exception when the layout has no native_container, before the ad
        // call could receive a null container.
        if (adContainer == null) {
            throw new NullPointerException();
        }

        AdMobNative.Companion.loadAdMobNative(this, adContainer, true, false, Ads_Constent.native_help, Ads_Constent.fb_native_Other, Ads_Constent.native_admob_other);
        // Loaded during creation, so the load is requested before any back press reaches
        // startActivityMadiation.
        InterstitialAds.Companion.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);
    }
}
