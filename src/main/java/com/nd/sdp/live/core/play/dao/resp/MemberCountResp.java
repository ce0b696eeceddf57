/*
 * Jackson body holding only the member count; unknown keys are ignored.
 */
package com.nd.sdp.live.core.play.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 直播间在线人数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberCountResp {
    public int count;
}
