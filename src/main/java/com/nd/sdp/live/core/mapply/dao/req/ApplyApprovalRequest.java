/*
 * Jackson request body for an audit, written as summary and status; both are fixed by the
 * constructor and have no getters.
 */
package com.nd.sdp.live.core.mapply.dao.req;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 审核直播申请的请求参数: status 1 通过, 2 拒绝
 */
public class ApplyApprovalRequest {
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("status")
    private int status;

    public ApplyApprovalRequest(String summary, int status) {
        this.summary = summary;
        this.status = status;
    }
}
