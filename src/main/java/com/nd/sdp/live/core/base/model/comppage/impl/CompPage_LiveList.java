/*
 * Opens the live list screen and tells it whether a back action is offered. The uri is read for
 * nothing else.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.impl.list.SmartLiveListActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 直播列表
 */
public final class CompPage_LiveList extends CompPage_Base {
	/**
	 * 页面INDEX
	 */
	private static final String PAGE_LIVE_LIST = "live_list";

	/**
	 * 页面CMP
	 */
	private static final String PAGE_CMP = CMP + PAGE_LIVE_LIST;

	/**
	 * 页面层级关系标识
	 */
	private static final String PAGE_LEVEL = "pagelevel";

	@Override
	public String getPageName() {
		return PAGE_LIVE_LIST;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// 带层级参数时页面可返回
		boolean canBack = (uri != null) && (uri.getParam() != null) && (uri.getParam().containsKey(PAGE_LEVEL));
		SmartLiveListActivity.start(context, canBack);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Points the wrapper at the list activity itself.
		return new PageWrapper(SmartLiveListActivity.class.getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
