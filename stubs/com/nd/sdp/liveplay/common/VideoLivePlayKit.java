// Stand-in for the live video player SDK's kit interface (plain stand-in, see VideoLivePlayKitImp).
package com.nd.sdp.liveplay.common;

import android.view.ViewGroup;

public interface VideoLivePlayKit {

    /**
     * Shows the stream at url in the container and starts playing it. durationMs is the length of
     * a recorded stream, 0 for a live one (it completes when its address stops serving it).
     */
    VideoPlayer play(ViewGroup container, String url, int durationMs, VideoPlayer.Listener listener);
}
