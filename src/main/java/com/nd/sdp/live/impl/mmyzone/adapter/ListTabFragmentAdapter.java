package com.nd.sdp.live.impl.mmyzone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.sdp.live.impl.mmyzone.fragment.BaseMyLiveFragment;

import java.util.ArrayList;

/**
 * My zone's pages, one fragment each, in the order of the tabs.
 */
public class ListTabFragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseMyLiveFragment> fragments;

    public ListTabFragmentAdapter(FragmentManager fm, ArrayList<BaseMyLiveFragment> fragments) {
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
