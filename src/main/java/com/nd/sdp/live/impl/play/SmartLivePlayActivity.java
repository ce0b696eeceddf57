/*
 * Hosts live and replay playback. A player fragment fills the top area, and a chat fragment sits
 * below it in portrait or over the video in landscape. A danmaku fragment is attached only on
 * landscape paths. Static start methods run a permission check and the beforeStart throttle, then
 * pack a broadcast or replay entity and the chat fragment class into the launch intent.
 * initDataAndLoadFragment unpacks that intent to build the player fragment and hands the chat
 * setup to the presenter. Rotation drives the layout work in onConfigurationChanged, and the chat
 * fragment gets the first claim on touch and back events.
 */
package com.nd.sdp.live.impl.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mars.chatroom.SmartLiveChatRoomEngine;
import com.mars.chatroom.impl.danmaku.SmartLiveBiDanmakuFragment;
import com.mars.chatroom.impl.danmaku.manager.DanmakuManager;
import com.mars.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.mars.smartbaseutils.utils.KeyboardUtils;
import com.mars.smartbaseutils.utils.RemindUtils;
import com.mars.smartbaseutils.utils.ScreenUtils;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.LivePlayerMainContract;
import com.nd.sdp.live.core.play.presenter.imp.LivePlayerMainPresenter;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.play.anim.BaseAnimation;
import com.nd.sdp.live.impl.play.anim.BottomPushAnimation;
import com.nd.sdp.live.impl.play.anim.TopPullAnimation;
import com.nd.sdp.live.impl.play.fragment.BaseSmartPlayerFragment;
import com.nd.sdp.live.impl.play.fragment.LivePlayChatFragment;
import com.nd.sdp.live.impl.play.fragment.SmartLivePlayerFragment;
import com.nd.sdp.live.impl.play.fragment.SmartLiveReplayFragment;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播播放主界面，有视频、聊天两个Fragment
 */

