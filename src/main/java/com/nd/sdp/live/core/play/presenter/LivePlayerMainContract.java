package com.nd.sdp.live.core.play.presenter;

import android.os.Bundle;

import com.nd.sdp.live.core.base.BaseException;

/**
 * 直播播放主界面: 聊天室权限与在线人数
 */
public interface LivePlayerMainContract {

    interface View {
        /**
         * Called back with the bundle given to rbacChatFragment, once the send and receive
         * permissions are known.
         */
        void attachChatFragment(Bundle savedInstanceState, boolean sendEnable, boolean rcvEnable);

        /**
         * The member count as text, or the error that kept it.
         */
        void refreshChatRoomAccount(String account, BaseException e);

        boolean canOperateView();
    }

    interface Presenter {
        void rbacChatFragment(Bundle savedInstanceState);

        void destroy();

        void requestRoomMemAccount(String bid);

        /**
         * Asks for the member count again at the configured interval until destroy.
         */
        void startRoomMemAccountPolling(String bid);
    }
}
