/*
 * A three-wheel year, month and day picker that turns wheel positions into a date and passes it to
 * an optional listener. Construction inflates the date layout, seeds each wheel from mCalendar and
 * registers this view on all three wheels last. Every change runs onChanged. It rebuilds mCalendar
 * from the wheel indices, clamps the day to the month length and resizes the day wheel after a
 * year or month move. Registering a listener sends one report at once.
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

public class DateView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private OnDateSelectListener mOnDateSelectListener;
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Year index i means mBeginYear + i; with current year Y the wheel starts at Y - 65 and index
     * 65 is Y.
     */
    private int mBeginYear = mCalendar.get(Calendar.YEAR) - 65;

    public DateView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.co_base_view_choice_date, this, true);
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        configWheelView();
    }

    /**
     * Listeners go on last, once every wheel onChanged reads has an adapter and a starting item.
     */
    void configWheelView() {
        configYearView();
        configMonthView();
        configDayView();
        addChangingListener();
    }

    void addChangingListener() {
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
        mWvDay.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar c = mCalendar;
        // Day is reset to 1 before year and month change so the month length is measured for the
        // chosen month. Leaving 31 in place while selecting April would resolve to May 1 and
        // report 31 days.
        c.set(Calendar.DATE, 1);
        c.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        c.set(Calendar.MONTH, mWvMonth.getCurrentItem());

        if (mWvDay.getCurrentItem() + 1 > c.getActualMaximum(Calendar.DATE))
            c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        else
            c.set(Calendar.DATE, mWvDay.getCurrentItem() + 1);


        // Only year or month changes alter the month length. The null wheel from
        // setOnDateSelectedListener skips the rebuild.
        if (wheel == mWvYear || wheel == mWvMonth) {
            WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, c.getActualMaximum(Calendar.DATE));
            mWvDay.setViewAdapter(adapter);
            // Example: with the 31st selected (index 30) and April chosen, the list becomes 1..30
            // and the index drops to 29.
            if (mWvDay.getCurrentItem() >= c.getActualMaximum(Calendar.DATE)) {
                mWvDay.setCurrentItem(c.getActualMaximum(Calendar.DATE) - 1);
            }
        }

        if (mOnDateSelectListener != null) {
            // Month is zero-based as in Calendar.MONTH; date is 1-based.
            mOnDateSelectListener.onDateSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        }
    }

    void configYearView() {
        WheelView year = mWvYear;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), mBeginYear, 75);
        year.setViewAdapter(adapter);

        year.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        year.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        year.setTextSize(20, 14);

        // Index 65 is the year at construction.
        year.setCurrentItem(65);

    }

    void configMonthView() {
        WheelView month = mWvMonth;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, 12);
        month.setViewAdapter(adapter);

        month.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        month.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        month.setTextSize(20, 14);
        month.setCurrentItem(mCalendar.get(Calendar.MONTH));
    }

    void configDayView() {
        WheelView day = mWvDay;
        // Sized to the month in mCalendar at construction, until onChanged rebuilds it.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, mCalendar.getActualMaximum(Calendar.DATE));
        day.setViewAdapter(adapter);

        day.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        day.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        day.setTextSize(20, 14);

        day.setCurrentItem(mCalendar.get(Calendar.DATE) - 1);
    }

    /**
     * Arguments become indices: year minus mBeginYear, month zero-based as in Calendar.MONTH, day
     * minus 1, so day 1 is index 0.
     */
    public void setCurrentDate(int year, int month, int day) {
        mWvYear.setCurrentItem(year - mBeginYear);
        mWvMonth.setCurrentItem(month);
        mWvDay.setCurrentItem(day - 1);
    }

    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * A non-null listener is sent the current selection at once through onChanged with no wheel.
     */
    public void setOnDateSelectedListener(OnDateSelectListener l) {
        mOnDateSelectListener = l;

        if (l != null) {
            onChanged(null, -1, -1);
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(int year, int month, int date);
    }
}
