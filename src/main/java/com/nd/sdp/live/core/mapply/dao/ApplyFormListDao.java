/*
 * Pages through live applications. PageDao supplies the offset, limit and owner query, and this
 * class supplies the address and the page type Resp of ApplyForm items.
 */
package com.nd.sdp.live.core.mapply.dao;

import com.nd.sdp.live.core.base.dao.PageDao;
import com.nd.sdp.live.core.base.dao.resp.PageResp;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

/**
 * 直播申请列表  api/applications get
 */
public class ApplyFormListDao extends PageDao<ApplyFormListDao.Resp> {

    public static class Resp extends PageResp<ApplyForm> {
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/applications";
    }
}
