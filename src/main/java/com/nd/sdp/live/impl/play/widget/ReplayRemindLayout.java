/*
 * A status overlay that shows at most one state view at a time. switchRemind records the requested
 * style, clears the children and inflates the layout mapped to that style so it fills the overlay;
 * NONE leaves the overlay empty. getCurrentPlayState returns the last recorded style, so a click
 * handler can branch on what the user is looking at. The style is null until switchRemind is first
 * called.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.sdp.live.R;

public class ReplayRemindLayout extends LinearLayout {

    private LayoutInflater mInflater;
    private View coreView;
    private Style currentStyle;

    public enum Style {
        NONE, LOADING, LOAD_FAIL, NO_NETWORK, NET_IS_MOBILE, SWITCH_LINE, PAUSE, FINISH, PRE_NOTICE
    }

    public  ReplayRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    @RequiresApi(api = 11)
    public ReplayRemindLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    public ReplayRemindLayout(Context context) {
        super(context);

        initLayout(context);
    }

    private void initLayout(@NonNull Context ctx){
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * A positive layout ID is inflated and added to fill the overlay; any non-positive value, such
     * as the -1 used for NONE, just clears the children.
     */
    private void createAndAddView(@LayoutRes int res){
        if (res > 0){
            coreView = mInflater.inflate(res, null);
            addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            removeAllViews();
        }
    }

    public void switchRemind(Style style){
        currentStyle = style;
        // Clearing before inflating keeps a single state view, because createAndAddView only adds
        // and never replaces. The style is recorded even for NONE.
        removeAllViews();
        switch (style){
            case NONE:
                createAndAddView(-1);
                break;
            case LOAD_FAIL:
                createAndAddView(R.layout.live_layout_smart_reminds_live_load_fail);
                break;
            case NO_NETWORK:
                createAndAddView(R.layout.live_layout_smart_reminds_static_no_network);
                break;
            case FINISH:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_finish);
                break;
            case LOADING:
                createAndAddView(R.layout.live_layout_smart_reminds_static_loading);
                break;
            case NET_IS_MOBILE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_net_is_mobile);
                break;
            case SWITCH_LINE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_switch_line);
                break;
            case PRE_NOTICE:
                createAndAddView(R.layout.live_layout_smart_reminds_live_pre_notice);
                break;
            case PAUSE:
                createAndAddView(R.layout.live_layout_smart_reminds_replay_pause);
                break;
        }
    }

    public Style getCurrentPlayState(){
        return currentStyle;
    }

}
