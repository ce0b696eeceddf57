/*
 * Fills the paged list with replays from the replay list service. It reads PAGE_LIMIT items at a
 * time, shows each one in a ReplayViewHolder and accepts every item.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.dao.ReplayListDao;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.list.viewholder.ReplayViewHolder;

import rx.Observable;

/**
 * 回放列表
 */
public class SmartReplayPartFragment extends PageListFragment<ReplayEntity, ReplayViewHolder> {

    public static SmartReplayPartFragment newInstance() {
        return new SmartReplayPartFragment();
    }

    @Override
    protected Observable<ReplayListDao.Resp> load(int offset) {
        // The third argument is 0, as in the live list.
        return new ReplayListDao().get(offset, SmartLiveComConfig.PAGE_LIMIT, 0);
    }

    @Override
    protected ReplayViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent without being attached; the RecyclerView adds the row
        // itself.
        return new ReplayViewHolder(inflater.inflate(R.layout.live_list_item_replay, parent, false));
    }

    @Override
    protected void bind(ReplayViewHolder holder, ReplayEntity item) {
        holder.bindData(item);
    }
}
