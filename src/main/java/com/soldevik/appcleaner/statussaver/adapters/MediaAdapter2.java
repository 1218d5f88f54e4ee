/*
 * Lists images and videos together and decides for each file by the MIME type guessed from its
 * name. Each row loads a Glide thumbnail, shows the play icon for videos, and has delete, share
 * and set-as-status buttons, plus a thumbnail tap that reports the file to the listener with a
 * type code. The constructor sets the static imageFolder and videoFolder. A delete re-reads both
 * folders and puts the merged result, oldest first, into the caller's list in place.
 */
package com.soldevik.appcleaner.statussaver.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soldevik.appcleaner.statussaver.adverising.OnClickListener;
import com.soldevik.appcleaner.statussaver.classes.StorageInfo;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MediaAdapter2 extends RecyclerView.Adapter<MediaAdapter2.MediaViewHolder>{

Activity activity;
    /**
     * Static, so every MediaAdapter2 shares one value and the last constructor to run sets it. The
     * delete handler reads videos from this folder.
     */
    private static String videoFolder = "";
    /**
     * Shared in the same way; the delete handler reads images from this folder.
     */
    private static String imageFolder = "";
    /**
     * This is the caller's list itself, which the delete handler empties and refills.
     */
    private ArrayList<File> items ;
    private OnClickListener listener;
    /**
     * Guesses from the extension in the name only and never reads the file: a name ending in .png
     * gives image/png and so true. A name with no known extension gives null, and then both
     * isImage and isVideo return false.
     */
    public static boolean isImage(String filename) {
        String mimeType = URLConnection.guessContentTypeFromName(filename);
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Uses the same guess as isImage and returns true when the type starts with video; the answer
     * depends on the platform's extension table.
     */
    public static boolean isVideo(String filename) {
        String mimeType = URLConnection.guessContentTypeFromName(filename);
        return mimeType != null && mimeType.startsWith("video");
    }
    public MediaAdapter2(ArrayList<File> items , Activity activity, OnClickListener listener) {
        this.items = items;
        this.activity = activity;
        this.videoFolder = StorageInfo.videosDirectory;
        this.imageFolder = StorageInfo.picturesDirectory;
        this.listener= listener;
    }
    /**
     * Returns files directly inside outputDir that end in .mp4 or .gif, with a case-sensitive
     * test. A missing or unreadable folder makes listFiles return null, and the result is then
     * empty.
     */
    private ArrayList<File> listVideos(File outputDir) {

        ArrayList<File> returnList = new ArrayList<File>();
        File[] files = outputDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if(file.getName().endsWith(".mp4") || file.getName().endsWith(".gif")) {
                    if (!returnList.contains(file)) {
                        returnList.add(file);
                    }
                }
            }
        }
        return returnList;
    }
    /**
     * Works like listVideos, with the suffixes .jpg, .png and .jpeg.
     */
    private ArrayList<File> listImages(File outputDir) {

        ArrayList<File> returnList = new ArrayList<File>();
        File[] files = outputDir.listFiles();
        if (files != null) {
            for (File file : files) {


                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png") || file.getName().endsWith(".jpeg")){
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

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        // file is effectively final, which lets the click handlers below capture it, and each bind
        // installs fresh handlers for the current position.
        File file = items.get(position);
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(activity).load(Uri.fromFile(new File(file.getAbsolutePath())));
        thumbnailRequest.transition(DrawableTransitionOptions.withCrossFade());
        thumbnailRequest.thumbnail(Glide.with(activity).load(R.drawable.img));
        thumbnailRequest.into( holder.thumbnail);
        // A name that fits neither type leaves the play icon as the holder last had it.
        if (isImage(file.getAbsolutePath()))
            holder.playButton.setVisibility(View.INVISIBLE);
        if (isVideo(file.getAbsolutePath()))
            holder.playButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.delete)
                        .setMessage(R.string.want_to_delete)
                        .setIcon(activity.getResources().getDrawable(R.drawable.ic_error_black_24dp))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            // The rebuilt list holds images and then videos from the two static
                            // folders, not only the deleted file's folder. The sort then puts them
                            // oldest first, so lastModified 1000 comes before 2000.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                file.delete();
                                ArrayList<File> tmp=new ArrayList<>();
                                tmp.addAll(listImages(new File(imageFolder)));
                                tmp.addAll(listVideos(new File(videoFolder)));
                                Collections.sort(tmp, new Comparator<File>() {
                                    public int compare(File l1, File l2) {
                                        Date d1 = new Date(l1.lastModified());
                                        Date d2 = new Date(l2.lastModified());

                                        return d1.compareTo(d2);
                                    }
                                });
                                // Clears and refills the caller's own list, then redraws every
                                // row. A file that failed to delete is read back from disk and
                                // stays listed.
                                items.removeAll(items);

                                items.addAll(tmp);

                                MediaAdapter2.this.notifyDataSetChanged();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                // A name that matches neither type sends the intent with no MIME type set.
                if (isImage(file.getAbsolutePath()))
                    share.setType("image/*");
                else        if (isVideo(file.getAbsolutePath()))
                    share.setType("video/*");

                // The package name is the authority, and a file outside the provider's configured
                // paths makes getUriForFile throw IllegalArgumentException.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName(), file));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(Intent.createChooser(share,activity.getString( R.string.share_to)));
            }
        });
        // Works like share, but the intent is addressed to one fixed app package with no chooser.
        // When that package is absent, the ActivityNotFoundException is caught and a toast is
        // shown.
        holder.setStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                if (isImage(file.getAbsolutePath()))
                    share.setType("image/*");
                else        if (isVideo(file.getAbsolutePath()))
                    share.setType("video/*");
                share.setPackage("com.whatsapp");

                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName(), file));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivity(share);
                }catch (android.content.ActivityNotFoundException ex){
                    Toast.makeText(activity, "MobileApp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Type 1 is sent for images and 2 for videos; a tap on a file of neither type does
        // nothing.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //for image
                if (isImage(file.getAbsolutePath()))
                  listener.secondItemClick(file.getAbsolutePath(),1);
                //for video
                else
                    if (isVideo(file.getAbsolutePath()))
                        listener.secondItemClick(file.getAbsolutePath(),2);
            }
        });
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must hold the downloads_thumbnail, playButtonImage, ibDelete, ibShare and
        // ibSetStatus ids that MediaViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloads_item_view, parent, false);
        MediaViewHolder vh = new MediaViewHolder(view);
        return vh;
    }
    /**
     * Finds the row's views once, when the row is created.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageButton deleteButton , shareButton , setStatusButton;
        ImageView playButton;
        ImageView thumbnail;
        public MediaViewHolder(View view) {
            super(view);
            thumbnail =  view.findViewById(R.id.downloads_thumbnail);
            playButton =  view.findViewById(R.id.playButtonImage);
            deleteButton =  view.findViewById(R.id.ibDelete);
            shareButton =  view.findViewById(R.id.ibShare);
            setStatusButton  =  view.findViewById(R.id.ibSetStatus);
        }
    }
}
