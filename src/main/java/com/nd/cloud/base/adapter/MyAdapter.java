/*
 * A BaseAdapter over a list it is given, where a MyAdapterViewGetter builds each row's view, so
 * one generic adapter serves any item type. The row position also serves as the item id.
 */
package com.nd.cloud.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list; the rows come from the given view getter.
 */
public class MyAdapter<T> extends BaseAdapter {
    private final List<T> mData;
    private final MyAdapterViewGetter<T> mViewGetter;

    /**
     * The list is kept as given and not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public MyAdapter(List<T> data, MyAdapterViewGetter<T> viewGetter) {
        mData = data;
        mViewGetter = viewGetter;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The getter receives the adapter itself, so it can call getItem(position) and reuse
        // convertView.
        return mViewGetter.getView(this, position, convertView, parent);
    }

    public interface MyAdapterViewGetter<T> {
        View getView(MyAdapter<T> adapter, int position, View convertView, ViewGroup parent);
    }
}
