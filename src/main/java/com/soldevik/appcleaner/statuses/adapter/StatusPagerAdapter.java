/*
 * Supplies a two-page pager: page 0, titled "Latest Status", shows a CategoryFragment, and page 1,
 * titled "Downloaded", shows a StatusesFragment.
 */
package com.soldevik.appcleaner.statuses.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldevik.appcleaner.statuses.category.CategoryFragment;
import com.soldevik.appcleaner.statuses.category.StatusesFragment;

public final class StatusPagerAdapter extends FragmentPagerAdapter {
    public StatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position != 0 ? "Downloaded" : "Latest Status";
    }

    /**
     * A new fragment is built per request; any position other than 0 yields StatusesFragment, and
     * getCount limits positions to 0 and 1.
     */
    @Override
    public Fragment getItem(int position) {
        return position != 0 ? new StatusesFragment() : new CategoryFragment();
    }
}
