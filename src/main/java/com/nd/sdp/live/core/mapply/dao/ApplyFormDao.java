/*
 * Fetches one live application by its id through RxDao, with no query parameters.
 */
package com.nd.sdp.live.core.mapply.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

import rx.Observable;

/**
 * 直播申请详情  api/applications/{aid} get
 */
public class ApplyFormDao extends RxDao<ApplyForm> {
    private String aid;

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/applications/" + aid;
    }

    public Observable<ApplyForm> get(String aid) {
        // getResourceUri reads this field, so it is set before the request; an instance keeps the
        // last id asked for.
        this.aid = aid;
        return super.get(new ArrayMap<String, String>());
    }
}
