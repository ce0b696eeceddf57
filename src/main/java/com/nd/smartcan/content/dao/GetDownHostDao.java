/*
 * Looks up the content service's host description and keeps it in private SharedPreferences, keyed
 * by network, until its expiry passes. getHost chooses the key from the current connection: one
 * key per Wi-Fi BSSID, and one fixed key for anything else. It reuses an unexpired cached Host, or
 * else calls getHostByHttp, adds key, expiry and update-time stamps, and saves the result. All
 * HTTP traffic flows through get on the NetworkClient made in the constructor, which isHttpOk also
 * uses to test reachability. A key index in the same preferences limits growth by removing the
 * twenty least recently updated entries once more than a hundred keys exist.
 */
package com.nd.smartcan.content.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;

@SuppressWarnings("deprecation")
public class GetDownHostDao {
    private static final String TAG = "GetDownHostDao";

    /**
     * One client per instance, used by every call to get.
     */
    private NetworkClient networkClient;

    public GetDownHostDao() {
        networkClient = new NetworkClientOkImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Config value "ContentBaseUrl" plus "hosts"; read afresh on every fetch in getHostByHttp, and
     * a subclass may override it to point lookups elsewhere.
     */
    protected String getResourceUri() {
        return GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts";
    }

    public boolean isHttpOk(String url) {
        return isHttpOk(url, true);
    }

    public boolean isHttpOk(String url, boolean isAutoAddHttpPre) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            if (isAutoAddHttpPre) {
                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                    url = "http://" + url;
                }

                if (!url.endsWith("/")) {
                    url = url + "/";
                }
            }

            Logger.i(GetDownHostDao.class.getSimpleName(), "验证当前域名是否可用---------------" + url);
            try {
                String value = get(url);
                Logger.i(GetDownHostDao.class.getSimpleName(), "验证结果---------------" + value);
                result = true;
            } catch (PerformException e) {
                Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败" + e.getMessage());
                result = false;
            }
        }

        return result;
    }

    /**
     * Cached strings go through ClientResourceUtils in both directions, while network responses
     * are parsed by Json2Std; a cached string that cannot be parsed is logged and handled as a
     * miss.
     */
    public final Host getHost() {

        Logger.i(TAG, "get host ============");
        Host host = null;
        SharedPreferences sp = AppContextUtils.getContext().getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long currentTimeMillis = System.currentTimeMillis();
        String hostKey,mHostStr;
        String BSSID = null;
        // A Wi-Fi connection whose BSSID cannot be read skips the cache entirely and returns the
        // fetched host unstored.
        if(isWifi(AppContextUtils.getContext())){
            BSSID = getBSSID(AppContextUtils.getContext());
            if(BSSID == null){
                host = getHostByHttp();
                return host;
            }
            hostKey = "WIFI_HOST_CACHE_"+BSSID;
            mHostStr = sp.getString(hostKey, "");
        }else{
            hostKey = "4G_HOST_CACHE";
            mHostStr = sp.getString(hostKey, "");
        }
        if (mHostStr != null && ! mHostStr.equals("")) {
            try {
                host = ClientResourceUtils.stringToObj(mHostStr, Host.class);
            } catch (ResourceException e) {
                Logger.e(TAG, "解析成host对象异常:" + Log.getStackTraceString(e));
            }
            // An entry whose expiry is earlier than the time taken at the start of this call is
            // discarded and refetched.
            if (host != null && host.getExpire_at() < currentTimeMillis) {
                host = null;
            }
        }
        if (host == null) {
            host = getHostByHttp();
            // Hosts lacking data are returned but never stored, so each later call fetches again.
            if (host != null && host.getData() != null) {
                try {
                    String HOST_KEYS_CACHE = "HOST_KEYS_CACHE";
                    host.setHost_key(hostKey);
                    // Expires is read as seconds and converted: a value of 600 at time T gives
                    // expire_at T + 600,000 ms.
                    host.setExpire_at(host.getData().getExpires() * 1000L + currentTimeMillis);
                    host.setUpdate_at(currentTimeMillis);
                    editor.putString(hostKey, ClientResourceUtils.turnObjectToJsonParams(host)).apply();
                    // A fresh copy is needed because the set from getStringSet must not be changed
                    // in place.
                    Set<String> mKeySet = new HashSet<>(sp.getStringSet(HOST_KEYS_CACHE, new HashSet<String>()));
                    mKeySet.add(hostKey);
                    editor.putStringSet(HOST_KEYS_CACHE, mKeySet).apply();
                    int MAX_SIZE = 100;
                    // Eviction example: 101 keys exceed the limit of 100, so every entry is
                    // loaded, ordered oldest update first, and the first 20 are removed from both
                    // preferences and index, leaving 81. Keys with empty stored strings are
                    // removed from the index while loading. A ResourceException from any entry
                    // ends the eviction and is only logged.
                    if (mKeySet.size() > MAX_SIZE) {
                        ArrayList<Host> tmpHostList = new ArrayList<>();
                        for (Iterator<String> it = mKeySet.iterator(); it.hasNext(); ) {
                            String tempHostStr = sp.getString(it.next().toString(), "");
                            if (!TextUtils.isEmpty(tempHostStr)) {
                                tmpHostList.add(ClientResourceUtils.stringToObj(tempHostStr, Host.class));
                            } else {
                                it.remove();
                            }
                        }
                        if(!tmpHostList.isEmpty()){
                            Collections.sort(tmpHostList, new Comparator<Host>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public int compare(Host arg0, Host arg1) {
                                    return Long.valueOf(arg0.getUpdate_at()).compareTo(arg1.getUpdate_at());
                                }
                            });
                        }
                        for (int i = 0;i<tmpHostList.size();i++){
                            if(i<20){
                                editor.remove(tmpHostList.get(i).getHost_key()).apply();
                                mKeySet.remove(tmpHostList.get(i).getHost_key());
                            }
                        }
                        editor.putStringSet(HOST_KEYS_CACHE, mKeySet).apply();
                    }
                } catch (ResourceException e) {
                    Logger.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        }
        return host;
    }

    /**
     * Gives null if the request throws PerformException, the body is empty, or parsing throws
     * IOException; failures are logged, not rethrown.
     */
    private Host getHostByHttp() {
        Host host = null;

        String str = null;
        try {
            str = get(getResourceUri());
            Logger.i(TAG, "get host, str=" + str);
        } catch (PerformException e) {
            Logger.e(TAG, "getHost出现异常,url:" + getResourceUri() + ",message:" + e.getMessage());
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                host = Json2Std.getObectMapper().readValue(str, Host.class);
            } catch (IOException e) {
                if (e != null) {
                    android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        }

        return host;
    }

    /**
     * Builds a request for the URL with method code 0, performs it, and returns the body as a
     * string; PerformException is left to the caller.
     */
    private String get(String resourceUri) throws PerformException {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.resetUrl(resourceUri);
        networkRequest.method(0);
        HttpResponse httpResponse = networkClient.performRequest(networkRequest);
        String response = ClientResourceUtils.readFromInputStream(httpResponse);
        return response;
    }

    /**
     * Only an active network of Wi-Fi type counts; with no active network this returns false and
     * getHost uses the fixed cache key.
     */
    private boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Every Exception or Throwable is discarded and null is returned, which routes getHost to an
     * uncached fetch.
     */
    private String getBSSID(Context mContext) {
        String mBSSID = null;
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mBSSID = wifiInfo.getBSSID();
        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return mBSSID;
    }
}
