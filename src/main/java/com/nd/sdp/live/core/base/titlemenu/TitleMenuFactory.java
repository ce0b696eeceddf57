/*
 * Collects menu entries from key-value data providers that match a fixed filter, parses each
 * provider's JSON string into menu actions, and caches them in this instance. init has to emit
 * before the other two methods have anything to work with. onPrepareOptionsMenu then adds the
 * cached entries to a submenu, and onOptionsItemSelected routes a clicked item to the cached
 * entries with the same id. Once the cache is non-empty, later init calls re-emit it without
 * querying again.
 */
package com.nd.sdp.live.core.base.titlemenu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.sdp.live.core.base.titlemenu.bean.IMenu;
import com.nd.sdp.live.core.base.titlemenu.bean.Menu_SubAction;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Menu工厂，通过KV数据提供者取出MenuItem并缓存，
 * 负责把MenuItem添加到菜单中以及分发点击事件
 */
public class TitleMenuFactory {

    /**
     * Key passed to the data center to select which KV providers contribute menu entries.
     */
    private final String filter = "com.nd.sdp.component.videolive.GetLivePublishActionMenuItem";
    /**
     * Cache shared by all three methods; init replaces it as a whole and the other two only read
     * it.
     */
    private List<IMenu> providerMenu = new ArrayList<>();

    public TitleMenuFactory() {

    }

    /**
     * Returns a cold Observable: on each subscription the query and parsing run on the io
     * scheduler, and the list is delivered on the Android main thread.
     */
    public Observable<List<IMenu>> init() {
        return Observable.create(new Observable.OnSubscribe<List<IMenu>>() {
            @Override
            public void call(Subscriber<? super List<IMenu>> subscriber) {
                // An empty cache counts as not loaded, so a query that produced no entries is run
                // again on the next subscription.
                if (providerMenu == null || providerMenu.size() == 0) {
                    List<IKvDataProvider> providers = AppFactory.instance().getDataCenter().queryKvProviderByFilter(filter);
                    List<IMenu> iMenus = new ArrayList<>();
                    if (providers != null) {
                        for (IKvDataProvider provider : providers) {
                            // Each provider's string value is read with an empty key and must hold
                            // a JSON array of menu actions.
                            String content = provider.getString("");
                            List<Menu_SubAction> temp = new Gson().fromJson(content, new TypeToken<List<Menu_SubAction>>() {
                            }.getType());
                            iMenus.addAll(temp);
                        }
                        // The cache is assigned only after every provider has parsed, so an
                        // exception in the loop leaves the previous cache as it was.
                        providerMenu = iMenus;
                        subscriber.onNext(providerMenu);
                    } else {
                        // A null provider list is reported as an error and the cache stays empty.
                        subscriber.onError(new Exception());
                    }
                } else {
                    subscriber.onNext(providerMenu);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 将缓存的MenuItem添加到子菜单中
     */
    public void onPrepareOptionsMenu(Context ctx, SubMenu subMenu) {
        // Does nothing until init has filled the cache.
        if (providerMenu != null && providerMenu.size() != 0) {
            int size = providerMenu.size();
            for (int i = 0; i < size; i++) {
                IMenu menu = providerMenu.get(i);
                // The loop index is both the menu order and the position read back. For example,
                // the third cached entry gets order 2 and is fetched with getItem(2), so positions
                // match only when the submenu starts empty.
                subMenu.add(0, menu.getId(), i, menu.getTitle(ctx));
                MenuItem menuItem = subMenu.getItem(i);
                menuItem.setShowAsAction(menu.getShowAsAction());
                // getIcon supplies a drawable resource id.
                menuItem.setIcon(ctx.getResources().getDrawable(menu.getIcon()));
            }
        }
    }

    /**
     * Every cached entry whose id equals the clicked item's id gets onClick, so duplicate ids all
     * fire.
     */
    public void onOptionsItemSelected(Context ctx, MenuItem item) {
        if (item == null || ctx == null) {
            return;
        }
        // Before init has emitted, the cache is the initial empty list and nothing is dispatched.
        for (IMenu menu : providerMenu) {
            if (menu.getId() == item.getItemId()) {
                menu.onClick(ctx);
            }
        }
    }


}
