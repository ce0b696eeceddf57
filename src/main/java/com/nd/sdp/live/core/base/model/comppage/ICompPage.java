package com.nd.sdp.live.core.base.model.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 *  视频直播向外提供的页面跳转PageUrl的接口
 */

public interface ICompPage {
    /**
     * 获取页面标志
     *
     * @return 页面标志
     */
    String getPageName();

    /**
     * 跳转页面
     *
     * @param context 上下文
     * @param pageUri pageUri
     */
    void goPage(Context context, PageUri pageUri);

    /**
     * 获取视频资料页面(嵌入到其他页面中)
     *
     * @return 返回pageWrapper
     */
    PageWrapper getPage(Context context, PageUri pageUri);

    /**
     * 跳转页面(返回结果)
     *
     * @param pageUri  pageUri
     * @param callBack 回调
     */
    void goPageForResult(PageUri pageUri, ICallBackListener callBack);
}
