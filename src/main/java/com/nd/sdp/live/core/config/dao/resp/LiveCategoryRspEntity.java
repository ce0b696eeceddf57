/*
 * Response body for the category list, bound by Jackson from the JSON keys count and items. It
 * also has helpers to log each item name and to serialize the object back to JSON with Gson.
 */
package com.nd.sdp.live.core.config.dao.resp;

import android.support.annotation.Keep;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.nd.sdp.live.core.config.entity.LiveCategoryEntity;

import java.util.List;

/**
 * 直播分类网络  回执
 */
@Keep
public class LiveCategoryRspEntity {
    /**
     * Holds the total as sent by the server; it is not computed from the items list.
     */
    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<LiveCategoryEntity> items;

    public LiveCategoryRspEntity() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public List<LiveCategoryEntity> getItems() {
        return items;
    }

    public void setItems(final List<LiveCategoryEntity> items) {
        this.items = items;
    }

    /**
     * Logs nothing when items is null; otherwise writes one verbose line per category, tagged with
     * this class's simple name.
     */
    public void print() {
        if (items != null) {
            for (final LiveCategoryEntity b : items) {
                Log.v(getClass().getSimpleName(), "--->" + b.getName());
            }
        }
    }

    /**
     * Gson ignores the Jackson annotations and uses the field names, which here match the
     * annotated keys.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
