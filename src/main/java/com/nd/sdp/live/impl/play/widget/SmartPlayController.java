/*
 * A playback control bar that inflates its own layout: a play/pause button, position and duration
 * labels, a seek bar, and expand and chat buttons. The host sets an IWorker and then calls
 * start(duration). From then on a java.util.Timer asks the worker for the current position once a
 * second and posts it to a main-thread Handler, which moves the bar and label, or resets the bar
 * to Complete once the position reaches the duration. The play button's view tag holds the current
 * PlayState, which decides what each click and seek release does. Dragging the seek bar stops
 * polling, and releasing it sends the new position to the worker as a percentage.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mars.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.live.R;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmartPlayController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * The polling task that is running, or null when not polling; pausing or stopping cancels only
     * this task and keeps the timer.
     */
    private TimerTask task;
    private TextView vpcDuration;
    private TextView vpcPosition;
    private SeekBar vpcSeeker;
    private ImageView vpcExpands;
    private ImageView vpcPopChat;
    private ImageView vpcState;

    private String TAG = this.getClass().getName();
    private final int UI_UPDATE = 0x01;
    private final int UI_COMPLETE = 0x02;
    /**
     * Created with the view, cancelled and nulled on detach, and created again lazily by
     * startTimer.
     */
    private Timer timer = new Timer();
    /**
     * While true, the touch listener consumes every event so the seek bar cannot be dragged;
     * complete sets it and startTimer clears it.
     */
    private boolean seekBarLock = false;
    private String PLAY_TIME_ZERO = "00:00:00";
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. Polling also changes
     * progress through setProgress, and this flag lets onProgressChanged rewrite the label only
     * for user drags.
     */
    private AtomicBoolean seekBarTouchFlag = new AtomicBoolean(false);



    /**
     * Receives the user's actions and supplies the playback position; it may be null until
     * setIWorker, and most callers check for that.
     */
    private IWorker iWorker;

    public SmartPlayController(Context context) {
        this(context, null);
    }

    public SmartPlayController(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance is inflated and wired before
     * use.
     */
    public SmartPlayController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    private void initView() {
        // Attaches the layout as children of this LinearLayout and makes the bar full width with
        // height wrapping its content.
        LayoutInflater.from(getContext()).inflate(R.layout.live_layout_vod_player_control, this, true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        vpcPopChat = (ImageView) findViewById(R.id.vpc_pop_chat);
        vpcState = (ImageView) findViewById(R.id.vpc_state);
        vpcPosition = (TextView) findViewById(R.id.vpc_position);
        vpcPosition.setText(PLAY_TIME_ZERO);
        vpcSeeker = (SeekBar) findViewById(R.id.vpc_seeker);
        vpcDuration = (TextView) findViewById(R.id.vpc_duration);
        vpcExpands = (ImageView) findViewById(R.id.vpc_expands);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel polling and drop queued messages so no update reaches the views after the bar
        // leaves the window. The handler stays, and the next startTimer makes a new timer.
        if(task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void initEvent() {
        vpcState.setOnClickListener(this);
        vpcExpands.setOnClickListener(this);
        vpcSeeker.setOnSeekBarChangeListener(this);
        // Returning true consumes the touch, so while seekBarLock is set the bar ignores drags.
        vpcSeeker.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return seekBarLock;
            }
        });
        vpcPopChat.setOnClickListener(this);
    }

    /**
     * Polling stops before the worker is told to pause, so no position update arrives while
     * paused.
     */
    private void switchPauseState() {
        pauseTimer();
        setVpcState(PlayState.Pause);
        if (iWorker != null) {
            iWorker.onVideoPauseByController();
        }

    }

    /**
     * Polling starts only when a worker is set, because the task reads the position from it; the
     * icon becomes pause either way.
     */
    private void switchPlayState(boolean isResume) {
        if (iWorker != null) {
            if (isResume) {
                iWorker.onVideoResumeByController();
            } else {
                iWorker.onVideoPlayByController();
            }
            startTimer();
        }
        setVpcState(PlayState.Playing);
    }

    /**
     * The tag stores the state that doClick4State and onStopTrackingTouch read back. Complete and
     * Pause share the play icon but keep different tags, so a click either resumes or plays from
     * the start.
     */
    private void setVpcState(PlayState playState) {
        if (playState == PlayState.Complete) {
            vpcState.setImageResource(R.drawable.ndl_icon_play);
            vpcState.setTag(PlayState.Complete);
        } else if (playState == PlayState.Pause) {
            vpcState.setImageResource(R.drawable.ndl_icon_play);
            vpcState.setTag(PlayState.Pause);
        } else if (playState == PlayState.Playing) {
            vpcState.setImageResource(R.drawable.ndl_icon_pause);
            vpcState.setTag(PlayState.Playing);
        }
    }

    /**
     * Before the first start or complete the tag is null, so clicks on the state button do
     * nothing.
     */
    private void doClick4State() {
        PlayState state = (PlayState) vpcState.getTag();
        if (state != null) {
            switch (state) {
                case Playing:
                    switchPauseState();
                    break;
                case Pause:
                    switchPlayState(true);
                    break;
                case Complete:
                    switchPlayState(false);
                    break;
            }
        }

    }

    public void enableTouch(boolean enable) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vpc_state) {
            doClick4State();
        } else if (id == R.id.vpc_expands) {
            if (iWorker != null) {
                iWorker.onVideoSizeChangeByController();
            }
        } else if (id == R.id.vpc_pop_chat) {
            if (iWorker != null) {
                iWorker.onChatSwitch();
            }
        }

    }

    /**
     * The duration is in milliseconds and becomes the seek bar maximum, so progress, position and
     * labels all use the same unit.
     */
    public void start(int duration) {
        vpcSeeker.setMax(duration);
        vpcDuration.setText(TimeUtils.millis2TimeString(duration));

        setVpcState(PlayState.Playing);
        startTimer();
    }

    /**
     * Mirrors the UI_COMPLETE branch for callers that learn about the end of playback directly:
     * the bar is locked and reset to zero.
     */
    public void complete() {
        stopTimer();
        seekBarLock = true;
        setVpcState(PlayState.Complete);
        vpcSeeker.setProgress(0);
        vpcPosition.setText(PLAY_TIME_ZERO);
    }


    private void startTimer() {
        AppDebugUtils.logd(TAG, "startTimer");
        seekBarLock = false;

        // Runs on the timer thread, so it does not touch views. It sends the position in arg1 and
        // its formatted text in obj. With max 60000, a position of 59000 is an update and 60000 is
        // completion.
        task = new TimerTask() {
            @Override
            public void run() {
                int currentPosition = iWorker.getCurrentPositionForController();
                if (handler != null) {
                    if (currentPosition < vpcSeeker.getMax()) {
                        handler.sendMessage(handler.obtainMessage(UI_UPDATE, currentPosition, 0, TimeUtils.millis2TimeString(currentPosition)));
                    } else {
                        handler.sendEmptyMessage(UI_COMPLETE);
                    }
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // The first poll comes one second after scheduling, then one every second until the task
        // is cancelled.
        timer.schedule(task, 1000, 1000); // delay 1s, loop 1s
    }

    private void pauseTimer() {
        AppDebugUtils.logd(TAG, "pauseTimer");
        if(task != null) {
            task.cancel();
            task = null;
        }
    }

    private void stopTimer() {
        AppDebugUtils.logd(TAG, "stopTimer");
        if(task != null) {
            task.cancel();
            task = null;
        }
    }


    /**
     * Built on the thread that builds the view, normally the main thread, so handleMessage can
     * update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_UPDATE:
                    vpcPosition.setText((String) msg.obj);
                    vpcSeeker.setProgress(msg.arg1);
                    AppDebugUtils.logd(TAG, "UI_UPDATE string=" + msg.obj + "，process=" + msg.arg1);
                    break;
                // Like complete(), this tags Complete, so the next state click plays again.
                case UI_COMPLETE:
                    AppDebugUtils.logd(TAG, "UI_COMPLETE");
                    stopTimer();
                    seekBarLock = true;
                    vpcPosition.setText(PLAY_TIME_ZERO);
                    vpcSeeker.setProgress(0);
                    setVpcState(PlayState.Complete);
                    break;
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AppDebugUtils.logd(TAG,"onProgressChanged : progress = " + progress);
        if (seekBarTouchFlag.get()) {
            vpcPosition.setText(TimeUtils.millis2TimeString(progress));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        AppDebugUtils.logd(TAG,"onStartTrackingTouch");
        // Polling stops during a drag so timer updates do not pull the thumb away from the user's
        // finger.
        stopTimer();
        seekBarTouchFlag.set(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppDebugUtils.logd(TAG,"onStopTrackingTouch progress = " + vpcSeeker.getProgress() + " , max = " + vpcSeeker.getMax());
        seekBarTouchFlag.set(false);

        // Releasing the thumb while paused also resumes playback; while playing, polling restarts.
        PlayState playState = (PlayState) vpcState.getTag();
        if (playState == PlayState.Pause) {
            switchPlayState(true);
        } else if (playState == PlayState.Playing) {
            startTimer();
        }

        // Releases are capped at 95 percent of the maximum: with max 100000, a release at 98000
        // becomes 95000 and reports 95.
        if (vpcSeeker.getProgress() >= vpcSeeker.getMax() * 0.95) {
            vpcSeeker.setProgress((int) (vpcSeeker.getMax() * 0.95));
        }
        // The percentage is truncated to an int: progress 47500 of 100000 gives 47.
        int videoProgress = (int) (vpcSeeker.getProgress() * 1.0f / vpcSeeker.getMax() * 100);

        if (iWorker != null) {
            iWorker.onVideoProgressChangeByController(videoProgress);
        }

    }


    public void setIWorker(IWorker iWorker) {
        this.iWorker = iWorker;
    }

    /**
     * The chat button and the expand button are never shown together.
     */
    public void changeSimpleUI(boolean enable){
        vpcPopChat.setVisibility(enable ? VISIBLE : GONE);
        vpcExpands.setVisibility(!enable ? VISIBLE : GONE);
    }


    /**
     * Held as the state button's view tag rather than in a field.
     */
    enum PlayState {
        Playing,
        Pause,
        Complete
    }


    /**
     * Every callback is made on the main thread except getCurrentPositionForController, which is
     * called from the timer thread.
     */
    public interface IWorker {
        void onVideoProgressChangeByController(int percent);

        void onVideoSizeChangeByController();

        void onVideoPauseByController();

        void onVideoResumeByController();

        void onVideoPlayByController();

        int getCurrentPositionForController();

        void onChatSwitch();
    }


}
