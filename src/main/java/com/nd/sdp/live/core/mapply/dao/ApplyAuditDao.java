package com.nd.sdp.live.core.mapply.dao;

import com.mars.smartbaseutils.net.MarsBaseDao;
import com.mars.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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

    /**
     * The audit is sent on an io thread and answered on the main thread, where callers show it and
     * keep the subscription while it runs.
     */
    @Override
    public Observable<MarsNetEntity> getObservable(ApplyApprovalRequest request) {
        return super.getObservable(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected MarsNetEntity doNet(ApplyApprovalRequest request) throws DaoException {
        return post(request);
    }
}
