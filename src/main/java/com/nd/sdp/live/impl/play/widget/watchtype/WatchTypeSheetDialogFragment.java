/*
 * Shows a bottom sheet of the broadcast's watch types, one centred text row each, named by
 * product. The broadcast travels in the fragment arguments. Types with no matching product in the
 * list activity's loaded products are left out. The current type's row is selected. A tap tells
 * the host activity, if it implements OnWatchTypeClick, and closes the sheet.
 */
package com.nd.sdp.live.impl.play.widget.watchtype;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;

import java.util.List;

/**
 * 观看类型(清晰度)选择框: lists the broadcast's watch types by product name; a choice goes to the
 * host activity's OnWatchTypeClick.
 */
public class WatchTypeSheetDialogFragment extends BottomSheetDialogFragment {
    private static final String ARG_BROADCAST = "broadcast";

    public interface OnWatchTypeClick {
        void onSwitchWatchType(CharSequence typeName, int watchType);
    }

    /**
     * The broadcast is kept in the arguments, so it is still there when the fragment is recreated.
     */
    public static WatchTypeSheetDialogFragment newInstance(VideoLiveBroadcast broadcast) {
        WatchTypeSheetDialogFragment fragment = new WatchTypeSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BROADCAST, broadcast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        VideoLiveBroadcast broadcast = (VideoLiveBroadcast) getArguments().getSerializable(ARG_BROADCAST);
        List<Integer> watchTypes = broadcast == null ? null : broadcast.getWatch_type();
        // With no broadcast or no watch types the sheet opens empty.
        if (watchTypes == null) {
            return list;
        }
        // 16 dp in pixels: at density 2 this is 32 px on every side of a row.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final Integer watchType : watchTypes) {
            final String name = productName(watchType);
            // A type with no known product gets no row.
            if (name == null) {
                continue;
            }
            TextView item = new TextView(inflater.getContext());
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            // The row of the watch type now playing is marked selected.
            item.setSelected(watchType == broadcast.getCurrentWatchType());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A host that doesn't implement the callback gets nothing; the tap only closes
                    // the sheet.
                    if (getActivity() instanceof OnWatchTypeClick) {
                        ((OnWatchTypeClick) getActivity()).onSwitchWatchType(name, watchType);
                    }
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    /**
     * Watch types are product ids; one without a product is not offered.
     */
    private static String productName(int watchType) {
        // The products the list activity keeps in a static field; while it is null, every type is
        // skipped and the sheet is empty.
        List<Product> products = SmartLiveListActivity.sProducts;
        if (products != null) {
            for (Product product : products) {
                // The first product with this id gives the name.
                if (product.pid == watchType) {
                    return product.name;
                }
            }
        }
        return null;
    }
}
