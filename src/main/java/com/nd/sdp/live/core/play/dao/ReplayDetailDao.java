/*
 * Fetches the details of one replay from the live service. The replay id is fixed per instance and
 * placed in the path.
 */
package com.nd.sdp.live.core.play.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import rx.Observable;

/**
 * 获取回放详情
 */
public class ReplayDetailDao extends RxDao<ReplayEntity> {
    private final String replayId;

    public ReplayDetailDao(String replayId) {
        this.replayId = replayId;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/replays/" + replayId;
    }

    public Observable<ReplayEntity> get() {
        // No query parameters; the id is already in the address.
        return super.get(new ArrayMap<String, String>());
    }
}
