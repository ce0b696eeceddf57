package com.nd.sdp.live.core.base.model;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * 视频直播组件的服务地址, 取自组件的服务配置
 */
public final class SmartLiveEnvironment {
    private static final String PROPERTY_LIVE_SERVER_HOST = "live_server_host";
    private static final String PROPERTY_LIVE_SHARE_HOST = "live_share_host";

    private static String sLiveServerHost = "";
    private static String sLiveShareHost = "";

    private SmartLiveEnvironment() {
    }

    /**
     * Reads both hosts from the service bean of the component. Callers append paths that start
     * with "/", so a trailing "/" of the server host is dropped.
     */
    public static void setBaseURL(String componentId) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(componentId);
        if (bean == null) {
            return;
        }
        sLiveServerHost = bean.getProperty(PROPERTY_LIVE_SERVER_HOST, "").replaceAll("/+$", "");
        sLiveShareHost = bean.getProperty(PROPERTY_LIVE_SHARE_HOST, "");
    }

    public static String getLiveServerHost() {
        return sLiveServerHost;
    }

    public static String getLiveShareHost() {
        return sLiveShareHost;
    }
}
