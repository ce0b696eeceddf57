// Stand-in for the content service SDK's entry of a stored file.
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Dentry {
    @JsonProperty("dentry_id")
    private String dentryId;
    @JsonProperty("path")
    private String path;
    @JsonProperty("name")
    private String name;
    @JsonProperty("size")
    private long size;

    public String getDentryId() {
        return dentryId;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
