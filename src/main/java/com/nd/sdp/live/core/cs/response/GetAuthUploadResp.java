/*
 * Jackson body granting a CS upload: the service name, the remote path and a token. The
 * annotations sit on the accessors, so Jackson reads and writes through them rather than through
 * the fields.
 */
package com.nd.sdp.live.core.cs.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.base.authorize.TokenInfo;

/**
 * CS上传授权 回执: 服务名 (CS bucket), 上传目标路径和令牌
 */
public class GetAuthUploadResp {
    private String serviceName;
    private String remotePath;
    private TokenInfo tokenInfo;

    @JsonProperty("service_name")
    public String getServiceName() {
        return serviceName;
    }

    @JsonProperty("service_name")
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * The JSON key path is kept in remotePath; getPath and setPath are its only way in and out.
     */
    @JsonProperty("path")
    public String getPath() {
        return remotePath;
    }

    @JsonProperty("path")
    public void setPath(String path) {
        this.remotePath = path;
    }

    @JsonProperty("token_info")
    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    @JsonProperty("token_info")
    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
