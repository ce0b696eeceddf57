/*
 * Resolves the content service's host description and caches it per network in private
 * SharedPreferences, so repeated calls skip the network until the entry expires. getHost picks a
 * cache key from the current connection: one key per Wi-Fi access point, and one shared key
 * otherwise. It returns an unexpired cached Host, or else fetches a fresh one through
 * getHostByHttp, stamps it with its key, expiry and update time, and stores it. Every request goes
 * through get on the single NetworkClient built in the constructor, and isHttpOk reuses get as a
 * reachability probe. A key index kept in the same preferences bounds the cache, dropping the
 * twenty oldest entries once it holds more than a hundred.
 */
package com.nd.smartcan.content.base.dao;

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
import com.nd.smartcan.content.base.bean.Host;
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
    private static final String TAG = GetDownHostDao.class.getSimpleName();

    /**
     * Created once per instance and shared by every request this class makes through get.
     */
    private NetworkClient networkClient;

    public GetDownHostDao() {
        networkClient = new NetworkClientOkImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Base URL from global config with "hosts" appended; getHostByHttp reads it on each fetch, so
     * a subclass override redirects host lookups.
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
            } catch (Exception e) {
                Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败" + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Cached entries are read and written through ClientResourceUtils, while fresh responses are
     * parsed by Json2Std; a cached string that fails to parse is logged and treated as a miss.
     */
    public final Host getHost() {

        Logger.i(TAG, "get host ============");
        Host host = null;
        SharedPreferences sp = AppContextUtils.getContext().getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long currentTimeMillis = System.currentTimeMillis();
        String hostKey,mHostStr;
        String BSSID = null;
        // On Wi-Fi with no readable BSSID, a host is fetched and returned without reading or
        // writing the cache.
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
            // Expiry is compared in milliseconds against the time captured once at the start of
            // the call.
            if (host != null && host.getExpire_at() < currentTimeMillis) {
                host = null;
            }
        }
        if (host == null) {
            host = getHostByHttp();
            // A response without data is still returned to the caller but is never cached, so the
            // next call fetches again.
            if (host != null && host.getData() != null) {
                try {
                    String HOST_KEYS_CACHE = "HOST_KEYS_CACHE";
                    host.setHost_key(hostKey);
                    // Expires is taken as seconds: with expires 3600 the entry stays valid for
                    // 3,600,000 ms from now.
                    host.setExpire_at(host.getData().getExpires() * 1000L + currentTimeMillis);
                    host.setUpdate_at(currentTimeMillis);
                    editor.putString(hostKey, ClientResourceUtils.turnObjectToJsonParams(host)).apply();
                    // Copied into a new set because the set returned by getStringSet must not be
                    // modified in place.
                    Set<String> mKeySet = new HashSet<>(sp.getStringSet(HOST_KEYS_CACHE, new HashSet<String>()));
                    mKeySet.add(hostKey);
                    editor.putStringSet(HOST_KEYS_CACHE, mKeySet).apply();
                    int MAX_SIZE = 100;
                    // Trim example: with 101 keys, the entries are loaded, sorted by update time
                    // ascending, and the first 20 are removed, leaving 81. Keys whose stored
                    // string is empty are dropped from the index along the way. The host just
                    // stored carries the newest update time, so it normally survives. A
                    // ResourceException while parsing any entry stops the trim and is only logged.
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
     * Returns null when the request throws PerformException, the body is empty, or parsing throws
     * IOException; each failure is only logged.
     */
    private final Host getHostByHttp() {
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
     * True only when an active network exists and its type is Wi-Fi; no active network counts as
     * not Wi-Fi and selects the shared cache key.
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
     * Sends the request with method code 0 and returns the body as text; a PerformException from
     * the client propagates to the caller.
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
     * Any Exception or other Throwable is swallowed and yields null, which makes getHost bypass
     * the cache.
     */
    private String getBSSID(Context mContext) {
        String mBSSID =null ;
        try{
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mBSSID = wifiInfo.getBSSID();
        }catch(Exception e){

        }catch(Throwable  e){

        }
        return mBSSID;
    }
}
