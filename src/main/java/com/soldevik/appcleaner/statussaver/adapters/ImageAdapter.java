/*
 * Shows a list of image files in a RecyclerView, where each row has a thumbnail, a save button and
 * a more-options menu. onCreateViewHolder inflates a row and ImageViewHolder finds its views once.
 * onBindViewHolder loads the thumbnail with Glide and sets click handlers that act on the file at
 * that position. Saving copies the file into the static imageFolder through copyFile. The menu
 * shares the file, sends it to one fixed app package, or deletes it, and a delete refills the
 * caller's list from disk through listImages and a date sort.
 */
package com.soldevik.appcleaner.statussaver.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.soldevik.appcleaner.statussaver.adverising.OnClickListener;
import com.soldevik.appcleaner.statussaver.classes.StorageInfo;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * This is the caller's list itself, not a copy. The delete handler clears and refills it in
     * place, so whoever passed it in sees the new contents too, and getItemCount and
     * onBindViewHolder read it by position.
     */
    private ArrayList<File> items ;
    /**
     * Used only for the menu and chooser strings; activity serves Glide, the dialogs, the intents
     * and the resources.
     */
    private Context context;
    Activity activity;
    /**
     * Receives thumbnail taps as the file's absolute path with the type code 1.
     */
    private OnClickListener listener;
    /**
     * Static, so shared by all instances and overwritten by each constructor. It is the save
     * target.
     */
    private static String imageFolder = "";
    /**
     * Nothing is loaded here; rows come from the given list as it stands whenever RecyclerView
     * asks for them.
     */
    public ImageAdapter(ArrayList<File> images, Activity activity, OnClickListener listener,Context context) {
        this.items = images;
        this.context=context;
        this.activity = activity;
        this.listener= listener;
        this.imageFolder = StorageInfo.picturesDirectory;
    }

    /**
     * Copies sourceFile byte for byte into destinationFile, then asks the media scanner to index
     * the copy. Missing parent folders and the file itself are created first, and destinationFile
     * must have a parent because getParentFile is dereferenced. Opening a FileOutputStream
     * truncates, so an existing file with the same name is overwritten rather than appended to.
     * Any IOException reaches the caller.
     */
    public static void copyFile(File sourceFile, File destinationFile,final Activity activity) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        if (!destinationFile.getParentFile().exists())
            destinationFile.getParentFile().mkdirs();

        if (!destinationFile.exists()) {
            destinationFile.createNewFile();
        }

        try {
            // transferFrom writes from position 0 for the source size, which is read once here; a
            // 2,048-byte source asks for 2,048 bytes.
            sourceChannel = new FileInputStream(sourceFile).getChannel();
            destinationChannel = new FileOutputStream(destinationFile).getChannel();
            destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            // The scan is broadcast only after the transfer returns; a thrown exception skips it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(destinationFile);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destinationChannel != null) {
                destinationChannel.close();
            }
        }
    }

    /**
     * Returns the files directly inside outputDir whose names end in .jpg, .png or .jpeg, in
     * listFiles order. The suffix test is case-sensitive, so photo.jpeg is kept but PHOTO.JPG is
     * not. listFiles gives null when outputDir is not a readable directory, and the result is then
     * empty.
     */
    private ArrayList<File> listImages(File outputDir) {

        ArrayList<File> returnList = new ArrayList<File>();
        File[] files = outputDir.listFiles();
        if (files != null) {
            for (File file : files) {


                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")){
                    // File.equals compares paths, so a second entry with the same path is kept
                    // out.
                    if (!returnList.contains(file)) {
                        returnList.add(file);
                    }
                }
            }
        }
        return returnList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Runs for every row that comes into view, including reused holders. Each listener is set
     * again so that it captures the file at this position and not one the holder showed before.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        final File file = items.get(position);
        // The bundled img drawable loads as a thumbnail request and shows until the file itself is
        // decoded, and then the result cross-fades in.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(activity).load(Uri.fromFile(new File(file.getAbsolutePath())));
        thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
        thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.img));
        thumbnailRequest.into( holder.thumbnail);

        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The file name is appended to imageFolder as plain text, so the folder string
                    // needs its own trailing separator: "/x/" plus "a.jpg" gives "/x/a.jpg".
                    copyFile(file,new File(imageFolder+file.getName()),activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing was saved, so the user is told so instead of the success message.
                    Snackbar.make(v, R.string.save_failed, Snackbar.LENGTH_LONG).show();
                    return;
                }
                Snackbar snackbar = Snackbar.make(v, R.string.picture_Saved_Successfully, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                // Styles the success snackbar with a dark primary background, white text and a
                // check icon at the right end of the text. snackbar_text is the message view
                // inside the Material snackbar layout.
                snackbarView.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                TextView txt = snackbarView.findViewById(R.id.snackbar_text);
                txt.setTextColor(activity.getResources().getColor(R.color.white));

                txt.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_done_black_24dp,0);
                snackbar.show();
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch below keys on the index into these labels, so 0 is share, 1 is delete
                // and 2 is set as status, and reordering this array means reordering the cases.
                // This local shadows the items field, which is why the delete handler reaches the
                // list through ImageAdapter.this.
                final String[] items = {context.getString(R.string.share), context.getString(R.string.delete),context.getString(R.string.set_as_status)  };


                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setNegativeButton(R.string.cancel
                        , null);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 2:
                                // Sends the file straight to one fixed app package with no
                                // chooser. If that package is absent, startActivity throws
                                // ActivityNotFoundException and a toast reports it.
                                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                    share.setType("image/*");

                                share.setPackage("com.whatsapp");

                                // The authority is the app's package name, so a provider with that
                                // authority must be declared and must cover the file's folder, or
                                // getUriForFile throws IllegalArgumentException.
                                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName(), file));
                                // Lets the receiving app open the content URI, which it could not
                                // read otherwise.
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    activity.startActivity(share);
                                } catch (android.content.ActivityNotFoundException ex) {
                                    Toast.makeText(activity, R.string.application_have_not_been_installed, Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case 1:
                                // The file is deleted only after the user confirms; the No button
                                // just closes the dialog.
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.delete)
                                        .setMessage(R.string.want_to_delete)
                                        .setIcon(activity.getResources().getDrawable(R.drawable.ic_error_black_24dp))
                                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                              // The list is then rebuilt from the folder the file
                                              // was in, the one this tab shows.
                                              file.delete();
                                                ArrayList<File> tmp=new ArrayList<>();
                                                tmp.addAll(listImages(file.getParentFile()));
                                                // Orders files oldest first: lastModified 1000
                                                // against 2000 compares negative, so the 1000 file
                                                // comes first.
                                                Collections.sort(tmp, new Comparator<File>() {
                                                    public int compare(File l1, File l2) {
                                                        Date d1 = new Date(l1.lastModified());
                                                        Date d2 = new Date(l2.lastModified());

                                                        return d1.compareTo(d2);
                                                    }
                                                });
                                                // removeAll with the list itself empties it, and
                                                // addAll then refills the same object, so the
                                                // caller's reference stays valid. The contents come
                                                // from disk, so a file that failed to delete shows
                                                // up again.
                                                ImageAdapter.this.items.removeAll(ImageAdapter.this.items);

                                                ImageAdapter.this.items.addAll(tmp);
                                                // Redraws every row, because any position may have
                                                // shifted.
                                                ImageAdapter.this.notifyDataSetChanged();

                                            }})
                                        .setNegativeButton(android.R.string.no, null).show();
                                break;


                            case 0:

                                // Uses the same stream and read grant as set as status, but goes
                                // through a system chooser, so no particular app is named.
                                Intent share1 = new Intent(android.content.Intent.ACTION_SEND);
                                share1.setType("image/*");

                                share1.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName(), file));
                                share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                activity.startActivity(Intent.createChooser(share1,context.getString( R.string.share_to)));

                                break;
                        }

                    }
                });

                builder.show();
            }
        });
        // Hands the absolute path to the listener with type 1; what opens is up to the listener.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //for image
                listener.secondItemClick(file.getAbsolutePath(),1);


            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picture_list_item_linear, parent, false);
        ImageViewHolder vh = new ImageViewHolder(view);
        return vh;
    }
    /**
     * Looks up the row's views once, when the row is created, so a bind only sets content and
     * listeners.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView  saveButton;
        ImageButton moreButton;
        ImageView playButton;
        ImageView thumbnail;
        RelativeLayout background;
        public ImageViewHolder(View view) {
            super(view);
            thumbnail =  view.findViewById(R.id.videos_thumbnail);
            saveButton =  view.findViewById(R.id.save_video);
            playButton =  view.findViewById(R.id.playButtonImage);
            moreButton = view.findViewById(R.id.ibMore);
            background = view.findViewById(R.id.rlBackground);

        }
    }
}