public class SmartLivePlayActivity extends BaseFragmentActivity implements View.OnClickListener, LivePlayerMainContract.View,
        SmartLiveChatFragment.ChatUIInterface, SmartLiveChatFragment.SmartLiveMainCallback, WatchTypeSheetDialogFragment.OnWatchTypeClick,
        IActivityInfo {

    /**
     * Extras keys written by the static start methods and read in initDataAndLoadFragment. The
     * launch mode picks the player fragment type; if both are present, the broadcast extra is read
     * in preference to the replay extra.
     */
    private static final String INTENT_KEY_LAUNCH_MODE = "INTENT_KEY_LAUNCH_MODE";
    private static final String INTENT_KEY_BROADCAST = "INTENT_KEY_BROADCAST";
    private static final String INTENT_KEY_REPLAY = "INTENT_KEY_REPLAY";

    /** 离开直播间释放时间间隔*/
    private static final int releaseMillis = 600;
    /** 进入直播间再次进入的时间间隔*/
    private static final int reinMillis = 1000;
    /** 上次进入直播间的时间的静态记录*/
    private static long sStartMillis;
    /** 上次离开直播间关闭Activity的时间的静态记录*/
    private static long sDestoryMillis;

    /**
     * This tag is used when the chat fragment is first added and each time it moves between the
     * portrait and landscape containers, so findFragmentByTag can recover it after a state
     * restore.
     */
    private static final String FRAGMENT_TAG_CHAT = "chat";
    private static final String FRAGMENT_TAG_DISPLAY = "live_display";

    private LivePlayChatFragment mSmartLiveChatFragment;            // 聊天Fragment
    private BaseSmartPlayerFragment mSmartPlayerFragment;               // 视频直播Fragment
    private SmartLiveBiDanmakuFragment smartLiveDanmakuFragment;    // 弹幕Fragment
    /**
     * Created in initComponent with this activity as its view, before any fragment setup that
     * calls into it.
     */
    private LivePlayerMainContract.Presenter mLivePlayerMainPresenter;
    /**
     * Landscape and portrait hosts for the same chat fragment instance; reSizeChatFragment moves
     * the fragment and toggles which one is visible.
     */
    private FrameLayout flChatLandscapeCos;
    private FrameLayout flChatPortraitCos;
    private TextView tvLiveTitle;                      // title
    private RelativeLayout rlDisplayPart;
    private LinearLayout llPlayerMidBar;
    private TextView tvMembers;                         // 在线人数
    private TextView mTvSwitchWatchType;                 // 横屏下切换观看清晰度的按钮
    private View smartLiveToolsBar;
    /**
     * Created lazily on the first setToolsBarPushAnimation call and reused after that.
     */
    private BaseAnimation toolsBarAnim;

    private BaseAnimation landscapeChatInputAnim;       // 直播横屏时，弹出聊天输入框的动画
    /**
     * Kept so onDestroy can unsubscribe; otherwise the danmaku manager would keep calling back
     * into a dead activity.
     */
    private Subscription danmakuVisableSubscription;
    /**
     * Captured once in initDataUponLoadXML; reSizeDisplayPart uses it for the portrait 16:9 height
     * and does not re-measure after rotation.
     */
    private int screenWidth;

    @Override
    public void onClick(View view) {
        // Both the share and watch-type actions are forwarded to the player fragment, and a null
        // fragment makes them no-ops.
        int id = view.getId();
        if (id == R.id.smart_live_tools_bar_back) {
            onBackPressed();
        } else if (id == R.id.tvSwitchWatchType) {
            if (mSmartPlayerFragment != null)
                mSmartPlayerFragment.popupSwitchWatchType();
        } else if (id == R.id.iv_share) {
            if (mSmartPlayerFragment != null)
                mSmartPlayerFragment.send2Social();
        }
    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Read before the base class loads the layout so the value is ready when initComponent
        // sizes the display part.
        screenWidth = ScreenUtils.getScreenWidth(this);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_play;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onConfigurationChanged = " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        super.onConfigurationChanged(newConfig);
        // All four steps share one try block, so an exception in one step (for example an unset
        // chat fragment) skips the steps after it, but the rotation itself still completes.
        try {
            reSizeDisplayPart(newConfig.orientation);
            reSizeChatFragment(newConfig.orientation);
            reSizeDanmakuFragment(newConfig.orientation);
            initTitleMenu(newConfig.orientation);
        } catch (Exception e) {
            AppDebugUtils.loges(this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        mTvSwitchWatchType = (TextView) findViewById(R.id.tvSwitchWatchType);
        rlDisplayPart = (RelativeLayout) findViewById(R.id.rl_display_part);
        smartLiveToolsBar = findViewById(R.id.smart_live_tools_bar);
        flChatLandscapeCos = (FrameLayout) findViewById(R.id.fl_chat_landscape_cos);
        flChatPortraitCos = (FrameLayout) findViewById(R.id.fl_chat_portrait_cos);
        llPlayerMidBar = (LinearLayout) findViewById(R.id.ll_player_mid_bar);
        tvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        tvMembers = (TextView) findViewById(R.id.tv_members);
        findViewById(R.id.smart_live_tools_bar_back).setOnClickListener(this);
        // The presenter must exist before initDataAndLoadFragment, which calls rbacChatFragment on
        // it.
        mLivePlayerMainPresenter = new LivePlayerMainPresenter(this);
        initDataAndLoadFragment(savedInstanceState);
        // Runs after initDataAndLoadFragment because initTitleMenu dereferences
        // mSmartPlayerFragment. Portrait is passed regardless of the real orientation, so the
        // watch-type button starts hidden.
        initTitleMenu(Configuration.ORIENTATION_PORTRAIT);
        addDanmakuConfig();
        reSizeDisplayPart(getResources().getConfiguration().orientation);
    }

    private void addDanmakuConfig() {
        // Display-status updates are delivered on the main thread because they trigger fragment
        // transactions.
        danmakuVisableSubscription = DanmakuManager.getInstance(getApplicationContext()).getDisplayStatusObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        AppDebugUtils.logd(getClass().getSimpleName(), "danmaku state = " + aBoolean);
                        // Toggles are acted on only while landscape is the requested orientation.
                        // In portrait the danmaku fragment stays removed, which matches
                        // reSizeDanmakuFragment.
                        if (isFullScreen()) {
                            if (aBoolean) {
                                attachDanmakuFragment();
                            } else {
                                detachDanmakuFragment();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppDebugUtils.loges(SmartLivePlayActivity.class.getSimpleName(), "danmakuVisableSubscription-->" + (throwable != null ? throwable.getMessage() : ""));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppDebugUtils.logd(getClass().getSimpleName(), "requestCode=" + requestCode);
        AppDebugUtils.logd(getClass().getSimpleName(), "resultCode=" + resultCode);
        AppDebugUtils.logd(getClass().getSimpleName(), "data action=" + (data != null ? data.getAction() : null));
        // Forwards the raw result to the app-factory event bus as an authorize callback, with the
        // request code, result code and intent under fixed keys, so share components can react to
        // it.
        MapScriptable<String, Object> map = new MapScriptable<>();
        map.put("share_request_code",requestCode);
        map.put("share_result_code",resultCode);
        map.put("share_data",data);
        AppFactory.instance().triggerEvent(this,"event_authorize_callback",map);
    }

    private void initDataAndLoadFragment(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        // Defaults for when an extra is absent: mode 0, jumpType 0, sid 0 and an empty banner
        // path.
        int launchMode = 0;
        int jumpType = 0;
        int sid = 0;
        String bannerPath = "";
        if (b.containsKey(INTENT_KEY_LAUNCH_MODE)) {
            launchMode = b.getInt(INTENT_KEY_LAUNCH_MODE);
        }
        if (b.containsKey(INTENT_KEY_BROADCAST)) {
            VideoLiveBroadcast initBroadcastObject = (VideoLiveBroadcast) getIntent().getExtras().getSerializable(INTENT_KEY_BROADCAST);
            // jumpType becomes 1 only when a non-null entity was stored under the key. sid then
            // comes from the broadcast bid or the replay id, and a replay never supplies a banner
            // path.
            jumpType = initBroadcastObject == null ? 0 : 1;
            sid = initBroadcastObject == null ? 0 : initBroadcastObject.getBid();
            bannerPath = initBroadcastObject == null ? "" : initBroadcastObject.getBannerPath();

        } else if (b.containsKey(INTENT_KEY_REPLAY)) {
            ReplayEntity initReplayEntity = getIntent().getExtras().getParcelable(INTENT_KEY_REPLAY);
            jumpType = initReplayEntity == null ? 0 : 1;
            sid = initReplayEntity == null ? 0 : initReplayEntity.getReplay_id();
        }
        // The chat decision is delegated to the presenter before the player fragment is attached.
        mLivePlayerMainPresenter.rbacChatFragment(savedInstanceState);
        attachVideoPlayerFragment(launchMode, jumpType, sid, bannerPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppDebugUtils.logd(getClass().getSimpleName(), "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the chat fragment finishes, the player fragment is detached, the
        // presenter is destroyed and the danmaku stream is unsubscribed, all before
        // super.onDestroy.
        if (mSmartLiveChatFragment != null) {
            mSmartLiveChatFragment.onFinish();
        }
        // detachVideoLiveFragment acts only while the activity is not finishing, so on a normal
        // close this call changes nothing.
        detachVideoLiveFragment();
        if (mLivePlayerMainPresenter != null) {
            mLivePlayerMainPresenter.destroy();
        }
        if (danmakuVisableSubscription != null) {
            danmakuVisableSubscription.unsubscribe();
        }
        super.onDestroy();
        AppDebugUtils.logd(getClass().getSimpleName(), "onDestroy");
        // This timestamp is read by beforeStart, which refuses a new launch within releaseMillis
        // of this point.
        sDestoryMillis = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        AppDebugUtils.logd(getClass().getSimpleName(), "finish");
        // Hides the soft keyboard before the window goes away.
        KeyboardUtils.hideSoftInput(getApplicationContext());
        super.finish();
    }

    @Override
    public String getThisActivityName() {
        return "直播播放界面";
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    @Override
    public boolean canOperateView() {
        // Returns false once finish has been called, so the view-facing callbacks can check it
        // before touching views.
        return !isFinishing();
    }

    private void attachVideoPlayerFragment(int launchMode, int jumpType, int sid, String bannerPath) {
        if (!isFinishing()) {
            // An existing instance is reused. LAUNCH_LIVE builds a live fragment with jumpType,
            // sid and banner; any other mode, including the default 0, builds a replay fragment
            // that takes no jumpType.
            if (mSmartPlayerFragment == null) {
                if (launchMode == BaseSmartPlayerFragment.LAUNCH_LIVE) {
                    mSmartPlayerFragment = SmartLivePlayerFragment.newInstance(jumpType, sid, bannerPath);
                } else {
                    mSmartPlayerFragment = SmartLiveReplayFragment.newInstance(sid, bannerPath);
                }
            }
            // commitAllowingStateLoss lets this run even after state is saved; the fragment is
            // re-attached on recreation only if the state was actually saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_player_container, mSmartPlayerFragment, FRAGMENT_TAG_DISPLAY).commitAllowingStateLoss();
        }
    }


    private void initTitleMenu(int orientation) {
        // Share needs both the global config switch and the player fragment's ability. Watch-type
        // switching also needs landscape, so in portrait it is always GONE.
        if (SmartLiveComConfig.issShareEnable() && mSmartPlayerFragment.hasShareAbility()) {
            findViewById(R.id.iv_share).setOnClickListener(this);
            findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_share).setVisibility(View.GONE);
        }
        if (mSmartPlayerFragment.hasWatchTypeAbility() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTvSwitchWatchType.setOnClickListener(this);
            mTvSwitchWatchType.setVisibility(View.VISIBLE);
        } else {
            mTvSwitchWatchType.setVisibility(View.GONE);
        }
    }

    //detach Video
    private void detachVideoLiveFragment() {
        // Skipped when the fragment is null, already detached, or the activity is finishing.
        if (!isFinishing() && mSmartPlayerFragment != null && !mSmartPlayerFragment.isDetached()) {
            getSupportFragmentManager().beginTransaction().detach(mSmartPlayerFragment).commitAllowingStateLoss();
        }
    }

    //attach IM
    @Override
    public void attachChatFragment(Bundle savedInstanceState, boolean sendEnable, boolean rcvEnable) {
        // Three cases: if sending is off, the chat opens read-only with the configured chat-room
        // flag. If sending is on but receiving is off, the engine is initialised with false. If
        // both are on, it uses the configured flag. Example: sendEnable=false with rcvEnable=false
        // still takes the first branch.
        if (!sendEnable) {
            SmartLiveChatRoomEngine.init(SmartLiveComConfig.isSmartLiveChatRoomEnable(), SmartLiveComConfig.getSmartliveChatMessageLimit(), SmartLiveComConfig.getSmartLiveChatMaxInput());
            attachChatFragment(savedInstanceState);
            mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.READ_MODE);
        }else if(!rcvEnable){
            SmartLiveChatRoomEngine.init(false, SmartLiveComConfig.getSmartliveChatMessageLimit(), SmartLiveComConfig.getSmartLiveChatMaxInput());
            attachChatFragment(savedInstanceState);
        }else{
            SmartLiveChatRoomEngine.init(SmartLiveComConfig.isSmartLiveChatRoomEnable(), SmartLiveComConfig.getSmartliveChatMessageLimit(), SmartLiveComConfig.getSmartLiveChatMaxInput());
            attachChatFragment(savedInstanceState);
        }
    }

    private void attachChatFragment(Bundle savedInstanceState) {
        // After a restore the fragment manager already holds the chat fragment under its tag, so
        // that instance is reused and no new transaction is made.
        if (savedInstanceState != null) {
            mSmartLiveChatFragment = (LivePlayChatFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT);
        }
        if (mSmartLiveChatFragment == null) {
            Intent intent = getIntent();
            if (intent.getExtras() != null && intent.hasExtra("type")) {
                // The "type" extra holds a Class. The start methods put LivePlayChatFragment
                // there, and it is instantiated by reflection through its public no-argument
                // constructor.
                Class<? extends LivePlayChatFragment> type = (Class<? extends LivePlayChatFragment>) getIntent().getSerializableExtra("type");
                try {
                    mSmartLiveChatFragment = type.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // A failed reflective creation leaves the field null. That, or a finishing
                // activity, ends in an IllegalArgumentException rather than a half-built screen.
                if (isFinishing() || mSmartLiveChatFragment == null) {
                    throw new IllegalArgumentException("Chat Type Error");
                }
                // The new fragment receives the whole launch extras bundle as its arguments.
                mSmartLiveChatFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
            } else {
                // Without a "type" extra there is no chat fragment to build, so the activity
                // closes itself.
                finish();
            }
        }
    }

    private void attachDanmakuFragment() {
        AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment:start");
        // Created once and kept in this field, so the same instance is shown or re-added each
        // time.
        if (smartLiveDanmakuFragment == null) {
            smartLiveDanmakuFragment = SmartLiveBiDanmakuFragment.newInstance("", "");
        }
        if (!isFinishing()) {
            // A fragment still added is only shown again; one that detachDanmakuFragment removed
            // is no longer added, so it is added back to the danmaku container.
            if (smartLiveDanmakuFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(smartLiveDanmakuFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_danmaku_container, smartLiveDanmakuFragment).commitAllowingStateLoss();
            }
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "attachDanmakuFragment fail");
        }
    }

    private void detachDanmakuFragment() {
        AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:start");
        try {
            if (!isFinishing()) {
                // The fragment is removed, not detached, so the next attach adds it fresh. The
                // field keeps the instance, so later sends and receives still reach it.
                if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
                    AppDebugUtils.logd(getClass().getSimpleName(), "detachDanmakuFragment:remove");
                    getSupportFragmentManager().beginTransaction()
                            .remove(smartLiveDanmakuFragment)
                            .commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), e);
        }
    }

    /**
     * 获取到聊天室Id后，设置标题并传给聊天窗口
     *
     * @param name 群组名称
     * @param gid  群组的Id
     * @param e    异常
     */
    public void notifyChatRoomMsg(String name, int gid, BaseException e) {
        // On failure only a non-empty error message is shown, and the title and room id stay
        // unchanged.
        if (e != null) {
            String errorMsg = e.getMessage();
            if (errorMsg != null && errorMsg.length() > 0) {
                RemindUtils.instance.showMessage(getApplication(), errorMsg);
            }
        } else {//成功初始化群组
            if (!TextUtils.isEmpty(name)) {
                tvLiveTitle.setText(name);
            }
            if (mSmartLiveChatFragment != null) {
                // The numeric group id is passed as its decimal string; for example, gid 42
                // becomes "42".
                mSmartLiveChatFragment.setChatRoomId(String.valueOf(gid));
            }
        }
    }

    /**
     * 直播间人数查询
     *
     * @param bid 直播Id
     */
    public void notifyChatRoomMember(String bid) {
        AppDebugUtils.logd(getClass().getSimpleName(), "notifyChatRoomMember bid = " + bid);
        // One immediate count request, then the presenter's repeating poll for the same broadcast
        // id.
        mLivePlayerMainPresenter.requestRoomMemAccount(bid);
        mLivePlayerMainPresenter.startRoomMemAccountPolling(bid);
    }

    /**
     * 刷新聊天室人数
     *
     * @param account 人数
     * @param e       异常
     */
    @Override
    public void refreshChatRoomAccount(String account, BaseException e) {
        if (e != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "获取聊天室人数失败!!!");
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "当前聊天室人数为" + account);
            try {
                if (!TextUtils.isEmpty(account)) {
                    tvMembers.setVisibility(View.VISIBLE);
                    // The count is substituted into the live_player_members format string. An
                    // empty count hides the view with INVISIBLE, so the title bar keeps its layout
                    // space.
                    String members = String.format(getResources().getString(R.string.live_player_members), account);
                    tvMembers.setText(members);
                } else {//隐藏tvMembers
                    tvMembers.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ee) {
                AppDebugUtils.loges(getClass().getSimpleName(), ee);
            }
        }
    }

    /**
     * 强制退出
     */
    @Override
    public void forceExit() {
        // Goes through onBackPressed, so an open chat panel or the landscape state is handled
        // before the activity closes.
        onBackPressed();
    }

    /**
     * 设置清晰度文本
     *
     * @param text 文本
     */
    public void setWatchTypeText(String text) {
        if (mTvSwitchWatchType != null) {
            // An empty or null label is shown as "---".
            mTvSwitchWatchType.setText(TextUtils.isEmpty(text) ? "---" : text);
        }
    }

    public void setWatchTypeVisibility(int visibility) {
        if (mTvSwitchWatchType != null) {
            Configuration mConfiguration = getResources().getConfiguration();
            // The button becomes VISIBLE only when VISIBLE is asked for and the current
            // configuration is landscape. Every other request, including GONE, ends as INVISIBLE.
            if (visibility == View.VISIBLE && mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTvSwitchWatchType.setVisibility(visibility);
            } else {
                mTvSwitchWatchType.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onChatError() {
        // Any chat error closes the whole playback screen.
        finish();
    }

    /**
     * @param message 需要发送的消息内容
     */
    @Override
    public void onMessageSend(CharSequence message) {
        // The second argument marks the message as sent by this user (true) or received (false).
        if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
            smartLiveDanmakuFragment.addDanmaku(message, true);
        }
    }

    @Override
    public void onMessageReceived(CharSequence message) {
        if (smartLiveDanmakuFragment != null && !smartLiveDanmakuFragment.isDetached()) {
            smartLiveDanmakuFragment.addDanmaku(message, false);
        }
    }

    @Override
    public void onLoginSuccess() {
        if (mLivePlayerMainPresenter != null) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        try {
            // The chat fragment sees each event first. If it reports the event as consumed, the
            // activity's own views never receive it.
            if (mSmartLiveChatFragment == null || !mSmartLiveChatFragment.dispatchTouchEvent(ev)) {
                if (super.dispatchTouchEvent(ev)) {
                    handled = true;
                }
            } else {
                handled = true;
            }
        } catch (Exception e) {
            AppDebugUtils.loges(getClass().getSimpleName(), "dispatchTouchEvent", e);
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes whatever the chat fragment handles, then returns from landscape to
            // portrait, and only then leaves the activity. An exception falls through to the
            // default back behaviour.
            if ((mSmartLiveChatFragment != null && mSmartLiveChatFragment.onBackPressed())) {
                return;
            }
            if (isFullScreen()) {
                orientation();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void orientation() {
        // Toggles the requested orientation. The onConfigurationChanged that follows does the
        // actual re-layout.
        if (isFullScreen()) {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AppDebugUtils.logd(getClass().getSimpleName(), "reSizeDisplayPart in Configuration.SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public boolean isFullScreen() {
        // Reads the requested orientation, not the current configuration. Under sensor or
        // unspecified orientation this returns false even when the device is held sideways.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private void reSizeDisplayPart(int orientation) {
        if (rlDisplayPart == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "rlDisplayPart == null");
            return;
        }
        ViewGroup.LayoutParams displayPartParms = rlDisplayPart.getLayoutParams();
        if (displayPartParms == null) {
            AppDebugUtils.loges(getClass().getSimpleName(), "displayPartParms == null");
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppDebugUtils.logd(this.getClass().getSimpleName(), "reSizeDisplayPart = Configuration.ORIENTATION_LANDSCAPE");
            // In landscape the display part fills the screen in both directions.
            displayPartParms.height = ViewGroup.LayoutParams.FILL_PARENT;
            displayPartParms.width = ViewGroup.LayoutParams.FILL_PARENT;
            rlDisplayPart.setLayoutParams(displayPartParms);
        } else {
            AppDebugUtils.logd(this.getClass().getSimpleName(), "reSizeDisplayPart = Configuration.ORIENTATION_PORTRAIT");
            displayPartParms.width = ViewGroup.LayoutParams.FILL_PARENT;
            // Integer division truncates before the multiply. For example, screenWidth 1080 gives
            // 1080/16=67, then 67*9=603, so the height is 603 instead of 607.5.
            displayPartParms.height = screenWidth /16*9;
            rlDisplayPart.setLayoutParams(displayPartParms);
        }
    }

    private void reSizeChatFragment(int orientation) {
        // When the chat room is disabled in config the chat fragment stays where it is on
        // rotation.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，聊天室横竖屏无效");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llPlayerMidBar.setVisibility(View.GONE);
                // The same fragment instance moves between containers. The removal is run at once
                // with executePendingTransactions, so the instance is detached from its old
                // container before it is placed in the new one.
                fm.beginTransaction().remove(mSmartLiveChatFragment)
                        .commit();
                fm.executePendingTransactions();
                if (flChatPortraitCos.getVisibility() == View.VISIBLE) {
                    flChatPortraitCos.setVisibility(View.GONE);
                }
                smartLiveToolsBar.setVisibility(View.VISIBLE);
                // The landscape overlay uses input mode and the portrait panel uses full mode.
                // Each mode is set before the fragment is re-added.
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.INPUT_MODE);
                fm.beginTransaction()
                        .replace(R.id.fl_chat_landscape_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
            } else {
                llPlayerMidBar.setVisibility(View.VISIBLE);
                fm.beginTransaction().remove(mSmartLiveChatFragment)
                        .commit();
                fm.executePendingTransactions();
                if (flChatLandscapeCos.getVisibility() == View.VISIBLE) {
                    flChatLandscapeCos.setVisibility(View.GONE);
                }
                if (flChatPortraitCos.getVisibility() != View.VISIBLE) {
                    flChatPortraitCos.setVisibility(View.VISIBLE);
                }
                mSmartLiveChatFragment.setShowMode(SmartLiveChatFragment.MODE.FULL_MODE);
                fm.beginTransaction()
                        .replace(R.id.fl_chat_portrait_cos, mSmartLiveChatFragment, FRAGMENT_TAG_CHAT).commit();
            }
            // In landscape the overlay container is pushed in by animation; in portrait it was
            // hidden directly above.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLandscapeChatFragmentPushAnimation(true);
            }
        }
    }

    private void reSizeDanmakuFragment(int orientation) {
        // Danmaku is tied to the same chat-room switch, so disabling chat also disables danmaku on
        // rotation.
        if (!SmartLiveComConfig.isSmartLiveChatRoomEnable()) {
            AppDebugUtils.logw(getClass().getSimpleName(), "聊天室未启用，弹幕无效");
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attachDanmakuFragment();
            } else {
                detachDanmakuFragment();
            }
        }
    }

    public boolean getToolsBarVisibility() {
        return smartLiveToolsBar.getVisibility() == View.VISIBLE;
    }

    public void setToolsBarPushAnimation(boolean bShow) {
        // Does nothing while the soft keyboard is up, so the tool bar is not moved under the
        // input.
        if (smartLiveToolsBar == null || isKeyboardShown()) {
            return;
        }
        if (toolsBarAnim == null) {
            toolsBarAnim = new TopPullAnimation(smartLiveToolsBar, new BaseAnimation.IAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAutoHideFinish() {
                }

                @Override
                public boolean breakWhenHide() {
                    // The animation consults keyboard state through this callback each time it
                    // hides.
                    return isKeyboardShown();
                }
            });
        }
        if (bShow) {
            toolsBarAnim.show();
        } else {
            toolsBarAnim.hide();
        }
    }


    public void setLandscapeChatFragmentPushAnimation(boolean bShow) {
        // Only in full screen. If the keyboard is up, this call just hides it and runs no
        // animation.
        if (flChatLandscapeCos == null || !isFullScreen()) {
            return;
        }
        if (isKeyboardShown()) {
            KeyboardUtils.hideSoftInput(getApplicationContext());
        } else {
            if (landscapeChatInputAnim == null) {
                landscapeChatInputAnim = new BottomPushAnimation(flChatLandscapeCos, new BaseAnimation.IAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the push animation finishes the keyboard is hidden, so no input
                        // stays open over the video.
                        KeyboardUtils.hideSoftInput(SmartLivePlayActivity.this);
                    }

                    @Override
                    public void onAutoHideFinish() {
                    }

                    @Override
                    public boolean breakWhenHide() {
                        return isKeyboardShown();
                    }
                });
            }
            if (bShow) {
                landscapeChatInputAnim.show();
            } else {
                landscapeChatInputAnim.hide();
            }
        }
    }

    public boolean isKeyboardShown() {
        // Keyboard state is measured on the activity's root layout.
        return KeyboardUtils.isKeyboardShown(findViewById(R.id.ll_smart_live_main_root));
    }


    @Override
    public void onSwitchWatchType(CharSequence typeName, int watchType) {
        // A non-empty watch-type name is shown as a toast before the player fragment switches to
        // the chosen rate.
        if (!TextUtils.isEmpty(typeName)) {
            RemindUtils.instance.showMessage(getApplicationContext(), typeName.toString());
        }
        mSmartPlayerFragment.switchVideoRate(watchType);
    }

    /**
     * 判断是否可进入播放界面
     *
     * @return false or true
     */
    private static boolean beforeStart(Context ctx) {
        // Throttle example: a launch 400 ms after the last onDestroy fails (400 < 600), and so
        // does one 800 ms after the last accepted start (800 < 1000).
        if (System.currentTimeMillis() - sDestoryMillis < releaseMillis
                || System.currentTimeMillis() - sStartMillis < reinMillis)
            return false;
        // The start time is recorded before the network check, so an offline attempt still blocks
        // the next attempt for reinMillis.
        sStartMillis = System.currentTimeMillis();
        NetworkChecker networkChecker = new NetworkChecker(ctx);
        if (!networkChecker.isOnline(ctx.getApplicationContext())) {
            RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_off_line);
            return false;
        } else {
            // A mobile-data connection only shows a warning and the launch goes ahead.
            if (!networkChecker.isWifi(ctx.getApplicationContext())) {
                RemindUtils.instance.showMessage(ctx, R.string.live_remind_net_is_mobile);
            }
        }
        return true;
    }

    public static void startLiveReplay(final Context ctx, final int rid) {
        // The permission check runs on the io scheduler with a Retry(3) policy and is observed on
        // the main thread. True launches the replay, false does nothing, and an error still
        // launches it.
        RbacFactory.Instance.check("close_watch_replay").retry(new Retry(3))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   RbacFactory.Instance.log("startLiveReplay " + aBoolean);
                                   if (aBoolean) {
                                       final ReplayEntity data = new ReplayEntity();
                                       data.setReplay_id(rid);
                                       startLiveReplay(ctx, data);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   RbacFactory.Instance.log("startLiveReplay " + (throwable != null ? throwable.getMessage() : ""));
                                   final ReplayEntity data = new ReplayEntity();
                                   data.setReplay_id(rid);
                                   startLiveReplay(ctx, data);
                               }
                           }
                );

    }

    public static void startLiveReplay(final Context ctx, final ReplayEntity replay) {
        if (beforeStart(ctx)) {
            // Both ChatRoomType branches put LivePlayChatFragment as the "type" extra that
            // attachChatFragment instantiates.
            int type = 1;
            Intent intent = new Intent(ctx, SmartLivePlayActivity.class);
            if (ChatRoomType.getType(type) == ChatRoomType.ANONYMOUS) {
                intent.putExtra("type", LivePlayChatFragment.class);
            } else {
                intent.putExtra("type", LivePlayChatFragment.class);
            }
            intent.putExtra(INTENT_KEY_LAUNCH_MODE, BaseSmartPlayerFragment.LAUNCH_REPLAY);
            // A null replay leaves out the replay extra, so initDataAndLoadFragment falls back to
            // jumpType 0 and sid 0.
            if (replay != null) {
                intent.putExtra(INTENT_KEY_REPLAY, replay);
            }
            // A non-Activity context has no task to join, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }

    public static void startLivePlay(final Context ctx, final int bid) {
        // Same pattern as startLiveReplay: true or an error launches the live broadcast, and only
        // an explicit false stops it.
        RbacFactory.Instance.check("close_watch_live").retry(new Retry(3))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean aBoolean) {
                                   RbacFactory.Instance.log("startLiveReplay " + aBoolean);
                                   if (aBoolean) {
                                       rbacStartLivePlay(ctx, bid);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   RbacFactory.Instance.log("startLiveReplay " + (throwable != null ? throwable.getMessage() : ""));
                                   rbacStartLivePlay(ctx, bid);
                               }
                           }
                );
    }

    public static void rbacStartLivePlay(Context ctx, int bid) {
        // Negative ids are refused with a load-failure toast; zero passes through.
        if (bid < 0) {
            RemindUtils.instance.showMessage(ctx, R.string.live_remind_load_fail_load_fail);
            return;
        }
        final VideoLiveBroadcast data = new VideoLiveBroadcast();
        data.setBid(bid);
        startLivePlay(ctx, data);
    }

    public static void startLivePlay(Context ctx, VideoLiveBroadcast broadcast) {
        if (beforeStart(ctx)) {
            int type = 1;
            Intent intent = new Intent(ctx, SmartLivePlayActivity.class);
            if (ChatRoomType.getType(type) == ChatRoomType.ANONYMOUS) {
                intent.putExtra("type", LivePlayChatFragment.class);
            } else {
                intent.putExtra("type", LivePlayChatFragment.class);
            }
            // The live launch mode makes attachVideoPlayerFragment build the live fragment with
            // the broadcast id and banner path.
            intent.putExtra(INTENT_KEY_LAUNCH_MODE, BaseSmartPlayerFragment.LAUNCH_LIVE);
            if (broadcast != null) {
                intent.putExtra(INTENT_KEY_BROADCAST, broadcast);
            }
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }

    @Override
    public int getScreenOrientation() {
        // Returns an ActivityInfo screen-orientation constant, not a Configuration orientation
        // value.
        return getRequestedOrientation();
    }

}
