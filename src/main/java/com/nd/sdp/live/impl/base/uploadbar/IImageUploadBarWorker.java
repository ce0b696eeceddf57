package com.nd.sdp.live.impl.base.uploadbar;

/**
 * What the image cells ask of the upload bar.
 */
public interface IImageUploadBarWorker {
    void startChooseImage();

    void removeImage(ImageEntity entity);

    void displayImage(ImageEntity entity);
}
