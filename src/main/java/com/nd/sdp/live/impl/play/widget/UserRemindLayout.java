/*
 * Holds one reminder view at most for the live player. Each switch empties the layout, then
 * inflates the layout for the style: loading, load or play failure, or a mobile-network warning.
 * NONE and any style without a case leave it empty. The last style passed is kept for
 * getCurrentPlayState.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.live.R;

/**
 * The live player's overlay, like ReplayRemindLayout: at most one reminder view, chosen by Style and
 * replaced on every switch. A message given with the style replaces the reminder's own text.
 */
public class UserRemindLayout extends LinearLayout {

    /**
     * Null until the first switch; set even for NONE.
     */
    private Style currentStyle;

    public enum Style {
        NONE, LIVE_LOADING, LOAD_FAIL, PLAY_FAIL, NET_IS_MOBILE
    }

    public UserRemindLayout(Context context) {
        super(context);
    }

    public UserRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchRemind(Style style, String msg) {
        currentStyle = style;
        // Every switch starts empty, so reminders never stack.
        removeAllViews();
        switch (style) {
            case LIVE_LOADING:
                addRemind(R.layout.live_layout_smart_reminds_static_loading, msg);
                break;
            case LOAD_FAIL:
            // Both failures use the same layout; they differ only in the message passed.
            case PLAY_FAIL:
                addRemind(R.layout.live_layout_smart_reminds_live_load_fail, msg);
                break;
            case NET_IS_MOBILE:
                addRemind(R.layout.live_layout_smart_reminds_live_net_is_mobile, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the style last given to switchRemind, even one that shows nothing.
     */
    public Style getCurrentPlayState() {
        return currentStyle;
    }

    private void addRemind(@LayoutRes int res, String msg) {
        // Inflated with no parent, so the layout's root params are dropped and addView sets full
        // size below.
        View remind = LayoutInflater.from(getContext()).inflate(res, null);
        // A null or empty message keeps the text the layout defines.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) remind.findViewById(R.id.tv_remind)).setText(msg);
        }
        addView(remind, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
