/*
 * Tests the sticker screens and the sticker content provider against a local StatusServer that
 * serves the pack images. Each test starts from an empty sticker folder and a fresh server, and
 * the folder is removed again afterwards. packsOf looks up a category by name and builds the
 * intent that opens StickersPacksActivity on it. The tests follow a pack from the category list
 * through downloading its tray and stickers to the intent that hands the pack to the messenger.
 * They also query the provider's metadata, sticker and asset URIs the way the messenger would.
 */
package com.soldevik.appcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.stickers.StickerCategory;
import com.soldevik.appcleaner.stickers.StickerPack;
import com.soldevik.appcleaner.stickers.activity.StickerDetailsActivity;
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity;
import com.soldevik.appcleaner.stickers.adapter.StickerPackAdapter2;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import statusserver.StatusServer;

public class StickersTest extends AppTest {
    /**
     * This authority must match both the provider the app registers and the sticker_pack_authority
     * extra it sends; the content URIs below are all built from it.
     */
    private static final String AUTHORITY = "com.soldevik.statussaver.whatsapcleaner.manager.provider.StickerContentProvider";
    private StatusServer server;

    @Before
    public void startServer() throws Exception {
        // Deleting the sticker folder first means every tray and sticker file a test waits for
        // must be fetched again during that test.
        deleteTree(new File(StickersPacksActivity.Companion.stickersDirPath()));
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        deleteTree(new File(StickersPacksActivity.Companion.stickersDirPath()));
    }

    private static Intent packsOf(String categoryName) {
        // Categories come from the companion's list for the application context, and the first one
        // whose name matches is sent as the "Catg_pack" extra. An unknown name throws
        // AssertionError.
        for (StickerCategory category : StickersPacksActivity.Companion.categories(RuntimeEnvironment.getApplication())) {
            if (category.name.equals(categoryName)) {
                return new Intent(RuntimeEnvironment.getApplication(), StickersPacksActivity.class).putExtra("Catg_pack", category);
            }
        }
        throw new AssertionError(categoryName);
    }

    @Test
    public void categoriesListShowsPacksWithTraysAndMoreOpensACategory() throws Exception {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        main.findViewById(R.id.btn_stickers).performClick();
        StickersPacksActivity stickers = start(StickersPacksActivity.class, nextStarted(main));
        RecyclerView categories = stickers.findViewById(R.id.recyclerView);
        // Without a category extra the screen lists every category, two here, each with a nested
        // horizontal list of its packs.
        assertEquals(2, categories.getAdapter().getItemCount());
        RecyclerView packs = row(categories, 0).findViewById(R.id.rv_packs);
        assertEquals(2, packs.getAdapter().getItemCount());
        assertEquals("Cats", ((TextView) row(packs, 0).findViewById(R.id.child_textView)).getText().toString());
        assertEquals("Dogs", ((TextView) row(packs, 1).findViewById(R.id.child_textView)).getText().toString());
        // Each tray is fetched from the server and kept as the pack's 96x96 tray image.
        File tray = new File(StickersPacksActivity.Companion.stickersDirPath() + "/dogs/dogs-tray.png");
        // Tray files are written in the background, so the test polls for the dogs tray under the
        // sticker folder.
        idleUntil(tray::exists);

        row(categories, 1).findViewById(R.id.more).performClick();
        Intent more = nextStarted(stickers);
        assertEquals(StickersPacksActivity.class.getName(), more.getComponent().getClassName());
        StickersPacksActivity faces = start(StickersPacksActivity.class, more);
        RecyclerView facePacks = faces.findViewById(R.id.recyclerView);
        // With a category extra the screen lists that category's packs, and names sit in
        // rv_sticker_name rather than child_textView.
        assertEquals("Smileys", ((TextView) row(facePacks, 0).findViewById(R.id.rv_sticker_name)).getText().toString());
        faces.onBackPressed();
        // Back from a category screen starts MainViewActivity.
        assertEquals(MainViewActivity.class.getName(), startedClass(faces));

        // A row that showed the three-sticker pack shows all four of the next pack's.
        StickerCategory animals = StickersPacksActivity.Companion.categories(faces).get(0);
        // Rows are the second category's packs followed by the first's, all bound through one
        // adapter for the animals category.
        ArrayList<StickerPack> rows = new ArrayList<>(StickersPacksActivity.Companion.categories(faces).get(1).getPacks());
        rows.addAll(animals.getPacks());
        StickerPackAdapter2 adapter = new StickerPackAdapter2(faces, rows, animals);
        StickerPackAdapter2.ViewHolder holder = adapter.onCreateViewHolder(facePacks, 0);
        // Binding position 0 and then 1 into the same holder checks reuse: the fourth sticker slot
        // hidden for the first row must be made visible again for the next.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.getStickerFour().getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.getStickerFour().getVisibility());
    }

