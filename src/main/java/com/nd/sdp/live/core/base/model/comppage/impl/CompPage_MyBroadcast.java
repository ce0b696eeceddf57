/*
 * Opens MyLiveZoneActivity for the live_push_my_broadcast page, reading nothing from the uri.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.core.mapply.dao.ApplyAuditDao;
import com.nd.sdp.live.impl.mmyzone.ui.MyLiveZoneActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Subscription;

public final class CompPage_MyBroadcast extends CompPage_Base {
	private static final String PAGE_NAME = "live_push_my_broadcast";
	// 页面ID
	private static final String PAGE_ID = CMP + PAGE_NAME;

	private static final String PAGE_PARAM_AID = "aid";

	private Subscription subscription;
	private ApplyAuditDao applyAuditDao = new ApplyAuditDao();

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// 我的直播
		if (subscription == null) {
			// The context is passed through as given, and no aid or other parameter reaches the
			// activity.
			MyLiveZoneActivity.startThisActivity(context);
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// The wrapper name is this class rather than MyLiveZoneActivity, matching the apply pages.
		return new PageWrapper(getClass().getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
