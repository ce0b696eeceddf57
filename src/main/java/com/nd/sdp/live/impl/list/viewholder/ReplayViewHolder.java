/*
 * Binds one replay record to a list row: duration, friendly record time, title, presenter and
 * banner image. bindData stores the entity, and onClick later passes it to the replay screen.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mars.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;

/**
 * 直播重播item控件
 */
public class ReplayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private static final int[] STATUS_RES_ARRAY = {
            R.string.live_status_not_begin,
            R.string.live_status_broadcasting,
            R.string.live_status_end};

    private static final int[] STATUS_RES_BG = {
            R.drawable.live_status_not_begin_bg,
            R.drawable.live_status_broadcasting_bg,
            R.drawable.live_status_end_bg};
    public final TextView mTvDuring;
    public final TextView mTvTitle;
    public final TextView mTvTime;
    public final TextView mTvCreater;
    public final ImageView mImageView;
    private ReplayEntity mReplayEntity;
    private final DisplayImageOptions broadcastDisplayImageOptions;

    public ReplayViewHolder(View view) {
        super(view);
        mTvDuring = (TextView) view.findViewById(R.id.tvDuring);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mImageView = (ImageView) view.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) view.findViewById(R.id.tvTime);
        mTvCreater = (TextView) view.findViewById(R.id.tvCreater);
        // One background drawable covers loading, an empty URI and failure. Images are scaled
        // EXACTLY and cached in memory and on disk.
        broadcastDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ndl_live_video_window_background)
                .showImageForEmptyUri(R.drawable.ndl_live_video_window_background)
                .showImageOnFail(R.drawable.ndl_live_video_window_background)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    public void bindData(ReplayEntity replayEntity) {
        this.mReplayEntity = replayEntity;
        // getDuration is multiplied by 1000L, so the product is computed as a long in millis
        // before formatting; 90 becomes 90000.
        mTvDuring.setText(TimeUtils.millis2TimeString(mReplayEntity.getDuration() * 1000L));
        mTvTitle.setText(mReplayEntity.getName());
        //开播时间
        try {
            // If the record time fails to parse, the text is cleared so a reused row shows no
            // stale time.
            mTvTime.setText(TimeUtils.getAppFriendlyDate(mReplayEntity.getRecordTime()));
        } catch (ParseException e) {
            mTvTime.setText("");
        }
        mTvCreater.setText(mReplayEntity.getPresenter());
        ImageLoader.getInstance().displayImage(mReplayEntity.getBannerPath(), mImageView, broadcastDisplayImageOptions, null);
        // The listener is set at bind time, and onClick reads whichever entity was bound last.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SmartLivePlayActivity.startLiveReplay(itemView.getContext(), mReplayEntity);
    }
}
