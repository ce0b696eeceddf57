/*
 * Plays one recorded replay inside a host activity and keeps a status overlay, a playback
 * controller and the host's toolbar and chat panel in step with it. onCreate reads the replay ID
 * and banner path from the arguments, builds the presenter and asks it for replay data. This
 * happens before onViewCreated looks up the views. Controller events (seek, play, pause, resume,
 * polling the position) and lifecycle pause, resume and destroy are forwarded to the presenter.
 * The presenter calls back through the view methods (startReplay, remindUser,
 * synchronizeVideoInfo, callMainForceExit) to drive the UI. Taps on the overlay retry loading
 * according to the overlay's current style, and also toggle the toolbars and controller through
 * the host.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.presenter.LiveReplayContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveReplyPresenter;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout;
import com.nd.sdp.live.impl.play.widget.SmartPlayController;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public class SmartLiveReplayFragment extends BaseSmartPlayerFragment implements LiveReplayContract.View, SmartPlayController.IWorker, View.OnClickListener {

    /**
     * Argument keys: newInstance writes both of them and onCreate reads them back.
     */
    public static final String BUNDLE_KEY_REPLAY_ID = "BUNDLE_KEY_REPLAY_ID";
    public static final String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";

    private int replayID;
    private SmartPlayController videoController;
    private BaseAnimation videoControllerAnim;
    private FrameLayout flPlayerContainer;
    private LiveReplayContract.Presenter presenter;
    private ReplayRemindLayout userRemindLayout;
    private ImageView ivLiveBanner;
    private String mBannerPath;

    /**
     * Stores the values in the arguments bundle rather than in fields, so they are restored if
     * Android recreates the fragment. For example, newInstance(42, path) leads onCreate to set
     * replayID to 42 and request data for "42".
     */
    public static SmartLiveReplayFragment newInstance(@NonNull int replay_id, String _bannerPath) {

        Bundle args = new Bundle();

        final SmartLiveReplayFragment fragment = new SmartLiveReplayFragment();
        args.putInt(BUNDLE_KEY_REPLAY_ID, replay_id);
        args.putString(BUNDLE_KEY_BANNER_PATH, _bannerPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // Without arguments, replayID stays 0 and mBannerPath stays null, yet the presenter is
        // still built and requests data for "0".
        if (getArguments() != null) {
            replayID = getArguments().getInt(BUNDLE_KEY_REPLAY_ID);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
        }
        // The presenter and the data request start in onCreate, so they precede the view lookups
        // in onViewCreated.
        presenter = new LiveReplyPresenter(act, "playName", replayID, this);
        presenter.requestReplayData(String.valueOf(replayID));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        ivLiveBanner = (ImageView)view.findViewById(R.id.iv_live_banner);
        userRemindLayout = (ReplayRemindLayout) view.findViewById(R.id.url_remind);
        userRemindLayout.setOnClickListener(this);
        videoController = (SmartPlayController)view.findViewById(R.id.spc_video_controller);
        // Starts with the full controller UI; onConfigurationChanged switches to the simple UI in
        // landscape and back in portrait.
        videoController.changeSimpleUI(false);
        videoController.setIWorker(this);

        displayImage(ivLiveBanner,mBannerPath);
    }

    @Override
    public void send2Social() {

    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_smart_live_replayer;
    }

    @Override
    public void onVideoProgressChangeByController(int progress) {
        presenter.seekTo(progress);
    }

    @Override
    public void onVideoPlayByController() {
        presenter.play();
    }

    @Override
    public void onVideoResumeByController() {
        // Resuming clears the overlay (NONE), while pausing shows the PAUSE overlay; tapping the
        // PAUSE overlay triggers no retry in onClick.
        presenter.resume();
        remindUser(ReplayRemindLayout.Style.NONE);
    }

    @Override
    public void onVideoPauseByController() {
        presenter.pause();
        remindUser(ReplayRemindLayout.Style.PAUSE);
    }

    @Override
    public void onVideoSizeChangeByController() {

        // Fullscreen toggling is delegated to the host's orientation(); any other host ignores the
        // request.
        if(act instanceof SmartLivePlayActivity){
            ((SmartLivePlayActivity) act).orientation();
        }

    }

    @Override
    public int getCurrentPositionForController() {

        // The controller polls the playback position through here, and the presenter supplies it.
        return presenter.getCurrentPosition();
    }

    @Override
    public void onChatSwitch() {
        // Shows both the landscape chat panel and the toolbars through the host; does nothing when
        // the fragment has no host activity.
        if (act == null) {
            return;
        }
        if(act instanceof SmartLivePlayActivity){
            ((SmartLivePlayActivity)act).setLandscapeChatFragmentPushAnimation(true);
            ((SmartLivePlayActivity)act).setToolsBarPushAnimation(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape gets the simple controller UI and hides the landscape chat panel; any other
        // orientation restores the full UI.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            videoController.changeSimpleUI(true);

            if(act == null){
                return;
            }
            if(act instanceof SmartLivePlayActivity){
                ((SmartLivePlayActivity)act).setLandscapeChatFragmentPushAnimation(false);
            }
        }else{
            videoController.changeSimpleUI(false);
        }
    }


    @Override
    public void onClick(View v) {

        // Only taps on the overlay are handled; other views are ignored.
        final int id = v.getId();

        if(id == R.id.url_remind){
            if(userRemindLayout != null){
                ReplayRemindLayout.Style style = userRemindLayout.getCurrentPlayState();

                // LOAD_FAIL and NET_IS_MOBILE retry with reload(), while NO_NETWORK retries with
                // resume(). Either way the overlay switches to LOADING first when a network is
                // present; otherwise an offline message is shown and the overlay stays on
                // NO_NETWORK. Other styles, such as PAUSE or FINISH, skip retrying.
                if(style == ReplayRemindLayout.Style.LOAD_FAIL || style == ReplayRemindLayout.Style.NET_IS_MOBILE){
                    if(presenter.hasNet()){
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.LOADING);
                        presenter.reload();
                    }else{
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.NO_NETWORK);
                    }
                }else if(style == ReplayRemindLayout.Style.NO_NETWORK){
                    if(presenter.hasNet()){
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.LOADING);
                        presenter.resume();
                    }else{
                        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
                        userRemindLayout.switchRemind(ReplayRemindLayout.Style.NO_NETWORK);
                    }
                }
            }

            // Runs on every overlay tap, whatever the style: it inverts the toolbar visibility,
            // animates the controller to the same new state and hides the chat panel.
            if(act instanceof  SmartLivePlayActivity){// 切换toolbar显示状态，包括videoController
                boolean isToolsBarShow = ((SmartLivePlayActivity) act).getToolsBarVisibility();
                ((SmartLivePlayActivity) act).setToolsBarPushAnimation(!isToolsBarShow);
                startVideoControllerAnim(!isToolsBarShow);

                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);//切换 chatfragment
            }
        }
    }


    private void startVideoControllerAnim(boolean bShow) {
        // The animation is created once and reused; touch on the controller is disabled while it
        // moves and re-enabled when it ends.
        if(videoControllerAnim == null){
            videoControllerAnim = new BottomPushAnimation(videoController, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    videoController.enableTouch(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    videoController.enableTouch(true);
                }

                @Override
                public void onAutoHideFinish() {

                }

                @Override
                public boolean breakWhenHide() {
                    // Asks the animation to break off hiding while the host reports the keyboard
                    // as shown; with any other host it never breaks.
                    return act instanceof  SmartLivePlayActivity ? ((SmartLivePlayActivity)act).isKeyboardShown() : false;
                }
            });
        }
        if(bShow){
            videoControllerAnim.show();
        }else{
            videoControllerAnim.hide();
        }
    }

    @Override
    public boolean canOperateView() {
        // Reports the views as usable for as long as the fragment is not detached.
        return !isDetached();
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    @Override
    public void startReplay(String replayName, int gid) {
        // Starts playback through the presenter, then passes the replay name and gid to the host's
        // chat room with a null third argument.
        presenter.start();
        if(act != null && act instanceof SmartLivePlayActivity){
            ((SmartLivePlayActivity)act).notifyChatRoomMsg(replayName,gid,null);
        }
    }

    @Override
    public void remindUser(ReplayRemindLayout.Style style) {
        AppDebugUtils.logd(getClass().getSimpleName(), "remindUser");
        if (userRemindLayout != null){
            userRemindLayout.switchRemind(style);
        }

        // FINISH also marks the controller complete, beyond swapping the overlay; every other
        // style only changes the overlay.
        if(style == ReplayRemindLayout.Style.FINISH){
            videoController.complete();
        }
    }

    @Override
    public void setBannerVisibility(int visibility) {
        if(ivLiveBanner != null){
            ivLiveBanner.setVisibility(visibility);
        }
    }

    @Override
    public void onNetChange(ConnectivityStatus status) {
        if (userRemindLayout != null){
            // Only OFFLINE shows a message, and only once the overlay view exists; other statuses
            // cause no visible change here.
            if (ConnectivityStatus.OFFLINE == status){
                RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_remind_net_is_off_line);
            } else if (ConnectivityStatus.MOBILE_CONNECTED == status){
            }
        }
    }

    @Override
    public void synchronizeVideoInfo(int duration, int currentPosition) {
        AppDebugUtils.logd(getClass().getSimpleName(), "duration : " + duration + " , currentPosition=" + currentPosition);
        // Only the duration reaches the controller; the current position is just logged.
        videoController.start(duration);
    }

    @Override
    public void callMainForceExit() {
        // With no host, it returns silently; otherwise it shows the data-error message, and only a
        // SmartLivePlayActivity host is then forced to exit.
        if (act == null) {
            return;
        }
        RemindUtils.instance.showMessage(act.getApplicationContext(), R.string.live_request_data_error);
        if(act != null && act instanceof SmartLivePlayActivity){
            ((SmartLivePlayActivity)act).forceExit();
        }
    }

    @Override
    public void toast(int res) {
        // Passes the activity itself as the context, unlike the other messages, which use the
        // application context.
        RemindUtils.instance.showMessage(act,res);
    }
}
