/*
 * Drives the live list's main screen. getProducts loads the products for the view, and
 * getRbacLayout decides which of the live and replay tabs to show. Both do their work on an io
 * thread and deliver on the main thread, dropping the result once the view says it can no longer
 * be operated. The tab decision zips the organisation's config with two RBAC checks. A tab shows
 * only when its check is true and the config does not switch it off.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import com.nd.sdp.live.core.base.dao.ProductDao;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.core.config.dao.resp.OrganizationConfigRspEntity;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.list.presenter.SmartListMainContract;
import com.nd.sdp.live.core.rbac.RbacFactory;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class SmartListMainPresenter implements SmartListMainContract.Presenter {
    /**
     * Keys looked up in the organisation's configs map; a Boolean false under a key hides the
     * matching tab.
     */
    private static final String CONFIG_LIVE_ENABLE = "live_enable";
    private static final String CONFIG_REPLAY_ENABLE = "replay_enable";

    private final SmartListMainContract.View view;

    public SmartListMainPresenter(SmartListMainContract.View view) {
        this.view = view;
    }

    @Override
    public void getProducts() {
        new ProductDao().get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> products) {
                        // The view may be finishing by the time the io work answers, so it is
                        // asked before being touched.
                        if (view.canOperateView()) {
                            view.setProducts(products);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without products the play screen shows no watch type name.
                    }
                });
    }

    @Override
    public void getRbacLayout() {
        // An organisation without a config of its own has both tabs.
        Observable<OrganizationConfigRspEntity> config = new GetOrgConfigDao()
                .get((int) SmartLiveSDPManager.instance.getOrgID())
                .onErrorReturn(new Func1<Throwable, OrganizationConfigRspEntity>() {
                    @Override
                    public OrganizationConfigRspEntity call(Throwable throwable) {
                        return null;
                    }
                });
        // zip emits once all three sources have emitted; an error from either RBAC check goes to
        // the error handler instead.
        Observable.zip(config,
                RbacFactory.Instance.check(RbacFactory.Instance.close_watch_live),
                RbacFactory.Instance.check(RbacFactory.Instance.close_watch_replay),
                new Func3<OrganizationConfigRspEntity, Boolean, Boolean, boolean[]>() {
                    @Override
                    public boolean[] call(OrganizationConfigRspEntity org, Boolean live, Boolean replay) {
                        Map<String, Object> configs = org == null ? null : org.getConfigs();
                        // Example: both checks true and configs holding live_enable=false give
                        // {false, true}, so only the replay tab shows.
                        return new boolean[]{live && enabled(configs, CONFIG_LIVE_ENABLE),
                                replay && enabled(configs, CONFIG_REPLAY_ENABLE)};
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<boolean[]>() {
                    @Override
                    public void call(boolean[] enable) {
                        if (view.canOperateView()) {
                            view.loadFragmentSuccess(enable[0], enable[1]);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view.canOperateView()) {
                            // getMessage can be null for exceptions built without a message; the
                            // view receives it as is.
                            view.loadFragmentFail(throwable.getMessage());
                        }
                    }
                });
    }

    private static boolean enabled(Map<String, Object> configs, String key) {
        // True when there is no map, the key is absent, or its value is anything but
        // Boolean.FALSE, so a string "false" does not hide a tab.
        return configs == null || !Boolean.FALSE.equals(configs.get(key));
    }
}
