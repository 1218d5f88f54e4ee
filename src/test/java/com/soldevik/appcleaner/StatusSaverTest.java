/*
 * Drives the status-saver screens through Robolectric against files placed under the shared
 * STORAGE root that AppTest provides. Status pictures and videos are written into the hidden
 * statuses folder. Saved copies go to the folders named by StorageInfo, and each test walks the
 * main tabs, row menus, dialogs and started intents. clean runs both before and after every test,
 * so the row counts the tests assert depend only on the files each test writes. Helpers find a
 * tab's list by fragment type, pick the remaining status after a delete, and force a save failure
 * by blocking the save folder with a plain file.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldevik.appcleaner.statuses.tabActivity;
import com.soldevik.appcleaner.statussaver.activity.GalleryPreview;
import com.soldevik.appcleaner.statussaver.activity.HelpActivity;
import com.soldevik.appcleaner.statussaver.activity.MApplication;
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.statussaver.activity.WACleanerActivity;
import com.soldevik.appcleaner.statussaver.activity.about_us;
import com.soldevik.appcleaner.statussaver.classes.StorageInfo;
import com.soldevik.appcleaner.statussaver.fragments.DownloadsFragment;
import com.soldevik.appcleaner.statussaver.fragments.PicturesFragment;
import com.soldevik.appcleaner.statussaver.fragments.VideosFragment;
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class StatusSaverTest extends AppTest {
    /**
     * Hidden folder the Pictures and Videos tabs read from; the tests write their status files
     * here directly.
     */
    private static final String STATUSES = STORAGE + "/WhatsApp/Media/.Statuses/";
    /**
     * Root of the saved copies; clean removes it whole, so a save left over from one test never
     * shows in the next test's Saved tab.
     */
    private static final String SAVED = STORAGE + "/WA Status Saver";

    @Before
    @After
    public void clean() {
        deleteTree(new File(STATUSES));
        deleteTree(new File(SAVED));
    }

    /**
     * setup() drives the activity through create, start and resume, so its view pager and tab
     * fragments exist when this returns.
     */
    private static MainViewActivity mainView() {
        return Robolectric.buildActivity(MainViewActivity.class).setup().get();
    }

    /**
     * Searches every fragment the activity's manager holds, because the pager keeps several tabs
     * attached at once, and returns the list inside the first fragment of the given type. It
     * throws AssertionError rather than returning null, so a tab that never attached fails at the
     * lookup, not later.
     */
    private static RecyclerView list(MainViewActivity main, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(id);
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void mainViewShowsTabsAndOpensEveryScreen() {
        MainViewActivity main = mainView();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pictures", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());
        // buttons and screens are parallel arrays: the click on buttons[i] must start exactly
        // screens[i], so both arrays must keep the same order and length.
        int[] buttons = {R.id.btn_statuses, R.id.btn_cleaner, R.id.btn_stickers, R.id.btn_about};
        Class<?>[] screens = {tabActivity.class, WACleanerActivity.class, StickersPacksActivity.class, about_us.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(main));
        }
    }

    @Test
    public void removeAdsGoesToBillingWhichAnswersUnpaid() {
        MainViewActivity main = mainView();
        main.findViewById(R.id.btn_remove_ads).performClick();
        idle();
        // No purchase completes in the test, so after the click and idle the billing helper still
        // reports that ads should show.
        assertTrue(MApplication.getBillingHelper().shouldShowAds());
    }

    /** The one status file other than the given one, of the two named a and b; the tab lists them in no set order. */
    private static String otherOf(File status, String suffix) {
        // Example: for status a.jpg and suffix ".jpg" this returns STATUSES + "b.jpg"; any name
        // not starting with "a" maps to the "a" file. It only holds while the tab has exactly the
        // two files a and b.
        return STATUSES + (status.getName().startsWith("a") ? "b" : "a") + suffix;
    }

    /** Saves the row's file while the save folder's place is taken by a file, and returns the message shown. */
    private static String failedSave(MainViewActivity main, View row, String folder) throws Exception {
        // The save folders end with a separator, which is why file + name works elsewhere;
        // dropping that last character puts a plain file at the folder's own path, so the save
        // cannot create the directory and must report a failure.
        File blocker = file(folder.substring(0, folder.length() - 1), new byte[0], 1000);
        row.findViewById(R.id.save_video).performClick();
        idle();
        // The blocker goes only after idle has let the failed save finish, so the next click on
        // the same row can create the folder and succeed.
        blocker.delete();
        return ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void statusPicturesSaveShareDeleteAndPreview() throws Exception {
        file(STATUSES + "a.jpg", picture(), 1000);
        file(STATUSES + "b.jpg", picture(), 1000);
        // A video in the same folder checks that the Pictures tab filters by type: three files,
        // two rows.
        file(STATUSES + "clip.mp4", new byte[]{1}, 1000);
        MainViewActivity main = mainView();
        RecyclerView pictures = list(main, PicturesFragment.class, R.id.pictures_recyclerView);
        assertEquals(2, pictures.getAdapter().getItemCount());
        View row = row(pictures, 0);

        // Row 0 can be either picture, so the test learns which file it is from the preview
        // intent's "path" extra and uses that file from then on.
        row.findViewById(R.id.videos_thumbnail).performClick();
        Intent preview = nextStarted(main);
        assertEquals(GalleryPreview.class.getName(), preview.getComponent().getClassName());
        File status = new File(preview.getStringExtra("path"));
        assertTrue(status.exists());
        ImageView shown = start(GalleryPreview.class, preview).findViewById(R.id.GalleryPreviewImg);
        // The preview loads its image asynchronously, so the test polls until a drawable is set
        // instead of checking at once.
        idleUntil(() -> shown.getDrawable() != null);

        // Failure first, then a real save of the same row: the byte comparison proves the copy
        // keeps the content and the status's file name.
        assertEquals(main.getString(R.string.save_failed), failedSave(main, row, StorageInfo.picturesDirectory));
        row.findViewById(R.id.save_video).performClick();
        assertArrayEquals(picture(), Files.readAllBytes(new File(StorageInfo.picturesDirectory + status.getName()).toPath()));

        row.findViewById(R.id.ibMore).performClick();
        // Menu item 0 shares: the chooser wraps the real send intent in EXTRA_INTENT, whose type
        // and stream are checked below.
        shadowOf(latestDialog()).clickOnItem(0);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals(status.getPath(), stream(chooser.getParcelableExtra(Intent.EXTRA_INTENT)));
        row.findViewById(R.id.ibMore).performClick();
        shadowOf(latestDialog()).clickOnItem(2);
        // Menu item 2 starts its intent directly, not through a chooser, so the stream is read
        // from the started intent itself.
        assertEquals(status.getPath(), stream(nextStarted(main)));

        // After checkActivities the same menu item no longer starts an activity and ends in the
        // not-installed toast instead.
        checkActivities();
        row.findViewById(R.id.ibMore).performClick();
        shadowOf(latestDialog()).clickOnItem(2);
        assertEquals(main.getString(R.string.application_have_not_been_installed), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.ibMore).performClick();
        // Item 1 deletes, but only after the confirmation dialog's positive button; idle lets the
        // file removal and list refresh finish.
        shadowOf(latestDialog()).clickOnItem(1);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(status.exists());
        assertEquals(1, pictures.getAdapter().getItemCount());
        row(pictures, 0).findViewById(R.id.videos_thumbnail).performClick();
        // With one picture left, the remaining row must open the other file, which proves the list
        // dropped the deleted one rather than some row.
        assertEquals(otherOf(status, ".jpg"), nextStarted(main).getStringExtra("path"));
    }

    @Test
    public void statusVideosSavePlayAndDelete() throws Exception {
        file(STATUSES + "a.mp4", new byte[]{1, 2, 3}, 1000);
        file(STATUSES + "b.mp4", new byte[]{4}, 1000);
        // A picture among the videos checks the Videos tab's type filter: two rows from three
        // files.
        file(STATUSES + "a.jpg", picture(), 1000);
        MainViewActivity main = mainView();
        RecyclerView videos = list(main, VideosFragment.class, R.id.videos_recyclerView);
        assertEquals(2, videos.getAdapter().getItemCount());
        View row = row(videos, 0);

        row.findViewById(R.id.videos_thumbnail).performClick();
        Intent play = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The play intent carries a content URI rather than a path, so sharedPath maps it back to
        // the file before the later comparisons.
        File video = new File(sharedPath(play, play.getData()));
        assertTrue(video.exists());

        // Same blocked-folder failure as for pictures, using the videos save folder.
        assertEquals(main.getString(R.string.save_failed), failedSave(main, row, StorageInfo.videosDirectory));
        row.findViewById(R.id.save_video).performClick();
        assertTrue(new File(StorageInfo.videosDirectory + video.getName()).exists());
        // Item 0 answers with a chooser, so its stream is inside EXTRA_INTENT; item 2 starts the
        // sending intent itself, so the ternary picks where to read the stream.
        for (int item : new int[]{0, 2}) {
            row.findViewById(R.id.ibMore).performClick();
            shadowOf(latestDialog()).clickOnItem(item);
            Intent sent = nextStarted(main);
            assertEquals(video.getPath(), stream(item == 0 ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent));
        }

        row.findViewById(R.id.ibMore).performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(video.exists());
        assertEquals(1, videos.getAdapter().getItemCount());
        row(videos, 0).findViewById(R.id.videos_thumbnail).performClick();
        Intent next = nextStarted(main);
        // After the delete, the single remaining row must play the other video.
        assertEquals(otherOf(video, ".mp4"), sharedPath(next, next.getData()));
    }

    @Test
    public void savedListsOldestFirstAndRefreshesDeletesSharesOpens() throws Exception {
        // The third argument to file decides order here: the Saved tab lists the smallest first,
        // so old.mp4 (1000000) is row 0 and new.png (3000000) is row 1.
        File newer = file(StorageInfo.picturesDirectory + "new.png", picture(), 3000000);
        File video = file(StorageInfo.videosDirectory + "old.mp4", new byte[]{1}, 1000000);
        MainViewActivity main = mainView();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Selecting page 2, the Saved tab per the titles checked earlier, and idling lets its
        // fragment build the list before the lookup.
        idle();
        // The Saved tab's fragment reuses the videos_recyclerView id for its list.
        RecyclerView saved = list(main, DownloadsFragment.class, R.id.videos_recyclerView);
        assertEquals(2, saved.getAdapter().getItemCount());

        View first = row(saved, 0);
        first.findViewById(R.id.downloads_thumbnail).performClick();
        Intent play = nextStarted(main);
        assertEquals("video/*", play.getType());
        // A saved video plays through a content URI like a status video, while a saved picture
        // opens the preview with a plain "path" extra.
        assertEquals(video.getAbsolutePath(), sharedPath(play, play.getData()));
        row(saved, 1).findViewById(R.id.downloads_thumbnail).performClick();
        assertEquals(newer.getAbsolutePath(), nextStarted(main).getStringExtra("path"));

        first.findViewById(R.id.ibShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(main).getAction());
        row(saved, 1).findViewById(R.id.ibShare).performClick();
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(newer.getPath(), stream(share));
        first.findViewById(R.id.ibSetStatus).performClick();
        assertEquals(video.getPath(), stream(nextStarted(main)));
        checkActivities();
        first.findViewById(R.id.ibSetStatus).performClick();
        // This not-installed text is a literal here, not the string resource the status rows use.
        assertEquals("MobileApp have not been installed.", ShadowToast.getTextOfLatestToast());

        // third.jpg gets 2000000, between the two others, so after refresh it must sit at row 1
        // and push new.png to row 2.
        file(StorageInfo.picturesDirectory + "third.jpg", picture(), 2000000);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swiperefresh);
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection to run
        // the refresh directly; if the library renames mListener, getDeclaredField throws
        // NoSuchFieldException and the test fails here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The count goes from 2 to 3 without rebuilding the screen, so the refresh rereads both
        // save folders.
        assertEquals(3, saved.getAdapter().getItemCount());
        row(saved, 1).findViewById(R.id.downloads_thumbnail).performClick();
        assertEquals(StorageInfo.picturesDirectory + "third.jpg", nextStarted(main).getStringExtra("path"));

        first.findViewById(R.id.ibDelete).performClick();
        // The negative button must leave the file in place; only the positive button deletes and
        // the list then shrinks from 3 to 2.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(video.exists());
        first.findViewById(R.id.ibDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(video.exists());
        assertEquals(2, saved.getAdapter().getItemCount());
    }

    @Test
    public void aboutOpensHelpPolicyAndMailAndBackLeadsHome() {
        // Built on its own, with no main screen underneath, so every click is checked through the
        // activity it starts.
        about_us about = Robolectric.buildActivity(about_us.class).setup().get();
        about.findViewById(R.id.llhow_to_use).performClick();
        assertEquals(HelpActivity.class.getName(), startedClass(about));
        about.findViewById(R.id.btn_privacy).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(about).getAction());
        about.findViewById(R.id.llcontact).performClick();
        Intent mail = nextStarted(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        checkActivities();
        about.findViewById(R.id.btn_contact_us).performClick();
        // Once checkActivities has run, the second mail button finds no handler and shows this
        // literal toast.
        assertEquals("Email Application not found", ShadowToast.getTextOfLatestToast());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Back from help starts about_us as a new activity, and back from about_us starts
        // MainViewActivity, as startedClass shows.
        help.onBackPressed();
        assertEquals(about_us.class.getName(), startedClass(help));
        about.onBackPressed();
        assertEquals(MainViewActivity.class.getName(), startedClass(about));
        assertNotNull(about);
    }
}
