/*
 * Fetches one broadcast by its id, which is fixed per instance, optionally for a chosen watch type
 * so the reply carries that type's play address.
 */
package com.nd.sdp.live.core.play.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import rx.Observable;

/**
 * 获取直播详情(含当前观看类型的播放地址)
 */
public class BroadcastDetailDao extends RxDao<VideoLiveBroadcast> {
    private final int bid;

    public BroadcastDetailDao(int bid) {
        this.bid = bid;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/" + bid;
    }

    /**
     * @param watchType the product id to watch with, or -1 for the broadcast's current one
     */
    public Observable<VideoLiveBroadcast> get(int watchType) {
        ArrayMap<String, String> query = new ArrayMap<>();
        // -1 is also what VideoLiveBroadcast.getCurrentWatchType returns when no type is current,
        // so passing that value through sends the request without watch_type.
        if (watchType != -1) {
            query.put("watch_type", String.valueOf(watchType));
        }
        return super.get(query);
    }
}
