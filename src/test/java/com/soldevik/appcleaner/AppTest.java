/*
 * Base class for the app's Robolectric tests. Before each test it fixes external storage at
 * STORAGE. It also gives subclasses static helpers to drain the main looper, wait on background
 * work, lay out list rows, read started activities and dialogs, map shared content URIs back to
 * file paths, and create or remove files. The helpers keep no state of their own; what they read
 * lives in Robolectric's shadows for the current test.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Shared set-up: external storage is the device's /storage/emulated/0, as the app's fixed paths assume. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String STORAGE = "/storage/emulated/0";

    @Before
    public void useDeviceStorage() {
        // JUnit runs a superclass @Before first, so every subclass set-up already sees this
        // storage root.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(STORAGE));
    }

    /** Makes startActivity throw ActivityNotFoundException for intents no installed app handles. */
    static void checkActivities() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock; delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads (network, Glide). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first idle, so one that already holds returns at
        // once. Otherwise each 10 ms pass drains the main looper so that results posted from other
        // threads get handled, and after 10 s the test fails with an AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle();
            Thread.sleep(10);
        }
    }

    /** Lays the list out on a phone-sized screen and returns the view of one row. */
    static View row(RecyclerView list, int position) {
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; a position that doesn't fit in 1920 px
        // also gives null, and the dereference then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The file behind a content URI of the app's FileProvider, which the intent grants the receiver to read. */
    static String sharedPath(Intent intent, Uri uri) {
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.soldevik.statussaver.whatsapcleaner.manager/external_files/"));
        return STORAGE + uri.getPath().substring("/external_files".length());
    }

    /** The path of the intent's stream, a content URI it grants. */
    static String stream(Intent send) {
        return sharedPath(send, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so the next call yields the following start or
        // null; tests also call it just to discard a start they don't check.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(Activity activity) {
        Intent intent = nextStarted(activity);
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static File file(String path, byte[] bytes, long modified) throws IOException {
        File file = new File(path);
        // Parent folders are made first so tests can write into a tree that clean-up deleted; the
        // set modification time lets tests fix which file a newest-first list shows on top.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        file.setLastModified(modified);
        return file;
    }

    static byte[] picture() throws IOException {
        // Resolved against the working directory, so tests must run from the folder that holds
        // stubs/.
        return Files.readAllBytes(Paths.get("stubs/statusserver/files/Apps/uploads/status/s101.png"));
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path, so the recursion stops there and a
        // missing root is simply passed to delete.
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
