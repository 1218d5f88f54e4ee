/*
 * Absolute folder paths, built once when the class first loads, by joining the external storage
 * root with fixed subfolders. Every category has a pair: the xxxPath field is the folder itself,
 * and the xxxName field is that folder with /Sent added, e.g. imageName is imagesPath + "/Sent".
 * The singular xxxPath fields are aliases of the plural ones above.
 */
package com.soldevik.appcleaner.statussaver.classes;

import android.os.Environment;

/**
 * The messenger's media folders under external storage: the folders the cleaner measures, and for
 * each category of the lists its received folder (xxxPath) and sent folder (xxxName).
 */
public final class MediaFolderPaths {
    /**
     * Read once at class load, so the storage root is fixed for the life of the process.
     */
    private static final String MEDIA = Environment.getExternalStorageDirectory() + "/WhatsApp/Media";

    public static final String imagesPath = MEDIA + "/WhatsApp Images";
    public static final String videosPath = MEDIA + "/WhatsApp Video";
    public static final String audiosPath = MEDIA + "/WhatsApp Audio";
    public static final String documentsPath = MEDIA + "/WhatsApp Documents";
    public static final String gifsPath = MEDIA + "/WhatsApp Animated Gifs";
    public static final String profilePicturesPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Profile Pictures";

    /**
     * Same string as imagesPath, so either name reaches the same folder; the same holds for each
     * singular/plural pair below.
     */
    public static final String imagePath = imagesPath;
    public static final String imageName = imagePath + "/Sent";
    public static final String videoPath = videosPath;
    public static final String videoName = videoPath + "/Sent";
    public static final String audioPath = audiosPath;
    public static final String audioName = audioPath + "/Sent";
    public static final String documentPath = documentsPath;
    public static final String documentName = documentPath + "/Sent";
    public static final String gifPath = gifsPath;
    public static final String gifName = gifPath + "/Sent";
    public static final String wallpaperPath = MEDIA + "/WallPaper";
    public static final String wallpaperName = wallpaperPath + "/Sent";
    public static final String statusPath = MEDIA + "/WhatsApp Voice Notes";
    public static final String statusName = statusPath + "/Sent";
    public static final String profilePath = profilePicturesPath;

    /**
     * Private constructor: only the static constants are used, and no instance is made.
     */
    private MediaFolderPaths() {
    }
}
