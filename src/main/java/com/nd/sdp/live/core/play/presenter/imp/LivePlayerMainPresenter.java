/*
 * Backs the main live screen. It reads two RBAC checks to decide whether the chat window may send
 * and receive, and it fetches the room's member count on the io scheduler, with both results
 * delivered on the main thread. Every request, including the polling timer, is held in one
 * CompositeSubscription, so destroy cancels them all at once. Each callback asks
 * view.canOperateView first, so a result that arrives after the screen is gone is dropped.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.os.Bundle;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.dao.MemberCountDao;
import com.nd.sdp.live.core.play.dao.resp.MemberCountResp;
import com.nd.sdp.live.core.play.presenter.LivePlayerMainContract;
import com.nd.sdp.live.core.rbac.RbacFactory;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播播放主界面的 Presenter: 按 RBAC 权限挂载聊天窗口, 查询并定时刷新在线人数
 */
public class LivePlayerMainPresenter implements LivePlayerMainContract.Presenter {
    private final LivePlayerMainContract.View view;
    /**
     * Owns every running request. After destroy has unsubscribed it, RxJava unsubscribes anything
     * added later at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The current polling timer, kept so that a second startRoomMemAccountPolling call can stop
     * the first.
     */
    private Subscription polling;

    public LivePlayerMainPresenter(LivePlayerMainContract.View view) {
        this.view = view;
    }

    @Override
    public void rbacChatFragment(final Bundle savedInstanceState) {
        RbacFactory rbac = RbacFactory.Instance;
        // zip waits for both checks and emits one pair, with the first check's result at index 0
        // and the second's at index 1. If either check ends without a value, neither callback
        // runs.
        subscriptions.add(Observable.zip(rbac.check(rbac.close_send_message), rbac.check(rbac.close_receive_message),
                new Func2<Boolean, Boolean, boolean[]>() {
                    @Override
                    public boolean[] call(Boolean send, Boolean receive) {
                        return new boolean[]{send, receive};
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<boolean[]>() {
                    @Override
                    public void call(boolean[] enable) {
                        if (view.canOperateView()) {
                            view.attachChatFragment(savedInstanceState, enable[0], enable[1]);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without an answer the chat opens as for an allowed user, as startLivePlay does.
                        RbacFactory.Instance.log("rbacChatFragment " + throwable.getMessage());
                        if (view.canOperateView()) {
                            view.attachChatFragment(savedInstanceState, true, true);
                        }
                    }
                }));
    }

    @Override
    public void requestRoomMemAccount(String bid) {
        // Each call adds its own subscription. A failure is logged, and the view gets a
        // BaseException built from the message, which is the text "null" when the throwable has
        // none.
        subscriptions.add(memberCount(bid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String account) {
                        if (view.canOperateView()) {
                            view.refreshChatRoomAccount(account, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppDebugUtils.loges(getClass().getSimpleName(), throwable);
                        if (view.canOperateView()) {
                            view.refreshChatRoomAccount(null, new BaseException(String.valueOf(throwable.getMessage())));
                        }
                    }
                }));
    }

    @Override
    public void startRoomMemAccountPolling(final String bid) {
        // CompositeSubscription.remove also unsubscribes, so at most one timer runs per presenter.
        if (polling != null) {
            subscriptions.remove(polling);
        }
        long interval = SmartLiveComConfig.getsSmartLiveMemberAccountRequestInterval();
        // The first tick comes after one interval, not at once, and ticks run on the main thread.
        // Each tick issues a fresh requestRoomMemAccount; for example, an interval of 30000 fires
        // at 30 s, 60 s and 90 s until destroy.
        polling = Observable.interval(interval, interval, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        requestRoomMemAccount(bid);
                    }
                });
        subscriptions.add(polling);
    }

    private Observable<String> memberCount(String bid) {
        // The DAO request runs on io and the count becomes text, so a count of 42 becomes "42".
        return new MemberCountDao(bid).get().subscribeOn(Schedulers.io())
                .map(new Func1<MemberCountResp, String>() {
                    @Override
                    public String call(MemberCountResp resp) {
                        return String.valueOf(resp.count);
                    }
                });
    }

    @Override
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
