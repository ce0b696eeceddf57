// Stand-in for the app-factory host's Application: sets the host up when the app starts.
package com.nd.smartcan.appfactory;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppFactoryApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            AppFactory.init(this);
        } catch (Exception e) {
            throw new IllegalStateException("host setup failed", e);
        }
    }
}
