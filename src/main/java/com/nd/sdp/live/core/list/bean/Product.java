package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 产品 (观看类型): pid 即直播的 watch type
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product {
    public int pid;
    public String name;
}
