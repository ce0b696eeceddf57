/*
 * Jackson-bound live category with its numeric id and display name, read-only once parsed.
 */
package com.nd.sdp.live.core.config.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 直播分类
 */
public class LiveCategoryEntity {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
