/*
 * Routes the editable application detail page to the same ApplyFormDetailActivity call as
 * CompPage_ApplyDetail1, so the two differ only in the page name they answer to.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.impl.mapply.ui.ApplyFormDetailActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public final class CompPage_ApplyDetail2 extends CompPage_Base {
	private static final String PAGE_NAME = "live_apply_detail_editable";
	// 页面ID
	private static final String PAGE_ID = CMP + PAGE_NAME;

	private static final String PAGE_PARAM_AID = "aid";

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// 直播申请详情
		if (uri != null) {
			// With no parameters or no aid key, the activity still starts and is given a null aid.
			// Only a null uri skips it.
			String aId = null;
			if ((uri.getParam() != null) && (uri.getParam().containsKey(PAGE_PARAM_AID))) {
				aId = uri.getParam().get(PAGE_PARAM_AID);
			}

			ApplyFormDetailActivity.startThisActivity(context, aId);
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Named after this class, not after the activity that goPage starts.
		return new PageWrapper(getClass().getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
