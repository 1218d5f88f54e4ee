/*
 * Shows an about screen whose rows and buttons open a help screen, an external privacy policy page
 * or an email draft to support, and which loads native, interstitial, rewarded and banner ads when
 * created. onCreate sets the layout, then binds each of three actions to both a row view and a
 * button through the static on...Clicked helpers, which forward to private methods. The help
 * screen and the back key hand their Intent to InterstitialAds.Companion.startActivityMadiation
 * rather than starting it directly, while the privacy and contact actions start their Intents
 * themselves. Views are looked up once and kept in a per-activity map.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soldevik.appcleaner.statussaver.StatusSaverViewIds;
import com.soldevik.appcleaner.statussaver.adverising.AdMobNative;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.HashMap;

public final class about_us extends AppCompatActivity
{
    /**
     * Maps a view id to the view found for it; findCachedView creates it on first use, and it
     * lasts as long as this activity instance.
     */
    private HashMap<Integer, View> viewCache;
    private FrameLayout nativeContainer;

    /**
     * Returns the view for id, calling findViewById only on the first lookup of that id. A null
     * result is stored but reads back as null, so an id missing from the layout is searched again
     * on each call. Must run after setContentView, or the lookup finds nothing.
     */
    public View findCachedView(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Back does not call super, so the default back handling is not run here; an Intent to
     * MainViewActivity goes through the same ad call as the help screen, with the about key and
     * tag.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, MainViewActivity.class);
        InterstitialAds.Companion.startActivityMadiation(about_us.this, intent,
                Ads_Constent.about, "about", true);
    }

    /**
     * The three static helpers let the click listeners reach the private actions, and each one
     * only forwards to the matching instance method.
     */
    public static final void onHowToUseClicked(about_us context)
    {
        context.openHelpScreen();
    }

    public static final void onPrivacyClicked(about_us context)
    {
        context.openPrivacyPolicy();
    }

    public static final void onContactClicked(about_us context)
    {
        context.sendContactEmail();
    }

    private final void openHelpScreen()
    {
        Intent intent = new Intent(this, HelpActivity.class);

        InterstitialAds.Companion.startActivityMadiation(this, intent,Ads_Constent.about,"about",true);

    }

    private final void openPrivacyPolicy()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/status-saver-privacy-policy.html"));
        startActivity(intent);
    }

    private final void sendContactEmail()
    {
        // ACTION_SENDTO with a mailto URI matches only apps that handle email addresses; when none
        // is installed, startActivity throws ActivityNotFoundException, which is caught and shown
        // as a long toast.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        try
        {
            intent.setData(Uri.parse("mailto:" + "support@mail.example"));
            startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "Email Application not found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The layout has to be set before any lookup below, since the listener calls act on the
        // found views.
        setContentView(R.layout.activity_about_us);

        // Each action is bound to two views, a row and its button, so tapping either one runs the
        // same handler.
        findCachedView(StatusSaverViewIds.llhow_to_use).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                onHowToUseClicked(about_us.this);
            }
        });
        findCachedView(StatusSaverViewIds.btn_how_to_use).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                onHowToUseClicked(about_us.this);
            }
        });
        findCachedView(StatusSaverViewIds.llprivacy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                onPrivacyClicked(about_us.this);
            }
        });
        findCachedView(StatusSaverViewIds.btn_privacy).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                onPrivacyClicked(about_us.this);
            }
        });
        findCachedView(StatusSaverViewIds.llcontact).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                onContactClicked(about_us.this);
            }
        });
        findCachedView(StatusSaverViewIds.btn_contact_us).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View it)
            {
                onContactClicked(about_us.this);
            }
        });
        // Looked up directly rather than through findCachedView, so this view is not stored in the
        // cache.
        this.nativeContainer = this.findViewById(R.id.native_container);
        AdMobNative.Companion.loadAdMobNative(about_us.this, nativeContainer,
                true, false, Ads_Constent.native_statuses, Ads_Constent.fb_native_Other,
                Ads_Constent.native_admob_other);
        InterstitialAds.Companion.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);
        InterstitialAds.Companion.loadRewardedVideoAd(this,Ads_Constent.gift_admob);
        // The banner view is cast to RelativeLayout, so the view behind bannerMain has to be of
        // that type or this line throws ClassCastException.
        BannerAds.Companion.loadFbBannerAd(this, (RelativeLayout) findCachedView(StatusSaverViewIds.bannerMain),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50, Ads_Constent.fb_banner,Ads_Constent.banner_config_stickkers);
    }
}
