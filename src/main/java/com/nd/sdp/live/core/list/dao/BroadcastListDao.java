/*
 * Pages through broadcasts. PageDao supplies the offset, limit and owner query, and this class
 * supplies the address and the page type Resp of VideoLiveBroadcast items.
 */
package com.nd.sdp.live.core.list.dao;

import com.nd.sdp.live.core.base.dao.PageDao;
import com.nd.sdp.live.core.base.dao.resp.PageResp;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * 直播列表  api/broadcasts get
 */
public class BroadcastListDao extends PageDao<BroadcastListDao.Resp> {

    public static class Resp extends PageResp<VideoLiveBroadcast> {
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts";
    }
}
