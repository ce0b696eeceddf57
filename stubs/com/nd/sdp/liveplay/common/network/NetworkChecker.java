// Stand-in for the live video player SDK's network checker: reads the real ConnectivityManager.
package com.nd.sdp.liveplay.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public class NetworkChecker {

    public NetworkChecker(Context context) {
    }

    public boolean isOnline(Context context) {
        return getStatus(context) != ConnectivityStatus.OFFLINE;
    }

    public boolean isWifi(Context context) {
        return getStatus(context) == ConnectivityStatus.WIFI_CONNECTED;
    }

    public ConnectivityStatus getStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectivityStatus.OFFLINE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityStatus.WIFI_CONNECTED
                : ConnectivityStatus.MOBILE_CONNECTED;
    }
}
