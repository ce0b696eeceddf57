/*
 * Drives the live player screen. start checks bid, then loads the broadcast detail and the shared
 * product list together. It stores the broadcast and tells the view to set up watch types, chat
 * and member count before play puts the stream into the view's container. The presenter is also
 * the player's listener, so preparation clears the reminder and completion closes the screen. One
 * CompositeSubscription holds all requests, and a NetworkWatcher forwards connectivity changes to
 * the view. Every play releases the old player first, so at most one VideoPlayer exists at a time.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.live.R;
import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.comppage.SdpTriggerEventUtils;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.dao.BroadcastDetailDao;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.LivePlayerContract;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
import com.nd.sdp.liveplay.common.VideoPlayer;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播播放的 Presenter: 从直播服务加载直播, 在播放容器中播放, 切换观看类型, 分享
 */
public class LivePlayerPresenter implements LivePlayerContract.Presenter, VideoPlayer.Listener {
    private final Activity act;
    private final String playName;
    private final LivePlayerContract.View view;
    private final int jumpStyle;
    private final int bid;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final NetworkWatcher networkWatcher;
    /**
     * Null until the first successful load; play and share2Social do nothing while it is null.
     */
    private VideoLiveBroadcast broadcast;
    /**
     * The player currently attached to the container, or null when none is playing.
     */
    private VideoPlayer player;

    public LivePlayerPresenter(Activity act, String playName, LivePlayerContract.View view, int jumpStyle, int bid) {
        this.act = act;
        this.playName = playName;
        this.view = view;
        this.jumpStyle = jumpStyle;
        this.bid = bid;
        // Changes are forwarded straight to the view. The watcher is registered in start and
        // unregistered in destroy.
        networkWatcher = new NetworkWatcher(act) {
            @Override
            void onNetChange(ConnectivityStatus status) {
                LivePlayerPresenter.this.view.onNetChange(status);
            }
        };
    }

