/*
 * Routes page requests for the live component to the matching page handler. A lazily created
 * singleton fills a map once, in its constructor, with one handler per page, keyed by the
 * lowercased page name. goPage, getPage and goPageForResult each lowercase the name from the
 * incoming PageUri, look up the handler and delegate to it. An unknown name leads to an error log
 * in goPage, a null result in getPage, and no action in goPageForResult.
 */
package com.nd.sdp.live.core.base.model.comppage;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyApproval;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyAuditDetail;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyDetail1;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyDetail2;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_ApplyRefuse;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_GoLivePage;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_GoReplayPage;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_LiveList;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_LivePlay;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_MyApply;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_MyBroadcast;
import com.nd.sdp.live.core.base.model.comppage.impl.CompPage_TestTab;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * [对外]点播向外提供的Pageurl跳转工厂类
 */
public final class CompPageFactory {
    /**
     * Set on the first getInstance call. The lock ensures only one thread builds the map.
     */
    private static CompPageFactory sInstance = null;
    /**
     * Keys are lowercased page names, filled only during construction and only read afterwards.
     */
    private Map<String, ICompPage> mCompPages;

    private CompPageFactory() {
        mCompPages = new HashMap<String, ICompPage>();
        initCompPage();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CompPageFactory getInstance() {
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each page registers here. A new page needs a line here and a getPageName value unique
     * regardless of case, or lookups reach only one of them.
     */
    private void initCompPage() {
        addCompPage(new CompPage_ApplyApproval()); //机构直播申请审批页面
        addCompPage(new CompPage_ApplyAuditDetail()); //机构直播申请审批详情页
        addCompPage(new CompPage_ApplyDetail1()); //个人申请直播详情1
        addCompPage(new CompPage_ApplyDetail2()); //个人申请直播审批结果详情2
        addCompPage(new CompPage_ApplyRefuse()); //机构直播申请审批驳回页面
        addCompPage(new CompPage_GoLivePage()); //点播直播页面
        addCompPage(new CompPage_GoReplayPage()); //点播回看页面
        addCompPage(new CompPage_LiveList()); //点播直播列表页面
        addCompPage(new CompPage_LivePlay()); //直播播放页面
        addCompPage(new CompPage_MyApply()); //个人用户的直播申请列表
        addCompPage(new CompPage_MyBroadcast()); //我的直播列表页面
        addCompPage(new CompPage_TestTab()); //testtab
    }

    /**
     * Null handlers are skipped. The duplicate check compares the name as returned, while the
     * stored key is its lowercase form.
     */
    private void addCompPage(ICompPage compPage) {
        if (compPage != null) {
            if (!mCompPages.containsKey(compPage.getPageName())) {
                mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
            }
        }
    }

    /**
     * 跳转页面
     *
     * @param context 上下文(用于在非组件自身页面间跳转使用)
     * @param pageUri pageUri
     */
    public void goPage(Context context, PageUri pageUri) {
        // Lowercasing makes the lookup case-insensitive, so "LiveList" and "livelist" reach the
        // same handler.
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (compPage != null) {
            AppDebugUtils.logd(getClass().getSimpleName(), "PageUrl : " + pageUri.getPageUrl());
            compPage.goPage(context, pageUri);
        } else {
            AppDebugUtils.loges(getClass().getSimpleName(), "goPage is not valid uri:" + pageUri.getPageUrl());
        }
    }

    /**
     * 获取视频资料页面(嵌入到其他页面中)
     *
     * @param context 上下文
     * @param pageUri pageUri
     * @return 返回pageWrapper
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        // Returns null for an unregistered page, so callers must handle a missing embedded page.
        return compPage != null ? compPage.getPage(context, pageUri) : null;
    }

    /**
     * 跳转页面(返回结果)
     *
     * @param pageUri  pageUri
     * @param callBack 回调
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener callBack) {
        // For an unknown page name the callback is never called, so a caller waiting on it gets no
        // result or error.
        ICompPage compPage = mCompPages.get(pageUri.getPageName().toLowerCase());
        if (compPage != null) {
            compPage.goPageForResult(pageUri, callBack);
        }
    }
}
