/*
 * Pages through replays. PageDao supplies the offset, limit and owner query, and this class
 * supplies the address and the page type Resp of ReplayEntity items.
 */
package com.nd.sdp.live.core.list.dao;

import com.nd.sdp.live.core.base.dao.PageDao;
import com.nd.sdp.live.core.base.dao.resp.PageResp;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

/**
 * 回放列表  api/replays get
 */
public class ReplayListDao extends PageDao<ReplayListDao.Resp> {

    public static class Resp extends PageResp<ReplayEntity> {
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/replays";
    }
}
