/*
 * Checks how the ad helpers react to a numeric config value. For a native slot, 1.0 shows the
 * Facebook loading placeholder, 2.0 leaves the slot visible for AdMob, and 4.0 hides it. For a
 * banner, 0.0 adds an AdMob view and 5.0 hides it. A remove-ads flag stored in the default
 * preferences hides the native slot even for a config that would otherwise show it.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.statussaver.adverising.AdMobNative;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.FacebookNative;
import com.facebook.ads.NativeAd;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTest {
    /**
     * Builds a fresh, detached slot on every call, so each config is checked on an empty
     * container; the two flags and the two id strings are the same in every case.
     */
    private static FrameLayout nativeSlot(Activity activity, double config) {
        FrameLayout slot = new FrameLayout(activity);
        AdMobNative.Companion.loadAdMobNative(activity, slot, true, false, config, "fb", "admob");
        return slot;
    }

    @Test
    public void nativeAndBannerConfigsPickTheNetworkOrHideTheSlot() {
        Activity activity = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        FrameLayout facebook = nativeSlot(activity, 1.0);
        // The placeholder is already the slot's first child right after the call, before any ad
        // arrives.
        assertEquals("Loading Ad...", ((TextView) facebook.getChildAt(0)).getText().toString());
        // A loaded ad takes the placeholder's place.
        FacebookNative.Companion.inflateAd(activity, new NativeAd(activity, "fb"), facebook);
        // A count of 1 shows that the placeholder was removed rather than left beside the new
        // card.
        assertEquals(1, facebook.getChildCount());
        assertTrue(facebook.getChildAt(0) instanceof CardView);
        FrameLayout admob = nativeSlot(activity, 2.0);
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertEquals("AdMob is asked, and nothing fills", 0, admob.getChildCount());
        assertEquals(View.GONE, nativeSlot(activity, 4.0).getVisibility());

        RelativeLayout banner = new RelativeLayout(activity);
        // Although the method is named for Facebook, config 0.0 is expected to put an AdMob AdView
        // into the layout.
        BannerAds.Companion.loadFbBannerAd(activity, banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50, "fb", 0.0);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        BannerAds.Companion.loadFbBannerAd(activity, banner, com.facebook.ads.AdSize.BANNER_HEIGHT_50, "fb", 5.0);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aStoredPurchaseHidesTheNativeSlot() {
        Activity activity = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // commit writes synchronously, so the flag is stored before the slot is loaded on the next
        // line.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.remove_ads), true).commit();
        assertEquals(View.GONE, nativeSlot(activity, 2.0).getVisibility());
    }
}
