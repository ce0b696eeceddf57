// Stand-in for the live video player SDK's kit (plain stand-in): opens VideoPlayer renderers and
// releases them all on destory.
package com.nd.liveplay;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.sdp.liveplay.common.VideoLivePlayKit;
import com.nd.sdp.liveplay.common.VideoPlayer;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

import java.util.ArrayList;
import java.util.List;

public class VideoLivePlayKitImp implements VideoLivePlayKit {

    private final List<VideoPlayer> players = new ArrayList<>();

    public void preInitKit(Context context) {
    }

    @Override
    public VideoPlayer play(ViewGroup container, String url, int durationMs, VideoPlayer.Listener listener) {
        VideoPlayer player = new VideoPlayer(container, url, durationMs, listener);
        players.add(player);
        return player;
    }

    public void destory(Context context) throws BaseVideoLiveError {
        for (VideoPlayer p : players) {
            p.release();
        }
        players.clear();
    }
}
