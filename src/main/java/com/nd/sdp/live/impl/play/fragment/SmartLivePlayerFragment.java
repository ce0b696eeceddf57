/*
 * Hosts the live player for one broadcast. It reads the id, jump style and banner path from its
 * arguments, then creates a LivePlayerPresenter in onViewCreated and starts it. Lifecycle
 * callbacks are forwarded to the presenter, which in turn drives this fragment through the
 * LivePlayerContract.View methods: remind overlays, banner visibility, network changes, the
 * force-exit dialog and the watch-type label. Chat, orientation and toolbar work is handed to the
 * host when it is a SmartLivePlayActivity. Watch-type names come from the product list kept in
 * SmartLiveListActivity.sProducts.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.play.presenter.LivePlayerContract;
import com.nd.sdp.live.core.play.presenter.imp.LivePlayerPresenter;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
import com.nd.sdp.live.impl.play.widget.watchtype.WatchTypeSheetDialogFragment;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

import java.util.List;

public class SmartLivePlayerFragment extends BaseSmartPlayerFragment implements LivePlayerContract.View, View.OnClickListener {
    public final static String BUNDLE_KEY_BID = "BUNDLE_KEY_BID";
    public final static String BUNDLE_KEY_JUMP_STYLE = "BUNDLE_KEY_JUMP_STYLE";
    public final static String BUNDLE_KEY_BANNER_PATH = "BUNDLE_KEY_BANNER_PATH";
    private LivePlayerContract.Presenter mLivePlayPresenter;
    private FrameLayout flPlayerContainer;
    private UserRemindLayout userRemindLayout;
    private ImageView ivLiveBanner;
    private String mBannerPath;
    private int mJumpStyle;
    private int bid;
    private ImageView ivExpands;
    private MaterialDialog forceExitDialog;
    private AppCompatDialogFragment bottomSheetDialogFragment;

    public SmartLivePlayerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_smart_live_player;
    }

    /**
     * The values go into the arguments bundle rather than fields, so they survive when the system
     * recreates the fragment.
     */
    public static BaseSmartPlayerFragment newInstance(@NonNull int _jumpStyle, @NonNull int _bid, String _bannerPath) {
        BaseSmartPlayerFragment fragment = new SmartLivePlayerFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BID, _bid);
        args.putInt(BUNDLE_KEY_JUMP_STYLE, _jumpStyle);
        args.putString(BUNDLE_KEY_BANNER_PATH, _bannerPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // With no arguments, bid and the jump style stay 0 (the jump style then equals JUMP_CMP),
        // and the banner path stays null, which displayImage turns into the placeholder.
        if (getArguments() != null) {
            bid = getArguments().getInt(BUNDLE_KEY_BID);
            mJumpStyle = getArguments().getInt(BUNDLE_KEY_JUMP_STYLE);
            mBannerPath = getArguments().getString(BUNDLE_KEY_BANNER_PATH);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppDebugUtils.logd(getClass().getSimpleName(), "onViewCreated");
        // super must run first because it builds the image options that displayImage below depends
        // on.
        super.onViewCreated(view, savedInstanceState);
        // act is taken from getActivity only if it is not already set.
        act = act == null ? getActivity() : act;
        // A new presenter is made for each view and destroyed in onDestroyView. This means
        // onResume and onPause, which follow onViewCreated, always find it set.
        mLivePlayPresenter = new LivePlayerPresenter(act, "playName", this, mJumpStyle, bid);
        flPlayerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
        userRemindLayout = (UserRemindLayout) view.findViewById(R.id.url_remind);
        userRemindLayout.setOnClickListener(this);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        ivExpands = (ImageView) view.findViewById(R.id.iv_expands);
        ivExpands.setOnClickListener(this);

        displayImage(ivLiveBanner, mBannerPath);

        // start runs last, after every view field the presenter can reach through the view methods
        // has been assigned.
        mLivePlayPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLivePlayPresenter.resume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mLivePlayPresenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLivePlayPresenter.destroy();

        // Closing the force-exit dialog here keeps it from outliving the view that created it.
        dismissMainForceExit();
    }

    @Override
    public boolean canOperateView() {
        // This becomes false only once the fragment is detached. onNetChange uses it to skip
        // updates after that point.
        return !isDetached();
    }

    @Override
    public ViewGroup getPlayerContainerViewGroup() {
        return flPlayerContainer;
    }

    @Override
    public void remindUser(UserRemindLayout.Style style, String msg) {
        AppDebugUtils.logd(getClass().getSimpleName(), "remindUser = " + style);

        // The null check covers calls that arrive before onViewCreated has bound the layout.
        if (userRemindLayout != null) {
            userRemindLayout.switchRemind(style, msg);
        }
    }

    @Override
    public void setBannerVisibility(int visibility) {
        if (ivLiveBanner != null) {
            ivLiveBanner.setVisibility(visibility);
        }
    }

    @Override
    public void switchVideoRate(int watchType) {
        mLivePlayPresenter.switchVideoRate(watchType);
    }

    @Override
    public void popupSwitchWatchType() {
        // The sheet needs the product list and the current broadcast. If either is missing,
        // nothing is shown.
        List<Product> products = SmartLiveListActivity.sProducts;
        if (products == null) {
            return;
        }

        final VideoLiveBroadcast broadcast = mLivePlayPresenter.getBroadcast();
        if (broadcast == null) {
            return;
        }


        // Any earlier sheet is dismissed before the field is replaced, so two sheets are not
        // stacked.
        if (bottomSheetDialogFragment != null) {
            if (!bottomSheetDialogFragment.isDetached()) {
                bottomSheetDialogFragment.dismiss();
            }
        }

        bottomSheetDialogFragment = WatchTypeSheetDialogFragment.newInstance(broadcast);
        bottomSheetDialogFragment.show(((SmartLivePlayActivity)act).getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

        // Passes false to both host animations, the same calls onClick makes with the negated
        // toolbar state.
        if (act != null && act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).setToolsBarPushAnimation(false);
            ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(false);
        }

    }

    @Override
    public void send2Social() {
        mLivePlayPresenter.share2Social();
    }

    @Override
    public void onNetChange(ConnectivityStatus status) {
        if (canOperateView()) {
            // Mobile data gets a warning plus the NET_IS_MOBILE overlay; tapping that overlay
            // later reloads through onClick. Offline pauses playback and shows PLAY_FAIL. Wi-Fi
            // resumes playback. Any other status is ignored.
            if (status ==ConnectivityStatus.MOBILE_CONNECTED) {
                RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_mobile);
                remindUser(UserRemindLayout.Style.NET_IS_MOBILE, null);
            } else if (status ==ConnectivityStatus.OFFLINE) {
                mLivePlayPresenter.pause();
                RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
                remindUser(UserRemindLayout.Style.PLAY_FAIL, null);
            } else if (status ==ConnectivityStatus.WIFI_CONNECTED) {
                RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_connnection);
                mLivePlayPresenter.play();
            }
        }
    }

    @Override
    public void callMainForceExit() {
        if (act != null) {
            // The dialog is kept in a field so dismissMainForceExit can close it. Because it is
            // not cancelable, only the confirm button dismisses it, and that button asks the host
            // activity to force exit.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(act)
                    .title(R.string.live_force_exit_dialog_title)
                    .content(R.string.live_force_exit_dialog_content)
                    .positiveText(R.string.live_confirm)
                    .positiveColorRes(R.color.color14)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (act instanceof SmartLivePlayActivity) {
                                ((SmartLivePlayActivity) act).forceExit();
                            }
                        }
                    });

            forceExitDialog = builder.build();
            forceExitDialog.setCancelable(false);
            forceExitDialog.show();
        }
    }

    public void dismissMainForceExit() {
        if (forceExitDialog != null && forceExitDialog.isShowing()) {
            forceExitDialog.dismiss();
        }
    }

    @Override
    public void callMainChatFragment(String name, int gid, BaseException e) {
        if (act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).notifyChatRoomMsg(name, gid, e);
        }
    }

    @Override
    public void callMainChatRoomAccount(int bid, BaseException e) {
        // The bid argument is used here, not the field, and it is passed to the host as a string.
        if (act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).notifyChatRoomMember(String.valueOf(bid));
        }
    }

    @Override
    public void notifySwitchVideoRate(VideoLiveBroadcast broadcast, BaseException exception) {
        if (isDetached()) {
            return;
        }

        // On failure a toast is shown through the application context. On success the presenter
        // switches to the broadcast's line and the watch-type label is refreshed.
        if (exception != null) {
            RemindUtils.instance.showMessage(act.getApplication(), getResources().getString(R.string.live_player_switch_rate_fail));
        } else {
            mLivePlayPresenter.switchLine(broadcast);

            initWatchType(broadcast);
        }
    }

    @Override
    public void initWatchType(VideoLiveBroadcast broadcast) {
        // Only a SmartLivePlayActivity host gets a label. It is made visible first and hidden
        // again only when no watch type is known.
        if (act instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) act).setWatchTypeVisibility(View.VISIBLE);
        } else {
            return;
        }

        int watchType = broadcast.getCurrentWatchType();
        // A value of -1 means no type has been chosen yet, so the first offered type is used. For
        // example, with watch_type [2, 3], watchType becomes 2, and the product whose pid is 2
        // provides the label text. If no product matches, the label keeps its previous text.
        if (watchType == -1) {
            List<Integer> watchTypes = broadcast.getWatch_type();
            if (watchTypes == null || watchTypes.isEmpty()) {
                ((SmartLivePlayActivity) act).setWatchTypeVisibility(View.INVISIBLE);
                return;
            }

            watchType = watchTypes.get(0);
        }


        List<Product> products = SmartLiveListActivity.sProducts;
        if (products == null) {
            return;
        }

        for (Product product : products) {
            if (product.pid == watchType) {
                ((SmartLivePlayActivity) act).setWatchTypeText(product.name);
                break;
            }
        }
    }

    @Override
    public void toast(int res) {
        RemindUtils.instance.showMessage(act, res);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The expand button is hidden in landscape and shown again in any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ivExpands.setVisibility(View.GONE);
        } else {
            ivExpands.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_expands) {
            if (act instanceof SmartLivePlayActivity) {
                ((SmartLivePlayActivity) act).orientation();
            }

        } else if (id == R.id.url_remind) {
            if (userRemindLayout != null) {
                // Reload is offered only from the LOAD_FAIL and NET_IS_MOBILE overlays. Every tap
                // on the overlay, whatever its state, also toggles the host's toolbar and
                // landscape chat.
                if (userRemindLayout.getCurrentPlayState() == UserRemindLayout.Style.LOAD_FAIL
                        || userRemindLayout.getCurrentPlayState() == UserRemindLayout.Style.NET_IS_MOBILE) {
                    doReload();
                }
            }


            if (act != null && act instanceof SmartLivePlayActivity) {
                boolean isToolsBarShow = ((SmartLivePlayActivity) act).getToolsBarVisibility();
                ((SmartLivePlayActivity) act).setToolsBarPushAnimation(!isToolsBarShow);
                ((SmartLivePlayActivity) act).setLandscapeChatFragmentPushAnimation(!isToolsBarShow);
            }

        }
    }

    public void doReload() {
        // There are three cases: without a presenter the call only logs; without a network it
        // shows the offline message; otherwise it shows the loading overlay and asks the presenter
        // to reload.
        if (mLivePlayPresenter == null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "doLoadPlayer when mLivePlayPresenter is null");
        } else if (!mLivePlayPresenter.hasNet()) {
            RemindUtils.instance.showMessage(act, R.string.live_remind_net_is_off_line);
        } else {
            if (userRemindLayout != null) {
                userRemindLayout.switchRemind(UserRemindLayout.Style.LIVE_LOADING, null);
                mLivePlayPresenter.reload();
            }
        }
    }

    @Override
    public boolean hasShareAbility() {
        return true;
    }

    @Override
    public boolean hasWatchTypeAbility() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only logged here, after the base class has handled them.
        AppDebugUtils.logd(getClass().getSimpleName(), "requestCode=" + requestCode);
    }
}
