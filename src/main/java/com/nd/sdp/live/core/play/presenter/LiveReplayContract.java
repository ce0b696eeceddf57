package com.nd.sdp.live.core.play.presenter;

import android.view.ViewGroup;

import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

/**
 * 回放播放: 加载回放、播放、暂停、拖动
 */
public interface LiveReplayContract {

    interface View {
        boolean canOperateView();

        ViewGroup getPlayerContainerViewGroup();

        /**
         * The replay is loaded; the view calls start to play it.
         */
        void startReplay(String replayName, int gid);

        void remindUser(ReplayRemindLayout.Style style);

        void setBannerVisibility(int visibility);

        void onNetChange(ConnectivityStatus status);

        /**
         * @param duration        in milliseconds
         * @param currentPosition in milliseconds
         */
        void synchronizeVideoInfo(int duration, int currentPosition);

        void callMainForceExit();

        void toast(int res);
    }

    interface Presenter {
        void requestReplayData(String replayId);

        void start();

        void pause();

        void resume();

        void destroy();

        /**
         * @param percent a whole percentage of the length, 0..95
         */
        void seekTo(int percent);

        /**
         * Plays again from the beginning.
         */
        void play();

        /**
         * In milliseconds.
         */
        int getCurrentPosition();

        boolean hasNet();

        void reload();
    }
}
