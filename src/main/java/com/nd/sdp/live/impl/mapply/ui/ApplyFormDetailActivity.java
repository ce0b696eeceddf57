/*
 * Shows one live application, found by the id in its starting intent. initComponent reads the id
 * and the views, locks the picture bar so nothing can be added, and starts load. load asks the
 * application service for the form and hands it to show on the main thread. Subclasses reuse
 * start, the id, load and show, and can call load again to refresh the page.
 */
package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.mapply.dao.ApplyFormDao;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.base.uploadbar.ImageEntity;
import com.nd.sdp.live.impl.base.uploadbar.ImageUploadBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播申请详情: the application's name, live period, state and pictures (a tap previews one).
 */
public class ApplyFormDetailActivity extends BaseFragmentActivity {

    /**
     * The intent key for the application id; start writes it and initComponent reads it.
     */
    private static final String EXTRA_AID = "aid";

    /**
     * Protected so subclasses can send the same id with their own requests.
     */
    protected String aid;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvStatus;
    private ImageUploadBar iubPictures;
    private Subscription loading;

    public static void startThisActivity(Context context, String aid) {
        start(context, ApplyFormDetailActivity.class, aid);
    }

    /**
     * Shared with subclasses, so each can open its own class with the same id extra.
     */
    protected static void start(Context context, Class<? extends ApplyFormDetailActivity> page, String aid) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_AID, aid);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_apply_form_detail;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        aid = getIntent().getStringExtra(EXTRA_AID);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        iubPictures = (ImageUploadBar) findViewById(R.id.iub_pictures);
        // Only the form's own pictures are shown; adding images is turned off.
        iubPictures.setAddImageEnable(false);
        // The views above must already be found, since show writes into them.
        load();
    }

    protected void load() {
        loading = new ApplyFormDao().get(aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplyForm>() {
                    @Override
                    public void call(ApplyForm form) {
                        show(form);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RemindUtils.instance.showMessage(ApplyFormDetailActivity.this, R.string.live_request_data_error);
                    }
                });
    }

    protected void show(ApplyForm form) {
        tvTitle.setText(form.getName());
        // A live period that can't be parsed leaves the time empty instead of failing the whole
        // page.
        try {
            tvTime.setText(form.getLiveDuring());
        } catch (ParseException e) {
            tvTime.setText("");
        }
        // The checks run in this order and the first true one wins. A form that is not waiting,
        // passed, refused or abandoned but is past its date shows out of date; one that matches
        // nothing shows as submitted.
        tvStatus.setText(form.isWattingState() ? R.string.ndl_apply_state_submit
                : form.isPassState() ? R.string.ndl_apply_state_pass
                : form.isRefuseState() ? R.string.ndl_apply_state_refuse
                : form.isAbandonState() ? R.string.ndl_apply_state_abandon
                : form.isOutOfDateState(System.currentTimeMillis()) ? R.string.ndl_apply_state_out_of_date
                : R.string.ndl_apply_state_submit);
        List<ImageEntity> pictures = new ArrayList<>();
        if (form.getPictures() != null) {
            for (String path : form.getPictures()) {
                ImageEntity picture = new ImageEntity();
                picture.setFilePath(path);
                pictures.add(picture);
            }
        }
        iubPictures.setData(pictures);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending request, so its callback doesn't write into a destroyed activity.
        if (loading != null) {
            loading.unsubscribe();
        }
    }

    @Override
    public String getThisActivityName() {
        return "直播申请详情";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
