// Stand-in for the photo picker SDK's result: the picked files.
package com.nd.android.sdp.common.photopicker.entity;

import java.util.List;

public class PhotoIncludeVideoResult {
    private final List<IPickerData> pickerDataList;

    public PhotoIncludeVideoResult(List<IPickerData> pickerDataList) {
        this.pickerDataList = pickerDataList;
    }

    public List<IPickerData> getPickerDataList() {
        return pickerDataList;
    }
}
