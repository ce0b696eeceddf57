// Stand-in for the photo picker SDK's picked file.
package com.nd.android.sdp.common.photopicker.entity;

public interface IPickerData {
    String getPath();
}
