package com.nd.sdp.live.core.base.dao;

import rx.functions.Func2;

/**
 * 重试策略, 用于 Observable.retry: 失败次数未达上限时重试
 */
public class Retry implements Func2<Integer, Throwable, Boolean> {
    private final int maxCount;

    public Retry(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * count is the number of failures so far, starting at 1.
     */
    @Override
    public Boolean call(Integer count, Throwable throwable) {
        return count < maxCount;
    }
}
