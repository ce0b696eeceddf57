/*
 * A horizontal image strip whose RecyclerView is driven by an ImageDisplayAdapter, which gets this
 * bar as its worker and calls back to pick, remove or preview images. The shared list mixes
 * entries for which isLocal() is true with entries for which it is false. startChooseImage opens
 * the photo picker with the remaining quota and the local paths preselected. The host activity
 * must pass the picker result to onRcvImageResult, which swaps the old local entries for the new
 * selection. Changes reach the adapter through updateData.
 */
package com.nd.sdp.live.impl.base.uploadbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.impl.base.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadBar extends LinearLayout implements IImageUploadBarWorker {

    /**
     * onRcvImageResult never checks requestCode, so the caller must route only this request's
     * result there.
     */
    public static final int REQUEST_CHOOSE_IMAGE_CODE = 8001;

    private RecyclerView container;

    /**
     * The adapter gets this list at construction; setData and onRcvImageResult later replace the
     * reference and pass the new list to the adapter.
     */
    private List<ImageEntity> imageArray = new ArrayList<>();

    private ImageDisplayAdapter mAdapter;

    public ImageUploadBar(Context context) {
        super(context);
        initView();
    }

    public ImageUploadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageUploadBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.live_common_layout_upload_img, this, true);
        container = (RecyclerView) findViewById(R.id.rv_upload_bar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        container.setLayoutManager(linearLayoutManager);

        // The adapter gets the configured maximum, the list and this bar as the callback for add,
        // remove and preview actions.
        mAdapter = new ImageDisplayAdapter(getContext(), SmartLiveComConfig.APPLY_PLAY_IMGET_MAX_SELECT, imageArray, this);
        container.setAdapter(mAdapter);
    }

    public void setData(List<ImageEntity> list) {
        // The caller's list is kept rather than copied, so removeImage and getImageEntityArray
        // work on that same list object.
        imageArray = list;
        mAdapter.updateData(imageArray);
    }

    public void onRcvImageResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, as when the picker returns nothing, leaves the list untouched.
        if (data != null) {

            ArrayList<ImageEntity> tempArray = new ArrayList<>();
            // Local entries are dropped because the picker was opened with them preselected, so
            // its result stands for the whole new local selection.
            for (ImageEntity obj : imageArray) {
                if (!obj.isLocal()) {
                    tempArray.add(obj);
                }
            }
            imageArray = tempArray;

            PhotoIncludeVideoResult photoResult = PhotoPickerManger.getPickerResultFromActivityResult(data);
            if (photoResult != null && photoResult.getPickerDataList() != null) {

                for (IPickerData d : photoResult.getPickerDataList()) {
                    ImageEntity entity = new ImageEntity();
                    entity.setFilePath(d.getPath());
                    imageArray.add(entity);
                }

                mAdapter.updateData(imageArray);
            }
        }
    }

    @Override
    public void startChooseImage() {
        if (getContext() instanceof Activity) {
            SmartLiveSDPManager.instance.startPhotoPicker((Activity) getContext(), getMaxSelectSize(),
                    getSelectedImageArray(), REQUEST_CHOOSE_IMAGE_CODE);
        }
    }

    @Override
    public void removeImage(ImageEntity entity) {
        // Entries are matched by identity, not equals. Only the first match is removed, and
        // breaking right after remove stops the for-each iterator from advancing over a changed
        // list.
        for (ImageEntity i : imageArray) {
            if (i == entity) {
                imageArray.remove(i);
                break;
            }
        }

        mAdapter.updateData(imageArray);
    }

    @Override
    public void displayImage(ImageEntity entity) {
        ImagePreviewActivity.startThisActivity(getContext(), entity.getDisplayPath());
    }

    /**
     * Quota = configured maximum minus the non-local entries. If the maximum were 9 and 2
     * non-local images were shown, the picker would allow 7, and the preselected local paths count
     * toward those 7.
     */
    private int getMaxSelectSize() {

        int selectedSize = 0;
        for (ImageEntity entity : imageArray) {
            if (!entity.isLocal()) {
                selectedSize++;
            }
        }

        return SmartLiveComConfig.APPLY_PLAY_IMGET_MAX_SELECT - selectedSize;
    }

    /**
     * Only local entries are passed, as file paths, to mark them as already selected in the
     * picker.
     */
    private ArrayList<String> getSelectedImageArray() {
        ArrayList<String> selectedArray = new ArrayList<>();
        for (ImageEntity entity : imageArray) {
            if (entity.isLocal()) {
                selectedArray.add(entity.getFilePath());
            }
        }
        return selectedArray;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ImageEntity> getImageEntityArray() {
        return imageArray;
    }

    public void setAddImageEnable(boolean isEnable) {
        mAdapter.setAddImageEnable(isEnable);
    }
}
