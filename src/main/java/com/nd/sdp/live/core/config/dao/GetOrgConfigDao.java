/*
 * Fetches an organization's configuration from the live server's guest configs endpoint, sending
 * the org id as the only query parameter and returning the parsed response through the base
 * class's Observable.
 */
package com.nd.sdp.live.core.config.dao;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.config.dao.resp.OrganizationConfigRspEntity;

import rx.Observable;

/**
 * 获取企业信息的网络请求
 */
public class GetOrgConfigDao extends RxDao<OrganizationConfigRspEntity> {
    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/guest/configs/";
    }

    public Observable<OrganizationConfigRspEntity> get(@NonNull int org_id) {
        ArrayMap<String, String> query = new ArrayMap<>();
        // The id is sent as a decimal string, for example 42 becomes org_id=42.
        query.put("org_id", String.valueOf(org_id));
        return super.get(query);
    }
}
