// Stand-in for the live video player SDK's player (plain stand-in: a renderer that decodes nothing).
// It puts a dark surface naming the stream into the container and keeps the play position with the
// clock, so position, duration, pause, seek and completion behave as they would for a real stream.
// A live stream completes once its address no longer serves it, which is asked every few seconds.
package com.nd.sdp.liveplay.common;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayer {

    public interface Listener {
        void onPrepared(VideoPlayer player);

        void onCompletion(VideoPlayer player);
    }

    private static final long LIVE_CHECK_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewGroup container;
    private final TextView surface;
    private final String url;
    private final int duration;
    private final Listener listener;
    /** Clock time of position 0 while playing. */
    private volatile long startedAt;
    private volatile int pausedAt;
    private volatile boolean playing;
    private volatile boolean released;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            playing = false;
            pausedAt = duration;
            listener.onCompletion(VideoPlayer.this);
        }
    };

    private final Runnable liveCheck = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!served()) {
                        handler.post(completion);
                    } else if (!released) {
                        handler.postDelayed(liveCheck, LIVE_CHECK_MS);
                    }
                }
            }).start();
        }
    };

    public VideoPlayer(ViewGroup container, String url, int durationMs, Listener listener) {
        this.container = container;
        this.url = url;
        this.duration = Math.max(0, durationMs);
        this.listener = listener;
        surface = new TextView(container.getContext());
        surface.setBackgroundColor(Color.BLACK);
        surface.setTextColor(Color.WHITE);
        surface.setGravity(Gravity.CENTER);
        surface.setText(url);
        container.removeAllViews();
        container.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (LiveSdkDebugUtils.isDebug()) {
            Log.d("VideoPlayer", "play " + url + " duration " + duration);
        }
        // Prepared on the next main-loop turn, as a real stream is.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    playFrom(pausedAt);
                    VideoPlayer.this.listener.onPrepared(VideoPlayer.this);
                    if (duration == 0) {
                        handler.postDelayed(liveCheck, LIVE_CHECK_MS);
                    }
                }
            }
        });
    }

    /** Length in milliseconds, 0 for a live stream. */
    public int getDuration() {
        return duration;
    }

    /** Position in milliseconds. */
    public int getCurrentPosition() {
        int position = playing ? (int) (SystemClock.uptimeMillis() - startedAt) : pausedAt;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing) {
            pausedAt = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void resume() {
        if (!playing && !released) {
            playFrom(duration > 0 && pausedAt >= duration ? 0 : pausedAt);
        }
    }

    public void seekTo(int positionMs) {
        int position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        if (playing) {
            playFrom(position);
        } else {
            pausedAt = position;
        }
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
        container.removeView(surface);
    }

    /** False once the stream's address answers that it has no such stream; an unreachable one may come back. */
    private boolean served() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return true;
        }
    }

    private void playFrom(int position) {
        startedAt = SystemClock.uptimeMillis() - position;
        playing = true;
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, duration - position);
        }
    }
}
