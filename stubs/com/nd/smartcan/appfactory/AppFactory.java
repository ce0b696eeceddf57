// Stand-in for the app-factory host: builds the components listed by the project's generated
// G_app_announce, hands them the settings of the asset appfactory_settings.json, opens pages by
// "cmp://<component id>/<page>?a=b" addresses and passes events to the components registered for them.
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.generate.G_app_announce;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class AppFactory {
    public static final String SETTINGS_ASSET = "appfactory_settings.json";
    private static final String TAG = "AppFactory";
    private static AppFactory sInstance = new AppFactory(null, new JSONObject());

    private final Context context;
    private final JSONObject settings;
    private final Map<String, ComponentBase> components = new LinkedHashMap<>();
    private final Map<String, List<ComponentBase>> events = new LinkedHashMap<>();
    private final DataCenter dataCenter = new DataCenter();

    private AppFactory(Context context, JSONObject settings) {
        this.context = context;
        this.settings = settings;
    }

    public static AppFactory instance() {
        return sInstance;
    }

    /** Sets the host up for the application: reads the settings and starts the listed components. */
    @SuppressWarnings("unchecked")
    public static void init(Context application) throws Exception {
        JSONObject settings;
        try (InputStream in = application.getAssets().open(SETTINGS_ASSET)) {
            settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        AppFactory factory = new AppFactory(application, settings);
        sInstance = factory;
        List<Map<String, Object>> natives = (List<Map<String, Object>>) new G_app_announce().createMap().get("native");
        for (Map<String, Object> entry : natives) {
            Map<String, Object> cmp = (Map<String, Object>) entry.get("component");
            String className = (String) entry.get("android");
            String id = cmp.get("namespace") + "." + cmp.get("name");
            ComponentBase component;
            try {
                component = (ComponentBase) Class.forName(className).newInstance();
            } catch (Exception | LinkageError e) {
                continue; // not part of this app
            }
            component.setup(application, id, factory.bean("components", id, true));
            factory.components.put(id, component);
        }
        JSONObject eventSettings = settings.optJSONObject("events");
        if (eventSettings != null) {
            for (java.util.Iterator<String> it = eventSettings.keys(); it.hasNext(); ) {
                String event = it.next();
                JSONArray ids = eventSettings.getJSONArray(event);
                for (int i = 0; i < ids.length(); i++) {
                    ComponentBase c = factory.components.get(ids.getString(i));
                    if (c != null) {
                        factory.registerEvent(event, c);
                    }
                }
            }
        }
        for (ComponentBase c : factory.components.values()) {
            c.onInit();
        }
        for (ComponentBase c : factory.components.values()) {
            c.afterInit();
        }
        for (ComponentBase c : factory.components.values()) {
            c.afterInitByAsyn();
        }
    }

    public Context getApplicationContext() {
        return context;
    }

    /** A section of the settings asset, for the other stand-ins; empty when absent. */
    public JSONObject getSettings(String section) {
        JSONObject o = settings.optJSONObject(section);
        return o != null ? o : new JSONObject();
    }

    public ComponentBase getComponent(String componentKey) {
        return components.get(componentKey);
    }

    public IConfigManager getConfigManager() {
        return new IConfigManager() {
            @Override
            public IConfigBean getServiceBean(String id) {
                return bean("services", id, false);
            }
        };
    }

    private IConfigBean bean(String section, String id, boolean orEmpty) {
        JSONObject o = getSettings(section).optJSONObject(id);
        if (o == null && !orEmpty) {
            return null;
        }
        final JSONObject props = o != null ? o : new JSONObject();
        return new IConfigBean() {
            @Override
            public String getProperty(String key, String defaultValue) {
                return props.has(key) ? props.optString(key) : defaultValue;
            }

            @Override
            public int getPropertyInt(String key, int defaultValue) {
                return props.optInt(key, defaultValue);
            }

            @Override
            public boolean getPropertyBool(String key, boolean defaultValue) {
                return props.optBoolean(key, defaultValue);
            }
        };
    }

    public void goPage(Context context, String cmpUrl) {
        PageUri uri = new PageUri(cmpUrl);
        ComponentBase c = components.get(uri.getPlugin());
        if (c == null) {
            Log.w(TAG, "no component for " + cmpUrl);
            return;
        }
        c.goPage(context, uri);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        ComponentBase c = components.get(pageUri.getPlugin());
        if (c == null) {
            Log.w(TAG, "no component for " + pageUri.getPageUrl());
            return;
        }
        c.goPageForResult(pageUri, callBackListener);
    }

    /** Registers a component for an event; triggerEvent then hands that event to it. */
    public void registerEvent(String eventName, ComponentBase component) {
        List<ComponentBase> list = events.get(eventName);
        if (list == null) {
            events.put(eventName, list = new ArrayList<>());
        }
        if (!list.contains(component)) {
            list.add(component);
        }
    }

    public void triggerEvent(Context context, String eventName, MapScriptable data) {
        List<ComponentBase> list = events.get(eventName);
        if (list == null) {
            return;
        }
        for (ComponentBase c : new ArrayList<>(list)) {
            c.handleEvent(new SmcContext(context, eventName), eventName, data);
        }
    }

    public DataCenter getDataCenter() {
        return dataCenter;
    }

    /** The host's registry of key-value data providers, by filter. */
    public static class DataCenter {
        private final Map<String, List<IKvDataProvider>> providers = new LinkedHashMap<>();

        public void registerKvProvider(String filter, IKvDataProvider provider) {
            List<IKvDataProvider> list = providers.get(filter);
            if (list == null) {
                providers.put(filter, list = new ArrayList<>());
            }
            list.add(provider);
        }

        /** The providers registered for the filter, null when there are none. */
        public List<IKvDataProvider> queryKvProviderByFilter(String filter) {
            return providers.get(filter);
        }
    }
}
