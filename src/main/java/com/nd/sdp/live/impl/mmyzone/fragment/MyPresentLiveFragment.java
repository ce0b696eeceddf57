/*
 * Shows those of the current user's broadcasts that have not ended.
 */
package com.nd.sdp.live.impl.mmyzone.fragment;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * My broadcasts that have not ended.
 */
public class MyPresentLiveFragment extends BaseMyLiveFragment {

    public static MyPresentLiveFragment newInstance() {
        return new MyPresentLiveFragment();
    }

    @Override
    public int getFragmentNameRes() {
        return R.string.live_my_zone_present;
    }

    @Override
    protected boolean accept(VideoLiveBroadcast item) {
        // The opposite of the archive page, so each broadcast read shows on exactly one of the two
        // pages.
        return !isEnded(item);
    }
}
