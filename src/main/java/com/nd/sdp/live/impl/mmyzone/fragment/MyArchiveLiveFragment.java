/*
 * Shows those of the current user's broadcasts that have ended.
 */
package com.nd.sdp.live.impl.mmyzone.fragment;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * My broadcasts that have ended.
 */
public class MyArchiveLiveFragment extends BaseMyLiveFragment {

    public static MyArchiveLiveFragment newInstance() {
        return new MyArchiveLiveFragment();
    }

    @Override
    public int getFragmentNameRes() {
        return R.string.live_my_zone_archive;
    }

    @Override
    protected boolean accept(VideoLiveBroadcast item) {
        // A broadcast whose begin time can't be read counts as ended and is shown here.
        return isEnded(item);
    }
}
