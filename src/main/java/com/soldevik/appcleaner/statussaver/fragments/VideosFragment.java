/*
 * Lists videos and GIFs from a fixed statuses folder on external storage in a two-column grid and
 * reacts to item clicks from VideoAdapter. onCreateView stores the host activity, starts loading
 * an interstitial and a rewarded ad, and builds the adapter from the folder listing.
 * firstItemClick later uses the stored activity either to share a clip to one specific app or to
 * open it in a viewer.
 */
package com.soldevik.appcleaner.statussaver.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevik.appcleaner.statussaver.adapters.VideoAdapter;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.appcleaner.statussaver.adverising.OnClickListener;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.util.ArrayList;

public class VideosFragment extends Fragment implements OnClickListener {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Set in onCreateView and read by firstItemClick, which passes it to the ad helpers.
     */
    FragmentActivity activity = null;





    /**
     * Keeps .mp4 and .gif names, matched case-sensitively, in listFiles order. An absent or
     * unreadable folder gives an empty list.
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_videos,container,false);
        InterstitialAds.Companion.loadInterstitialAd(getContext(), Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other);

        recyclerView = v.findViewById(R.id.videos_recyclerView);
        layoutManager = new GridLayoutManager(getContext(), 2);
        InterstitialAds.Companion.loadRewardedVideoAd(activity, Ads_Constent.gift_admob2);
        recyclerView.setLayoutManager(layoutManager);


        listVideos(new File("/storage/emulated/0/WhatsApp/Media/.Statuses"));
        VideoAdapter videoAdapter = new VideoAdapter(listVideos(new File("/storage/emulated/0/WhatsApp/Media/.Statuses")), getActivity(), this);
        recyclerView.setAdapter(videoAdapter);




        return v;
    }

    @Override
    public void firstItemClick(Uri path, int position) {


        // A position value of 1 shares the clip to one package. Any other value opens it for
        // viewing.
        if (position == 1){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/*");
            // Because the intent is pinned to one package, startActivity throws
            // ActivityNotFoundException when that app is not installed, and the catch turns this
            // into a toast.
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, path);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(share);
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(getContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
            }

        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The URI is used exactly as the adapter supplied it; the read grant lets the viewer
            // open it.
            intent.setDataAndType(path, "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // Both ad helpers receive the same intent. An exception from either one is shown
                // as a toast with its message instead of ending the app.
                InterstitialAds.Companion.showRewardedVideo(activity, intent, activity);
                InterstitialAds.Companion.startActivityMadiation(getActivity(), intent, Ads_Constent.statusVideoClick, "statusVideoClick", false);
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Empty: this screen acts only on firstItemClick, and thirdItemClick below is empty too.
     */
    @Override
    public void secondItemClick(String path, int position) {



    }

    @Override
    public void thirdItemClick(String path, int position) {



    }


}
