// Stand-in for the star base module's component base: actions registered through registerEvent reach
// receiveEvent(Context, action, data) when the host triggers them.
package com.nd.sdp.star.starmodule.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashSet;
import java.util.Set;

public abstract class StarComponent extends ComponentBase {
    private final Set<String> actions = new HashSet<>();

    protected void registerEvent(String action) {
        actions.add(action);
        AppFactory.instance().registerEvent(action, this);
    }

    @Override
    public MapScriptable handleEvent(SmcContext smcContext, String action, MapScriptable data) {
        if (actions.contains(action)) {
            return receiveEvent(smcContext.getContext(), action, data);
        }
        return super.handleEvent(smcContext, action, data);
    }

    protected MapScriptable receiveEvent(Context context, String action, MapScriptable data) {
        return null;
    }

    public boolean getPropertyBool(String key, boolean defaultValue) {
        return getComponentConfigBean() == null ? defaultValue
                : getComponentConfigBean().getPropertyBool(key, defaultValue);
    }
}
