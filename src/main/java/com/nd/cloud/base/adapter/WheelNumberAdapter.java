package com.nd.cloud.base.adapter;

import android.content.Context;

/**
 * Numbers for a WheelView: item i shows first + i, for count items.
 */
public class WheelNumberAdapter {
    private final int mFirst;
    private final int mCount;

    public WheelNumberAdapter(Context context, int first, int count) {
        mFirst = first;
        mCount = count;
    }

    public int getItemsCount() {
        return mCount;
    }

    /** The text of item index, null outside the items. */
    public String getItemText(int index) {
        if (index < 0 || index >= mCount) {
            return null;
        }
        return String.valueOf(mFirst + index);
    }
}
