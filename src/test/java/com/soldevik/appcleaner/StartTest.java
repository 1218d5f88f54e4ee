/*
 * Covers the start path. A first start goes from the splash to the onboarding pager, and finishing
 * onboarding stores a flag and reopens the splash. A later start loads ad settings into
 * Ads_Constent's static fields and opens the main view after a delay. Tests read state through
 * my_preferences, the default preferences and Robolectric's started-activity queue.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.soldevik.appcleaner.statussaver.SplashScreen;
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.statussaver.activity.launcher;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartOpensOnboarding() {
        // Nothing has stored onboarding_complete yet, so this is a first start.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(launcher.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onboardingPagesAndGo() {
        launcher onboarding = Robolectric.buildActivity(launcher.class).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.slideViewpager);
        Button next = onboarding.findViewById(R.id.next);
        View back = onboarding.findViewById(R.id.back);
        View checkboxRow = onboarding.findViewById(R.id.checkbox_ll);
        // There are three dots, one per page, so page index 2 is the last one.
        assertEquals(3, ((LinearLayout) onboarding.findViewById(R.id.dotslayout)).getChildCount());
        assertEquals(View.INVISIBLE, back.getVisibility());

        next.performClick();
        // Idling lets the page change, and the listener that updates the back button, run before
        // the checks.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, back.getVisibility());

        // Two clicks from page 0 reach the last page, where Next turns into Go.
        next.performClick();
        next.performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Go", next.getText().toString());
        assertFalse("Go waits for the privacy box", next.isEnabled());
        assertEquals(View.VISIBLE, checkboxRow.getVisibility());

        onboarding.findViewById(R.id.privacy_policy).performClick();
        Intent policy = nextStarted(onboarding);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the scheme is checked, so the policy address can change without breaking this test.
        assertTrue(policy.getDataString().startsWith("https://"));

        ((CheckBox) onboarding.findViewById(R.id.mcheckbox)).setChecked(true);
        assertTrue(next.isEnabled());
        ((CheckBox) onboarding.findViewById(R.id.mcheckbox)).setChecked(false);
        assertFalse(next.isEnabled());
        ((CheckBox) onboarding.findViewById(R.id.mcheckbox)).setChecked(true);
        // Leaving the last page and coming back must not reset the checkbox.
        back.performClick();
        idle();
        next.performClick();
        idle();
        assertTrue("the box is still checked", next.isEnabled());
        // Go stores the flag in my_preferences and starts the splash again, which then takes the
        // later-start path.
        next.performClick();
        assertTrue(app().getSharedPreferences("my_preferences", Context.MODE_PRIVATE).getBoolean("onboarding_complete", false));
        assertEquals(SplashScreen.class.getName(), startedClass(onboarding));
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void laterStartAppliesConfigAndOpensMainViewAfterDelay() {
        app().getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit().putBoolean("onboarding_complete", true).commit();
        // These are emptied first, so the checks below pass only if this splash fills them.
        Ads_Constent._ads_config = "";
        Ads_Constent._ads = "";
        Ads_Constent.banner_config = "";
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertTrue(Ads_Constent._ads_config.contains("\"statusVIew\""));
        assertTrue(Ads_Constent._ads.contains("\"admob_Interstitlial_main\""));
        assertTrue(Ads_Constent.banner_config.contains("\"banner_config_main\""));
        assertEquals(2.0, Ads_Constent.splash, 0);
        assertEquals(3.0, Ads_Constent.native_splash, 0);
        // native_splash 3.0 hands the native slot to Facebook, which shows its loading text.
        FrameLayout nativeSlot = splash.findViewById(R.id.native_container);
        assertEquals("Loading Ad...", ((TextView) nativeSlot.getChildAt(0)).getText().toString());

        // The switch to the main view is timed between 6000 and 6600 ms after set-up: nothing has
        // started at 6000 ms, and the main view has started by 6600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainViewActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());

        // Without ads the splash opens the main view itself and closes too.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.remove_ads), true).commit();
        SplashScreen paid = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertEquals(MainViewActivity.class.getName(), startedClass(paid));
        assertTrue(paid.isFinishing());

        // A splash left before the delay ends opens nothing.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        // Destroying the splash before the delay ends must drop its pending start, so nothing is
        // queued even after 6600 ms.
        left.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertNull(nextStarted(left.get()));
    }
}
