package com.nd.sdp.live.core.mapply.dao;

import com.mars.smartbaseutils.net.MarsBaseDao;
import com.mars.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 审核直播申请  api/applications/{aid}/actions/audit post
 */
public class ApplyAuditDao extends MarsBaseDao<MarsNetEntity, ApplyApprovalRequest> {
    private String aid;

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/api/applications/" + aid + "/actions/audit";
    }

    @Override
    protected MarsNetEntity doNet(ApplyApprovalRequest request) throws DaoException {
        return post(request);
    }
}
