/*
 * Exercises the online statuses feature against a local StatusServer: the category grid, the
 * per-category details list, likes, downloads and the Downloaded tab of saved pictures. Each test
 * starts LocalServer, either with its default data or with a JSON body of its own. count reads the
 * server's data back, so a like or download is checked both on screen and on the server. clean
 * deletes the saved-status folder and stops any running server both before and after each test.
 * Several tests wait with idleUntil because the app's network replies arrive off the main thread.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;
import com.soldevik.appcleaner.statuses.category.CategoryFragment;
import com.soldevik.appcleaner.statuses.category.StatusesFragment;
import com.soldevik.appcleaner.statuses.model.StatusItem;
import com.soldevik.appcleaner.statuses.notes.LikeRecord;
import com.soldevik.appcleaner.statuses.notes.StatusDatabase;
import com.soldevik.appcleaner.statuses.statusDetails;
import com.soldevik.appcleaner.statuses.statusesActivity;
import com.soldevik.appcleaner.statuses.tabActivity;
import com.soldevik.appcleaner.statussaver.activity.GalleryPreview;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import statusserver.StatusServer;

public class StatusesTest extends AppTest {
    /**
     * Folder where a downloaded status is saved; the Downloaded tab lists picture files from here.
     */
    private static final String DOWNLOADED = STORAGE + "/WA Status Saver/downloaded status/";
    private StatusServer server;

    @Before
    @After
    public void clean() {
        deleteTree(new File(STORAGE + "/WA Status Saver"));
        if (server != null) server.stop();
    }

    /**
     * Both tab fragments put their list under the same recyclerView id, so the fragment type alone
     * chooses the list.
     */
    private static RecyclerView list(tabActivity tabs, Class<? extends Fragment> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(type + " not shown");
    }

    private static int shown(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so idleUntil can poll before the data
        // has arrived.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Walks every category's statuses in the server's current data and returns the given field of
     * the status with this id as a string, such as "708" for defLike after one like; an unknown id
     * throws AssertionError.
     */
    private String count(String statusId, String field) {
        for (com.google.gson.JsonElement category : server.data().getAsJsonArray("categories")) {
            for (com.google.gson.JsonElement status : category.getAsJsonObject().getAsJsonArray("statuses")) {
                if (status.getAsJsonObject().get("status_id").getAsString().equals(statusId)) {
                    return status.getAsJsonObject().get(field).getAsString();
                }
            }
        }
        throw new AssertionError(statusId);
    }

    /**
     * Arguments come in id, likes pairs: statuses("101", "707") yields one StatusItem with id 101,
     * image URL ending s101.png, likes "707" and "303" as its last argument. An odd number of
     * arguments makes idAndLikes[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static ArrayList<StatusItem> statuses(String... idAndLikes) {
        ArrayList<StatusItem> list = new ArrayList<>();
        for (int i = 0; i < idAndLikes.length; i += 2) {
            list.add(new StatusItem(idAndLikes[i], "http://statuses.example/Apps/uploads/status/s" + idAndLikes[i] + ".png", idAndLikes[i + 1], "303"));
        }
        return list;
    }

    /** Share opens a chooser and add-to goes to the messenger, each with the saved file granted. */
    private static void sharesAndAddsTo(Activity screen, View row, int addToButton, File saved) {
        row.findViewById(R.id.imgshare).performClick();
        Intent share = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share goes through a chooser, so the granted stream sits on the wrapped EXTRA_INTENT,
        // and it must be the saved file's absolute path.
        assertEquals(saved.getAbsolutePath(), stream(share.getParcelableExtra(Intent.EXTRA_INTENT)));
        row.findViewById(addToButton).performClick();
        Intent addTo = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        // The add-to button also answers with a chooser, but its wrapped intent is pinned to the
        // messenger's package.
        assertEquals("com.whatsapp", addTo.getPackage());
        assertEquals(saved.getAbsolutePath(), stream(addTo));
    }

    @Test
    public void latestStatusShowsCategoriesAndOpensDetails() throws Exception {
        server = LocalServer.start();
        tabActivity tabs = Robolectric.buildActivity(tabActivity.class).setup().get();
        TabLayout tabLayout = tabs.findViewById(R.id.tabs_main);
        assertEquals("Latest Status", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Downloaded", tabLayout.getTabAt(1).getText().toString());
        RecyclerView grid = list(tabs, CategoryFragment.class);
        // The default server data has three categories; the grid only fills once the network reply
        // is handled, hence the polling.
        idleUntil(() -> shown(grid) == 3);
        assertEquals("Love", ((TextView) row(grid, 0).findViewById(R.id.tvcatg)).getText().toString());
        row(grid, 1).findViewById(R.id.llcatg).performClick();
        Intent details = nextStarted(tabs);
        assertEquals(statusDetails.class.getName(), details.getComponent().getClassName());
        // The details intent carries the category's statuses as a serializable list under
        // "stickerList"; category 1 holds two, the first with id 201.
        ArrayList<?> funny = (ArrayList<?>) details.getSerializableExtra("stickerList");
        assertEquals("201", ((StatusItem) funny.get(0)).getStatusId());
        assertEquals(2, funny.size());

        // Leaving before the categories arrive drops the answer.
        synchronized (server) {
            // The screen is built and destroyed while this thread holds the server's monitor. The
            // sleep and idle then let any reply come in after destroy; the test has no assertion,
            // so it passes as long as that late reply throws nothing.
            Robolectric.buildActivity(tabActivity.class).setup().destroy();
        }
        Thread.sleep(300);
        idle();
    }

    @Test
    public void likeIsRecordedLocallyAndOnTheServerOnce() throws Exception {
        server = LocalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), statusDetails.class).putExtra("stickerList", statuses("101", "707", "302", "2114"));
        statusDetails details = start(statusDetails.class, intent);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        assertEquals("707", ((TextView) row(list, 0).findViewById(R.id.tvLike)).getText().toString());
        // Counts are formatted for display: 707 shows as "707", but 2114 shows as "2k".
        assertEquals("2k", ((TextView) row(list, 1).findViewById(R.id.tvLike)).getText().toString());

        row(list, 0).findViewById(R.id.imgLike).performClick();
        ArrayList<String> liked = new ArrayList<>();
        // The like is stored in the local StatusDatabase with the status id as the record's note,
        // so exactly ["101"] is expected.
        for (LikeRecord record : new StatusDatabase(details).getLikes()) liked.add(record.getNote());
        assertEquals(java.util.Collections.singletonList("101"), liked);
        // The details screen finishes once the like has been handled, and only then is the
        // server's count read, which must have risen from 707 to 708.
        idleUntil(details::isFinishing);
        assertEquals("708", count("101", "defLike"));

        // A fresh screen for the same list marks the row by tagging its like image "Liked", and a
        // second like only shows the already-liked toast without adding a record.
        statusDetails again = start(statusDetails.class, intent);
        RecyclerView relisted = again.findViewById(R.id.recyclerView);
        assertEquals("Liked", row(relisted, 0).findViewById(R.id.imgLike).getTag());
        row(relisted, 0).findViewById(R.id.tvLike).performClick();
        assertEquals(again.getString(R.string.already_Like), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new StatusDatabase(again).getLikes().size());
    }

    @Test
    public void downloadSavesTheFileCountsItAndOffersShare() throws Exception {
        server = LocalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), statusDetails.class).putExtra("stickerList", statuses("101", "707"));
        statusDetails details = start(statusDetails.class, intent);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        // Tapping the image opens the preview, not a download; the download button is a separate
        // view.
        row(list, 0).findViewById(R.id.imgcatg).performClick();
        Intent preview = nextStarted(details);
        assertEquals(GalleryPreview.class.getName(), preview.getComponent().getClassName());

        row(list, 0).findViewById(R.id.imgDownload).performClick();
        // The saved name comes from the last segment of the status URL, here s101.png.
        File saved = new File(DOWNLOADED + "s101.png");
        // The download runs in the background, so the test waits for the completion toast before
        // checking that the file is not empty.
        idleUntil(() -> details.getString(R.string.downlaod_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // The server's download count for 101 must reach "304"; this is polled because the count
        // is posted after the file is saved.
        idleUntil(() -> "304".equals(count("101", "defDownload")));
        View row = row(list, 0);
        // After a download the row swaps its download box for the share box.
        assertEquals(View.GONE, row.findViewById(R.id.lldownload).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llshare).getVisibility());

        sharesAndAddsTo(details, row, R.id.tvAddto, saved);

        details.onBackPressed();
        // Back from details starts tabActivity rather than only finishing.
        assertEquals(tabActivity.class.getName(), startedClass(details));
    }

    @Test
    public void downloadedTabListsSavedPictures() throws Exception {
        server = LocalServer.start();
        File saved = file(DOWNLOADED + "s202.png", picture(), 1000);
        // A text file in the same folder must not be listed: two files, one row.
        file(DOWNLOADED + "notes.txt", new byte[1], 1000);
        tabActivity tabs = Robolectric.buildActivity(tabActivity.class).setup().get();
        RecyclerView downloaded = list(tabs, StatusesFragment.class);
        idleUntil(() -> shown(downloaded) == 1);
        View row = row(downloaded, 0);
        row.findViewById(R.id.imgcatg).performClick();
        assertEquals(saved.getAbsolutePath(), nextStarted(tabs).getStringExtra("path"));
        sharesAndAddsTo(tabs, row, R.id.imgAddto, saved);

        // An answer without categories still lists the saved files.
        server.stop();
        // The replacement server answers with JSON that has no categories array, and the
        // Downloaded tab must still list the saved picture.
        server = LocalServer.start("{\"error\":\"none\"}");
        tabActivity again = Robolectric.buildActivity(tabActivity.class).setup().get();
        RecyclerView relisted = list(again, StatusesFragment.class);
        idleUntil(() -> shown(relisted) == 1);
    }

    @Test
    public void statusesScreenShowsTheGridAndSkipsBadEntries() throws Exception {
        // Custom data: Love's second status lacks defDownload, "No statuses" has no statuses
        // array, and Funny has an empty one. The grid shows Love and Funny, so only a category
        // with no array at all is skipped.
        server = LocalServer.start("{\"categories\":["
                + "{\"id\":\"1\",\"catg_main_name\":\"Love\",\"catg_type\":\"image\",\"bg\":\"http://statuses.example/Apps/uploads/bg/love.png\",\"country\":\"all\",\"statuses\":["
                + "{\"status_id\":\"101\",\"Status\":\"http://statuses.example/Apps/uploads/status/s101.png\",\"defLike\":\"1\",\"defDownload\":\"1\"},"
                + "{\"status_id\":\"102\",\"Status\":\"http://statuses.example/Apps/uploads/status/s102.png\",\"defLike\":\"1\"},"
                + "{\"status_id\":\"103\",\"Status\":\"http://statuses.example/Apps/uploads/status/s101.png\",\"defLike\":\"1\",\"defDownload\":\"1\"}]},"
                + "{\"id\":\"2\",\"catg_main_name\":\"No statuses\",\"catg_type\":\"image\",\"bg\":\"x\",\"country\":\"all\"},"
                + "{\"id\":\"3\",\"catg_main_name\":\"Funny\",\"catg_type\":\"image\",\"bg\":\"http://statuses.example/Apps/uploads/bg/funny.png\",\"country\":\"all\",\"statuses\":[]}]}");
        tabActivity tabs = Robolectric.buildActivity(tabActivity.class).setup().get();
        RecyclerView grid = list(tabs, CategoryFragment.class);
        idleUntil(() -> shown(grid) == 2);
        assertEquals("Funny", ((TextView) row(grid, 1).findViewById(R.id.tvcatg)).getText().toString());
        // Love holds three statuses, but the list stops at 102, the one missing defDownload, so
        // even the complete 103 after it is dropped.
        row(grid, 0).findViewById(R.id.llcatg).performClick();
        assertEquals("a status missing a field ends the list", 1,
                ((ArrayList<?>) nextStarted(tabs).getSerializableExtra("stickerList")).size());

        // statusesActivity stops at the category without statuses and shows no grid.
        statusesActivity screen = Robolectric.buildActivity(statusesActivity.class).setup().get();
        // statusesActivity parses the same answer differently: it keeps Love and stops at the
        // category without statuses.
        idleUntil(() -> screen.getCategories().size() == 1);
        // The sleep and idle give any late work a chance to fill the grid before the zero-row
        // check.
        Thread.sleep(200);
        idle();
        assertEquals(0, shown(screen.findViewById(R.id.recyclerView)));
    }

    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads across the whole process, so it compares a
        // before and an after value rather than expecting zero.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void statusesScreenOpensDetailsAndUnreachableServerListsOnlySavedFiles() throws Exception {
        server = LocalServer.start();
        long threads = volleyThreads();
        ActivityController<statusesActivity> opened = Robolectric.buildActivity(statusesActivity.class).setup();
        statusesActivity screen = opened.get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> shown(grid) == 3);
        row(grid, 2).findViewById(R.id.llcatg).performClick();
        Intent details = nextStarted(screen);
        assertEquals(statusDetails.class.getName(), details.getComponent().getClassName());
        // Row 2 is the third category of the default data, whose first status has id 301.
        assertEquals("301", ((StatusItem) ((ArrayList<?>) details.getSerializableExtra("stickerList")).get(0)).getStatusId());

        opened.destroy();
        // Destroying the screen must stop the request queue it started; the test waits until the
        // dispatcher count returns to what it was before the screen opened.
        idleUntil(() -> volleyThreads() == threads);

        server.stop();
        // Set to null after stopping so clean does not stop the same server a second time.
        server = null;
        file(DOWNLOADED + "s202.png", picture(), 1000);
        tabActivity tabs = Robolectric.buildActivity(tabActivity.class).setup().get();
        RecyclerView downloaded = list(tabs, StatusesFragment.class);
        idleUntil(() -> shown(downloaded) == 1);
        // With nothing listening, the category request fails with the load_failed toast, yet the
        // Downloaded tab still lists the one saved picture.
        idleUntil(() -> tabs.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shown(list(tabs, CategoryFragment.class)));
    }
}
