package com.nd.cloud.base;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * Values the host hands to the cloud-office modules.
 */
public class GlobalVariables {
    /** The service bean of the cloud-office modules in the host's settings. */
    public static final String SERVICE_ID = "com.nd.cloud";

    /**
     * The URL prefix of a module, e.g. "CompanyApi", read from the service bean; "" when the host
     * has none.
     */
    public static String getModulePrefix(String moduleKey) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getServiceBean(SERVICE_ID);
        return bean == null ? "" : bean.getProperty(moduleKey, "");
    }
}
