/*
 * Asks the live service how many members are in one broadcast's room. The broadcast id is fixed
 * per instance and placed in the path.
 */
package com.nd.sdp.live.core.play.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.play.dao.resp.MemberCountResp;

import rx.Observable;

/**
 * 获取直播间在线人数
 */
public class MemberCountDao extends RxDao<MemberCountResp> {
    private final String bid;

    public MemberCountDao(String bid) {
        this.bid = bid;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/" + bid + "/members/count";
    }

    public Observable<MemberCountResp> get() {
        // No query parameters; the id is already in the address.
        return super.get(new ArrayMap<String, String>());
    }
}
