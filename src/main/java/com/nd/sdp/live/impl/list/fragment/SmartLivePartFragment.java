/*
 * Fills the paged list with broadcasts from the broadcast list service. It reads PAGE_LIMIT items
 * at a time, shows each one in a BroadcastViewHolder and accepts every item.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.dao.BroadcastListDao;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.viewholder.BroadcastViewHolder;

import rx.Observable;

/**
 * 直播列表
 */
public class SmartLivePartFragment extends PageListFragment<VideoLiveBroadcast, BroadcastViewHolder> {

    public static SmartLivePartFragment newInstance() {
        return new SmartLivePartFragment();
    }

    @Override
    protected Observable<BroadcastListDao.Resp> load(int offset) {
        // The third argument is 0 here; the my-zone pages override this method and pass the
        // current user's id there instead.
        return new BroadcastListDao().get(offset, SmartLiveComConfig.PAGE_LIMIT, 0);
    }

    @Override
    protected BroadcastViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // Each holder gets the time at which it is created; holders made later in the scroll get a
        // later time.
        return new BroadcastViewHolder(inflater.inflate(R.layout.live_list_item_broadcast, parent, false),
                System.currentTimeMillis());
    }

    @Override
    protected void bind(BroadcastViewHolder holder, VideoLiveBroadcast item) {
        holder.bindData(item);
    }
}
