/*
 * Builds the status saver's home screen: a three-tab pager of picture, video and saved-file
 * fragments, a banner and an interstitial ad, and buttons that open the other features. Every
 * button that leaves this screen goes through InterstitialAds.startActivityMadiation, passing a
 * target intent, an Ads_Constent value and a key string, so that helper decides what runs before
 * the target activity starts. The remove-ads button is the one exception and goes to the billing
 * helper instead.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.soldevik.appcleaner.statuses.tabActivity;
import com.soldevik.appcleaner.statussaver.adapters.TabsPagerAdapter;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.appcleaner.statussaver.fragments.DownloadsFragment;
import com.soldevik.appcleaner.statussaver.fragments.PicturesFragment;
import com.soldevik.appcleaner.statussaver.fragments.VideosFragment;
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

/**
 * The status saver's Pictures, Videos and Saved tabs, with the way to every other screen.
 */
public class MainViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);

        // Fragments are added in tab order, and the titles given here are the labels that
        // setupWithViewPager puts on the tabs, so reordering these lines reorders the tabs.
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new PicturesFragment(), "Pictures");
        pagerAdapter.addFragment(new VideosFragment(), "Videos");
        pagerAdapter.addFragment(new DownloadsFragment(), "Saved");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Requested in onCreate with the main-screen ad ids, before any of the buttons below can
        // be tapped.
        InterstitialAds.Companion.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_main, Ads_Constent.fb_interstatil_Main);
        RelativeLayout banner = findViewById(R.id.banner);
        banner.setOnClickListener(MainViewEmptyClickListener.INSTANCE);
        BannerAds.Companion.loadFbBannerAd(this, banner, AdSize.BANNER_HEIGHT_50, Ads_Constent.fb_banner, Ads_Constent.banner_config_main);
        findViewById(R.id.menu_bar).setOnClickListener(MainViewIdleClickListener.INSTANCE);

        // Each button passes an Ads_Constent value together with that field's own name as a
        // string, plus true, e.g. Ads_Constent.statusVIew with "statusVIew"; a new button follows
        // the same pairing.
        findViewById(R.id.btn_statuses).setOnClickListener(v -> InterstitialAds.Companion.startActivityMadiation(this,
                new Intent(this, tabActivity.class), Ads_Constent.statusVIew, "statusVIew", true));
        findViewById(R.id.btn_cleaner).setOnClickListener(v -> InterstitialAds.Companion.startActivityMadiation(this,
                new Intent(this, WACleanerActivity.class), Ads_Constent.cleanerView, "cleanerView", true));
        findViewById(R.id.btn_stickers).setOnClickListener(v -> InterstitialAds.Companion.startActivityMadiation(this,
                new Intent(this, StickersPacksActivity.class), Ads_Constent.stickersViewBack, "stickersViewBack", true));
        findViewById(R.id.btn_about).setOnClickListener(v -> InterstitialAds.Companion.startActivityMadiation(this,
                new Intent(this, about_us.class), Ads_Constent.about, "about", true));
        // Skips the interstitial path and hands this activity to purchaseAds on the application's
        // billing helper.
        findViewById(R.id.btn_remove_ads).setOnClickListener(v -> MApplication.getBillingHelper().purchaseAds(this));
    }
}
