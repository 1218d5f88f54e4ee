/*
 * Runs as a single JUnit test so that Robolectric can host the app. It serves the status data
 * locally, seeds the onboarding flag from a system property, lets the splash delay pass, and then
 * follows each explicitly started activity to the last screen. That screen is idled further for
 * background results. Its visible texts are printed depth-first, and it is drawn at 1080 by 1920
 * into the PNG named by the screenshot property.
 */
package com.soldevik.appcleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.soldevik.appcleaner.statussaver.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import statusserver.StatusServer;

/**
 * The README's start command, not a test of the jobs: starts the server stand-in, then the app
 * from its launcher activity SplashScreen in Robolectric (a first run, or with -Donboarded=true a
 * later start that reaches the main view), prints the texts on the screen that shows and writes a
 * PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StatusServer server = LocalServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the onboarded system property, so leaving it unset gives false
        // and a first run.
        app.getSharedPreferences("my_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("onboarding_complete", Boolean.getBoolean("onboarded")).commit();
        Activity shown = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 6500 ms passes the splash delay, which StartTest places between 6000 and 6600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        Intent next;
        // Stops at the first screen that starts nothing, or that starts an implicit intent such as
        // a web link.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
        }
        // About a second of real time passes with the looper drained every 10 ms, so network and
        // image results from other threads reach the screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // No real window lays out the decor view, so it is measured and placed by hand at phone
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Native graphics mode makes this draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative default path resolves against the working directory, and its folder must
        // already exist.
        File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        server.stop();
    }

    private static void printTexts(View view) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
