/*
 * Serves sticker data from the same catalogue that StickersPacksActivity.categories caches, so no
 * database sits behind it. Every query builds a MatrixCursor by walking categories and packs.
 * openAssetFile checks the pack identifier against that catalogue before opening the saved file
 * read-only. onCreate must register the four URI patterns first, because query, openAssetFile and
 * getType all dispatch on the matcher. Insert, update and delete always throw.
 */
package com.soldevik.statussaver.whatsapcleaner.manager.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.soldevik.appcleaner.stickers.Sticker;
import com.soldevik.appcleaner.stickers.StickerCategory;
import com.soldevik.appcleaner.stickers.StickerPack;
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The sticker packs as the messenger reads them after ENABLE_STICKER_PACK: pack metadata (all, or
 * one identifier), a pack's stickers, and the saved files under StickersPacksActivity's folder.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * The matcher's patterns are built on this string, so a URI with any other authority never
     * matches.
     */
    public static final String AUTHORITY = "com.soldevik.statussaver.whatsapcleaner.manager.provider.StickerContentProvider";
    /**
     * The codes UriMatcher returns for the patterns registered in onCreate; NO_MATCH (-1) is none
     * of them.
     */
    private static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKERS_ASSET = 4;
    private static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        // An unknown identifier gives an empty cursor, not an error.
        if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
            StickerPack pack = findPack(uri.getLastPathSegment());
            if (pack != null) {
                for (Sticker sticker : pack.getStickers()) {
                    // Every sticker gets an empty emoji string.
                    cursor.addRow(new Object[]{sticker.imageFileName, ""});
                }
            }
            return cursor;
        }
        // Only the two metadata codes go past this point; stickers_asset and unmatched URIs throw
        // IllegalArgumentException.
        if (match != METADATA && match != METADATA_SINGLE_PACK) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        MatrixCursor cursor = new MatrixCursor(METADATA_COLUMNS);
        for (StickerCategory category : categories()) {
            for (StickerPack pack : category.getPacks()) {
                // METADATA takes every pack; METADATA_SINGLE_PACK only the packs whose identifier
                // equals the last path segment.
                if (match == METADATA || pack.identifier.equals(uri.getLastPathSegment())) {
                    // Values follow METADATA_COLUMNS: identifier, name, empty publisher, tray file
                    // as the icon, six empty link and website strings, "1" as image_data_version,
                    // then 0 for will-not-cache and 0 for animated.
                    cursor.addRow(new Object[]{pack.identifier, pack.name, "", pack.trayImageFile, "", "", "", "", "", "", "1", 0, 0});
                }
            }
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The match test runs first and || short-circuits, so segments.get(1) is read only for a
        // stickers_asset URI, which always has three segments.
        if (matcher.match(uri) != STICKERS_ASSET || findPack(segments.get(1)) == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // e.g. stickers_asset/abc/01.webp opens stickersDirPath/abc/01.webp; a missing file makes
        // ParcelFileDescriptor.open throw FileNotFoundException.
        File file = new File(StickersPacksActivity.Companion.stickersDirPath() + "/" + segments.get(1), segments.get(2));
        // Offset 0 with UNKNOWN_LENGTH hands over the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Chosen by the name's suffix alone: .png gives image/png, and anything else gives
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private List<StickerCategory> categories() {
        // The first call, from here or from the activity, loads the catalogue with that caller's
        // context; later calls share the cached list.
        return StickersPacksActivity.Companion.categories(getContext());
    }

    /**
     * Linear search over every category; the first pack with an equal identifier wins, and null
     * means no pack has it.
     */
    private StickerPack findPack(String identifier) {
        for (StickerCategory category : categories()) {
            for (StickerPack pack : category.getPacks()) {
                if (pack.identifier.equals(identifier)) return pack;
            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
