/*
 * Opens the play screen for the page named live, without taking any id from the uri.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public final class CompPage_LivePlay extends CompPage_Base {
	/**
	 * 直播安插页面
	 */
	public static final String PAGE_LIVE_PLAY = "live";

	/**
	 * 直播插入页面CMP
	 */
	private static final String PAGE_LIVE_PLAY_ID = CMP + PAGE_LIVE_PLAY;

	@Override
	public String getPageName() {
		return PAGE_LIVE_PLAY;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// null is passed instead of an id, unlike CompPage_GoLivePage, whose fallback is -1. Any
		// uri parameters are ignored.
		SmartLivePlayActivity.startLivePlay(context, null);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// The wrapper names the play activity.
		return new PageWrapper(SmartLivePlayActivity.class.getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
