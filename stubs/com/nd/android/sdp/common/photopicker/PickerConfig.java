// Stand-in for the photo picker SDK's pick settings (see PhotoPickerManger).
package com.nd.android.sdp.common.photopicker;

import java.util.ArrayList;

public class PickerConfig {
    private int maxCount = 1;
    private ArrayList<String> chooseImages = new ArrayList<>();
    private boolean needOriginal;
    private boolean selectImagesOriginal;
    private boolean showCamera;
    private boolean video;
    private int doneTextRes;

    public int getMaxCount() {
        return maxCount;
    }

    public ArrayList<String> getChooseImages() {
        return chooseImages;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isVideo() {
        return video;
    }

    public static class Builder {
        private final PickerConfig config = new PickerConfig();

        public Builder setMaxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public Builder setChooseImages(ArrayList<String> images) {
            config.chooseImages = images != null ? images : new ArrayList<String>();
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            config.needOriginal = needOriginal;
            return this;
        }

        public Builder setSelectImagesOriginal(boolean selectImagesOriginal) {
            config.selectImagesOriginal = selectImagesOriginal;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            config.showCamera = showCamera;
            return this;
        }

        public Builder setVideo(boolean video) {
            config.video = video;
            return this;
        }

        public Builder setDoneTextRes(int doneTextRes) {
            config.doneTextRes = doneTextRes;
            return this;
        }

        public PickerConfig build() {
            return config;
        }
    }
}
