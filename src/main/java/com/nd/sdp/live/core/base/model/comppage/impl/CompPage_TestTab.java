/*
 * Opens SmartLiveTestTabActivity for the test_tab page, ignoring the uri.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.nd.sdp.live.impl.temp.SmartLiveTestTabActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Not final, unlike the other concrete pages here, so it can be subclassed.
 */
public class CompPage_TestTab extends CompPage_Base {
	private static final String PAGE_TEST_TAB = "test_tab";

	@Override
	public String getPageName() {
		return PAGE_TEST_TAB;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		SmartLiveTestTabActivity.start(context);
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		// Uses the two-argument PageWrapper constructor with null as the second argument, where
		// the other pages use the one-argument form.
		return new PageWrapper(SmartLiveTestTabActivity.class.getName(), null);
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
