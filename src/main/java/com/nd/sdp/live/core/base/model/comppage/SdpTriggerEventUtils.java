/*
 * Builds a share link for a live broadcast and asks the app to open its social share menu for it.
 * send2Social returns an Observable that does nothing until subscribed. On subscription it reads
 * the virtual organization ID and the current user's organization, URL-encodes the title and
 * organization name, formats the link on the live share host, fires the share event, and then
 * emits the link and completes. A missing user or organization, or a lookup or encoding exception,
 * goes to onError instead and no event is fired.
 */
package com.nd.sdp.live.core.base.model.comppage;

import android.content.Context;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.model.SmartLiveEnvironment;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;

/**
 * 直播视频流云平台消息触发工具类
 */
public class SdpTriggerEventUtils {

    public SdpTriggerEventUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each subscription repeats the lookups and fires the share event again. The work runs on
     * whatever thread subscribes.
     */
    public static Observable<String> send2Social(final Context context, final int bid, final String title,
                                                 final String content, final String shareImgURL) {
        return Observable.create(
                new Observable.OnSubscribe<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        VORGManager mVORGManager = VORGManager.getInstance();
                        // Stays -1 when the lookup throws, which selects the link form without the
                        // vorg parameter below.
                        long mVOrgID = -1;
                        try {
                            mVOrgID = mVORGManager.getVOrganizationId();
                        } catch (DaoException ignored) {
                        }
                        try {
                            // A null user info is reported as a BaseException rather than failing
                            // later on getOrganization.
                            User user = UCManager.getInstance().getCurrentUser().getUserInfo();
                            if (user == null) {
                                subscriber.onError(new BaseException("user == null"));
                                return;
                            }
                            Organization mOrganization = user.getOrganization();
                            if (mOrganization == null) {
                                subscriber.onError(new BaseException("mOrganization == null"));
                                return;
                            }
                            // The title and the org name are URL-encoded as UTF-8, so a space becomes "+".
                            String bname = URLEncoder.encode(title, "UTF-8");
                            String orgname = URLEncoder.encode(mOrganization.getOrgName(), "UTF-8");
                            String shareURL;
                            // With vorg 7, orgid 3, orgname "Dept", bid 12 and bname "My+Live"
                            // this gives
                            // "<host>?vorg=7&orgid=3&orgname=Dept&bid=12&bname=My+Live#/live/12".
                            // The else branch drops only "vorg=7&".
                            if (mVOrgID > 0) {
                                shareURL = String.format(SmartLiveEnvironment.getLiveShareHost() + "?vorg=%s&orgid=%s&orgname=%s&bid=%s&bname=%s#/live/%s"
                                        , mVOrgID, mOrganization.getOrgId(), orgname, bid, bname, bid);
                            } else {
                                shareURL = String.format(SmartLiveEnvironment.getLiveShareHost() + "?orgid=%s&orgname=%s&bid=%s&bname=%s#/live/%s"
                                        , mOrganization.getOrgId(), orgname, bid, bname, bid);
                            }
                            // The event fires before onNext, so the share menu request is made
                            // even if the subscriber later fails on the emitted link.
                            sendSocialTriggerEvent(context, title, content, shareImgURL, shareURL);
                            subscriber.onNext(shareURL);
                            subscriber.onCompleted();
                        } catch (DaoException e) {
                            subscriber.onError(e);
                        } catch (AccountException e) {
                            subscriber.onError(e);
                        } catch (UnsupportedEncodingException e) {
                            subscriber.onError(e);
                        }
                    }
                }
        );
    }

    /**
     * 触发分享事件
     *
     * @param ctx             上下文
     * @param shareTitle      分享标题
     * @param shareContent    分享内容
     * @param shareImgURL     图片地址(可以是网络地址，如 http://static.example/image.png，也可以是本地 file:// 地址)
     * @param shareJumpWebURL 分享跳转的网页地址
     */
    private static void sendSocialTriggerEvent(final Context ctx, final String shareTitle, final String shareContent, final String shareImgURL, final String shareJumpWebURL) {
        // Logs the four values, then passes them to AppFactory in a MapScriptable keyed by the
        // parameter names. The title here is the raw, unencoded text, while the link carries the
        // encoded form.
        AppDebugUtils.logd(SdpTriggerEventUtils.class.getSimpleName(), "shareTitle=" + shareTitle);
        AppDebugUtils.logd(SdpTriggerEventUtils.class.getSimpleName(), "shareContent=" + shareContent);
        AppDebugUtils.logd(SdpTriggerEventUtils.class.getSimpleName(), "shareImgURL=" + shareImgURL);
        AppDebugUtils.logd(SdpTriggerEventUtils.class.getSimpleName(), "shareJumpWebURL=" + shareJumpWebURL);

        MapScriptable<String, Object> data = new MapScriptable<>();
        data.put("shareTitle", shareTitle);
        data.put("shareContent", shareContent);
        data.put("shareImgURL", shareImgURL);
        data.put("shareJumpWebURL", shareJumpWebURL);
        AppFactory.instance().triggerEvent(ctx, "event_socialshare_present_menu", data);
     }

}
