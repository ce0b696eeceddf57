package com.nd.sdp.live.core.play.presenter;

import android.view.ViewGroup;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

/**
 * 直播播放: 加载直播、播放、切换观看类型、分享
 */
public interface LivePlayerContract {

    interface View {
        boolean canOperateView();

        ViewGroup getPlayerContainerViewGroup();

        void remindUser(UserRemindLayout.Style style, String msg);

        void setBannerVisibility(int visibility);

        void onNetChange(ConnectivityStatus status);

        void callMainForceExit();

        void callMainChatFragment(String name, int gid, BaseException e);

        void callMainChatRoomAccount(int bid, BaseException e);

        /**
         * The broadcast with the requested watch type, or the error that kept it.
         */
        void notifySwitchVideoRate(VideoLiveBroadcast broadcast, BaseException exception);

        void initWatchType(VideoLiveBroadcast broadcast);

        void toast(int res);
    }

    interface Presenter {
        /**
         * Loads the broadcast and plays it.
         */
        void start();

        void resume();

        void pause();

        void destroy();

        void switchVideoRate(int watchType);

        VideoLiveBroadcast getBroadcast();

        void share2Social();

        void play();

        /**
         * Plays the given broadcast's stream in place of the current one.
         */
        void switchLine(VideoLiveBroadcast broadcast);

        boolean hasNet();

        void reload();
    }
}
