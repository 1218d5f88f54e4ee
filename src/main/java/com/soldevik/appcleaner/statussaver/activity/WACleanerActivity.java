/*
 * Measures how much storage the media folders under external storage take up. It lets the user
 * browse each category or delete all their files. onCreate binds the cards, loads the ad views,
 * asks for storage permission, shows a blocking progress dialog and starts LoadSizesTask; onResume
 * and a granted permission result start the same scan again. LoadSizesTask runs off the main
 * thread, creates missing category folders and their "Sent" subfolders, and sums each existing
 * folder with computeFolderSize. It writes sizes into this activity's fields and returns a label
 * array that onPostExecute puts on screen before closing the dialog. Card taps check permission,
 * then open TabLayoutActivity with a "category" extra, or for the all-data card confirm and run
 * deleteRecursively.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.soldevik.appcleaner.statussaver.adverising.AdMobNative;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.appcleaner.statussaver.classes.MediaFolderPaths;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * One onClick serves all nine cards. bindViews must run before any scan result arrives, because
 * onPostExecute writes straight into the text views it looks up.
 */
public class WACleanerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by both runtime permission requests and the settings screen launch;
     * onRequestPermissionsResult acts only when it sees this code.
     */
    private static final int PER_REQUEST_CODE = 1002;
    Toolbar toolbar;

    /**
     * One tappable card per category; bindViews makes this activity the click listener of each,
     * and onClick tells them apart by view id.
     */
    RelativeLayout imagesCard;
    RelativeLayout profilePhotosCard;
    RelativeLayout videosCard;
    RelativeLayout audiosCard;
    RelativeLayout wallpapersCard;
    RelativeLayout documentsCard;
    RelativeLayout backupsCard;
    RelativeLayout voiceNotesCard;
    RelativeLayout allDataCard;

    /**
     * Filled by onPostExecute with "count/size" pairs. backupsText receives the gif pair and
     * allDataText the formatted total.
     */
    TextView imagesText;
    TextView profilePicsText;
    TextView videosText;
    TextView audiosText;
    TextView wallpapersText;
    TextView documentsText;
    TextView backupsText;
    TextView voiceNotesText;
    TextView allDataText;

    /**
     * Byte totals and labels are written by LoadSizesTask from its background thread. A size is
     * assigned only when computeFolderSize succeeds, so a later scan that finds the folder
     * missing, or gets null back, leaves the previous value in place; the fields start at 0.
     */
    private long imagesSize;
    private String imagesSizeLabel;

    private long documentsSize;
    private String documentsSizeLabel;

    private long videosSize;
    private String videosSizeLabel;

    private long audiosSize;
    private String audiosSizeLabel;

    private long profilePicsSize;
    private String profilePicsSizeLabel;

    /**
     * Filled by the gif block of the scan; shown on screen through backupsText.
     */
    private long gifsSize;
    private String gifsSizeLabel;

    private long wallpapersSize;
    private String wallpapersSizeLabel;

    private long voiceNotesSize;
    private String voiceNotesSizeLabel;

    /**
     * Counted in totalSize, but no count/size pair for it appears in the array returned to
     * onPostExecute.
     */
    private long statusDownloadSize;
    private String statusDownloadSizeLabel;

    /**
     * Sum of eight category sizes computed at the end of doInBackground; profilePicsSize is not
     * part of it.
     */
    private long totalSize;
    private String totalSizeLabel;

    /**
     * Subfolder name the scan creates inside each category folder when it is absent.
     */
    private String sentFolderName = "Sent";
    /**
     * Created and shown once in onCreate before the first scan; onPostExecute dismisses it, and
     * later scans started from onResume do not show it again.
     */
    private ProgressDialog progressDialog;
    private FrameLayout nativeAdContainer;

    /**
     * Both roots are built once, when the activity instance is created, and are the two trees the
     * delete action empties.
     */
    String mediaPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media";
    String profilePicturesPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Profile Pictures";

    /**
     * Each category block of the scan overwrites this before using it; the wallpaper and voice
     * note blocks read it back to choose the folder to measure, so it must be set at the top of
     * each block.
     */
    private String currentFolderPath;


    /**
     * Does nothing when read and write are both granted. If the system wants a rationale shown for
     * either permission, a non-cancelable dialog comes first, whose OK asks again and whose Cancel
     * closes the screen; otherwise the request is made at once. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {

        if (!hasStoragePermission()) {

            // Uses OR, so one permission needing a rationale is enough, while the result handler
            // below needs both to show its own rationale dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                new AlertDialog.Builder(this).setTitle(R.string.dialog_permission_needed).setMessage(R.string.permision_needed_dialog_storage).setCancelable(false).setPositiveButton(R.string.ok_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {

                        // Activity.requestPermissions exists only from API 23, so the call is
                        // guarded; below that the OK button just closes the dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PER_REQUEST_CODE);

                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {

                        di.dismiss();
                        // Declining here ends the activity rather than leaving a screen that
                        // cannot read its folders.
                        finish();

                    }
                }).create().show();


            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PER_REQUEST_CODE);

                }

            }

        }
    }


    /**
     * The confirmation dialog can't be dismissed by tapping outside. Permission is checked again
     * at the moment OK is pressed, not when the dialog opened, and without it the tap only leads
     * to a new request.
     */
    private void showDeleteConfirmDialog() {

        new AlertDialog.Builder(this).setTitle(R.string.caution).setMessage(R.string.caution_msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {

                if (hasStoragePermission()) {

                    // Deletion runs on a background thread, so the screen stays responsive; the
                    // toast appears only after every file has been visited.
                    new Thread(() -> {
                        // The non-short-circuit & makes the profile pictures tree get processed
                        // even when the media tree reports a failure; with false from the first
                        // call the second still runs and deleted ends false.
                        boolean deleted = deleteRecursively(mediaPath) & deleteRecursively(profilePicturesPath);

                        // Toasts and the rescan must run on the main thread, and an AsyncTask must
                        // be started from it, so both are posted back from the worker thread.
                        runOnUiThread(() -> {
                            loadStorageSizes();
                            Toast.makeText(WACleanerActivity.this, deleted ? R.string.all_files_deleted : R.string.delete_failed, Toast.LENGTH_SHORT).show();
                        });
                    }).start();

                } else {
                    requestStoragePermission();
                }


            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {

                // Cancel only shows a toast; nothing on disk is touched.
                Toast.makeText(WACleanerActivity.this, R.string.deletin_cancel, Toast.LENGTH_SHORT).show();
            }
        }).setCancelable(false).show();


    }

    /**
     * Deletes every file under the folder, depth first. Directories themselves are never removed,
     * so the folder tree stays in place with no files. Returns false when the folder is missing or
     * unreadable, or when any file could not be deleted.
     */
    private boolean deleteRecursively(String filePath) {
        // Starts true and is folded with &=, so an empty folder reports success and one failed
        // delete anywhere below makes the whole result false.
        boolean deleted = true;
        try {
            if (filePath != null) {

                File folderToDelete = new File(filePath);
                // listFiles returns null for a path that is not a readable directory; iterating it
                // throws NullPointerException, which the catch below turns into false.
                for (File file : folderToDelete.listFiles()) {

                    // Plain files are deleted and directories recursed into, with each nested
                    // result folded into deleted; entries that are neither are skipped.
                    if (file.isFile())
                        deleted &= file.delete();
                    else if (file.isDirectory())
                        deleted &= deleteRecursively(file.getAbsolutePath());
                }

            } else {
                // The toast is posted to the main thread because this method is called from the
                // delete worker thread.
                runOnUiThread(() -> Toast.makeText(this, "Something wrong!!", Toast.LENGTH_SHORT).show());
                return false;
            }
        } catch (NullPointerException e) {
            // Covers a missing or unreadable folder at any depth; the return ends only the current
            // level, and a caller higher up folds the false into its own result.
            runOnUiThread(() -> Toast.makeText(this, "Something wrong!!", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
            return false;
        }
        return deleted;
    }


    /**
     * A fresh task is built on every call because an AsyncTask instance can be executed only once.
     * With execute(), tasks queue on AsyncTask's default serial executor, so overlapping calls
     * from onCreate and onResume scan one after another.
     */
    private void loadStorageSizes() {
        new LoadSizesTask(this).execute();
    }

    /**
     * Background task that measures each WhatsApp media folder and returns display labels. It also
     * creates any missing media folder and its "Sent" subfolder. It holds the activity only
     * through a WeakReference so a waiting scan does not keep the activity alive, but it writes
     * sizes and labels straight into the activity's fields. An activity already gone ends the
     * scan, and one destroyed before the result arrives gets nothing.
     */
    private static class LoadSizesTask extends AsyncTask<Void, Void, String[]> {
        /**
         * Every activityRef.get() below reaches the same object as long as the local strong
         * reference taken in doInBackground is held.
         */
        private WeakReference<WACleanerActivity> activityRef;

        LoadSizesTask(WACleanerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            // Kept for the whole scan, so the activity's fields stay reachable until it returns.
            WACleanerActivity activity = activityRef.get();
            // A null result makes onPostExecute skip all screen updates.
            if (activity == null) return null;

            // Local counts start at 0, so a category whose folder is missing shows "0" items.
            long itemCountImages = 0;
            long itemCountDocuments = 0;
            long itemCountVideos = 0;
            long itemCountAudios = 0;
            long itemCountProfilePics = 0;
            long itemCountWallpapers = 0;
            long itemCountGifs = 0;
            long itemCountVoiceNotes = 0;

            {

                // Each category block follows one pattern. If the folder is missing it is created,
                // and only when that mkdir succeeds is its Sent subfolder created; nothing is
                // measured and the size field keeps its old value. If the folder exists, Sent is
                // ensured and the folder is measured.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String imagesPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images";
                    File imagesDirectory = new File(imagesPath);
                    if (!imagesDirectory.exists()) {

                        // mkdir creates a single level, so it returns false when the Media folder
                        // above it is absent; the failure is only logged.
                        if (!imagesDirectory.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }
                    // No label is set on this path, but the returned array formats imagesSize
                    // again instead of reading imagesSizeLabel, so the screen still gets a size
                    // string.
                    itemCountImages = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }
                    // Existence was checked on currentFolderPath but the measure uses
                    // MediaFolderPaths.imagesPath; computeFolderSize throws
                    // IllegalArgumentException for a missing folder, so the two must name the same
                    // directory.
                    File folder = new File(MediaFolderPaths.imagesPath);
                    long[] res = computeFolderSize(folder);
                    // A null result, from a folder that could not be listed, leaves imagesSize and
                    // the count unchanged.
                    if (res != null) {
                        activityRef.get().imagesSize = res[0];
                        itemCountImages = res[1];
                    }
                    // formatShortFileSize takes a Context to pick locale-specific units, which is
                    // why the activity is passed.
                    activityRef.get().imagesSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().imagesSize);
                }
            }

            {

                // Documents block, same create-or-measure pattern as the images block above.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String documentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents";
                    File documnetDir = new File(documentPath);
                    if (!documnetDir.exists()) {

                        if (!documnetDir.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }

                    itemCountDocuments = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }
                    // Same rule as for images: this path must be the folder whose existence was
                    // just checked, or computeFolderSize throws.
                    File folder = new File(MediaFolderPaths.documentsPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().documentsSize = res[0];
                        itemCountDocuments = res[1];
                    }

                    activityRef.get().documentsSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().documentsSize);
                }
            }

            {
                // Video block, same create-or-measure pattern.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String videoPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video";
                    File videoDirectory = new File(videoPath);
                    if (!videoDirectory.exists()) {

                        if (!videoDirectory.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }
                    itemCountVideos = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }
                    // Measures MediaFolderPaths.videosPath, which must match the folder checked
                    // above.
                    File folder = new File(MediaFolderPaths.videosPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().videosSize = res[0];
                        itemCountVideos = res[1];
                    }

                    activityRef.get().videosSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().videosSize);
                }

            }

            {
                // Audio block, same create-or-measure pattern.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String audioPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio";
                    File audioDirectory = new File(audioPath);
                    if (!audioDirectory.exists()) {

                        if (!audioDirectory.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }

                    itemCountAudios = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }
                    // Measures MediaFolderPaths.audiosPath, which must match the folder checked
                    // above.
                    File folder = new File(MediaFolderPaths.audiosPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().audiosSize = res[0];
                        itemCountAudios = res[1];
                    }

                    activityRef.get().audiosSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().audiosSize);
                }

            }

            {

                // This folder sits beside Media rather than inside it, and it is the second tree
                // the delete action empties.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Profile Pictures";
                File targetDir1 = new File(activityRef.get().currentFolderPath);
                // the audio Sent folder path is checked here as well
                String audioSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(audioSentPath);


                if (!targetDir1.exists()) {

                    String profilePath = Environment.getExternalStorageDirectory() + "/WhatsApp/Profile Pictures";
                    File profileDir = new File(profilePath);
                    if (!profileDir.exists()) {
                        if (!profileDir.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }

                    itemCountProfilePics = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }

                    // Measures MediaFolderPaths.profilePicturesPath; the result reaches the screen
                    // but not totalSize.
                    File folder = new File(MediaFolderPaths.profilePicturesPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().profilePicsSize = res[0];
                        itemCountProfilePics = res[1];
                    }
                    activityRef.get().profilePicsSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().profilePicsSize);
                }


            }

            {


                // Wallpaper block, same create-or-measure pattern.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WallPaper";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WallPaper/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String wallPaperPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WallPaper";
                    File wallPaperDirectory = new File(wallPaperPath);
                    if (!wallPaperDirectory.exists()) {

                        if (!wallPaperDirectory.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("FIle", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }

                    itemCountWallpapers = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }

                    // Measured from currentFolderPath itself, so the checked folder and the
                    // measured folder are the same by construction.
                    File folder = new File(activityRef.get().currentFolderPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().wallpapersSize = res[0];
                        itemCountWallpapers = res[1];
                    }
                    activityRef.get().wallpapersSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().wallpapersSize);

                }


            }


            {

                // Gif block, same create-or-measure pattern; its pair is shown in backupsText.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String gifPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs";
                    File gifsDirectory = new File(gifPath);

                    if (!gifsDirectory.exists()) {

                        if (!gifsDirectory.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }

                    itemCountGifs = 0;
                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }


                    // Measures MediaFolderPaths.gifsPath, which must match the folder checked
                    // above.
                    File folder = new File(MediaFolderPaths.gifsPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().gifsSize = res[0];
                        itemCountGifs = res[1];
                    }

                    activityRef.get().gifsSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().gifsSize);
                }


            }

            {

                // Voice note block, same create-or-measure pattern; the card for it opens the
                // "status" category.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Voice Notes";

                File targetDir1 = new File(activityRef.get().currentFolderPath);
                String currentSentPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Voice Notes/" + activityRef.get().sentFolderName;
                File targetDirSend = new File(currentSentPath);


                if (!targetDir1.exists()) {

                    String statusPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Voice Notes";
                    File statusDirectory = new File(statusPath);
                    if (!statusDirectory.exists()) {

                        if (!statusDirectory.mkdir()) {
                            Log.e("FIle", "Can't be created");
                        } else {

                            Log.e("FIle", "created");
                            if (!targetDirSend.exists()) {

                                if (!targetDirSend.mkdir()) {
                                    Log.e("sent", "Can't be created");
                                } else {
                                    Log.e("sent", "created");
                                }
                            } else {

                                Log.e("sent", "Alreaddy Exists");
                            }

                        }
                    } else {

                        Log.e("FIle", "Alreaddy Exists");
                    }

                    itemCountVoiceNotes = 0;

                } else {
                    if (!targetDirSend.exists()) {

                        if (!targetDirSend.mkdir()) {
                            Log.e("sent", "Can't be created");
                        } else {
                            Log.e("sent", "created");
                        }
                    } else {

                        Log.e("sent", "Alreaddy Exists");
                    }
                    // Like the wallpaper block, measures currentFolderPath directly.
                    File folder = new File(activityRef.get().currentFolderPath);
                    long[] res = computeFolderSize(folder);
                    if (res != null) {
                        activityRef.get().voiceNotesSize = res[0];
                        itemCountVoiceNotes = res[1];
                    }
                    activityRef.get().voiceNotesSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().voiceNotesSize);

                }


            }

            {

                // This folder gets no Sent subfolder and no item count; only its byte size feeds
                // totalSize.
                activityRef.get().currentFolderPath = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Status Download";

                File targetDir1 = new File(activityRef.get().currentFolderPath);


                if (!targetDir1.exists()) {
                    if (!targetDir1.mkdir()) {
                        Log.e("FIle", "Can't be created");
                    } else {

                        Log.e("FIle", "created");

                    }

                } else {

                    // The tree is walked twice, once for the null check and again for the value.
                    // If the second walk returns null, requireNonNull throws, the catch below logs
                    // it, and statusDownloadSize keeps its previous value.
                    if (computeFolderSize(new File(activityRef.get().currentFolderPath)) != null) {
                        try {
                            activityRef.get().statusDownloadSize = Objects.requireNonNull(computeFolderSize(new File(activityRef.get().currentFolderPath)))[0];
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    activityRef.get().statusDownloadSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().statusDownloadSize);

                }


            }

            // Adds eight stored sizes, including ones kept from earlier scans. For example, 3 MB
            // of images plus 5 MB of video with every other size 0 gives 8 MB.
            activityRef.get().totalSize = activityRef.get().imagesSize + activityRef.get().documentsSize + activityRef.get().videosSize + activityRef.get().voiceNotesSize + activityRef.get().gifsSize + activityRef.get().wallpapersSize + activityRef.get().audiosSize + activityRef.get().statusDownloadSize;
            activityRef.get().totalSizeLabel = Formatter.formatShortFileSize(activityRef.get(), activityRef.get().totalSize);

            // Index 0 is the total label; then count and size pairs follow at 1–2 images, 3–4
            // profile pictures, 5–6 videos, 7–8 audio, 9–10 wallpapers, 11–12 documents, 13–14
            // gifs and 15–16 voice notes, 17 entries in all. The image count has no space, so 12
            // images give "12ITEMS" while 12 videos give "12 ITEMS".
            return new String[]{activity.totalSizeLabel, itemCountImages + "ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().imagesSize),
                    itemCountProfilePics + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().profilePicsSize),
                    itemCountVideos + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().videosSize),
                    itemCountAudios + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().audiosSize),
                    itemCountWallpapers + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().wallpapersSize),
                    itemCountDocuments + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().documentsSize),
                    itemCountGifs + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().gifsSize),
                    itemCountVoiceNotes + " ITEMS", Formatter.formatShortFileSize(activityRef.get(), activityRef.get().voiceNotesSize)};

        }

        @Override
        protected void onPostExecute(String[] res) {
            // Runs on the main thread. It skips all work when the scan ended early or the activity
            // has gone or been destroyed, since the views and dialog belong to that activity.
            if (res == null || activityRef.get() == null || activityRef.get().isDestroyed()) return;

            // Indices must match the array built in doInBackground; changing the order there
            // without changing it here puts sizes under the wrong cards.
            activityRef.get().allDataText.setText("Size:" + res[0]);
            activityRef.get().imagesText.setText(res[1] + "/" + res[2]);
            activityRef.get().profilePicsText.setText(res[3] + "/ " + res[4]);
            activityRef.get().videosText.setText(res[5] + "/" + res[6]);
            activityRef.get().audiosText.setText(res[7] + "/ " + res[8]);
            activityRef.get().wallpapersText.setText(res[9] + "/ " + res[10]);
            activityRef.get().documentsText.setText(res[11] + "/ " + res[12]);
            // The gif pair goes to the backups text, which matches onClick opening the gif list
            // from the backups card.
            activityRef.get().backupsText.setText(res[13] + "/ " + res[14]);
            activityRef.get().voiceNotesText.setText(res[15] + "/ " + res[16]);
            // Closes the dialog opened in onCreate; this is the only place it is dismissed, so a
            // scan that returns null leaves it open.
            activityRef.get().progressDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView, since findViewById looks ids up in the layout set there.
     */
    private void bindViews() {

        imagesCard = findViewById(R.id.cvImages);
        profilePhotosCard = findViewById(R.id.cvProfilePhotos);
        videosCard = findViewById(R.id.cvVideos);
        audiosCard = findViewById(R.id.cvAudios);
        wallpapersCard = findViewById(R.id.cvWallpapers);
        documentsCard = findViewById(R.id.cvDocuments);
        backupsCard = findViewById(R.id.cvBackups);
        voiceNotesCard = findViewById(R.id.cvVoiceNotes);
        allDataCard = findViewById(R.id.cvAllData);

        imagesCard.setOnClickListener(this);
        profilePhotosCard.setOnClickListener(this);
        videosCard.setOnClickListener(this);
        audiosCard.setOnClickListener(this);
        wallpapersCard.setOnClickListener(this);
        documentsCard.setOnClickListener(this);
        backupsCard.setOnClickListener(this);
        voiceNotesCard.setOnClickListener(this);
        allDataCard.setOnClickListener(this);

        imagesText = findViewById(R.id.tvImages);
        profilePicsText = findViewById(R.id.tvProfilePics);
        videosText = findViewById(R.id.tvVideos);
        audiosText = findViewById(R.id.tvAudios);
        wallpapersText = findViewById(R.id.tvWallpapers);
        documentsText = findViewById(R.id.tvDocuments);
        backupsText = findViewById(R.id.tvBackups);
        voiceNotesText = findViewById(R.id.tvVoiceNotes);
        allDataText = findViewById(R.id.tvAllData);

        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);


    }


    /**
     * True only when read and write are both granted; either one missing gives false.
     */
    private boolean hasStoragePermission() {

        int writeStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        return writeStorageResult == PackageManager.PERMISSION_GRANTED && readStorageResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Recursive walk that returns {total bytes, file count}. It throws IllegalArgumentException
     * for a path that is missing or not a directory, and returns null when the top-level listing
     * fails. A folder holding a 2 000-byte and a 500-byte file plus a subfolder with one 1
     * 000-byte file gives {3500, 3}.
     */
    public static long[] computeFolderSize(File folder) {

        if (!folder.exists()) {

            throw new IllegalArgumentException(folder + " does not exist");
        }

        if (!folder.isDirectory()) {

            throw new IllegalArgumentException(folder + " is not a directory");
        }
        long[] result = new long[2];

        /*
          result[0] is total size in bytes,
          result[1] is number of files found
         */

        long foundFiles = 0;
        long totalSize = 0;

        File[] filesAndFolders = folder.listFiles();

        // listFiles gives null when the directory cannot be read, which callers treat as "size
        // unknown".
        if (filesAndFolders == null) {
            return null;
        }

        for (int i = 0; i < filesAndFolders.length; i++) {

            File file = filesAndFolders[i];

            if (file.isDirectory()) {
                long[] res = computeFolderSize(file);
                // A subfolder adds to the totals only when its byte total is non-zero, so one
                // holding three zero-byte files returns {0, 3} and adds no count either.
                if (res[0] != 0L) {
                    totalSize += res[0];
                    foundFiles = foundFiles + res[1];

                }

            } else {


                // Anything that is not a directory, including non-regular entries, is counted as a
                // file with its reported length.
                totalSize += file.length();
                foundFiles++;

            }

        }
        result[0] = totalSize;
        result[1] = foundFiles;
        Log.d("asdf", result[1] + " ");

        return result;
    }


    /**
     * Sends "audio" as the category to TabLayoutActivity and hands the intent to
     * InterstitialAds.Companion.startActivityMadiation with its matching Ads_Constent value and
     * key. A NullPointerException is logged instead of ending the screen.
     */
    public void openAudios() {


        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "audio");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.audioList, "audioList", true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same launch path with the "document" category and the docomentList key.
     */
    public void openDocuments() {


        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "document");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.docomentList, "docomentList", true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same launch path with the "gif" category; reached from the backups card.
     */
    public void openGifs() {

        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "gif");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.gifList, "gifList", true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same launch path with the "image" category and the pictureList key.
     */
    public void openImages() {


        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "image");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.pictureList, "pictureList", true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same launch path with the "profile" category, but with no catch, and it sets a slide
     * transition after the launch call.
     */
    public void openProfilePhotos() {


        Intent intent = new Intent(this, TabLayoutActivity.class);
        intent.putExtra("category", "profile");
        InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.profileList, "profileList", true);
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);

    }

    /**
     * Same launch path with the "video" category and the videosList key.
     */
    public void openVideos() {

        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "video");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.videosList, "videosList", true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * The voice notes card launches the "status" category with the voiceClipList key.
     */
    public void openVoiceNotes() {


        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "status");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.voiceClipList, "voiceClipList", true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same launch path with the "wallpaper" category and the wallpaperList key.
     */
    public void openWallpapers() {

        try {
            Intent intent = new Intent(this, TabLayoutActivity.class);
            intent.putExtra("category", "wallpaper");
            InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.wallpaperList, "wallpaperList", true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * super is not called, so back does not finish this screen directly; it goes to
     * MainViewActivity through the same launch helper used for the categories.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainViewActivity.class);
        InterstitialAds.Companion.startActivityMadiation(this, intent, Ads_Constent.cleanerViewBack, "cleanerViewBack", true);

    }

    /**
     * Every card first checks permission. Without it, the tap only starts a request, and the user
     * must tap again once it is granted.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.cvImages:
                Log.e("TAG", "Not loaded");
                if (hasStoragePermission()) {

                    openImages();
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.cvProfilePhotos:
                Log.e("TAG", "Not loaded");
                if (hasStoragePermission()) {
                    openProfilePhotos();
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.cvVideos:
                Log.e("TAG", "Not Loaded");
                if (hasStoragePermission()) {

                    openVideos();

                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.cvAudios:
                Log.e("TAG", "Not loaded");
                if (hasStoragePermission()) {

                    openAudios();

                } else {
                    requestStoragePermission();
                }

                break;
            case R.id.cvWallpapers:
                Log.e("TAG", "Not loaded");

                if (hasStoragePermission()) {


                    openWallpapers();
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.cvDocuments:
                Log.e("Tag", "Not Loaded");
                if (hasStoragePermission()) {


                    openDocuments();

                } else {
                    requestStoragePermission();
                }
                break;
            // The backups card opens the gif list, which matches the gif sizes shown in
            // backupsText.
            case R.id.cvBackups:
                Log.e("Tag", "NotLoaded");
                if (hasStoragePermission()) {


                    openGifs();

                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.cvVoiceNotes:
                Log.e("TAG", "Not loaded");
                if (hasStoragePermission()) {
                    openVoiceNotes();

                } else {
                    requestStoragePermission();
                }
                break;
            // The all-data card only opens the confirmation dialog; deletion starts from its OK
            // button.
            case R.id.cvAllData:
                Log.e("TAG", "Not loaded");
                if (hasStoragePermission()) {
                    showDeleteConfirmDialog();
                } else {
                    requestStoragePermission();
                }
                break;

        }
    }

    /**
     * Order matters: the layout is set before any lookup, views are bound before the scan whose
     * result writes into them, and the dialog exists before the task that dismisses it. The scan
     * starts whether or not the permission request has been answered yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wacleaner);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bindViews();

        nativeAdContainer = findViewById(R.id.native_container);
        AdMobNative.Companion.loadAdMobNative(this, nativeAdContainer, true, false,
                Ads_Constent.native_cleaner, Ads_Constent.fb_native_Other, Ads_Constent.native_admob_other);

        InterstitialAds.Companion.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);

        RelativeLayout banner = findViewById(R.id.banner);
        BannerAds.Companion.loadFbBannerAd(this, banner, AdSize.BANNER_HEIGHT_50, Ads_Constent.fb_banner, Ads_Constent.banner_config_cleaner);

        // Requested before the scan is queued; a scan without access gets folder listings that
        // fail and keeps the zero sizes.
        requestStoragePermission();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_Wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // onResume runs right after onCreate and also rescans when permission is held, so a first
        // open with permission queues two scans back to back.
        loadStorageSizes();
    }

    /**
     * grantResults follows the order requested, write then read, so both entries are checked
     * before rescanning.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PER_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                loadStorageSizes();
            } else {

                // Both permissions still allow a rationale, so the user is asked again in-app.
                // Otherwise the system will no longer show its own prompt for at least one of
                // them, so the user is sent to the settings screen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    new AlertDialog.Builder(this).setTitle(R.string.permission_needed).setMessage(R.string.storage_permision_needed).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PER_REQUEST_CODE);

                            }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {

                            di.dismiss();
                            finish();

                        }
                    }).create().show();


                } else {

                    new AlertDialog.Builder(this).setTitle(R.string.permission_needed).setMessage(R.string.permision_neddesMsg).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            // A "package:" URI with this app's package name opens this app's own
                            // details page in system settings.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);

                            try {
                                intent.setData(uri);
                                // Returning from settings triggers onResume, which rescans once
                                // permission has been granted there.
                                startActivityForResult(intent, PER_REQUEST_CODE);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(WACleanerActivity.this, "Not Found", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }


                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {

                            di.dismiss();
                            // Declining in either dialog closes the screen, as in
                            // requestStoragePermission.
                            finish();
                        }
                    }).create().show();


                }

            }
        }
    }

    /**
     * Rescans each time the screen comes back, such as after browsing a category or leaving
     * settings, but only when both permissions are held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasStoragePermission()) {

            loadStorageSizes();
        }
    }
}
