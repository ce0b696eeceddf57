/*
 * Uploads a local file synchronously through CSClient. The bucket and remote destination come from
 * an AuthUploadToken, which also acts as the token source that the client calls back into for
 * credentials.
 */
package com.nd.sdp.live.core.cs;

import com.nd.sdp.live.core.cs.request.AuthUploadToken;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

/**
 * CS 帮助类
 */
public class CSHelper {
    /**
     * 同步上传本地文件到CS
     */
    public static Dentry upload(String localPath, AuthUploadToken authUploadToken) throws Exception {
        // Blocks until the upload ends and rethrows any failure; the scope is fixed at 1 and no
        // session provider is passed.
        return uploadBySync(authUploadToken.getServiceName(),
                localPath,
                authUploadToken.getRemoteDstPath(),
                authUploadToken.getServiceName(),
                1, authUploadToken, null);
    }

    /**
     * Hands the arguments to CSClient.uploadSync in the order that call expects.
     */
    private static Dentry uploadBySync(String bucket, String localPath, String remotePath, String token, int scope, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSClient.uploadSync(bucket, localPath, remotePath, token, scope, iGetToken, iGetSession);
    }
}
