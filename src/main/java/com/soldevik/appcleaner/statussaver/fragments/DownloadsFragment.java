/*
 * Shows saved media from two storage folders in a two-column grid and opens an item when the
 * adapter reports a click. onCreateView fills the static folder paths from StorageInfo, wires the
 * views, then calls reloadFiles, which rebuilds the files list from both folders, sorts it and
 * stops the refresh spinner. A swipe re-runs the same reload. The adapter is built with that same
 * files list, and each reload refills the list in place. Clicks come back through secondItemClick,
 * which picks the preview screen or an external video viewer.
 */
package com.soldevik.appcleaner.statussaver.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldevik.appcleaner.statussaver.activity.GalleryPreview;
import com.soldevik.appcleaner.statussaver.adapters.MediaAdapter2;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.appcleaner.statussaver.adverising.OnClickListener;
import com.soldevik.appcleaner.statussaver.classes.GridSpacingDecoration;
import com.soldevik.appcleaner.statussaver.classes.StorageInfo;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DownloadsFragment extends Fragment implements OnClickListener {

    /**
     * Static, so every instance shares these two paths; onCreateView must assign them before
     * reloadFiles reads them.
     */
    private static String videosPath = "";
    private static String imagesPath = "";
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; reloadFiles clears and refills this same object rather
     * than replacing it.
     */
    ArrayList<File> files = new ArrayList<>();


    /**
     * Returns entries of f whose names end in .mp4 or .gif, case-sensitively, so CLIP.MP4 is
     * skipped. A missing or unreadable folder makes listFiles return null, which yields an empty
     * list. The contains check scans the whole list, so the cost grows with the square of the
     * number of matches.
     */
    private ArrayList<File> listVideos(File f) {
        ArrayList<File> a = new ArrayList<>();

        File[] fl = f.listFiles();

        if (fl != null){

            for (File l : fl){

                if (l.getName().endsWith(".mp4") || l.getName().endsWith(".gif") ) {

                    if (!a.contains(l)){
                        a.add(l);
                    }
                }
            }
        }
        return a;
    }


    /**
     * Same filter as listVideos for .jpg, .png and .jpeg, also case-sensitive and empty when the
     * folder cannot be listed.
     */
    private ArrayList<File> listImages(File f) {

        ArrayList<File> b = new ArrayList<>();

        File[] fl = f.listFiles();

        if (fl != null){
            for (File g : fl){
                if (g.getName().endsWith(".jpg") || g.getName().endsWith(".png") || g.getName().endsWith(".jpeg")){
                    if (!b.contains(g)){
                        b.add(g);
                    }
                }
            }
        }
        return b;
    }

    private void reloadFiles() {
        listVideos(new File(videosPath));
        if (files.size() > 0){
            files.clear();
        }
        // Images are added before videos and Collections.sort is stable, so an image and a video
        // with equal timestamps keep image-first order.
        files.addAll(listImages(new File(imagesPath)));
        files.addAll(listVideos(new File(videosPath)));
        // oldest first, by last modification time
        Collections.sort(files, new Comparator<File>() {
            // Example: lastModified values 1000 and 2000 compare as negative, so the file stamped
            // 1000 is placed first.
            public int compare(File file1, File file2) {
                return new Date(file1.lastModified()).compareTo(new Date(file2.lastModified()));
            }
        });
        // Tells the adapter, once it is set, that the list changed.
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        // Runs on every reload, including the first one from onCreateView, so refreshLayout must
        // already be assigned when reloadFiles is called.
        refreshLayout.setRefreshing(false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_downloads,container,false);
        InterstitialAds.Companion.loadInterstitialAd(getContext(), Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);
        imagesPath = StorageInfo.picturesDirectory;
        videosPath = StorageInfo.videosDirectory;
        recyclerView = v.findViewById(R.id.videos_recyclerView);
        refreshLayout = v.findViewById(R.id.swiperefresh);
        // Two columns, kept equal to the spanCount given to GridSpacingDecoration below.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        int spanCount = 2; // columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.photos_list_spacing);

        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing,spanCount));


        // Runs before the adapter is set, so reloadFiles skips notifying on this first pass. It
        // needs the paths, recyclerView and refreshLayout assigned above.
        reloadFiles();




        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFiles();
            }
        });


        MediaAdapter2 imageAdapter = new MediaAdapter2(files, getActivity(), this);
        recyclerView.setAdapter(imageAdapter);


        return v;
    }

    /**
     * Required by OnClickListener; this screen does nothing for this callback or for
     * thirdItemClick.
     */
    @Override
    public void firstItemClick(Uri path, int position) {


    }

    @Override
    public void secondItemClick(String path, int position) {


        // A position value of 1 opens the in-app preview with the file path as the path extra. Any
        // other value hands the file to an external video viewer.
        if (position == 1){

            Intent i = new Intent(getContext(), GalleryPreview.class);
            i.putExtra("path", path);
            InterstitialAds.Companion.startActivityMadiation(getActivity(), i, Ads_Constent.savedClick, "savedClick", false);

        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The FileProvider authority is the package name, so a provider with that authority
            // must be declared. getUriForFile throws IllegalArgumentException for a file outside
            // its configured paths, and the read grant lets the receiving app open the content
            // URI.
            intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName(), new File(path)), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            InterstitialAds.Companion.startActivityMadiation(getActivity(), intent, Ads_Constent.savedClick, "savedClick", false);

        }


    }

    @Override
    public void thirdItemClick(String path, int position) {



    }
}
