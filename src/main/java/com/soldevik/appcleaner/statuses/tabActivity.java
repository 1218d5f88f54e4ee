package com.soldevik.appcleaner.statuses;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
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
     * Maps view ids to views, created on first use by findViewCached.
     */
    private HashMap _$_findViewCache;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(tabActivity.this, MainViewActivity.class);

        // super is not called, so back always leads to MainViewActivity through the interstitial
        // helper.
        InterstitialAds.Companion.startActivityMadiation(tabActivity.this, intent, Ads_Constent.stickerspackback, "stickerspackback", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.banner);
        BannerAds.Companion.loadFbBannerAd(tabActivity.this,rel, AdSize.BANNER_HEIGHT_50,Ads_Constent.fb_banner,Ads_Constent.banner_config_cleaner);
        InterstitialAds.Companion.loadInterstitialAd(tabActivity.this,Ads_Constent.admob_Interstitlial_other,Ads_Constent.fb_interstatil_Other);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(fragmentManager);
        ViewPager viePager = (ViewPager)this.findViewCached(StatusSaverViewIds.viewpager_main);
        // The adapter must be set before setupWithViewPager below, which builds the tabs from its
        // pages. The later indicator color call wins; -65536 is 0xFFFF0000, the same value as
        // "#FF0000".
        viePager.setAdapter(pagerAdapter);
        ((TabLayout)this.findViewCached(StatusSaverViewIds.tabs_main)).setSelectedTabIndicatorColor(-65536);
        ((TabLayout)this.findViewCached(StatusSaverViewIds.tabs_main)).setTabTextColors(Color.parseColor("#727272"),Color.parseColor("#ffffff"));
        ((TabLayout)this.findViewCached(StatusSaverViewIds.tabs_main)).setSelectedTabIndicatorColor(Color.parseColor("#FF0000"));

        ((TabLayout)this.findViewCached(StatusSaverViewIds.tabs_main)).setupWithViewPager((ViewPager)this.findViewCached(StatusSaverViewIds.viewpager_main));
    }

    /**
     * Looks up a view once and reuses it for the life of the activity; ids must belong to the
     * layout set in onCreate.
     */
    public View findViewCached(int id) {
        if (this._$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A null result is stored too, but since get returns null again it is looked up on every
        // call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
