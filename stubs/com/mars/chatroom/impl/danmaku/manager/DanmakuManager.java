// Stand-in for the mars chat-room SDK's danmaku manager (plain stand-in): danmaku display is on, and
// the status observable tells new subscribers so.
package com.mars.chatroom.impl.danmaku.manager;

import android.content.Context;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public final class DanmakuManager {
    private static DanmakuManager instance;
    private BehaviorSubject<Boolean> displayStatus;

    private DanmakuManager() {
    }

    public static synchronized DanmakuManager getInstance(Context context) {
        if (instance == null) {
            instance = new DanmakuManager();
        }
        return instance;
    }

    public synchronized void preInit() {
        if (displayStatus == null) {
            displayStatus = BehaviorSubject.create(true);
        }
    }

    public Observable<Boolean> getDisplayStatusObservable() {
        preInit();
        return displayStatus;
    }
}