    @Test
    public void packOpensItsDetailsAndBackReturns() {
        StickersPacksActivity stickers = Robolectric.buildActivity(StickersPacksActivity.class).setup().get();
        RecyclerView packs = row(stickers.findViewById(R.id.recyclerView), 0).findViewById(R.id.rv_packs);
        // Row 1 of the first category is Dogs; clicking the row itself opens details with the pack
        // as a parcelable "stickerpack" extra.
        row(packs, 1).performClick();
        Intent open = nextStarted(stickers);
        assertEquals("dogs", ((StickerPack) open.getParcelableExtra("stickerpack")).identifier);
        StickerDetailsActivity details = start(StickerDetailsActivity.class, open);
        assertEquals("Dogs", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(4, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        details.onBackPressed();
        Intent back = nextStarted(details);
        assertEquals(StickersPacksActivity.class.getName(), back.getComponent().getClassName());
        // Details opened from the all-categories list go back to it with no category extra, while
        // details opened from Animals go back with Animals.
        assertEquals(null, back.getParcelableExtra("Catg_pack"));

        StickersPacksActivity animals = start(StickersPacksActivity.class, packsOf("Animals"));
        row(animals.findViewById(R.id.recyclerView), 0).findViewById(R.id.card_view).performClick();
        StickerDetailsActivity cats = start(StickerDetailsActivity.class, nextStarted(animals));
        assertEquals("Cats", ((TextView) cats.findViewById(R.id.pack_name)).getText().toString());
        cats.onBackPressed();
        assertEquals("Animals", ((StickerCategory) nextStarted(cats).getParcelableExtra("Catg_pack")).name);
    }

    @Test
    public void downloadSavesThePackThenAsksTheMessengerToAddIt() throws Exception {
        StickersPacksActivity animals = start(StickersPacksActivity.class, packsOf("Animals"));
        View cats = row(animals.findViewById(R.id.recyclerView), 0);
        // The download button fetches every sticker of the pack into a folder named by the pack
        // id.
        cats.findViewById(R.id.download).performClick();
        String dir = StickersPacksActivity.Companion.stickersDirPath() + "/cats/";
        idleUntil(() -> new File(dir + "cat4.webp").exists() && new File(dir + "cat1.webp").exists()
                && new File(dir + "cat2.webp").exists() && new File(dir + "cat3.webp").exists());
        // The pack goes over as soon as its last sticker is saved.
        idleUntil(() -> shadowOf(animals).peekNextStartedActivity() != null);
        // The hand-over intent names the messenger's enable action and carries the pack id, the
        // provider authority and the display name as extras.
        Intent enable = nextStarted(animals);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("cats", enable.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", enable.getStringExtra("sticker_pack_name"));

        // Saved already: the intent goes at once; with no messenger installed a toast says so.
        checkActivities();
        cats.findViewById(R.id.download).performClick();
        assertEquals("Whatsapp Not Found", ShadowToast.getTextOfLatestToast());

        // With the server gone no sticker comes, and the pack is not handed over.
        server.stop();
        // Glide.tearDown releases Glide's singleton and its caches, so nothing loaded earlier can
        // stand in for a sticker the stopped server no longer serves.
        Glide.tearDown();
        StickersPacksActivity faces = start(StickersPacksActivity.class, packsOf("Faces"));
        row(faces.findViewById(R.id.recyclerView), 0).findViewById(R.id.download).performClick();
        idleUntil(() -> faces.getString(R.string.downLoad_Failed).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast no activity was started, so nextStarted returns null.
        assertNull(nextStarted(faces));
    }

    @Test
    public void providerAnswersTheMessengersQueries() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor all = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata"), null, null, null, null)) {
            // The metadata URI without a pack id returns one row per known pack, three in all.
            assertEquals(3, all.getCount());
        }
        try (Cursor pack = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/dogs"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            assertEquals("Dogs", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            // The icon column holds only the tray file's name; the file is read later through the
            // asset URI.
            assertEquals("dogs-tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/dogs"), null, null, null, null)) {
            assertEquals(4, stickers.getCount());
            stickers.moveToFirst();
            // The stickers URI returns one row per sticker of the pack, and the first is
            // dog1.webp.
            assertEquals("dog1.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        try (Cursor unknown = resolver.query(Uri.parse("content://" + AUTHORITY + "/metadata/nope"), null, null, null, null)) {
            // An unknown pack id yields an empty cursor, not null and not an exception.
            assertEquals(0, unknown.getCount());
        }
        try (Cursor unknown = resolver.query(Uri.parse("content://" + AUTHORITY + "/stickers/nope"), null, null, null, null)) {
            assertEquals(0, unknown.getCount());
        }

        // The asset is read from the sticker folder, so a file written under dogs/ is what the
        // provider streams; the first byte must be 7.
        File saved = file(StickersPacksActivity.Companion.stickersDirPath() + "/dogs/dog1.webp", new byte[]{7, 8, 9}, 1000);
        try (InputStream in = resolver.openAssetFileDescriptor(Uri.parse("content://" + AUTHORITY + "/stickers_asset/dogs/dog1.webp"), "r").createInputStream()) {
            assertEquals(7, in.read());
        }
        try {
            // dog1.webp exists only under dogs, and asking for it under an unknown pack must throw
            // FileNotFoundException, so the lookup goes by pack and not by file name alone.
            resolver.openAssetFileDescriptor(Uri.parse("content://" + AUTHORITY + "/stickers_asset/nope/dog1.webp"), "r");
            throw new AssertionError("an unknown pack has no files");
        } catch (FileNotFoundException expected) {
            assertTrue(saved.exists());
        }
    }
}
