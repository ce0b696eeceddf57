// Stand-in for the mars user-centre name cache: the name of the user in the settings asset's "user"
// section; any other user is shown by id.
package com.mars.smartbaseutils.uc;

import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import rx.Observable;

public enum NameCache {
    instance;

    public Observable<String> getUserNameObservable(final long uid) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                JSONObject user = AppFactory.instance().getSettings("user");
                return user.optLong("uid") == uid ? user.optString("nickName") : String.valueOf(uid);
            }
        });
    }
}
