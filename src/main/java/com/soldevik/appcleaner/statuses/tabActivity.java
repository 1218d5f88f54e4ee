/*
 * Hosts a tab bar over a ViewPager whose pages come from StatusPagerAdapter, along with a banner
 * and a preloaded interstitial ad. onCreate loads the ads, sets the pager adapter, styles the tabs
 * and links them to the pager. Views are looked up through findCachedView, which keeps each found
 * view in viewCache. Back navigation goes to MainViewActivity through the interstitial helper.
 */
package com.soldevik.appcleaner.statuses;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.soldevik.appcleaner.statuses.adapter.StatusPagerAdapter;
import com.soldevik.appcleaner.statussaver.StatusSaverViewIds;
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.HashMap;

public final class tabActivity extends AppCompatActivity {
    /**
     * Maps view ids to views, created on first use by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(tabActivity.this, MainViewActivity.class);

        // super.onBackPressed is not called; back leads to MainViewActivity through the
        // interstitial helper with the stickerspackback settings.
        InterstitialAds.Companion.startActivityMadiation(tabActivity.this, intent, Ads_Constent.stickerspackback, "stickerspackback", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        RelativeLayout rel = findViewById(R.id.banner);
        BannerAds.Companion.loadFbBannerAd(tabActivity.this,rel, AdSize.BANNER_HEIGHT_50,Ads_Constent.fb_banner,Ads_Constent.banner_config_cleaner);
        InterstitialAds.Companion.loadInterstitialAd(tabActivity.this,Ads_Constent.admob_Interstitlial_other,Ads_Constent.fb_interstatil_Other);

        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager());
        // findCachedView returns a plain View, so this cast throws ClassCastException if the id
        // does not name a ViewPager.
        ViewPager viewPager = (ViewPager)this.findCachedView(StatusSaverViewIds.viewpager_main);
        // The adapter must be set before setupWithViewPager below, which builds the tabs from its
        // pages. The later indicator color call wins; Color.RED is the same value as "#FF0000".
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout)this.findCachedView(StatusSaverViewIds.tabs_main)).setSelectedTabIndicatorColor(Color.RED);
        ((TabLayout)this.findCachedView(StatusSaverViewIds.tabs_main)).setTabTextColors(Color.parseColor("#727272"),Color.parseColor("#ffffff"));
        ((TabLayout)this.findCachedView(StatusSaverViewIds.tabs_main)).setSelectedTabIndicatorColor(Color.parseColor("#FF0000"));

        ((TabLayout)this.findCachedView(StatusSaverViewIds.tabs_main)).setupWithViewPager((ViewPager)this.findCachedView(StatusSaverViewIds.viewpager_main));
    }

    /**
     * Creates the map on first call, then returns the cached view or looks it up once and stores
     * it. A lookup that finds nothing stores null, and since get then returns null again, later
     * calls repeat findViewById for that id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