    @Override
    public void start() {
        AppDebugUtils.logd(playName, "start bid=" + bid + " jumpStyle=" + jumpStyle);
        networkWatcher.register();
        view.remindUser(UserRemindLayout.Style.LIVE_LOADING, null);
        // A bid of zero or less cannot name a broadcast, so the failure shows without any request
        // being made.
        if (bid <= 0) {
            view.remindUser(UserRemindLayout.Style.LOAD_FAIL, act.getString(R.string.live_remind_load_fail_load_fail));
            return;
        }
        // zip emits only when both the detail and the product list have arrived. The products are
        // stored in the static field on SmartLiveListActivity, and the detail passes on. Because
        // products() turns its own error into a null item, only a detail failure reaches the error
        // callback.
        subscriptions.add(Observable.zip(new BroadcastDetailDao(bid).get(-1), products(),
                new Func2<VideoLiveBroadcast, List<Product>, VideoLiveBroadcast>() {
                    @Override
                    public VideoLiveBroadcast call(VideoLiveBroadcast b, List<Product> products) {
                        SmartLiveListActivity.sProducts = products;
                        return b;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoLiveBroadcast>() {
                    @Override
                    public void call(VideoLiveBroadcast b) {
                        if (!view.canOperateView()) {
                            return;
                        }
                        // The broadcast must be stored before play is called, because play reads
                        // it from this field.
                        broadcast = b;
                        view.initWatchType(b);
                        view.callMainChatFragment(b.getName(), b.getGid(), null);
                        view.callMainChatRoomAccount(b.getBid(), null);
                        play();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppDebugUtils.loges(playName, throwable);
                        if (view.canOperateView()) {
                            view.remindUser(UserRemindLayout.Style.LOAD_FAIL, act.getString(R.string.live_remind_load_fail_load_fail));
                        }
                    }
                }));
    }

    /**
     * The products name the watch types; they are asked for once, when no screen has them yet.
     */
    private Observable<List<Product>> products() {
        // A list already present is reused without a request. A failed request yields null instead
        // of an error, so sProducts stays null and the next start asks again.
        if (SmartLiveListActivity.sProducts != null) {
            return Observable.just(SmartLiveListActivity.sProducts);
        }
        return new ProductDao().get().onErrorReturn(new Func1<Throwable, List<Product>>() {
            @Override
            public List<Product> call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * Plays the loaded broadcast. Only a living broadcast has a stream; otherwise its state shows.
     */
    @Override
    public void play() {
        ViewGroup container = view.getPlayerContainerViewGroup();
        // Without a loaded broadcast or a container there is nothing to play into, so the call
        // does nothing.
        if (broadcast == null || container == null) {
            return;
        }
        // Releasing first keeps a single player per container, even when the broadcast turns out
        // not to be playable.
        release();
        if (!broadcast.isLiving() || TextUtils.isEmpty(broadcast.getPlayUrl())) {
            view.setBannerVisibility(View.VISIBLE);
            // The message depends on the state: a paused broadcast gives live_status_pause,
            // otherwise an unshown one gives live_status_not_begin, and anything else gives
            // live_status_end. For example, a broadcast that is not living, not paused and unshown
            // shows the not-begun text.
            view.remindUser(UserRemindLayout.Style.PLAY_FAIL, act.getString(broadcast.isPause()
                    ? R.string.live_status_pause : broadcast.isUnShow() ? R.string.live_status_not_begin : R.string.live_status_end));
            return;
        }
        // The returned player is kept for pause, resume and release, and its callbacks come back
        // to onPrepared and onCompletion.
        player = SmartLiveComponent.getVideoLivePlayKit().play(container, broadcast.getPlayUrl(), 0, this);
    }

    @Override
    public void onPrepared(VideoPlayer p) {
        if (view.canOperateView()) {
            // Once the stream is prepared, the banner and any reminder are cleared.
            view.setBannerVisibility(View.GONE);
            view.remindUser(UserRemindLayout.Style.NONE, null);
        }
    }

    @Override
    public void onCompletion(VideoPlayer p) {
        // A live stream ends only when its live has closed.
        if (view.canOperateView()) {
            view.callMainForceExit();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void destroy() {
        // Requests are cancelled before the player is released, so a late load cannot call play
        // and create a new player. The composite cannot be reused afterwards.
        subscriptions.unsubscribe();
        networkWatcher.unregister();
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void switchVideoRate(int watchType) {
        // The broadcast for the chosen watch type is only handed to the view; neither the stored
        // broadcast nor the player changes here.
        subscriptions.add(new BroadcastDetailDao(bid).get(watchType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoLiveBroadcast>() {
                    @Override
                    public void call(VideoLiveBroadcast b) {
                        if (view.canOperateView()) {
                            view.notifySwitchVideoRate(b, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppDebugUtils.loges(playName, throwable);
                        if (view.canOperateView()) {
                            view.notifySwitchVideoRate(null, new BaseException(String.valueOf(throwable.getMessage())));
                        }
                    }
                }));
    }

    @Override
    public VideoLiveBroadcast getBroadcast() {
        return broadcast;
    }

    @Override
    public void share2Social() {
        // Nothing is shared before a broadcast has loaded.
        if (broadcast == null) {
            return;
        }
        subscriptions.add(SdpTriggerEventUtils.send2Social(act, broadcast.getBid(), broadcast.getName(),
                broadcast.getPresenter(), broadcast.getBannerPath())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        // A successful share is only logged.
                        AppDebugUtils.logd(playName, "share " + url);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppDebugUtils.loges(playName, throwable);
                        if (view.canOperateView()) {
                            view.toast(R.string.live_request_data_error);
                        }
                    }
                }));
    }

    @Override
    public void switchLine(VideoLiveBroadcast broadcast) {
        // The given broadcast replaces the stored one, and play restarts the player on its URL.
        this.broadcast = broadcast;
        play();
    }

    @Override
    public boolean hasNet() {
        // Reads the current state on each call rather than the last change that was seen.
        return networkWatcher.isOnline();
    }

    @Override
    public void reload() {
        // clear cancels pending requests but, unlike unsubscribe, leaves the composite usable for
        // the new requests that start adds. start registers the watcher again, and register
        // ignores that when the watcher is already registered.
        subscriptions.clear();
        release();
        start();
    }
}
