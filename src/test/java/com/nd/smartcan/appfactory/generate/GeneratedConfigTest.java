/*
 * Checks the maps that the generated config classes build under Robolectric: the component list of
 * G_app_announce and the default and zhCN i18n maps. Each test builds a fresh map with createMap
 * and casts nested values to lists and maps, so any change in the generated structure fails an
 * assertion or a cast.
 */
package com.nd.smartcan.appfactory.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneratedConfigTest {

    @Test
    @SuppressWarnings("unchecked")
    public void appAnnounceListsComponents() {
        Map<String, Object> root = new G_app_announce().createMap();
        // Key order is compared as a list, so createMap has to give local-h5 before native, not
        // just those two keys.
        assertEquals(new ArrayList<>(root.keySet()), java.util.Arrays.asList("local-h5", "native"));
        List<Map<String, Object>> h5 = (List<Map<String, Object>>) root.get("local-h5");
        assertEquals(1, h5.size());
        assertEquals("h5-notice", ((Map<String, Object>) h5.get(0).get("component")).get("name"));

        List<Map<String, Object>> natives = (List<Map<String, Object>>) root.get("native");
        // The count pins the generated output, so adding or dropping a native component changes 59
        // and fails here.
        assertEquals(59, natives.size());
        assertEquals("com.nd.android.backpacksystem.activity.BackpackComponent", natives.get(0).get("android"));
        Map<String, Object> live = null, catalog = null;
        // One pass finds the live component by its Android class and the catalog entry by its
        // component name; if either is missing, its variable stays null and the asserts below
        // throw NullPointerException.
        for (Map<String, Object> entry : natives) {
            Map<String, Object> component = (Map<String, Object>) entry.get("component");
            if ("com.nd.sdp.live.SmartLiveComponent".equals(entry.get("android"))) live = component;
            if ("catalogservice".equals(component.get("name"))) catalog = entry;
        }
        assertEquals("videolive", live.get("name"));
        assertEquals("com.nd.sdp.component", live.get("namespace"));
        // Native entries need not carry an android class, and catalogservice is one without it.
        assertFalse(catalog.containsKey("android"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void i18nMapsHoldFiveSections() {
        List<String> sections = java.util.Arrays.asList("el-channel-rn", "el-learningcard-rn", "el-rank-rn", "el-showwindow-rn", "el-tag-rn");
        Map<String, Object> def = new G_react_app_i18n_default().createMap();
        Map<String, Object> zh = new G_react_app_i18n_zhCN().createMap();
        // Both locales must list the same five sections in the same order.
        assertEquals(sections, new ArrayList<>(def.keySet()));
        assertEquals(sections, new ArrayList<>(zh.keySet()));
        assertEquals("您访问的频道不存在", ((Map<String, Object>) def.get("el-channel-rn")).get("channelNotFound"));
        assertEquals("全部", ((Map<String, Object>) zh.get("el-channel-rn")).get("all"));
        assertEquals("请检查您的网络状况", ((Map<String, Object>) zh.get("el-tag-rn")).get("checkNet"));
        assertTrue(((Map<String, Object>) def.get("el-tag-rn")).containsKey("cancelSubSuccess"));
    }
}
