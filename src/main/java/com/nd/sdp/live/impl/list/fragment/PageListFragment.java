/*
 * Reads a list in pages and shows the accepted items in a vertical RecyclerView. Subclasses supply
 * the page request, the row holder, its binding and a filter. The items list, the offset, the
 * more-pages flag and the pending subscription are shared by loadMore, reload and the adapter. The
 * first page is asked for when the view is created. Binding the last row asks for the next page,
 * and a page that adds no shown row asks for another at once. Responses arrive on the main thread,
 * where all this state is touched.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mars.smartbaseutils.utils.RemindUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.dao.resp.PageResp;
import com.nd.sdp.live.impl.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A list from the live service, read a page at a time: the next page is asked for when the last
 * row shows, until the service has no more.
 */
public abstract class PageListFragment<T, VH extends RecyclerView.ViewHolder> extends BaseFragment {

    /**
     * Only the accepted items; the adapter reads rows from this list.
     */
    private final List<T> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Items read from the service so far, shown or not: the offset of the next page.
     */
    private int offset;
    /**
     * Cleared when a page comes back empty or the offset reaches the service's count; reload sets
     * it again.
     */
    private boolean hasMore = true;
    /**
     * Non-null while a page request is pending; loadMore uses it to send one request at a time.
     */
    private Subscription loading;

    /**
     * Asked for the page that starts at the given offset, which counts every item read, accepted
     * or not.
     */
    protected abstract Observable<? extends PageResp<T>> load(int offset);

    protected abstract VH createHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bind(VH holder, T item);

    /**
     * Whether an item read is shown.
     */
    protected boolean accept(T item) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the view is recreated, kept items are shown without reading again; only an empty
        // list starts the first read.
        if (items.isEmpty()) {
            loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a late response would touch an adapter whose view is gone; clearing it
        // also lets the next view start a read.
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
    }

    /**
     * Reads the list again from its first page.
     */
    protected void reload() {
        // A pending page of the old list is dropped, so it can't be appended after the clear
        // below.
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
        items.clear();
        offset = 0;
        hasMore = true;
        adapter.notifyDataSetChanged();
        // With no view yet, onViewCreated sees the empty list and starts the read instead.
        if (getView() != null) {
            loadMore();
        }
    }

    private void loadMore() {
        // Repeated calls, such as one for every bind of the last row, start no second request.
        if (loading != null || !hasMore) {
            return;
        }
        loading = load(offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PageResp<T>>() {
                    @Override
                    public void call(PageResp<T> page) {
                        loading = null;
                        // The offset grows by all items read, not by the items shown, so filtered
                        // items are never read twice.
                        offset += page.getItems().size();
                        // With a count of 45 and pages of 20: offset 20, more; 40, more; a page of
                        // 5 gives 45, not below 45, so no more. An empty page also stops reading,
                        // whatever the count says.
                        hasMore = !page.getItems().isEmpty() && offset < page.getCount();
                        // The size before this page is added, so the check below can see whether
                        // any item was accepted.
                        int shown = items.size();
                        for (T item : page.getItems()) {
                            if (accept(item)) {
                                items.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // No new last row binds when nothing of the page is shown.
                        if (shown == items.size()) {
                            loadMore();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The more-pages flag is unchanged, so the next bind of the last row asks
                        // for the same offset again.
                        loading = null;
                        RemindUtils.instance.showMessage(getContext(), R.string.live_request_data_error);
                    }
                });
    }

    private class Adapter extends RecyclerView.Adapter<VH> {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            bind(holder, items.get(position));
            // The next page is asked for when the last row is bound; loadMore ignores the call
            // while a request is pending or when no pages are left.
            if (position == items.size() - 1) {
                loadMore();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
