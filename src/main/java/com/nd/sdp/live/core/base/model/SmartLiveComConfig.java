/*
 * Holds the live component's settings: fixed constants, display options for cover images, and
 * static values that initConfig overwrites from a component config bean. Each static value starts
 * with a built-in default and keeps it until initConfig runs with a non-null bean, so getters
 * called earlier see the defaults. The chat-room switch also depends on whether the IM component
 * is present at the moment initConfig runs.
 */
package com.nd.sdp.live.core.base.model;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 视频直播组件配置类
 */
public final class SmartLiveComConfig {

    public static final int APPLY_PLAY_IMGET_MAX_SELECT = 5;
    /**
     * The product 24 × 3600 × 1000 = 86,400,000 ms, one day, is computed in int arithmetic, which
     * fits below the int limit of about 2.147 billion before it is widened to long.
     */
    public static final long LIVE_VALIDITY_DURING = 24 * 3600 * 1000; //默认直播活动有效期

    /**
     * 服务器提供的时间格式化规则
     */
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";

    //跟服务器定的版本号
    public static String sSmartLiveServerVersion = "v1.0";

    /**
     * checkIM looks this key up in AppFactory, and a missing component forces the chat room off.
     */
    private static final String COMPONENT_KEY_IM = "com.nd.social.im";
    private static final String PROPERTY_VLC_CHATROOM_ENABLE = "vlc_chatroom_enable";
    private static final String PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL = "vlc_chatroom_member_account_interval";
    private static final String PROPERTY_VLC_MESSAGE_COUNT_LIMIT = "vlc_chatroom_message_count_limit";
    private static final String PROPERTY_VLC_MAX_TEXT_NUMBER = "vlc_max_text_number";
    public static final String PROPERTY_VLC_SERVER_VERSION = "component_version";
    private static final String PROPERTY_VLC_DEBUG = "vlc_debug";
    private static final String PROPERTY_VLC_SHARE_ENABLE = "vlc_share_enable";
    public static final String PROPERTY_VLC_VISITOR_NICKNAME_PREFIX = "vlc_visitor_nickname_prefix";
    public static final String PROPERTY_VLC_SUPPORT_ORG_QUARANTINE = "vlc_support_org_quarantine";

    /**
     * Default is 20, replaced by the vlc_max_text_number value when initConfig gets a bean.
     */
    private static int sSmartLiveChatMaxInput = 20;

    //消息累积的上限值
    private static int sSmartLiveChatMessageLimit = 800;

    //是否支持聊天消息收发
    private static boolean sSmartLiveChatRoomEnable = true;

    //请求聊天室成员信息的时间间隔
    private static int sSmartLiveMemberAccountRequestInterval = 120 * 1000;

    //允许的请求聊天室成员信息的最小间隔
    private static int sMinSmartLiveMemberAccountRequestInterval = 60 * 1000;

    //是否开启debug模式
    private static boolean sSmartLiveDebug = false;

    //是否启用分享
    private static boolean sShareEnable = false;

    //游客的昵称前缀
    private static String sSmartLiveVisitorNicknamePrefix = "";

    //是否支持机构隔离模式
    private static boolean sSmartLiveSupportOrgQuarantine = false;

    //默认的封面图配置项
    public static final DisplayImageOptions defaultLiveBannerOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ndl_list_picture_default)
            .showImageForEmptyUri(R.drawable.ndl_list_picture_default)
            .showImageOnFail(R.drawable.general_picture_error)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static final int PAGE_LIMIT = 10;

    public SmartLiveComConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null bean leaves every value unchanged. With a bean, each missing key falls back to a
     * default equal to the field's starting value, except the member interval, whose fallback is
     * the 60,000 ms minimum rather than the starting 120,000 ms. So a bean without that key lowers
     * the interval to 60,000.
     */
    public static void initConfig(IConfigBean configBean) {
        if (configBean != null) {
            sSmartLiveChatMaxInput = configBean.getPropertyInt(PROPERTY_VLC_MAX_TEXT_NUMBER, 20);
            sSmartLiveChatMessageLimit = configBean.getPropertyInt(PROPERTY_VLC_MESSAGE_COUNT_LIMIT, 800);
            sSmartLiveMemberAccountRequestInterval = configBean.getPropertyInt(PROPERTY_VLC_MEMBER_ACCOUNT_REQUEST_INTERVAL,
                    sMinSmartLiveMemberAccountRequestInterval);

            // Clamps the interval to the minimum, so a configured 30,000 becomes 60,000, and a
            // negative or zero value does the same.
            if(sSmartLiveMemberAccountRequestInterval < sMinSmartLiveMemberAccountRequestInterval) {
                sSmartLiveMemberAccountRequestInterval = sMinSmartLiveMemberAccountRequestInterval;
            }

            sShareEnable = configBean.getPropertyBool(PROPERTY_VLC_SHARE_ENABLE, false);

            sSmartLiveVisitorNicknamePrefix = configBean.getProperty(PROPERTY_VLC_VISITOR_NICKNAME_PREFIX, "");

            sSmartLiveDebug = configBean.getPropertyBool(PROPERTY_VLC_DEBUG, false);

            sSmartLiveChatRoomEnable = configBean.getPropertyBool(PROPERTY_VLC_CHATROOM_ENABLE, true);

            // The IM check runs after the property is read, so it overrides a configured true. The
            // chat room is on only when the config allows it and the IM component exists.
            if(!checkIM()) {
                sSmartLiveChatRoomEnable = false;
            }

            sSmartLiveSupportOrgQuarantine = configBean.getPropertyBool(PROPERTY_VLC_SUPPORT_ORG_QUARANTINE, false);
        }
    }

    public static int getSmartLiveChatMaxInput() {
        return sSmartLiveChatMaxInput;
    }

    public static int getSmartliveChatMessageLimit() {
        return sSmartLiveChatMessageLimit;
    }

    /**
     * Value is in milliseconds, already clamped to at least 60,000 once initConfig has run with a
     * bean.
     */
    public static int getsSmartLiveMemberAccountRequestInterval() {
        return sSmartLiveMemberAccountRequestInterval;
    }

    public static boolean isSmartLiveDebug() {
        return sSmartLiveDebug;
    }

    public static boolean isSmartLiveChatRoomEnable() {
        return sSmartLiveChatRoomEnable;
    }

    /**
     * Non-null from getComponent counts as installed, and the result is re-read on each initConfig
     * call rather than cached.
     */
    private static boolean checkIM() {
        return AppFactory.instance().getComponent(COMPONENT_KEY_IM) != null;
    }

    public static boolean issShareEnable() {
        return sShareEnable;
    }

    public static String getsSmartLiveVisitorNicknamePrefix() {
        return sSmartLiveVisitorNicknamePrefix;
    }

    public static boolean issSmartLiveSupportOrgQuarantine() {
        return sSmartLiveSupportOrgQuarantine;
    }

}
