/*
 * Sends a refuse decision for one live application when this page is routed to, and reports
 * success or failure through RemindUtils rather than opening a screen. goPage pulls the aid from
 * the uri, sets it on the DAO, then subscribes. The subscription field acts as an in-flight flag
 * that each callback resets.
 */
package com.nd.sdp.live.core.base.model.comppage.impl;

import android.content.Context;

import com.mars.smartbaseutils.net.bean.MarsNetEntity;
import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.mapply.dao.ApplyAuditDao;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Refuses a live application straight away without opening a screen. It sends
 * ApplyForm.STATE_REFUSE where CompPage_ApplyApproval sends STATE_PASS, with the refuse summary text.
 */
public final class CompPage_ApplyRefuse extends CompPage_Base {
	private static final String PAGE_NAME = "live_apply_refuse";
	// 页面ID
	private static final String PAGE_ID = CMP + PAGE_NAME;

	private static final String PAGE_PARAM_AID = "aid";

	/**
	 * Held only while a refusal is pending, so repeated goPage calls in that time return without
	 * sending anything.
	 */
	private Subscription subscription;
	/**
	 * Lives as long as the page object, and each submission overwrites its aid.
	 */
	private ApplyAuditDao applyAuditDao = new ApplyAuditDao();

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// 拒绝直播申请, 请求未结束时不重复提交
		if (subscription == null) {
			// Stays null when the uri, its parameters or the aid key are absent, and the request
			// is still sent with it.
			String aId = null;
			if ((uri != null) && (uri.getParam() != null) && (uri.getParam().containsKey(PAGE_PARAM_AID))) {
				aId = uri.getParam().get(PAGE_PARAM_AID);
			}
			applyAuditDao.setAid(aId);
			subscription = applyAuditDao.getObservable(new ApplyApprovalRequest(context.getResources().getString(R.string.ndl_apply_summary_refuse), ApplyForm.STATE_REFUSE))
					.subscribe(new Action1<MarsNetEntity>() {
						@Override
						public void call(MarsNetEntity baseResponse) {
							// Clearing the field ends the in-flight window, which lets the next
							// goPage submit again.
							subscription = null;
							RemindUtils.instance.showMessage(context, R.string.ndl_apply_form_audit_success);
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							subscription = null;
							RemindUtils.instance.showMessage(context, R.string.ndl_apply_form_audit_fail);
						}
					});
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		return new PageWrapper(getClass().getName());
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}
}
