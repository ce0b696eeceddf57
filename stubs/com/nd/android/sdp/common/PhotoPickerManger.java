// Stand-in for the photo picker SDK: starts the system's image pick (or crop) for a result, with
// the picker config as extras, and reads the picked paths back from the result Intent.
package com.nd.android.sdp.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerManger {
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_CHOOSE_IMAGES = "choose_images";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    public static void startPhotoPicker(Activity activity, int requestCode, PickerConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(config.isVideo() ? "*/*" : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMaxCount() > 1)
                .putExtra(EXTRA_MAX_COUNT, config.getMaxCount())
                .putExtra(EXTRA_SHOW_CAMERA, config.isShowCamera())
                .putStringArrayListExtra(EXTRA_CHOOSE_IMAGES, config.getChooseImages());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCropImage(Activity activity, int requestCode, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setType("image/*")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked files of a result Intent (its data or clip data), null when nothing was picked. */
    public static PhotoIncludeVideoResult getPickerResultFromActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        List<IPickerData> list = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(list, clip.getItemAt(i).getUri());
            }
        } else {
            add(list, data.getData());
        }
        return list.isEmpty() ? null : new PhotoIncludeVideoResult(list);
    }

    private static void add(List<IPickerData> list, Uri uri) {
        if (uri == null) {
            return;
        }
        final String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        list.add(new IPickerData() {
            @Override
            public String getPath() {
                return path;
            }
        });
    }
}
