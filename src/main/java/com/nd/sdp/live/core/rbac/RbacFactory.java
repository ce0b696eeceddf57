/*
 * Provides permission checks for live-video actions through a single enum instance, keyed by the
 * action-code constants below. check is the asynchronous form and checkBySynchronization blocks on
 * it. resultFuncConverter and isAllowed turn an RbacResult into a Boolean, allowing the action
 * unless an enabled result lists the action code among its resources.
 */
package com.nd.sdp.live.core.rbac;

import android.util.Log;

import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public enum RbacFactory {
    Instance;

    private final String ComponentName = "com.nd.sdp.component.videolive";

    public final String close_live_apply = "close_live_apply";
    public final String close_live_push = "close_live_push";
    public final String close_receive_message = "close_receive_message";
    public final String close_send_message = "close_send_message";
    public final String close_watch_live = "close_watch_live";
    public final String close_watch_replay = "close_watch_replay";

    //异步调用
    public Observable<Boolean> check(String pActionCode) {
        // Each subscriber receives true and then completion, whatever pActionCode is, and both
        // happen synchronously on subscribe.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    //同步调用，只能在子线程中使用
    public boolean checkBySynchronization(String pActionCode) {
        // toBlocking().first() waits for the first emission, so this returns at once with the
        // value check emits.
        return check(pActionCode).toBlocking().first();
    }

    private Func1<RbacResult, Boolean> resultFuncConverter(final String pActionCode) {
        return new Func1<RbacResult, Boolean>() {
            @Override
            public Boolean call(RbacResult pRbacResult) {
                // RBAC结果不可用时默认放行
                int pCode = pRbacResult.getResultCode();
                if (!RbacResult.isEnable(pCode)){
                    return true;
                }

                return isAllowed(pActionCode, pRbacResult);
            }
        };
    }

    /**
     * The resource set holds the codes to refuse: a null or empty set, or one without the code,
     * allows the action. For example, the set {"close_live_push"} with code "close_live_push"
     * gives false.
     */
    private boolean isAllowed(String pActionCode, RbacResult pResult) {
        Set<String> codeSet = pResult.getResultResources();
        if (codeSet == null || codeSet.isEmpty() || !codeSet.contains(pActionCode)) {
            return true;
        } else {
            return false;
        }
    }

    public void log(String msg) {
        Log.v("Rbac", msg);
    }

}
