/*
 * Shows the target by sliding it down from one height above its place, and hides it by sliding it
 * back up; the slide is shared with the bottom push.
 */
package com.nd.sdp.live.impl.play.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the target down from above its top edge and back up.
 */
public class TopPullAnimation extends BaseAnimation {

    public TopPullAnimation(View target, IAnimationListener listener) {
        super(target, listener);
    }

    @Override
    protected Animation createShowAnimation() {
        return slide(-1f, 0f);
    }

    @Override
    protected Animation createHideAnimation() {
        return slide(0f, -1f);
    }

    /**
     * Offsets are fractions of the target's own height: for a 100 px view, -1 starts 100 px above
     * and 0 is its resting place. X never moves.
     */
    static Animation slide(float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }
}
