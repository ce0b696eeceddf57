/*
 * A five-wheel picker for year, month, day, hour and minute that turns wheel positions into a date
 * and time and passes it to an optional listener. Construction inflates the layout, seeds each
 * wheel from the shared mCalendar (initially the current time) and registers this view on every
 * wheel last. Each change goes through onChanged. It rebuilds mCalendar from all five wheel
 * indices, resizes the day wheel after a year or month move, and reports the Calendar values.
 * Setting a listener sends one report at once, and setCurrentDateTime moves the wheels by index.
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

public class DateTimeView extends FrameLayout implements OnWheelChangedListener {
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;
    private OnDateTimeSelectedListener mOnDateTimeSelectedListener;
    /**
     * Shared working calendar. The config methods read it for the starting positions, and every
     * onChanged overwrites it in place, so after the first change it no longer holds the current
     * time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Declared after mCalendar because field initializers run in order. Year wheel index i means
     * mBeginYear + i, so with current year Y the wheel starts at Y - 65 and index 65 is Y.
     */
    private int mBeginYear = mCalendar.get(Calendar.YEAR) - 65;

    public DateTimeView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The five wheels must exist in the inflated layout; otherwise findViewById returns null and
     * configWheelView fails on the first wheel call.
     */
    void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.co_base_view_choice_datetime, this, true);
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);
        configWheelView();
    }

    void addChangingListener() {
        mWvYear.addChangingListener(this);
        mWvMonth.addChangingListener(this);
        mWvDay.addChangingListener(this);
        mWvHour.addChangingListener(this);
        mWvMinute.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        Calendar c = mCalendar;
        // Day goes to 1 before year and month so the month length below belongs to the chosen
        // month. From Jan 31, picking February would otherwise resolve to early March and report
        // March's 31 days.
        c.set(Calendar.DATE, 1);
        // Indices map back to values: year index plus mBeginYear, month index as Calendar's
        // zero-based month, day index plus 1.
        c.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        c.set(Calendar.MONTH, mWvMonth.getCurrentItem());
        // clamp the day to the length of the selected month
        if (mWvDay.getCurrentItem() + 1 > c.getActualMaximum(Calendar.DATE))
            c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        else
            c.set(Calendar.DATE, mWvDay.getCurrentItem() + 1);
        // Hour and minute indices are used as-is, so index 13 means 13:00 on a 24-hour clock.
        c.set(Calendar.HOUR_OF_DAY, mWvHour.getCurrentItem());
        c.set(Calendar.MINUTE, mWvMinute.getCurrentItem());

        // Only a year or month change can alter the month length, so only then is the day wheel
        // rebuilt. The null wheel passed from setOnTimeSelectedListener skips this.
        if (wheel == mWvYear || wheel == mWvMonth) {
            WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, c.getActualMaximum(Calendar.DATE));
            mWvDay.setViewAdapter(adapter);
            // Keeps the day index inside the new list. Example: switching to a non-leap February
            // with index 30 (the 31st) selected gives a 1..28 list and pulls the index back to 27,
            // matching the clamped DATE already in c.
            if (mWvDay.getCurrentItem() >= c.getActualMaximum(Calendar.DATE)) {
                mWvDay.setCurrentItem(c.getActualMaximum(Calendar.DATE) - 1);
            }
        }

        // Month is passed zero-based as Calendar stores it, so January arrives as 0; date is
        // 1-based and hour runs 0-23.
        if (mOnDateTimeSelectedListener != null) {
            mOnDateTimeSelectedListener.onDateTimeSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
    }

    /**
     * Listeners are added last, so onChanged, which reads all five wheels, is wired only once
     * every wheel has its adapter and starting item.
     */
    void configWheelView() {
        configYearView();
        configMonthView();
        configDayView();
        configHourView();
        configMinuteView();
        addChangingListener();
    }

    void configYearView() {
        WheelView year = mWvYear;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), mBeginYear, 75);
        year.setViewAdapter(adapter);

        year.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        year.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        year.setTextSize(20, 14);

        // Index 65 is mBeginYear + 65, the year at construction.
        year.setCurrentItem(65);

    }

    void configMonthView() {
        WheelView month = mWvMonth;
        // Labels start at 1 while the wheel index stays zero-based, so Calendar.MONTH can be used
        // directly as the index.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, 12);
        month.setViewAdapter(adapter);

        month.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        month.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        month.setTextSize(20, 14);
        month.setCurrentItem(mCalendar.get(Calendar.MONTH));
    }

    void configDayView() {
        WheelView day = mWvDay;
        // The day list is sized to the month held in mCalendar at construction; onChanged resizes
        // it after a year or month change.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 1, mCalendar.getActualMaximum(Calendar.DATE));
        day.setViewAdapter(adapter);

        day.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        day.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        day.setTextSize(20, 14);

        // The index is date - 1, so the 15th is index 14.
        day.setCurrentItem(mCalendar.get(Calendar.DATE) - 1);
    }

    void configHourView() {
        WheelView hour = mWvHour;
        // Starting at 0 makes each index equal its hour, which onChanged and setCurrentDateTime
        // rely on.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 0, 24);
        hour.setViewAdapter(adapter);

        hour.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        hour.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        hour.setTextSize(20, 14);

        hour.setCurrentItem(mCalendar.get(Calendar.HOUR_OF_DAY));
    }

    void configMinuteView() {
        WheelView minute = mWvMinute;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getContext(), 0, 60);
        minute.setViewAdapter(adapter);

        minute.setTextColor(getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second));
        minute.setTextColor(new int[]{getColor(R.color.co_base_wheel_current), getColor(R.color.co_base_wheel_second), getColor(R.color.co_base_wheel_third)});
        minute.setTextSize(20, 14);

        minute.setCurrentItem(mCalendar.get(Calendar.MINUTE));
    }

    /**
     * @param hour   24-hour
     */
    public void setCurrentDateTime(int year, int month, int day, int hour, int minute) {
        // Each value becomes a wheel index: year minus mBeginYear, month as zero-based
        // Calendar.MONTH, day minus 1; hour and minute are already indices. Passing year Y when
        // mBeginYear is Y - 65 selects index 65.
        mWvYear.setCurrentItem(year - mBeginYear);
        mWvMonth.setCurrentItem(month);
        mWvDay.setCurrentItem(day - 1);
        mWvHour.setCurrentItem(hour);
        mWvMinute.setCurrentItem(minute);
    }

    /**
     * Resolves a color resource id to the int color the wheels' setTextColor takes.
     */
    private int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * A non-null listener triggers onChanged once with no wheel, so it gets the current selection
     * immediately. Passing null just stops reports.
     */
    public void setOnTimeSelectedListener(OnDateTimeSelectedListener l) {
        mOnDateTimeSelectedListener = l;
        if (l != null) {
            onChanged(null, -1, -1);
        }
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(int year, int month, int date, int hour/*24 hour*/, int minute);
    }
}
