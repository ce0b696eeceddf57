/*
 * Serves as the shared base for player fragments. Subclasses supply the layout and a share action,
 * and in return get banner-image loading with one placeholder drawable for loading, empty and
 * failed images. Sharing and watch-type switching are off by default. A subclass turns them on by
 * overriding the ability checks and the rate methods, which do nothing here.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.R;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class BaseSmartPlayerFragment extends BaseFragment {
    public static final int LAUNCH_LIVE = 0;
    public static final int LAUNCH_REPLAY = 1;
    public static final int JUMP_CMP = 0;
    public static final int JUMP_LIST = 1;
    private DisplayImageOptions options;

    public BaseSmartPlayerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract int getLayoutResource();

    public abstract void send2Social();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout params are not
        // resolved against the container.
        return inflater.inflate(getLayoutResource(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // options is built here, so displayImage can only be used after this method has run, and
        // subclasses must call super first. Images are cached on disk but not in memory, and are
        // scaled to fit the view exactly.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ndl_live_video_window_background)
                .showImageForEmptyUri(R.drawable.ndl_live_video_window_background)
                .showImageOnFail(R.drawable.ndl_live_video_window_background)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }



    protected void displayImage(ImageView imageView, String url) {
        // A null or empty url is turned into the empty string, which the loader treats as an empty
        // URI, so it shows the placeholder set in onViewCreated.
        ImageLoader.getInstance().displayImage(StringUtils.isEmpty(url) ? "" : url, imageView, options);
    }

    /**
     * 设置视频清晰度
     * @param watchType
     */
    public void switchVideoRate(int watchType) {

    }

    /**
     * 码率弹框
     */
    public void popupSwitchWatchType() {

    }

    public boolean hasShareAbility() {
        return false;
    }

    public boolean hasWatchTypeAbility() {
        return false;
    }

}
