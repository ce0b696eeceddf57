/*
 * Adds approve and refuse to the application details. The audit row shows only while the form is
 * waiting. A click sends the chosen state with a fixed summary to the audit service. On success
 * the form is loaded again, so the new state shows and the audit row is hidden.
 */
package com.nd.sdp.live.impl.mapply.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mars.smartbaseutils.net.bean.MarsNetEntity;
import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.mapply.dao.ApplyAuditDao;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 直播申请审核详情: the details, and while the application waits, approve and refuse.
 */
public class AuditApplyFormActivity extends ApplyFormDetailActivity implements View.OnClickListener {

    /**
     * One object for every audit; its id is set again before each request.
     */
    private final ApplyAuditDao applyAuditDao = new ApplyAuditDao();
    /**
     * Non-null while an audit request is pending; onClick ignores clicks until it is cleared.
     */
    private Subscription auditing;
    private View llAudit;

    public static void startThisActivity(Context context, String aid) {
        start(context, AuditApplyFormActivity.class, aid);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // Found before super.initComponent starts the load, so show always has the row to set.
        llAudit = findViewById(R.id.ll_audit);
        findViewById(R.id.btn_approve).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        super.initComponent(savedInstanceState);
    }

    @Override
    protected void show(ApplyForm form) {
        super.show(form);
        // Gone for every state but waiting, so a form that has been decided can't be audited
        // again.
        llAudit.setVisibility(form.isWattingState() ? View.VISIBLE : View.GONE);
    }

    // 审核请求未结束时不重复提交
    @Override
    public void onClick(View v) {
        if (auditing != null) {
            return;
        }
        // Any click that is not on approve counts as refuse.
        boolean pass = v.getId() == R.id.btn_approve;
        applyAuditDao.setAid(aid);
        auditing = applyAuditDao.getObservable(new ApplyApprovalRequest(
                getString(pass ? R.string.ndl_apply_summary_approval : R.string.ndl_apply_summary_refuse),
                pass ? ApplyForm.STATE_PASS : ApplyForm.STATE_REFUSE))
                .subscribe(new Action1<MarsNetEntity>() {
                    @Override
                    public void call(MarsNetEntity entity) {
                        // Cleared first on both outcomes, so another audit can be sent afterwards.
                        auditing = null;
                        RemindUtils.instance.showMessage(AuditApplyFormActivity.this, R.string.ndl_apply_form_audit_success);
                        // Reads the form again, which also hides the audit row once it is no
                        // longer waiting.
                        load();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        auditing = null;
                        RemindUtils.instance.showMessage(AuditApplyFormActivity.this, R.string.ndl_apply_form_audit_fail);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The load request is dropped by the parent; this drops a pending audit.
        if (auditing != null) {
            auditing.unsubscribe();
        }
    }
}
