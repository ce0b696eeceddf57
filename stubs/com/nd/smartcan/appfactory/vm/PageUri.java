// Stand-in for the app-factory host's page address: "cmp://<component id>/<page>?a=b".
package com.nd.smartcan.appfactory.vm;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PageUri {
    private final String pageUrl;
    private final String plugin;
    private final String pageName;
    private final Map<String, String> param = new HashMap<>();

    public PageUri(String cmpUrl) {
        pageUrl = cmpUrl;
        Uri uri = Uri.parse(cmpUrl);
        plugin = uri.getHost();
        String path = uri.getPath();
        pageName = path == null ? "" : path.replaceAll("^/+|/+$", "");
        for (String key : uri.getQueryParameterNames()) {
            param.put(key, uri.getQueryParameter(key));
        }
    }

    /** The component id, the host part of the address. */
    public String getPlugin() {
        return plugin;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
