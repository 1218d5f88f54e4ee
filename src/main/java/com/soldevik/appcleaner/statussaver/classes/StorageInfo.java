/*
 * Reports total and available space for internal data storage and for primary external storage,
 * each computed as a StatFs block count times the block size. Every measure comes in two forms: a
 * bare number from shortenCount, or a grouped number with a unit label from formatSize. The
 * external methods check the mount state first and return the string "error" instead of a size
 * when storage is not mounted. Both formatters scale by unitBase.
 */
package com.soldevik.appcleaner.statussaver.classes;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageInfo {

    /**
     * Fixed absolute paths under the primary storage root; they are public and not final, so other
     * code can reassign them.
     */
    public static String picturesDirectory = "/storage/emulated/0/WA Status Saver/Status Pictures/";
    public static String videosDirectory = "/storage/emulated/0/WA Status Saver/Status Videos/";
    /**
     * Every size here is scaled by 1000 per step, the base of the KB, MB and GB labels.
     */
    static int unitBase = 1000;

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so read-only mounted or removed storage returns
        // false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Divides at most twice and adds no unit. Example: 5,000,000 becomes 5000, then 5.
     */
    public static String shortenCount(long count) {
        // Integer division truncates, so 1,999 becomes 1, and counts below 1000, negatives
        // included, come back unchanged.
        if (count >= unitBase) {
            count = count / unitBase;
            if (count >= unitBase) count = count / unitBase;
        }
        String countStringBuilded = new StringBuilder(Long.toString(count)).toString();
        return countStringBuilded;
    }


    public static String getTotalInternalSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The block size is widened to long here, so the product with the block count is computed
        // in long.
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        // The result has no unit: 64,000,000,000 bytes becomes 64.
        return shortenCount(totalBlocks * blockSize);
    }

    /**
     * Same measure as getTotalInternalSize, but it is passed through formatSize, so the result
     * carries a unit.
     */
    public static String getTotalInternalSizeText() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Available blocks count only the space open to apps, which can be less than all free blocks.
     */
    public static String getAvailableInternalSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return shortenCount(availableBlocks * blockSize);
    }

    public static String getAvailableInternalSizeText() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    public static String getTotalExternalSize() {
        if (isExternalStorageMounted()) {

            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getBlockCount();
            return shortenCount(blocks * blockSize);
        }
        // The failure is returned as a display string, not thrown, so callers see "error" where a
        // number would be.
        return "error";
    }

    public static String getTotalExternalSizeText() {
        if (isExternalStorageMounted()) {

            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getBlockCount();
            return formatSize(blocks * blockSize);
        }
        return "error";
    }

    public static String getAvailableExternalSize() {
        if (isExternalStorageMounted()) {

            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            return shortenCount(blocks * blockSize);
        }
        return "error";
    }

    public static String getAvailableExternalSizeText() {
        if (isExternalStorageMounted()) {
            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getAbsolutePath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            return formatSize(blocks * blockSize);
        }
        return "error";
    }

    public static String formatSize(long size) {
        // Zero and negative sizes return a bare "0" with no unit, which also keeps Math.log10 from
        // being given a value that is not positive.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Example: 2,000,000 gives log ratio 2.10, index 2, so 2,000,000 / 1000² is 2, shown as
        // "2 MB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(unitBase));
        // The #,##0 pattern rounds to a whole number with grouping, so 1,500,000 scales to 1.5 and
        // is shown as "2 MB".
        return new DecimalFormat("#,##0").format(size / Math.pow(unitBase, digitGroups)) + " " + units[digitGroups];
    }
}
