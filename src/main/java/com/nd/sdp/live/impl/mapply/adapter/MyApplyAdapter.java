/*
 * Lists the user's apply forms in a RecyclerView, with a trailing progress row while more data may
 * load. The adapter keeps the caller's list as given, so addData grows that same list and then
 * announces the inserted range. The mHasMoreData flag decides whether one extra footer position
 * exists. Each data row shows the name, the live period and a status whose text and color follow
 * the form's state; the out-of-date check uses serverMillis set by the caller. Clicking a row
 * opens the detail screen for that form's aid.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.live.R;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.impl.mapply.ui.ApplyFormDetailActivity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class MyApplyAdapter extends RecyclerView.Adapter {

    public static final int TYPE_DATA = 1;
    /**
     * View type for the footer row. Any view type other than TYPE_DATA is inflated as a progress
     * row.
     */
    public static final int TYPE_PROGRESS = -999;

    private final List<ApplyForm> mValues;

    @NonNull
    private LayoutInflater mLayoutInflater;


    //是否还有更多数据需要加载
    private boolean mHasMoreData = true;
    /**
     * The context is read through this weak reference at bind time and click time, for colors and
     * for starting the detail screen.
     */
    private WeakReference<Context> wContext;
    /**
     * Stays 0 until setServerMillis is called, and is passed to isOutOfDateState for every bind.
     */
    private long serverMillis;

    public MyApplyAdapter(Context context, List<ApplyForm> items) {
        mValues = items;
        wContext = new WeakReference<>(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_DATA) {
            View view = mLayoutInflater.inflate(R.layout.live_mapply_my_apply_list_item, parent, false);
            holder = new DataViewHolder(view);
        }else {
            View view = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has no data to show, so binding it does nothing.
        if(holder instanceof ProgressViewHolder){
            return;
        }

        if(holder instanceof DataViewHolder) {
            final DataViewHolder mHolder = (DataViewHolder) holder;
            mHolder.bindData(mValues.get(position));
        }
    }

    @UiThread
    public void addData(List<ApplyForm> listData) {
        // Insertion starts at the old size, before the footer. With 10 items and a footer at
        // position 10, adding 5 inserts positions 10 to 14, and the footer moves to 15.
        int oldSize = mValues.size();
        mValues.addAll(listData);
        notifyItemRangeInserted(oldSize,listData.size());
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer while more data may load; 3 items with mHasMoreData
        // true gives 4.
        return mValues.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the progress row, and only while the flag is set. With 3
        // items, position 3 is TYPE_PROGRESS.
        if(position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        }
        return TYPE_DATA;
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Only stores the flag. getItemCount and getItemViewType read it on their next call, so
        // the footer appears or disappears once the list is refreshed.
        this.mHasMoreData = hasMoreData;
    }
    public void setServerMillis(long serverMillis) {
        this.serverMillis = serverMillis;
    }

    /**
     * Inner class, so it reads the adapter's serverMillis and wContext directly.
     */
    protected class DataViewHolder extends RecyclerView.ViewHolder  {
        public final View mView;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvStatus;

        public DataViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }

        public void bindData(final ApplyForm obj) {
            tvTitle.setText(obj.getName());
            try {
                // getLiveDuring can throw ParseException, in which case the time text is cleared.
                tvTime.setText(obj.getLiveDuring());
            } catch (ParseException e) {
                tvTime.setText("");
                e.printStackTrace();
            }
            int text ;
            int textColor ;

            // States are tested in a fixed order: waiting, pass, refuse, abandon, then out of date
            // against serverMillis. Out of date is reached only when none of the first four holds.
            // Any other form falls back to the same text and color as waiting.
            if(obj.isWattingState()) {
                text = R.string.ndl_apply_state_submit;
                textColor = R.color.color19;
            } else if(obj.isPassState()) {
                text = R.string.ndl_apply_state_pass;
                textColor = R.color.color3;
            }else if(obj.isRefuseState()) {
                text = R.string.ndl_apply_state_refuse;
                textColor = R.color.color19;
            } else if(obj.isAbandonState()) {
                text = R.string.ndl_apply_state_abandon;
                textColor = R.color.color4;
            } else if(obj.isOutOfDateState(serverMillis)) {
                text = R.string.ndl_apply_state_out_of_date;
                textColor = R.color.color4;
            } else {
                text = R.string.ndl_apply_state_submit;
                textColor = R.color.color19;
            }
            tvStatus.setText(text);
            // The color resource is resolved through the context taken from the weak reference at
            // bind time.
            tvStatus.setTextColor(wContext.get().getResources().getColor(textColor));
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The form's numeric aid is passed to the detail screen as a string.
                    ApplyFormDetailActivity.startThisActivity(wContext.get(), String.valueOf(obj.getAid()));
                }
            });
        }
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
