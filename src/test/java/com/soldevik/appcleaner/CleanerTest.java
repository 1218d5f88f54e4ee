/*
 * Drives the cleaner screen and its per-category list screens against real files under STORAGE. A
 * scan fills one count-and-size label per folder plus a total, the all-data card asks before
 * deleting every file, and each list screen has received and sent tabs whose rows open or delete
 * files. Tests build the folder tree with file(), grant storage where the screen needs it, press
 * dialog buttons through press(), and wait on scans or deletions with idleUntil. The last test
 * covers the reminder service that a list screen starts and the alarm that reruns its check.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.statussaver.activity.TabLayoutActivity;
import com.soldevik.appcleaner.statussaver.activity.WACleanerActivity;
import com.soldevik.appcleaner.statussaver.classes.CheckRecentRun;
import com.soldevik.appcleaner.statussaver.fragments.MediaListFragment;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class CleanerTest extends AppTest {
    /**
     * Both roots sit under STORAGE; clean() wipes the whole tree above them, so no test sees
     * another test's files.
     */
    private static final String MEDIA = STORAGE + "/WhatsApp/Media";
    private static final String PROFILES = STORAGE + "/WhatsApp/Profile Pictures";

    /**
     * Running both before and after each test keeps the tree empty even when a test fails midway,
     * so counts and sizes always start from zero.
     */
    @Before
    @After
    public void clean() {
        // Scans run in order on this thread, so none is left running when a test ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        deleteTree(new File(STORAGE + "/WhatsApp"));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void grantStorage() {
        // Grants are made on the application shadow; without them the cleaner asks for permission
        // instead of scanning, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static WACleanerActivity scanned() throws InterruptedException {
        WACleanerActivity cleaner = Robolectric.buildActivity(WACleanerActivity.class).setup().get();
        TextView all = cleaner.findViewById(R.id.tvAllData);
        // The total label stays empty until the scan reports, so non-empty text is taken as the
        // scan being done.
        idleUntil(() -> all.getText().length() > 0);
        return cleaner;
    }

    private static String size(long bytes) {
        // Expected sizes go through the same formatter, so the checks don't depend on the locale's
        // unit text or rounding.
        return Formatter.formatShortFileSize(app(), bytes);
    }

    private static void press(int button) {
        // Clicks a button on the most recently shown dialog, then drains the looper so that the
        // work and toasts the click posts happen before the next check.
        latestDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void scanShowsCountsAndSizesPerFolder() throws Exception {
        grantStorage();
        // The sizes add up per card. Images are 1000 + 2000 + 500 = 3500, with the Sent subfolder
        // counted in. The video is 5000, and three voice notes of 100 give 300. The total is 3500
        // + 5000 + 300 = 8800.
        file(MEDIA + "/WhatsApp Images/a.jpg", new byte[1000], 1000);
        file(MEDIA + "/WhatsApp Images/b.jpg", new byte[2000], 1000);
        file(MEDIA + "/WhatsApp Images/Sent/c.jpg", new byte[500], 1000);
        file(MEDIA + "/WhatsApp Video/v.mp4", new byte[5000], 1000);
        for (int i = 0; i < 3; i++) file(MEDIA + "/WhatsApp Voice Notes/n" + i + ".opus", new byte[100], 1000);
        WACleanerActivity cleaner = scanned();

        // Label formats differ by card: there is no space before ITEMS for images, and there is a
        // space after the slash for voice notes and documents. These checks pin that exact
        // spacing.
        assertEquals("3ITEMS/" + size(3500), ((TextView) cleaner.findViewById(R.id.tvImages)).getText().toString());
        assertEquals("1 ITEMS/" + size(5000), ((TextView) cleaner.findViewById(R.id.tvVideos)).getText().toString());
        assertEquals("3 ITEMS/ " + size(300), ((TextView) cleaner.findViewById(R.id.tvVoiceNotes)).getText().toString());
        assertEquals("0 ITEMS/ " + size(0), ((TextView) cleaner.findViewById(R.id.tvDocuments)).getText().toString());
        assertEquals("Size:" + size(8800), ((TextView) cleaner.findViewById(R.id.tvAllData)).getText().toString());
        // Documents had no folder before the scan, so this shows the scan creating category
        // folders together with their Sent folder.
        assertTrue("missing folders are made, with their Sent folder", new File(MEDIA + "/WhatsApp Documents/Sent").isDirectory());
    }

    @Test
    public void withoutPermissionItAsksAndCancelFinishes() {
        WACleanerActivity cleaner = Robolectric.buildActivity(WACleanerActivity.class).setup().get();
        // This request code has to match the one passed back to onRequestPermissionsResult below.
        assertEquals(1002, shadowOf(cleaner).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity; taking it here leaves
        // only later starts for the null check after the card click.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(cleaner).getAction());
        cleaner.findViewById(R.id.cvImages).performClick();
        assertNull("a card opens no list without permission", nextStarted(cleaner));

        // A first denial of both permissions shows a dialog whose positive button opens the app's
        // details in system settings; after a second denial, the negative button finishes the
        // screen.
        cleaner.onRequestPermissionsResult(1002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted(cleaner);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        cleaner.onRequestPermissionsResult(1002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void deleteAllRemovesFilesKeepsFoldersAndCancelKeepsAll() throws Exception {
        grantStorage();
        File image = file(MEDIA + "/WhatsApp Images/a.jpg", new byte[10], 1000);
        File sent = file(MEDIA + "/WhatsApp Images/Sent/b.jpg", new byte[10], 1000);
        File profile = file(PROFILES + "/p.jpg", new byte[10], 1000);
        file(MEDIA + "/WhatsApp Video/v.mp4", new byte[50], 1000);
        file(MEDIA + "/WhatsApp Voice Notes/n.opus", new byte[20], 1000);
        WACleanerActivity cleaner = scanned();

        cleaner.findViewById(R.id.cvAllData).performClick();
        // Cancel is pressed first: nothing is removed and the cancel toast is shown.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(image.exists() && sent.exists() && profile.exists());
        assertEquals(app().getString(R.string.deletin_cancel), ShadowToast.getTextOfLatestToast());

        cleaner.findViewById(R.id.cvAllData).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The test waits for the success toast before it looks at the files.
        idleUntil(() -> app().getString(R.string.all_files_deleted).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.exists() || sent.exists() || profile.exists());
        // Files are removed, including those in Sent and the profile folder, but the folders
        // themselves stay.
        assertTrue(new File(MEDIA + "/WhatsApp Images/Sent").isDirectory());
        assertTrue(new File(PROFILES).isDirectory());
        // After deletion every card reads zero, with the same per-card spacing as after a scan.
        assertEquals("0ITEMS/" + size(0), ((TextView) cleaner.findViewById(R.id.tvImages)).getText().toString());
        assertEquals("0 ITEMS/" + size(0), ((TextView) cleaner.findViewById(R.id.tvVideos)).getText().toString());
        int[] spaced = {R.id.tvProfilePics, R.id.tvAudios, R.id.tvWallpapers, R.id.tvDocuments, R.id.tvBackups, R.id.tvVoiceNotes};
        for (int card : spaced) assertEquals("0 ITEMS/ " + size(0), ((TextView) cleaner.findViewById(card)).getText().toString());
        assertEquals("Size:" + size(0), ((TextView) cleaner.findViewById(R.id.tvAllData)).getText().toString());

        // A folder that is not there is not reported as deleted.
        deleteTree(new File(PROFILES));
        cleaner.findViewById(R.id.cvAllData).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> app().getString(R.string.delete_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Picks the first list fragment whose path argument doesn't end in Sent; the fragments must
     * already have views, and the test fails if none matches.
     */
    private static RecyclerView receivedList(TabLayoutActivity tabs) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaListFragment && !fragment.getArguments().getString("path").endsWith("Sent")) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no received list");
    }

    @Test
    public void imageListDeletesOnlyCheckedFiles() throws Exception {
        grantStorage();
        // old.jpg is modified at 1,000,000 ms and new.jpg at 2,000,000 ms, so with the newest
        // first, new.jpg is row 0 and old.jpg is row 1.
        File older = file(MEDIA + "/WhatsApp Images/old.jpg", picture(), 1000000);
        File newer = file(MEDIA + "/WhatsApp Images/new.jpg", picture(), 2000000);
        WACleanerActivity cleaner = scanned();
        cleaner.findViewById(R.id.cvImages).performClick();
        Intent open = nextStarted(cleaner);
        // The card passes its category as an extra; the later tests set the same extra by hand.
        assertEquals("image", open.getStringExtra("category"));
        TabLayoutActivity tabs = start(TabLayoutActivity.class, open);
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals("Received Files", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Sent Files", tabLayout.getTabAt(1).getText().toString());

        RecyclerView list = receivedList(tabs);
        assertEquals(2, list.getAdapter().getItemCount());
        View fab = ((View) list.getParent()).findViewById(R.id.fab);
        // The delete button stays hidden until a row is checked, and it hides again once nothing
        // is checked.
        assertEquals(View.GONE, fab.getVisibility());
        row(list, 0).findViewById(R.id.image).performClick();
        // Tapping a row's picture opens a viewer that gets the file path as its path extra.
        assertEquals(newer.getAbsolutePath(), nextStarted(tabs).getStringExtra("path"));

        ((CheckBox) row(list, 1).findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Confirming deletes only the checked older file, and the list drops from 2 rows to 1.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, fab.getVisibility());

        // Back starts the cleaner screen explicitly, so its class is found as the next started
        // activity.
        tabs.onBackPressed();
        assertEquals(WACleanerActivity.class.getName(), startedClass(tabs));
    }

    @Test
    public void documentListOpensFilesAndEmptyFoldersListNothing() throws Exception {
        // No storage grant is made here: in this test the list screens read their folders without
        // one.
        file(MEDIA + "/WhatsApp Documents/report.pdf", new byte[2048], 1000);
        // A Sent folder that exists but is empty gives a list with no rows.
        new File(MEDIA + "/WhatsApp Documents/Sent").mkdirs();
        TabLayoutActivity tabs = start(TabLayoutActivity.class, new Intent(app(), TabLayoutActivity.class).putExtra("category", "document"));
        RecyclerView received = null, sentList = null;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
            // Every fragment of this screen is taken to be a list with a path argument, and the
            // Sent one is told apart by its path.
            if (fragment.getArguments().getString("path").endsWith("Sent")) sentList = list; else received = list;
        }
        assertEquals(0, sentList.getAdapter().getItemCount());
        View row = row(received, 0);
        assertEquals("report.pdf", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The 2048 bytes are shown through the same short formatter, beside the upper-case
        // extension.
        assertEquals(size(2048), ((TextView) row.findViewById(R.id.data)).getText().toString());
        assertEquals("PDF", ((TextView) row.findViewById(R.id.extension)).getText().toString());
        // A document row is clicked on its recycler_view item, which opens ACTION_VIEW with a type
        // taken from the extension and a granted content URI.
        row.findViewById(R.id.recycler_view).performClick();
        Intent view = nextStarted(tabs);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(MEDIA + "/WhatsApp Documents/report.pdf", sharedPath(view, view.getData()));
        file(MEDIA + "/WhatsApp Documents/data.xyz", new byte[1], 2000);
        TabLayoutActivity again = start(TabLayoutActivity.class, new Intent(app(), TabLayoutActivity.class).putExtra("category", "document"));
        row(receivedList(again), 0).findViewById(R.id.recycler_view).performClick();
        Intent other = nextStarted(again);
        assertEquals("*/*", other.getType());
        assertEquals(MEDIA + "/WhatsApp Documents/data.xyz", sharedPath(other, other.getData()));

        // Videos, audio and voice notes open in a player that is granted the file.
        String[][] players = {{"video", "/WhatsApp Video/clip.mp4", "video/*"}, {"audio", "/WhatsApp Audio/song.mp3", "audio/*"},
                {"status", "/WhatsApp Voice Notes/note.opus", "audio/*"}};
        // Each category folder holds only the one file written here, so row 0 is that file. The
        // status category lists the voice-note folder, and only video rows open from the picture.
        for (String[] player : players) {
            file(MEDIA + player[1], new byte[1], 1000);
            TabLayoutActivity list = start(TabLayoutActivity.class, new Intent(app(), TabLayoutActivity.class).putExtra("category", player[0]));
            View item = row(receivedList(list), 0);
            item.findViewById(player[0].equals("video") ? R.id.image : R.id.recycler_view).performClick();
            Intent play = nextStarted(list);
            assertEquals(player[2], play.getType());
            assertEquals(MEDIA + player[1], sharedPath(play, play.getData()));
        }

        // Nothing was written for gifs, so every tab of the gif screen lists nothing.
        TabLayoutActivity gifs = start(TabLayoutActivity.class, new Intent(app(), TabLayoutActivity.class).putExtra("category", "gif"));
        for (Fragment fragment : gifs.getSupportFragmentManager().getFragments()) {
            assertEquals(0, ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }

    /** Takes the started services in order up to the reminder check, and runs that check. */
    private static void runStartedCheck() {
        // Discards started services until the first one aimed at CheckRecentRun; if none is
        // queued, getNextStartedService returns null and the loop throws.
        Intent check;
        do check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (check.getComponent() == null || !check.getComponent().getClassName().equals(CheckRecentRun.class.getName()));
        // Builds the service from the recorded intent, then runs onCreate and one start command
        // with flags 0 and start id 1.
        Robolectric.buildService(CheckRecentRun.class, check).create().startCommand(0, 1);
    }

    /** Fires the reminder's pending alarm once it is due, and runs the check that it starts. */
    private static void fireReminderAlarm(ShadowAlarmManager alarms) {
        // The earliest scheduled alarm must already be due on the shadow clock, or the test stops;
        // firing it sends its pending intent, and runStartedCheck then runs the service start that
        // the intent recorded.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue("due", alarm.getTriggerAtMs() <= ShadowSystem.currentTimeMillis());
        alarms.fireAlarm(alarm);
        runStartedCheck();
    }

    /** The app's classes are instrumented here so that their clock is the one the test advances. */
    @Test
    @Config(instrumentedPackages = "com.soldevik.appcleaner.statussaver")
    public void listScreenStartsTheReminderWhichNotifiesFromItsAlarmOnlyWhenEnabledAndStale() {
        // Opening any list screen is expected to set enabled in PrefsFile and to start the
        // reminder check.
        start(TabLayoutActivity.class, new Intent(app(), TabLayoutActivity.class).putExtra("category", "audio"));
        android.content.SharedPreferences prefs = app().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("enabled", false));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));

        // A check right after the start finds the app just used, so nothing is posted.
        runStartedCheck();
        assertEquals("just ran", 0, shadowOf(notifications).getAllNotifications().size());
        // The clock moves just over REMINDER_AFTER_MILLIS past the start, so the last run is
        // stale; with enabled false, the alarm's check still posts nothing.
        ShadowSystemClock.advanceBy(Duration.ofMillis(CheckRecentRun.REMINDER_AFTER_MILLIS + 1000));
        prefs.edit().putBoolean("enabled", false).commit();
        fireReminderAlarm(alarms);
        assertEquals("disabled", 0, shadowOf(notifications).getAllNotifications().size());

        // After enabled is turned back on, the clock moves one more interval. The second firing
        // needs an alarm scheduled again after the first one. This time exactly one notification
        // appears, and the recent_run channel exists.
        prefs.edit().putBoolean("enabled", true).commit();
        ShadowSystemClock.advanceBy(Duration.ofMillis(CheckRecentRun.REMINDER_AFTER_MILLIS));
        fireReminderAlarm(alarms);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNotNull(notifications.getNotificationChannel("recent_run"));
    }
}
