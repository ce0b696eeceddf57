/*
 * Opens MyApplyActivity for the live_push_my_apply page. No uri parameter is read, aid included,
 * so the uri does not affect the call.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.impl.mapply.ui.MyApplyActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public final class CompPage_MyApply extends CompPage_Base {
	private static final String PAGE_NAME = "live_push_my_apply";
	// 页面ID
	private static final String PAGE_ID = CMP + PAGE_NAME;

	private static final String PAGE_PARAM_AID = "aid";

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// 我的申请
		MyApplyActivity.startThisActivity(context);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// The wrapper is named after this class, not MyApplyActivity.
		return new PageWrapper(getClass().getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
