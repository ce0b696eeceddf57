package com.nd.sdp.live.impl.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * act is the host activity, set on attach, so it is there from onCreate on.
 */
public class BaseFragment extends Fragment {

    protected Activity act;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            act = (Activity) context;
        }
    }
}
