package com.nd.sdp.live.impl.play.anim;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

/**
 * Slides a view in on show and out on hide; a shown view hides itself after AUTO_HIDE_MILLIS. The
 * listener can stop a hide (breakWhenHide), e.g. while the keyboard is up.
 */
public abstract class BaseAnimation {

    public interface IAnimationListener {
        void onAnimationStart(Animation animation);

        void onAnimationEnd(Animation animation);

        void onAutoHideFinish();

        boolean breakWhenHide();
    }

    private static final long DURATION_MILLIS = 300;
    private static final long AUTO_HIDE_MILLIS = 5000;

    private final View target;
    private final IAnimationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hideNow(true);
        }
    };

    public BaseAnimation(View target, IAnimationListener listener) {
        this.target = target;
        this.listener = listener;
    }

    /** The animation that brings the target in. */
    protected abstract Animation createShowAnimation();

    /** The animation that takes the target out. */
    protected abstract Animation createHideAnimation();

    public void show() {
        handler.removeCallbacks(autoHide);
        if (target.getVisibility() != View.VISIBLE) {
            target.setVisibility(View.VISIBLE);
            start(createShowAnimation(), View.VISIBLE, false);
        }
        handler.postDelayed(autoHide, AUTO_HIDE_MILLIS);
    }

    public void hide() {
        hideNow(false);
    }

    private void hideNow(boolean auto) {
        if (target.getVisibility() == View.VISIBLE && !listener.breakWhenHide()) {
            handler.removeCallbacks(autoHide);
            start(createHideAnimation(), View.GONE, auto);
        }
    }

    /**
     * @param auto whether this is the automatic hide, told to the listener when it ends
     */
    private void start(Animation animation, final int endVisibility, final boolean auto) {
        animation.setDuration(DURATION_MILLIS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                listener.onAnimationStart(a);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                target.setVisibility(endVisibility);
                listener.onAnimationEnd(a);
                if (auto) {
                    listener.onAutoHideFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        target.startAnimation(animation);
    }
}
