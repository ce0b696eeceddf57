/*
 * Opens replay playback through the same SmartLivePlayActivity used for live, keyed by an integer
 * rid from the uri.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 直播回放页
 */
public final class CompPage_GoReplayPage extends CompPage_Base {
	/**
	 * 页面INDEX
	 */
	private static final String PAGE_INDEX = "replay_detail";

	/**
	 * 页面CMP
	 */
	private static final String PAGE_CMP = CMP + PAGE_INDEX;

	private static final String PAGE_PARM_RID = "rid";

	@Override
	public String getPageName() {
		return PAGE_INDEX;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// Default used when rid is absent or unreadable, and startLiveReplay receives it
		// unchanged.
		int rId = -1;
		if ((uri != null) && (uri.getParam() != null) && (uri.getParam().containsKey(PAGE_PARM_RID))) {
			try {
				// rid=7 yields 7. A non-numeric or null value throws NumberFormatException, which
				// is only logged, so the replay still starts with -1.
				rId = Integer.parseInt(uri.getParam().get(PAGE_PARM_RID));
			} catch (NumberFormatException e) {
				AppDebugUtils.loges(getClass().getSimpleName(), e);
			}
		}
		SmartLivePlayActivity.startLiveReplay(context, rId);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Shares the wrapper target with the live pages.
		return new PageWrapper(SmartLivePlayActivity.class.getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
