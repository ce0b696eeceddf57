/*
 * Holds the base URL of the alert service as a lazily created singleton. The first getInstance
 * call builds it and runs init, which looks up this component's service config and replaces the
 * built-in default with the "baseHost" property, keeping the default when the manager, bean or
 * property is absent. setBaseUrl can override the value afterwards for every later reader.
 */
package com.nd.pbl.startup.base;

import com.nd.pbl.startup.BuildConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public final class Environment {
    private static volatile Environment sInstance;

    /**
     * Default used when no config entry supplies "baseHost".
     */
    private String baseUrl = "http://alert-service.beta.example";

    private Environment() {
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Environment getInstance() {
        if (sInstance == null) {
            synchronized (Environment.class) {
                if (sInstance == null) {
                    Environment instance = new Environment();
                    instance.init();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    private void init() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            // The config key is the application id plus "-alert-component", the same value BaseDao
            // sends as its ComponentId header.
            IConfigBean configBean = configManager.getServiceBean(
                    BuildConfig.APPLICATION_ID + "-alert-component");
            if (configBean != null) {
                setBaseUrl(configBean.getProperty("baseHost", baseUrl));
            }
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
