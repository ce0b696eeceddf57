/*
 * Routes the auditable application detail page to AuditApplyFormActivity, passing along the aid
 * from the uri.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.impl.mapply.ui.AuditApplyFormActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public final class CompPage_ApplyAuditDetail extends CompPage_Base {
	private static final String PAGE_NAME = "live_apply_detail_auditable";
	// 页面ID
	private static final String PAGE_ID = CMP + PAGE_NAME;

	private static final String PAGE_PARAM_AID = "aid";

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// 直播申请审核详情
		if (uri != null) {
			// A null uri opens nothing. A uri without parameters or without an aid key still opens
			// the activity, with a null aid.
			String aId = null;
			if ((uri.getParam() != null) && (uri.getParam().containsKey(PAGE_PARAM_AID))) {
				aId = uri.getParam().get(PAGE_PARAM_AID);
			}

			AuditApplyFormActivity.startThisActivity(context, aId);
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Wraps this page class's name, not the activity's, unlike the live and list pages.
		return new PageWrapper(getClass().getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
