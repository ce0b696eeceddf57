package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slides the target up from below its bottom edge and back down.
 */
public class BottomPushAnimation extends BaseAnimation {

    public BottomPushAnimation(View target, IAnimationListener listener) {
        super(target, listener);
    }

    @Override
    protected Animation createShowAnimation() {
        return TopPullAnimation.slide(1f, 0f);
    }

    @Override
    protected Animation createHideAnimation() {
        return TopPullAnimation.slide(0f, 1f);
    }
}
