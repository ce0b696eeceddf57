/*
 * Opens live playback for a broadcast id read from the uri's bid parameter.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 直播详情页
 */
public final class CompPage_GoLivePage extends CompPage_Base {
	private static final String PAGE_INDEX = "live_detail";

	/**
	 * 页面CMP
	 */
	private static final String PAGE_CMP = CMP + PAGE_INDEX;

	/**
	 * 直播页面参数名--{@link #PAGE_CMP}
	 */
	private static final String PAGE_PARM_BID = "bid";

	@Override
	public String getPageName() {
		return PAGE_INDEX;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// -1 is passed when the uri, its parameters or the bid key are missing, or when parsing
		// fails.
		int bId = -1;
		if ((uri != null) && (uri.getParam() != null) && (uri.getParam().containsKey(PAGE_PARM_BID))) {
			try {
				// For bid=42 this gives 42. A value like 4x, or a null value under the key, throws
				// NumberFormatException, which is logged and leaves -1.
				bId = Integer.parseInt(uri.getParam().get(PAGE_PARM_BID));
			} catch (NumberFormatException e) {
				AppDebugUtils.loges(getClass().getSimpleName(), e);
			}
		}
		SmartLivePlayActivity.startLivePlay(context, bId);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Unlike the apply pages, the wrapper names the play activity.
		return new PageWrapper(SmartLivePlayActivity.class.getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
