/*
 * Lists one kind of media in swipeable tabs, chosen by the "category" string extra of the starting
 * intent. onCreate loads the interstitial and banner ads and records the current time as lastRun
 * in the PrefsFile preferences. It then starts the CheckRecentRun service and builds a
 * StatusPagerAdapter with the folder path and name for the chosen category. The tabs are taken
 * from that adapter through setupWithViewPager. Pressing back goes to WACleanerActivity through
 * the interstitial helper instead of finishing this screen.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.soldevik.appcleaner.statussaver.adapters.StatusPagerAdapter;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.appcleaner.statussaver.classes.CheckRecentRun;
import com.soldevik.appcleaner.statussaver.classes.MediaFolderPaths;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

public class TabLayoutActivity extends AppCompatActivity {
    /**
     * Both fields stay null until onCreate sets them, so saveLastRun and enableNotification must
     * not run before that.
     */
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
 
    /**
     * commit writes synchronously and blocks the calling thread until the preferences are stored,
     * unlike apply.
     */
    public void saveLastRun() {
        editor.putLong("lastRun", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Takes a View so it can be bound as a layout click handler; onCreate calls it with null on
     * the first launch. It stores enabled as true together with lastRun in a single commit.
     */
    public void enableNotification(View view) {
        editor.putLong("lastRun", System.currentTimeMillis());
        editor.putBoolean("enabled", true);
        editor.commit();

        Log.v("TabLayout", "Notifications enabled");
    }

    /**
     * Does not call super, so the default handling does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WACleanerActivity.class);
        InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.cleanerViewBack, "cleanerViewBack", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tab_layout);
        InterstitialAds.Companion.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);
        RelativeLayout recentAdContainer = findViewById(R.id.banner);
        BannerAds.Companion.loadFbBannerAd(this, recentAdContainer, AdSize.BANNER_HEIGHT_50, Ads_Constent.fb_banner, Ads_Constent.banner_config_cleaner);
        TabLayout tabLayout = this.findViewById(R.id.tabs);
        ViewPager viewPager = this.findViewById(R.id.viewpager);

        // Must not be null, because the switch below throws NullPointerException on a null String.
        String category = this.getIntent().getStringExtra("category");
        // The editor must exist before the lastRun check below.
        this.preferences = this.getSharedPreferences("PrefsFile", MODE_PRIVATE);
        this.editor = this.preferences.edit();

        // The first launch, when no lastRun key exists yet, turns notifications on; later launches
        // only refresh lastRun. For example, the first open writes lastRun and enabled=true, and
        // the second open overwrites lastRun only, so enabled keeps its stored value.
        if (!this.preferences.contains("lastRun")) {
            this.enableNotification(null);
        } else {
            this.saveLastRun();
        }

        Log.v("TabLayout", "Starting CheckRecentRun service...");
        // The service is started each time this screen is created; starting a service that is
        // already running delivers another start command rather than creating a second instance.
        this.startService(new Intent(this, CheckRecentRun.class));
        StatusPagerAdapter pagerAdapter;
        // Each known category picks its own path and name from MediaFolderPaths, and "image" or
        // any unlisted value falls to the image folder. For example, "video" gives videoPath and
        // videoName, while "sticker" gives imagePath and imageName.
        switch (category) {
            case "document":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "document", MediaFolderPaths.documentPath, MediaFolderPaths.documentName);
                break;
            case "video":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "video", MediaFolderPaths.videoPath, MediaFolderPaths.videoName);
                break;
            case "audio":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "audio", MediaFolderPaths.audioPath, MediaFolderPaths.audioName);
                break;
            case "gif":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "gif", MediaFolderPaths.gifPath, MediaFolderPaths.gifName);
                break;
            case "wallpaper":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "wallpaper", MediaFolderPaths.wallpaperPath, MediaFolderPaths.wallpaperName);
                break;
            case "status":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "status", MediaFolderPaths.statusPath, MediaFolderPaths.statusName);
                break;
            case "profile":
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "profile", MediaFolderPaths.profilePath, MediaFolderPaths.profilePath);
                break;
            case "image":
            default:
                pagerAdapter = new StatusPagerAdapter(this.getSupportFragmentManager(), "image", MediaFolderPaths.imagePath, MediaFolderPaths.imageName);
                break;
        }

        // The adapter has to be set before setupWithViewPager, which creates one tab per page,
        // with titles taken from the adapter.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

}
