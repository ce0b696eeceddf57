// Stand-in for the app-factory host's component base: the host hands each component its context,
// id and settings, calls its life cycle, pages and events.
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public abstract class ComponentBase {
    private Context context;
    private String id;
    private IConfigBean configBean;

    /** Called by the host before onInit. */
    public void setup(Context context, String id, IConfigBean configBean) {
        this.context = context;
        this.id = id;
        this.configBean = configBean;
    }

    public Context getContext() {
        return context;
    }

    public String getId() {
        return id;
    }

    public IConfigBean getComponentConfigBean() {
        return configBean;
    }

    public void onInit() {
    }

    public void afterInit() {
    }

    public void afterInitByAsyn() {
    }

    public void loginEvent(MapScriptable param) {
    }

    public void onNetWorkChange(MapScriptable param) {
    }

    public void onDestroy() {
    }

    /** Starts the activity that getPage names, with the page's query parameters as extras. */
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page == null) {
            Log.w("AppFactory", "no page for " + pageUri.getPageUrl());
            return;
        }
        Intent intent = new Intent().setClassName(context, page.getClassName());
        for (java.util.Map.Entry<String, String> e : pageUri.getParam().entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        goPage(context, pageUri);
    }

    /** The host's entry for an event this component is registered for. */
    public MapScriptable handleEvent(SmcContext smcContext, String action, MapScriptable data) {
        return receiveEvent(smcContext, action, data);
    }

    protected MapScriptable receiveEvent(SmcContext smcContext, String action, MapScriptable data) {
        return null;
    }
}
