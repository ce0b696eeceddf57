/*
 * Lists the current user's applications in a RecyclerView, PAGE_LIMIT at a time. The adapter gets
 * the activity's forms list and holds a progress row after the forms. Scrolling that row into view
 * calls loadMore. A page adds its items to the adapter and moves the offset on. The last page, an
 * empty page or an error removes the progress row, which stops further loading.
 */
package com.nd.sdp.live.impl.mapply.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.mapply.dao.ApplyFormListDao;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.mapply.adapter.MyApplyAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的申请: the current user's applications, a page at a time; the next page is asked for when the
 * progress row shows.
 */
public class MyApplyActivity extends BaseFragmentActivity {

    /**
     * Handed to the adapter; endList takes its size as the position of the progress row.
     */
    private final List<ApplyForm> forms = new ArrayList<>();
    private MyApplyAdapter adapter;
    private Subscription loading;
    /**
     * Items read so far; the start of the next page.
     */
    private int offset;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MyApplyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_my_apply;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        RecyclerView rvApply = (RecyclerView) findViewById(R.id.rv_apply);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvApply.setLayoutManager(layoutManager);
        adapter = new MyApplyAdapter(this, forms);
        // Checked on every scroll: the next page is asked for only when the last visible row is
        // the progress row.
        rvApply.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = layoutManager.findLastVisibleItemPosition();
                // NO_POSITION comes back when no row is laid out, and it has no view type to ask
                // for.
                if (last != RecyclerView.NO_POSITION && adapter.getItemViewType(last) == MyApplyAdapter.TYPE_PROGRESS) {
                    loadMore();
                }
            }
        });
        // The device clock is given to the adapter as the server time.
        adapter.setServerMillis(System.currentTimeMillis());
        rvApply.setAdapter(adapter);
        // The first page is asked for once the adapter is set; later pages come from scrolling.
        loadMore();
    }

    private void loadMore() {
        // Scroll events come in bursts, and only one request may be pending; loadMore has no other
        // guard.
        if (loading != null) {
            return;
        }
        loading = new ApplyFormListDao().get(offset, SmartLiveComConfig.PAGE_LIMIT, SmartLiveSDPManager.instance.getCurrentUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplyFormListDao.Resp>() {
                    @Override
                    public void call(ApplyFormListDao.Resp page) {
                        loading = null;
                        offset += page.getItems().size();
                        adapter.addData(page.getItems());
                        // With a count of 25 and pages of 10: offset 10, 20, then 25, which is not
                        // below 25, so the list ends. An empty page ends it too.
                        if (page.getItems().isEmpty() || offset >= page.getCount()) {
                            endList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loading = null;
                        // An error ends the list as well, so no retry follows from scrolling; the
                        // message tells the user the read failed.
                        endList();
                        RemindUtils.instance.showMessage(MyApplyActivity.this, R.string.live_request_data_error);
                    }
                });
    }

    /**
     * Drops the progress row.
     */
    private void endList() {
        adapter.setHasMoreData(false);
        // The progress row sits right after the forms, at position forms.size().
        adapter.notifyItemRemoved(forms.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.unsubscribe();
        }
    }

    @Override
    public String getThisActivityName() {
        return "我的申请";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
