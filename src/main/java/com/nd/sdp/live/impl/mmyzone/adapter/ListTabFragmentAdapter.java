package com.nd.sdp.live.impl.mmyzone.adapter;

import android.support.v4.app.FragmentManager;

import com.nd.sdp.live.impl.mmyzone.fragment.BaseMyLiveFragment;

import java.util.ArrayList;

/**
 * My zone's pages, one fragment each, in the order of the tabs.
 */
public class ListTabFragmentAdapter extends com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter {

    public ListTabFragmentAdapter(FragmentManager fm, ArrayList<BaseMyLiveFragment> fragments) {
        super(fm, fragments);
    }
}
