/*
 * Requests upload authorization from the live server by POSTing a GetAuthUploadRequest to the
 * auth_upload action and returning the parsed GetAuthUploadResp.
 */
package com.nd.sdp.live.core.cs;

import com.mars.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取上传权限Dao
 */
public class GetAuthUploadDao extends MarsBaseDao<GetAuthUploadResp, GetAuthUploadRequest> {
    @Override
    protected String getResourceUri() {
        // The session=false flag is always sent in the query string.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/files/actions/auth_upload?session=false");
    }

    @Override
    protected GetAuthUploadResp doNet(GetAuthUploadRequest getAuthUploadRequest) throws DaoException {
        // doNet is the base class's network hook; here it is a plain POST of the request body.
        return post(getAuthUploadRequest);
    }
}
