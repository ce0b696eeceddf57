/*
 * Serves a fixed list of fragments as the pages of a view pager: the page at a position is the
 * list item at that position, and the page count is the list size.
 */
package com.nd.sdp.live.impl.list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The live list's pages, one fragment each, in the order given.
 */
public class ListTabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given, not copied, so a change to the caller's list changes the pages; the pager
     * should then be told through notifyDataSetChanged.
     */
    private final List<? extends Fragment> fragments;

    public ListTabFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
