package com.soldevik.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldevik.appcleaner.statussaver.SplashScreen;
import com.soldevik.appcleaner.statussaver.activity.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartOpensOnboarding() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(launcher.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
