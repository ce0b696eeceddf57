// Stand-in for the content service SDK's client: uploads a local file to the content service
// ("ContentBaseUrl" of the settings' "global" section, path "upload") with a token it gets from
// the IGetToken, and returns the stored file's entry.
package com.nd.smartcan.content.obj;

import android.net.Uri;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class CSClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Synchronous: call it off the main thread. The session is not used by this stand-in. */
    public static Dentry uploadSync(String bucket, String localPath, String remotePath, String token, int scope,
                                    IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        File file = new File(localPath);
        if (!file.isFile()) {
            throw new IOException("no file " + localPath);
        }
        TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.UPLOAD, remotePath, null, null);
        if (tokenInfo == null || tokenInfo.getToken() == null) {
            throw new IOException("no upload token for " + remotePath);
        }
        String url = Uri.parse(GlobalHttpConfig.getArgument("ContentBaseUrl") + "upload").buildUpon()
                .appendQueryParameter("bucket", bucket)
                .appendQueryParameter("path", remotePath)
                .appendQueryParameter("name", file.getName())
                .appendQueryParameter("scope", String.valueOf(scope))
                .appendQueryParameter("token", tokenInfo.getToken())
                .build().toString();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        Response response = CLIENT.newCall(request).execute();
        String body = response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("upload failed: " + response.code() + " " + body);
        }
        return Json2Std.getObectMapper().readValue(body, Dentry.class);
    }
}
