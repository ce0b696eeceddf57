/*
 * Shared base for the component pages, holding the cmp address prefix.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import com.nd.sdp.live.core.base.model.comppage.ICompPage;

public abstract class CompPage_Base implements ICompPage {
	// 公共前段
	protected static String CMP = "cmp://com.nd.sdp.component.videolive/";


	/**
	 * 获取页面Id
	 */
	public static String getPageName(String uri) {
		// Removes every occurrence of CMP, then trims, so CMP + "live " gives "live".
		return uri.replace(CMP, "").trim();
	}
}
