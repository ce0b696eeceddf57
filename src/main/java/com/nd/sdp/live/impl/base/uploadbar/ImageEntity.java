package com.nd.sdp.live.impl.base.uploadbar;

import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;

/**
 * An image of the upload bar: a local file picked with the photo picker, or an image already
 * uploaded, whose path is its http(s) address.
 */
public class ImageEntity {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isLocal() {
        return filePath != null && !filePath.startsWith("http://") && !filePath.startsWith("https://");
    }

    /**
     * The address an image loader shows: file:// for a local file.
     */
    public String getDisplayPath() {
        return isLocal() ? SmartLiveSDPManager.instance.getLocalDisplayPath(filePath) : filePath;
    }
}
