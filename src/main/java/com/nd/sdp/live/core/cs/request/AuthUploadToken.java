/*
 * Wraps an upload-authorization response and exposes its service name and destination path. As the
 * IGetToken handed to the upload client, it also fetches a fresh token from the live server each
 * time the client asks for one.
 */
package com.nd.sdp.live.core.cs.request;

import com.nd.sdp.live.core.cs.GetAuthUploadDao;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class AuthUploadToken implements IGetToken {
    /**
     * Response whose service name and path this object reports; it is set once, at construction.
     */
    private GetAuthUploadResp resp;

    public AuthUploadToken(GetAuthUploadResp resp) {
        this.resp = resp;
    }

    public String getServiceName() {
        return resp.getServiceName();
    }

    public String getRemoteDstPath() {
        return resp.getPath();
    }

    @Override
    public TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params) {
        GetAuthUploadDao dao = new GetAuthUploadDao();
        GetAuthUploadRequest req = new GetAuthUploadRequest(tokenType.name());
        req.setDentry_id(dentryId);
        req.setParams(params);
        req.setPath(path);
        TokenInfo tokenInfo = null;
        try {
            GetAuthUploadResp resp = dao.post(req);
            tokenInfo = resp.getTokenInfo();
        } catch (DaoException e) {
            tokenInfo = new TokenInfo();
        }
        return tokenInfo;
    }
}
