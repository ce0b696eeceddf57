package com.nd.sdp.live.impl.play.fragment;

import com.mars.chatroom.impl.im.fragment.SmartLiveChatFragment;

/**
 * 直播间的聊天窗口. The play screen creates it from the "type" extra, so it keeps a public no-arg
 * constructor.
 */
public class LivePlayChatFragment extends SmartLiveChatFragment {

    public LivePlayChatFragment() {
    }
}
