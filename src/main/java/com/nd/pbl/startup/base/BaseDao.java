/*
 * Sends the component's HTTP requests with a fixed set of client-identification headers and
 * converts the responses. getInstance builds the one shared instance and runs init before
 * publishing it, so the static header map is filled before any caller can use it. The public
 * doRequest builds the URL, attaches the body and every header, then the private doRequest picks
 * the HTTP verb and fetches the response as a String. That text is then returned as-is or parsed
 * into the requested type.
 */
package com.nd.pbl.startup.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.pbl.startup.BuildConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoImpl;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BaseDao extends StarHttpDaoImpl {
    /**
     * Written only inside the lock, after init has finished; volatile lets the unlocked first
     * check see a fully set-up instance.
     */
    private static volatile BaseDao sInstance;

    /**
     * Static and shared by every request; the only writer is init, which runs once.
     */
    private static final Map<String, String> headerMap = new ConcurrentHashMap<>();

    private BaseDao() {
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BaseDao getInstance() {
        if (sInstance == null) {
            synchronized (BaseDao.class) {
                if (sInstance == null) {
                    // init runs on the local variable before assignment, so no other thread can
                    // see the instance with empty headers.
                    BaseDao instance = new BaseDao();
                    instance.init();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    /**
     * With no app context, packageName and versionName stay null and are sent as the text "null"
     * via String.valueOf; a missing package also leaves versionName null.
     */
    private void init() {
        String packageName = null;
        if (AppContextUtils.getContext() != null) {
            packageName = AppContextUtils.getContext().getPackageName();
        }

        String versionName = null;
        if (AppContextUtils.getContext() != null) {
            try {
                PackageInfo packageInfo = AppContextUtils
                        .getContext().getPackageManager().getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        headerMap.put("SysName", "Android");
        headerMap.put("SysVer", Build.VERSION.RELEASE);
        headerMap.put("AppId", String.valueOf(packageName));
        headerMap.put("AppVer", String.valueOf(versionName));
        headerMap.put("ComponentId", BuildConfig.APPLICATION_ID + "-alert-component");
        headerMap.put("ComponentVer", BuildConfig.VERSION_NAME);
    }

    @Override
    public <T> T doRequest(StarHttpDao.RequestType type, String url, Object body,
                           Map<String, Object> extraParam, Class<? extends T> resultType) throws Exception {
        String httpUrl = bindUri(url, extraParam);
        ClientResource client = new ClientResource(httpUrl);
        client.addField(body);
        // Every request carries all six headers filled by init.
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            client.addHeader(header.getKey(), header.getValue());
        }
        //这里先用string接收.
        String result = doRequest(client, type, String.class);
        T newResult = null;
        if (result != null) {
            // True for String and its supertypes such as Object or CharSequence, which get the raw
            // text; any other type is parsed from JSON.
            if (resultType.isAssignableFrom(String.class)) {
                newResult = (T) result;
            } else {
                //空字符串值按null解析
                result = result.replace(":\"\"", ":null");
                newResult = ClientResourceUtils.stringToObj(result, resultType);
            }
        }
        // Null when the server returned no body.
        return newResult;
    }

    private <T> T doRequest(ClientResource client, StarHttpDao.RequestType type, Class<? extends T> resultType) throws ResourceException {
        T result;
        // Any type other than POST, DELETE, PUT or PATCH, including GET, falls through to a GET
        // request.
        switch (type) {
            case POST:
                result = client.post(resultType);
                break;
            case DELETE:
                result = client.delete(resultType);
                break;
            case PUT:
                result = client.put(resultType);
                break;
            case PATCH:
                result = client.patch(resultType);
                break;
            default:
                result = client.get(resultType);
                break;
        }
        return result;
    }
}
