/*
 * Drives the replay screen. requestReplayData fetches the replay on io and, on the main thread,
 * stores it and asks the view to start, after which start puts its URL into the view's container.
 * As the player's listener, the presenter clears reminders and reports duration and position when
 * the stream is prepared. It also marks completion, so resume will not restart a finished replay
 * until play is called. The network watcher is registered in the constructor and unregistered in
 * destroy.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.ReplayDetailDao;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.presenter.LiveReplayContract;
import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout;
import com.nd.sdp.liveplay.common.VideoPlayer;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 回放播放的 Presenter: 从直播服务加载回放, 在播放容器中播放, 暂停、继续、拖动与播放完成
 */
public class LiveReplyPresenter implements LiveReplayContract.Presenter, VideoPlayer.Listener {
    private final String playName;
    private final int replayId;
    private final LiveReplayContract.View view;
    private final NetworkWatcher networkWatcher;
    /**
     * The pending detail request; only the latest one may set replay.
     */
    private Subscription request;
    private ReplayEntity replay;
    private VideoPlayer player;
    /**
     * True after onCompletion, until start or play plays the replay again.
     */
    private boolean completed;

    public LiveReplyPresenter(Activity act, String playName, int replayId, LiveReplayContract.View view) {
        this.playName = playName;
        this.replayId = replayId;
        this.view = view;
        networkWatcher = new NetworkWatcher(act) {
            @Override
            void onNetChange(ConnectivityStatus status) {
                LiveReplyPresenter.this.view.onNetChange(status);
            }
        };
        networkWatcher.register();
    }

    @Override
    public void requestReplayData(String replayId) {
        view.remindUser(ReplayRemindLayout.Style.LOADING);
        // Cancelling the older request keeps a slow earlier answer from replacing a newer one.
        if (request != null) {
            request.unsubscribe();
        }
        request = new ReplayDetailDao(replayId).get()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayEntity>() {
                    @Override
                    public void call(ReplayEntity r) {
                        if (view.canOperateView()) {
                            // The replay is stored only while the view can still act. If the
                            // answer arrives later than that, replay stays unset and start does
                            // nothing.
                            replay = r;
                            view.startReplay(r.getName(), r.getGid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppDebugUtils.loges(playName, throwable);
                        if (view.canOperateView()) {
                            view.remindUser(ReplayRemindLayout.Style.LOAD_FAIL);
                        }
                    }
                });
    }

    /**
     * Plays the loaded replay from the beginning.
     */
    @Override
    public void start() {
        ViewGroup container = view.getPlayerContainerViewGroup();
        if (replay == null || container == null) {
            return;
        }
        // Any earlier player is released before the URL is checked, so a replay without a URL
        // leaves no player behind.
        release();
        if (TextUtils.isEmpty(replay.getPlayUrl())) {
            view.remindUser(ReplayRemindLayout.Style.LOAD_FAIL);
            return;
        }
        completed = false;
        // The entity's duration is multiplied by 1000 before it goes to the player, so 90 becomes
        // 90000.
        player = SmartLiveComponent.getVideoLivePlayKit().play(container, replay.getPlayUrl(), replay.getDuration() * 1000, this);
    }

    @Override
    public void onPrepared(VideoPlayer p) {
        if (view.canOperateView()) {
            view.setBannerVisibility(View.GONE);
            view.remindUser(ReplayRemindLayout.Style.NONE);
            // The view gets the player's own duration and position once they are known.
            view.synchronizeVideoInfo(p.getDuration(), p.getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(VideoPlayer p) {
        completed = true;
        if (view.canOperateView()) {
            view.remindUser(ReplayRemindLayout.Style.FINISH);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * A finished replay stays finished until played again.
     */
    @Override
    public void resume() {
        if (player != null && !completed) {
            player.resume();
        }
    }

    @Override
    public void seekTo(int percent) {
        if (player != null) {
            // Widening to long keeps duration times percent from overflowing. For example,
            // 30000000 ms at 95 percent is 2850000000, which is past the int limit, and it becomes
            // 28500000 after the division; 600000 ms at 50 gives 300000.
            player.seekTo((int) ((long) player.getDuration() * percent / 100));
        }
    }

    @Override
    public void play() {
        // Without a player this is a first start. Otherwise it rewinds the existing player, clears
        // completed and hides the finish reminder.
        if (player == null) {
            start();
            return;
        }
        completed = false;
        player.seekTo(0);
        player.resume();
        view.remindUser(ReplayRemindLayout.Style.NONE);
    }

    @Override
    public int getCurrentPosition() {
        // Zero while no player exists.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public boolean hasNet() {
        return networkWatcher.isOnline();
    }

    @Override
    public void reload() {
        release();
        // The id given to the constructor is used, converted to text, whatever id was passed to
        // earlier requestReplayData calls.
        requestReplayData(String.valueOf(replayId));
    }

    @Override
    public void destroy() {
        // Cancels the pending request so that its callback cannot store a replay after teardown.
        if (request != null) {
            request.unsubscribe();
        }
        networkWatcher.unregister();
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
