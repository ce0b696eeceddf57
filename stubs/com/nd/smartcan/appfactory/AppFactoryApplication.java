// Stand-in for the app-factory host's Application: sets the host up when the app starts.
package com.nd.smartcan.appfactory;

import android.app.Application;

public class AppFactoryApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppFactory.init(this);
        } catch (Exception e) {
            throw new IllegalStateException("host setup failed", e);
        }
    }
}
