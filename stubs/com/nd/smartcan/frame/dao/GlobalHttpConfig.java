// Stand-in for the frame SDK's global HTTP arguments: the "global" section of the settings asset.
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.appfactory.AppFactory;

public final class GlobalHttpConfig {
    private GlobalHttpConfig() {
    }

    public static String getArgument(String key) {
        return AppFactory.instance().getSettings("global").optString(key, null);
    }
}
