/*
 * Hooks the startup module into the app lifecycle and page routing. onInit subscribes to the
 * app-start and app-stop events; receiveEvent forwards them to PopHelper and, at most once per
 * time window, starts a background check for splash pictures to download. goPage decides whether
 * the "startup" page shows the splash screen, which getPage maps to SplashActivity, or jumps
 * straight to the configured next page. A separate receiveEvent overload registers the first
 * Activity seen with the tab-open event for activity recycling.
 */
package com.nd.pbl.startup.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.pbl.startup.pop.PopHelper;
import com.nd.pbl.startup.splash.SplashActivity;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.splash.task.SplashPicCheckDownloadTask;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

public class StartupComponent extends StarComponent {
    private static final String TAG = "StartupComponent";
    private static final String EVENT_SEND_OPEN_TAB_ACTVITIY = "event_send_open_tab_activity";
    /**
     * Makes the recycle registration happen only once per component instance, on the first
     * matching event whose context is an Activity.
     */
    private boolean mbAddRecycleBefore=false;
    /**
     * Index of the last time window in which a splash check ran; it starts at 0, so the first
     * app-start always runs the check.
     */
    private long dateLastSplashCheck;

    public StartupComponent() {
        // never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        registerEvent("com.nd.sdp.star.starmodule:app-start");
        registerEvent("com.nd.sdp.star.starmodule:app-stop");
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext, String action, MapScriptable data) {
        if (EVENT_SEND_OPEN_TAB_ACTVITIY.equals(smcContext.getEventName()) && !mbAddRecycleBefore
                && smcContext.getContext() instanceof Activity) {
            AppVisibleListener.getInstance().addActivityRecycle((Activity) smcContext.getContext());
            mbAddRecycleBefore = true;
        }
        return new MapScriptable();
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String action, MapScriptable data) {
        if ("com.nd.sdp.star.starmodule:app-start".equals(action)) {
            Logger.i(TAG, "receieveEvent of EVENT_APP_START");
            // A missing data map or missing key counts as not a launch; a present value must be a
            // Boolean or the cast fails.
            boolean isLaunch = data != null && data.get("isLaunch") != null && (boolean) data.get("isLaunch");
            PopHelper.getInstance().onAppStart(isLaunch);
            // check at most once per 6-hour period
            if (dateLastSplashCheck != System.currentTimeMillis() / 21600000) {
                dateLastSplashCheck = System.currentTimeMillis() / 21600000;
                new SplashPicCheckDownloadTask(getContext()).execute();
            }
        } else if ("com.nd.sdp.star.starmodule:app-stop".equals(action)) {
            PopHelper.getInstance().onAppStop();
        } else {
            // Handled events return null; all other actions go to the parent class.
            return super.receiveEvent(context, action, data);
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        long beginTime = System.currentTimeMillis();
        if ("startup".equals(pageUri.getPageName())) {
            SplashPicDb db = new SplashPicDb(context);
            //获取对应时刻的展示信息
            SplashPicInfo pic = db.getLivingInfo(beginTime);
            // Skip the splash when no entry is active and the default image is disabled, or when
            // the active entry has a display time of zero or less; in every other case the splash
            // is shown.
            if ((pic == null && getPropertyBool("disable-default-startup-img", false))||
                    (pic !=null && pic.time <= 0.0)) {
                // Target page comes from the component config, falling back to the login page URI.
                String url = getComponentConfigBean().getProperty("startup-go-page", "cmp://com.nd.sdp.uc_component/login");
                long beginTimeOfRun = System.currentTimeMillis();
                AppFactory.instance().goPage(context, url);
                Log.d(TAG, "run AppFactory#goPage():" + (System.currentTimeMillis() - beginTimeOfRun) + "ms");
            } else {
                //显示开屏页
                super.goPage(context, pageUri);
            }
        } else {
            super.goPage(context, pageUri);
        }

        Log.d(TAG, "goPage(all time):" + (System.currentTimeMillis() - beginTime) + "ms");
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if ("startup".equals(pageUri.getPageName())) {
            return new PageWrapper(SplashActivity.class.getName(), pageUri);
        }
        // Only the "startup" page is provided here; every other page name yields null.
        return null;
    }
}
