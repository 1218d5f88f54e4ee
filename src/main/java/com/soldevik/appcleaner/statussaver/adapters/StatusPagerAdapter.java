/*
 * Builds a two-tab pager for a single media type, with received files on tab 0 and sent files on
 * tab 1. Each tab is a MediaListFragment created for that type with either receivedTag or sentTag,
 * and an unknown type falls back to "image".
 */
package com.soldevik.appcleaner.statussaver.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soldevik.appcleaner.statussaver.fragments.MediaListFragment;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * These tags are passed through to MediaListFragment to pick which list a tab shows.
     */
    private String receivedTag;
    private String sentTag;
    private String mediaType;

    public StatusPagerAdapter(FragmentManager fm, String mediaType, String receivedTag,String sentTag) {
        super(fm);
        this.mediaType = mediaType;
        this.receivedTag = receivedTag;
        this.sentTag = sentTag;
    }

    @Override
    public int getCount() {
        // Always two pages, one for each title below.
        return 2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Received Files";
            case 1:
                return "Sent Files";
            default:
                return "";
        }
    }


    @Override
    public Fragment getItem(int position) {

        // Builds a new fragment on every call, since FragmentStatePagerAdapter may destroy pages
        // and ask for them again. Position 1 gets sentTag and any other position gets receivedTag.
        // A null mediaType makes the string switch throw NullPointerException.
        Fragment f;
        switch (mediaType) {
            case "document":
                f= position != 1 ? MediaListFragment.newInstance("document",  receivedTag):  MediaListFragment.newInstance("document",sentTag);
        break;
        case "audio":
            f = position != 1 ? MediaListFragment.newInstance("audio", receivedTag ): MediaListFragment.newInstance("audio", sentTag);
        break;
        case "video":
            f = position != 1 ? MediaListFragment.newInstance("video", receivedTag) : MediaListFragment.newInstance("video", sentTag);
        break;
        case "gif" :
            f = position != 1 ? MediaListFragment.newInstance("gif", receivedTag ) : MediaListFragment.newInstance("gif", sentTag);
        break;
        case "wallpaper" :
            f = position != 1 ? MediaListFragment.newInstance("wallpaper", receivedTag) : MediaListFragment.newInstance("wallpaper", sentTag);
        break;
        case "status" :
            f = position != 1 ? MediaListFragment.newInstance("status", receivedTag) : MediaListFragment.newInstance("status", sentTag);
        break;
        // "image" and any unmatched type share this last branch, so it needs no break.
        case "image" :
        default:
            f = position != 1 ? MediaListFragment.newInstance("image", receivedTag) : MediaListFragment.newInstance("image", sentTag);
        }
        return f;
    }
}
