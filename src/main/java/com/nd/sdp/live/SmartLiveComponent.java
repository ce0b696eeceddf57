/*
 * Plugs the live-video feature into the app factory's component lifecycle. afterInit sets the base
 * URL from the component id, loads the component config, may switch on debug logging and a crash
 * handler, pre-initializes the shared play kit, and starts IM when the chat-room flag is off.
 * loginEvent then pre-initializes danmaku and binds IM to the logged-in uid, and onDestroy tears
 * the kit and IM down. Page requests are forwarded to CompPageFactory. One static play-kit field
 * is shared by every instance and by getVideoLivePlayKit.
 */
package com.nd.sdp.live;

import android.content.Context;

import com.mars.chatroom.impl.danmaku.manager.DanmakuManager;
import com.mars.smartbaseutils.utils.CrashHandler;
import com.nd.liveplay.VideoLivePlayKitImp;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.base.model.comppage.CompPageFactory;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;
import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;

public class SmartLiveComponent extends ComponentBase {

    private final String TAG = "NDLiveComponent:SmartLiveComponent";


    private static final String EVENT_CLICK_PERSON_NAME = "vlc_click_person_nickname";

    /**
     * Created lazily by initLivePlayKit or getVideoLivePlayKit, whichever runs first; only
     * initLivePlayKit also calls preInitKit.
     */
    private static VideoLivePlayKitImp videoLivePlayKitImp = null;

    public SmartLiveComponent() {
        // Boolean.FALSE unboxes to false, so this print never runs; the block only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        Logger.w(TAG, "onInit");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Logger.w(TAG, "afterInit");
        SmartLiveEnvironment.setBaseURL(getId());
        // The debug and chat-room checks below query SmartLiveComConfig after this call has fed it
        // the component config.
        SmartLiveComConfig.initConfig(getComponentConfigBean());
        if (SmartLiveComConfig.isSmartLiveDebug()) {
            AppDebugUtils.setDebug(true);
            LiveSdkDebugUtils.setDebug(true);
            CrashHandler.getInstance().init(getContext().getApplicationContext());
        }
        initLivePlayKit();
        // loginEvent and onDestroy test the same flag, so with an unchanged flag IM start, user
        // binding and stop all happen or none do.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            _IMManager.instance.init(getContext());
        }
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        Logger.w(TAG, "loginEvent");
        // getUid yields 0 when the map or key is missing, and the uid > 0 check then skips IM
        // binding.
        long uid = getUid(param);
        DanmakuManager.getInstance(getContext()).preInit();
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            if (uid > 0) {
                _IMManager.instance.setIMManager(uid,getContext());
            }
        }
    }

    /**
     * Reads "uid" through toString, so a number or a string works: {"uid": 12345} becomes "12345"
     * and then 12345. A null or empty map or an absent key returns 0.
     */
    private long getUid(MapScriptable maps) {
        long uid = 0;
        if (maps == null || maps.isEmpty()) {
            return uid;
        }
        Object object = maps.get("uid");
        if (object != null) {
            uid = StringUtils.getLong(object.toString());
        }
        return uid;
    }

    private void initLivePlayKit() {
        if (videoLivePlayKitImp == null) {
            videoLivePlayKitImp = new VideoLivePlayKitImp();
            videoLivePlayKitImp.preInitKit(getContext());
        }
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        /**
         * 异步初始化
         */
        Logger.w(TAG, "afterInitByAsyn");
    }

    @Override
    public void onDestroy() {
        /**
         * 释放资源
         */
        Logger.w(TAG, "onDestroy");
        if (videoLivePlayKitImp != null) {
            try {
                // destory is called with a null argument; a BaseVideoLiveError is only printed, so
                // the IM stop below still runs.
                videoLivePlayKitImp.destory(null);
            } catch (BaseVideoLiveError e) {
                e.printStackTrace();
            }
        }
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            _IMManager.instance.stopIM();//停用IM
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null pageUri is logged and ignored rather than passed to CompPageFactory.
        if (pageUri == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "goPage pageUri is null");
            return;
        }

        /**
         * 根据pageUri获取页面，并跳转。
         */
        Logger.w(TAG, pageUri.getPageUrl());
        CompPageFactory.getInstance().goPage(context, pageUri);

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null pageUri is logged and yields null instead of a PageWrapper.
        if (pageUri == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "getPage pageUri is null");
            return null;
        }
        /**
         * 根据pageUri获取页面；返回页面封装内容
         */
        String pageName = pageUri.getPageName();
        Logger.w(TAG, "get page:" + pageName);
        return CompPageFactory.getInstance().getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callback) {
        // Unlike goPage and getPage, a null pageUri returns here without logging, and the callback
        // is never invoked.
        if (pageUri == null) {
            return;
        }
        /**
         * 根据pageUri获取页面，并带回调于该页面跳转。
         */
        String pageName = pageUri.getPageName();
        Logger.w(TAG, "goPageForResult:" + pageName);
        CompPageFactory.getInstance().goPageForResult(pageUri, callback);
    }

    /**
     * 通知出现点击讲主名字的事件
     */
    public static void notifyClickPersonName(Context context, String uid) {
        MapScriptable maps = new MapScriptable<>();
        // Long.parseLong throws NumberFormatException for a null or non-numeric uid; "1001" is
        // stored as the Long 1001 under "uid", the same key getUid reads.
        maps.put("uid", Long.parseLong(uid));
        AppFactory.instance().triggerEvent(context, EVENT_CLICK_PERSON_NAME, maps);
    }

    @Override
    public void onNetWorkChange(MapScriptable param) {
        super.onNetWorkChange(param);
    }

    /**
     * 获取视频直播SDK
     */
    public static VideoLivePlayKit getVideoLivePlayKit() {
        // Creates the kit without preInitKit when afterInit has not run yet; initLivePlayKit then
        // finds it non-null and skips its own preInitKit.
        if (videoLivePlayKitImp == null) {
            videoLivePlayKitImp = new VideoLivePlayKitImp();
        }
        return videoLivePlayKitImp;
    }
}
