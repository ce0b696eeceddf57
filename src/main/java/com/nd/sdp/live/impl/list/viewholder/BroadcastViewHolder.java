/*
 * Binds one live broadcast to a list row: a status badge picked by comparing the begin time plus a
 * validity span against serverTime, a two-color viewer count, the title, the begin time, the
 * presenter or owner name, and a banner image. serverTime comes in through the constructor and
 * stays in a public field for every later bind. bindData stores the broadcast, so the click
 * handler and the asynchronous name callback act on the row's current item. A click opens the play
 * screen for that item.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mars.smartbaseutils.uc.NameCache;
import com.mars.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;

import rx.functions.Action1;

/**
 * 直播item控件
 */
public class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final TextView mTvViewNum;
    public final TextView mTvTitle;
    public final TextView mTvStatus;
    public final TextView mTvTime;
    public final TextView mTvCreater;
    public final ImageView mImageView;
    /**
     * Server clock in millis, used to decide whether a broadcast has ended. It is public and
     * mutable, so a new value takes effect at the next bindData.
     */
    public long serverTime = 0L;
    private VideoLiveBroadcast mVideoLiveBroadcast;
    private final DisplayImageOptions broadcastDisplayImageOptions;

    public BroadcastViewHolder(View view,long serverTime) {
        super(view);
        mTvViewNum = (TextView) view.findViewById(R.id.tvViewNum);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mTvStatus = (TextView) view.findViewById(R.id.tvStatus);
        mImageView = (ImageView) view.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) view.findViewById(R.id.tvTime);
        mTvCreater = (TextView) view.findViewById(R.id.tvCreater);
        this.serverTime = serverTime;
        // Each holder builds its own options. One background drawable shows while loading, for an
        // empty URI and on failure. The image is scaled EXACTLY and cached in memory and on disk.
        broadcastDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ndl_live_video_window_background)
                .showImageForEmptyUri(R.drawable.ndl_live_video_window_background)
                .showImageOnFail(R.drawable.ndl_live_video_window_background)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }


    /**
     * Called each time the row is reused. Every view is set again and the click listener replaced,
     * so nothing from the previous item is meant to carry over.
     */
    public void bindData(final VideoLiveBroadcast videoLiveBroadcast) {
        this.mVideoLiveBroadcast = videoLiveBroadcast;
        long endTime = 0;
        try {
            // End time is the begin time parsed with the server format plus a fixed validity span.
            // If parsing throws, endTime stays 0, so with a serverTime of 0 or more the row falls
            // into the ended branch.
            endTime = TimeUtils.getMillis(videoLiveBroadcast.getBegin_time(), SmartLiveComConfig.SERVER_TIME_FORMAT) + SmartLiveComConfig.LIVE_VALIDITY_DURING;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //判断是否已经结束
        if (endTime <= serverTime) {
            mTvStatus.setText(R.string.live_status_end);
            mTvStatus.setBackgroundResource(R.drawable.live_status_end_bg);
        } else if (videoLiveBroadcast.isUnShow()) {
            mTvStatus.setText(R.string.live_status_not_begin);
            mTvStatus.setBackgroundResource(R.drawable.live_status_not_begin_bg);
        } else if(videoLiveBroadcast.isLiving()){
            mTvStatus.setText(R.string.live_status_broadcasting);
            mTvStatus.setBackgroundResource(R.drawable.live_status_broadcasting_bg);
        } else if(videoLiveBroadcast.isPause()){
            mTvStatus.setText(R.string.live_status_pause);
            mTvStatus.setBackgroundResource(R.drawable.live_status_pause_bg);
        } else{
            mTvStatus.setText("");
        }

        String textNum = String.valueOf(videoLiveBroadcast.getNum());

        // count is the length of the raw number's text, taken before formatting; 1234 gives 4.
        int count = textNum.length();
        textNum = String.format(itemView.getContext().getResources()
                .getString(R.string.live_list_in_watch), textNum);
        SpannableStringBuilder partialStyleTextBuilder = new SpannableStringBuilder(textNum);
        // Characters 0 to count-1 are white and the rest are white at alpha 125. This colors
        // exactly the number only when the format string puts the placeholder first. With 1234,
        // the first four characters are white.
        partialStyleTextBuilder.setSpan(new ForegroundColorSpan(Color.WHITE),0,count,Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
        partialStyleTextBuilder.setSpan(new ForegroundColorSpan(Color.argb(125,255,255,255)),count,textNum.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvViewNum.setText(partialStyleTextBuilder);

        mTvTitle.setText(videoLiveBroadcast.getName());
        //开播时间
        try {
            // getBeginTime can throw ParseException. On failure the time text is cleared rather
            // than left over from an earlier binding.
            mTvTime.setText(videoLiveBroadcast.getBeginTime());
            AppDebugUtils.logd(this.getClass().getSimpleName(),"->"+videoLiveBroadcast.getBeginTime());
        } catch (ParseException e) {
            mTvTime.setText("");
        }

        // With no presenter, the owner's name is fetched asynchronously. Errors are swallowed, so
        // mTvCreater keeps whatever text it already had; a name that arrives after the row was
        // bound again is dropped.
        if(TextUtils.isEmpty(videoLiveBroadcast.getPresenter())) {
            NameCache.instance.getUserNameObservable(videoLiveBroadcast.getOwner_id())
                    .subscribe(new Action1<String>() {
                                   @Override
                                   public void call(String s) {
                                       if (mVideoLiveBroadcast == videoLiveBroadcast) {
                                           mTvCreater.setText(s);
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
        }else {
            mTvCreater.setText(videoLiveBroadcast.getPresenter());
        }

        // Loads the banner into the reused ImageView with this holder's options. The null listener
        // means no load callbacks are received.
        ImageLoader.getInstance().displayImage(videoLiveBroadcast.getBannerPath(), mImageView, broadcastDisplayImageOptions, null);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the broadcast stored by the latest bindData, so a reused row always opens its
        // current item.
        SmartLivePlayActivity.startLivePlay(itemView.getContext(), mVideoLiveBroadcast);
    }
}
