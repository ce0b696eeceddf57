/*
 * Request body for the upload-authorization call, serialized by Jackson under the keys token_type,
 * path, dentry_id and params. It subclasses the response type, so it also carries the members it
 * inherits.
 */
package com.nd.sdp.live.core.cs.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;

/**
 * CS获取上传令牌的请求参数
 */
public class GetAuthUploadRequest extends GetAuthUploadResp {

    /**
     * Field initializers run before this body, so the argument overwrites the default of upload;
     * AuthUploadToken passes the enum name of the token type it was asked for.
     */
    public GetAuthUploadRequest(String token_type) {
        this.token_type = token_type;
    }

    @JsonProperty("token_type")
    private String token_type = "upload";
    @JsonProperty("path")
    private String path = "/broadcast";

    @JsonProperty("dentry_id")
    private String dentry_id;

    /**
     * Defaults to an empty string, whereas dentry_id has no default and stays null until it is
     * set.
     */
    @JsonProperty("params")
    private String params = "";

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
