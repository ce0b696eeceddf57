// Stand-in for the app-factory host's component settings; absent keys give the default passed.
package com.nd.smartcan.appfactory.Config.Bean;

public interface IConfigBean {
    String getProperty(String key, String defaultValue);

    int getPropertyInt(String key, int defaultValue);

    boolean getPropertyBool(String key, boolean defaultValue);
}
