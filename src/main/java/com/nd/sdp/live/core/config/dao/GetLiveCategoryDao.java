/*
 * Builds the GET request for the live category list on the live server. It asks for every category
 * from a given offset and, when configured, scopes the result to the current organization.
 */
package com.nd.sdp.live.core.config.dao;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.resp.LiveCategoryRspEntity;

import rx.Observable;

/**
 *  获取集团分类网络  api/catalogs get
 */
public class GetLiveCategoryDao extends RxDao<LiveCategoryRspEntity> {
    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/catalogs";
    }

    public Observable<LiveCategoryRspEntity> get(@NonNull int offset) {
        ArrayMap<String, String> query = new ArrayMap<String, String>();
        query.put("$offset", String.valueOf(offset));
        // Integer.MAX_VALUE as the limit asks the server for all remaining categories in a single
        // page.
        query.put("$limit", String.valueOf(Integer.MAX_VALUE));
        // When org isolation is on in the component config, the current org id is added so that
        // only that org's categories come back.
        if (SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()) { // 根据企业id隔离
            query.put("org_id", String.valueOf(SmartLiveSDPManager.instance.getOrgID()));
        }
        return super.get(query);
    }
}
