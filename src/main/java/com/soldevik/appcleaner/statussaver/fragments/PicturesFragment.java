/*
 * Lists images from a fixed statuses folder on external storage and shows them in a two-column
 * grid. onCreateView adds a centered spinner and blocks window touches. It then reads the folder
 * on the calling thread and hands the list to ImageAdapter. Finally it hides the spinner and
 * restores touches before returning the view. Clicks reported by the adapter through
 * secondItemClick open the preview screen.
 */
package com.soldevik.appcleaner.statussaver.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevik.appcleaner.statussaver.activity.GalleryPreview;
import com.soldevik.appcleaner.statussaver.adapters.ImageAdapter;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.appcleaner.statussaver.adverising.OnClickListener;
import com.soldevik.appcleaner.statussaver.classes.GridSpacingDecoration;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.util.ArrayList;

public class PicturesFragment extends Fragment implements OnClickListener {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    ProgressBar progressBar;
    /**
     * Parent into which the spinner is inserted in code; assigned in onCreateView.
     */
    RelativeLayout container;



    /**
     * Keeps names ending in .jpg, .png or .jpeg, matched case-sensitively. Entries stay in
     * listFiles order, which is not guaranteed to be sorted. An absent or unreadable folder gives
     * an empty list.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_pictures,container,false);

        // The this. prefix is required because the parameter named container shadows the field.
        // The lookup throws if relative_contain is not a RelativeLayout.
        this.container=v.findViewById(R.id.relative_contain);/* layout container*/
        progressBar=new ProgressBar(getActivity(),null,android.R.attr.progressBarStyleLarge);
        // Sizes are in pixels, 100 by 100, so the spinner's physical size varies with screen
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.container.addView(progressBar, params);
        // spinner color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));
        }
        // show the spinner and block touches while loading
        progressBar.setVisibility(View.VISIBLE);
        // While this flag is set the window ignores every touch, so any path through this method
        // must reach clearFlags below.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);





        InterstitialAds.Companion.loadInterstitialAd(getContext(), Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);


        recyclerView = v.findViewById(R.id.pictures_recyclerView);


        // Two columns, matching the spanCount given to the spacing decoration.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        int spanCount = 2; // columns
        int spacing = getResources().getDimensionPixelSize(R.dimen.photos_list_spacing);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing,spanCount));

        listImages(new File("/storage/emulated/0/WhatsApp/Media/.Statuses"));
        // The folder is read before the view is returned, so the spinner and touch block last only
        // for this read.
        ImageAdapter imageAdapter = new ImageAdapter(listImages(new File("/storage/emulated/0/WhatsApp/Media/.Statuses")), getActivity(), this, getContext());
        recyclerView.setAdapter(imageAdapter);
            //when the background of your layout container completes loading
        progressBar.setVisibility(View.GONE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        return v;
    }




    /**
     * Required by OnClickListener; does nothing here, as does thirdItemClick.
     */
    @Override
    public void firstItemClick(Uri path, int position) {


    }

    @Override
    public void secondItemClick(String path, int position) {


        // Every click opens the preview screen with the file path, whatever the position value.
        Intent i = new Intent(getContext(), GalleryPreview.class);
        i.putExtra("path", path);
        InterstitialAds.Companion.startActivityMadiation(getActivity(), i, Ads_Constent.statusImageClick, "statusImageClick", false);



    }

    @Override
    public void thirdItemClick(String path, int position) {



    }

}
