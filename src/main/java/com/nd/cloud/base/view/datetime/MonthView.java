/*
 * A two-wheel year and month picker that reports the chosen year and zero-based month to an
 * optional listener. It reuses the date layout with the day wheel hidden, seeds both wheels from
 * mCalendar, then registers this view on them. Each change makes onChanged rebuild mCalendar from
 * the two wheel indices. Registering a listener triggers one immediate report, and setCurrentMonth
 * moves the wheels by index.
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

public class MonthView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private OnMonthSelectListener mOnMonthSelectListener;
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Year index i means mBeginYear + i, so index 65 is the year at construction.
     */
    private int mBeginYear = mCalendar.get(Calendar.YEAR) - 65;

    public MonthView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.co_base_view_choice_date, this, true);
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        // The shared date layout also holds a day wheel. GONE hides it and frees its space, and it
        // is never configured or listened to here.
        findViewById(R.id.wv_day).setVisibility(GONE);
        configWheelView();
    }

    void configWheelView() {
        configYearView();
        configMonthView();
        addChangingListener();
    }

    void addChangingListener() {
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar c = mCalendar;
        // keep a short month from rolling over into the next one
        c.set(Calendar.DATE, 1);
        // The year index maps back by adding mBeginYear; the month index is already Calendar's
        // zero-based month.
        c.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        c.set(Calendar.MONTH, mWvMonth.getCurrentItem());

        if (mOnMonthSelectListener != null) {
            // Only year and month are reported. The date stays at 1, so no day clamping is needed.
            mOnMonthSelectListener.onMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        }
    }

    void configYearView() {
        WheelView year = mWvYear;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), mBeginYear, 75);
        year.setViewAdapter(adapter);

        year.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        year.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        year.setTextSize(20, 14);

        // Index 65 is mBeginYear + 65, the current year.
        year.setCurrentItem(65);

    }

    void configMonthView() {
        WheelView month = mWvMonth;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, 12);
        month.setViewAdapter(adapter);

        month.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        month.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        month.setTextSize(20, 14);
        // The wheel index equals Calendar.MONTH, so January is index 0.
        month.setCurrentItem(mCalendar.get(Calendar.MONTH));
    }

    /**
     * year is shifted by mBeginYear into an index; month must be zero-based, as the listener
     * reports it.
     */
    public void setCurrentMonth(int year, int month) {
        mWvYear.setCurrentItem(year - mBeginYear);
        mWvMonth.setCurrentItem(month);
    }

    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * A non-null listener is sent the current year and month at once through onChanged with no
     * wheel.
     */
    public void setOnMonthSelectedListener(OnMonthSelectListener l) {
        mOnMonthSelectListener = l;

        if (l != null) {
            onChanged(null, -1, -1);
        }
    }

    public interface OnMonthSelectListener {
        void onMonthSelected(int year, int month);
    }
}
