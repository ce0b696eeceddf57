package com.nd.sdp.live.core.base.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: the items and how many there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageResp<T> {
    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<T> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public List<T> getItems() {
        return items;
    }
}
