/*
 * Binds upload-bar rows from a private copy of the image list. Positions past the images bind to a
 * null entity, and that null is what marks the add cell. updateData and setAddImageEnable both
 * signal a full data change, so every visible row is rebound with the new count and flags.
 */
package com.nd.sdp.live.impl.base.uploadbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The upload bar's cells: one per image, then an add cell while adding is enabled and fewer than
 * maxCount images are shown. Images show a remove mark only while adding is enabled. Clicks go
 * back to the worker.
 */
public class ImageDisplayAdapter extends RecyclerView.Adapter<ImageDisplayAdapter.Holder> {

    private final LayoutInflater inflater;
    private final int maxCount;
    private final IImageUploadBarWorker worker;
    private List<ImageEntity> images = new ArrayList<>();
    private boolean addImageEnable = true;

    public ImageDisplayAdapter(Context context, int maxCount, List<ImageEntity> images, IImageUploadBarWorker worker) {
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
        this.worker = worker;
        updateData(images);
    }

    public void updateData(List<ImageEntity> images) {
        // Because the list is copied, later changes to the caller's list do not reach the rows
        // until updateData is called again.
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public void setAddImageEnable(boolean enable) {
        addImageEnable = enable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, maxCount 9 with 3 images and adding enabled gives 4 rows. With 9 images it
        // gives 9 rows and no add cell, and with adding disabled it gives just the image count.
        return images.size() + (addImageEnable && images.size() < maxCount ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.live_item_upload_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With 3 images, position 3 is the add cell and gets a null entity.
        final ImageEntity entity = position < images.size() ? images.get(position) : null;
        holder.add.setVisibility(entity == null ? View.VISIBLE : View.GONE);
        holder.remove.setVisibility(entity != null && addImageEnable ? View.VISIBLE : View.GONE);
        if (entity == null) {
            holder.image.setImageResource(R.drawable.ndl_list_picture_default);
        } else {
            ImageLoader.getInstance().displayImage(entity.getDisplayPath(), holder.image, SmartLiveComConfig.defaultLiveBannerOptions, null);
        }
        // Listeners are set on every bind because holders are recycled, and each one captures the
        // entity bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null) {
                    worker.startChooseImage();
                } else {
                    worker.displayImage(entity);
                }
            }
        });
        // On the add cell the remove view is gone, so a tap cannot reach this listener with its
        // null entity.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                worker.removeImage(entity);
            }
        });
    }

    /**
     * Caches the three child views of live_item_upload_image so that binding skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View remove;
        final View add;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_upload_image);
            remove = itemView.findViewById(R.id.tv_upload_remove);
            add = itemView.findViewById(R.id.tv_upload_add);
        }
    }
}
