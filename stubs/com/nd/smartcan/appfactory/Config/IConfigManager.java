// Stand-in for the app-factory host's config manager: the service beans of the settings.
package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

public interface IConfigManager {
    /** The service bean of that component id, null when the settings have none. */
    IConfigBean getServiceBean(String id);
}
