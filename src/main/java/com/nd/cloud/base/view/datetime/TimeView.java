/*
 * A two-wheel hour and minute picker that reports the selected 24-hour time to an optional
 * listener. Construction inflates the time layout, starts both wheels at the current clock time,
 * then registers this view on them. Every change runs onChanged, which copies the two wheel
 * indices into mCalendar's HOUR_OF_DAY and MINUTE and passes them on. Registering a listener sends
 * one report at once.
 */
package com.nd.cloud.base.view.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.view.wheel.OnWheelChangedListener;
import com.nd.cloud.base.view.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;

public class TimeView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvHour;
    private WheelView mWvMinute;
    /**
     * Only hour and minute are written here. Its date part stays at construction time and is never
     * reported.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private OnTimeSelectedListener mOnTimeSelectedListener;

    public TimeView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.co_base_view_choice_time, this, true);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);

        configWheelView();
    }

    /**
     * Listeners are added after both wheels have an adapter and a starting item, since onChanged
     * reads both.
     */
    void configWheelView() {
        configHourView();
        configMinuteView();
        addChangedListener();
    }

    void addChangedListener() {
        mWvHour.addChangingListener(this);
        mWvMinute.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar c = mCalendar;

        // Indices are used directly, so index 0 is midnight and 23 is 23:00. Reading them back
        // through mCalendar yields the same numbers.
        c.set(Calendar.HOUR_OF_DAY, mWvHour.getCurrentItem());
        c.set(Calendar.MINUTE, mWvMinute.getCurrentItem());

        if (mOnTimeSelectedListener != null) {
            mOnTimeSelectedListener.onTimeSelected(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
    }


    void configHourView() {
        WheelView hour = mWvHour;
        // Starting at 0 makes each index equal its hour, which onChanged and setCurrentTime rely
        // on.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 0, 24);
        hour.setViewAdapter(adapter);

        hour.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        hour.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        hour.setTextSize(20, 14);

        // A fresh Calendar is read here instead of mCalendar, so the start hour is the time of
        // this call.
        hour.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    void configMinuteView() {
        WheelView minute = mWvMinute;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 0, 60);
        minute.setViewAdapter(adapter);

        minute.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        minute.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        minute.setTextSize(20, 14);

        minute.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE));
    }


    /**
     * hour is 0-23 and minute 0-59, both used directly as wheel indices.
     */
    public void setCurrentTime(int hour, int minute) {
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
    }

    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * A non-null listener is sent the current time at once through onChanged with no wheel.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener l) {
        mOnTimeSelectedListener = l;
        if (l != null) {
            onChanged(null, -1, -1);
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }
}
