/*
 * Lets the user pick a date and time on five wheels (year, month, day, hour and minute) and hands
 * it back to the caller as a Date and as a yyyy-MM-dd HH:mm string. onCreate finds the views,
 * wires the confirm button, then fills each wheel with a number adapter and preselects the current
 * moment taken from mCalendar. Changes on the year and month wheels come back through onChanged,
 * which reuses mCalendar to find the month's length and rebuilds the day wheel to fit it. The
 * confirm click turns the wheel indexes into a Calendar, posts the result once and closes.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.view.wheel.OnWheelChangedListener;
import com.nd.cloud.base.view.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 动态日期组件
 * <p>
 * Intent i = new Intent(CoChoiceDateTimeActivity.this, CoChoiceDateTimeActivity.class);
 * startActivityForResult(i, 0);
 * <p>
 * 方法 onActivityResult 中
 * 从 Intent 中 getStringExtra("result") 得到格式为  yyyy-MM-dd HH:mm 的字符串
 * 或是 getStringExtra("time_str");
 * <p>
 * 返回一个 Date
 */
public class CoChoiceDateTimeActivity extends AbstractActivity implements OnWheelChangedListener {

    /**
     * Wheel indexes are offsets, not values: the year is mBeginYear plus the index, the month is
     * the 0-based Calendar month, the day is the index plus one, and the hour and minute are used
     * as they are.
     */
    private WheelView mWvYear, mWvMonth, mWvDay, mWvHour, mWvMinute;
    private Button mBtnConfirm;

    /**
     * Holds the current time at first and seeds the initial selection of every wheel; onChanged
     * later overwrites its year, month and day, so it is shared scratch state between setup and
     * change handling.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * First year on the year wheel, 65 years before now; if the current year is Y, index 0 is Y-65
     * and index 65 is Y.
     */
    private int mBeginYear = mCalendar.get(Calendar.YEAR) - 65;

    /**
     * Set once a result has been posted, so later clicks on confirm only finish instead of
     * building another result.
     */
    private boolean mReturnResult;

    public CoChoiceDateTimeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_base_activity_choice_datetime);

        // Views must be found before bindEvent and the config methods use them.
        findComponent();
        bindEvent();
        configWheelView();
    }

    /**
     * 找到控件
     */
    void findComponent() {
        mWvYear = (WheelView) findViewById(R.id.wv_year);
        mWvMonth = (WheelView) findViewById(R.id.wv_month);
        mWvDay = (WheelView) findViewById(R.id.wv_day);
        mWvHour = (WheelView) findViewById(R.id.wv_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_minute);
        mBtnConfirm = (Button) findViewById(R.id.btn_right);
    }

    /**
     * 绑定事件
     */
    void bindEvent() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                if (!mReturnResult) {
                    Calendar c = Calendar.getInstance();
                    // Seconds and milliseconds keep the values from getInstance; only the five
                    // picked fields are replaced. Example: year index 65, month index 2, day index
                    // 9, hour 14 and minute 5 give the 10th of March of the current year at 14:05.
                    c.set(mWvYear.getCurrentItem() + mBeginYear, mWvMonth.getCurrentItem(), mWvDay.getCurrentItem() + 1, mWvHour.getCurrentItem(), mWvMinute.getCurrentItem());
                    Intent data = new Intent();
                    // The Date goes in as a Serializable extra under "time"; the same formatted
                    // text is then stored under both "time_str" and "result".
                    data.putExtra("time", c.getTime());
                    String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(c.getTime());
                    data.putExtra("time_str", timeStr);
                    data.putExtra("result", timeStr);
                    setResult(RESULT_OK, data);
                    mReturnResult = true;
                }
                // finish runs on every click, even after the result has already been set.
                finish();
            }
        });
    }

    /**
     * 当 WheelView 改变时触发的事件
     *
     * @param wheel    wheel
     * @param oldValue oldValue
     * @param newValue newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Works on the shared mCalendar rather than a fresh instance, so its year, month and day
        // stay changed after this call.
        Calendar c = mCalendar;
        // The day is reset to 1 before the year and month change so the lenient Calendar cannot
        // roll over: with day 31 still set, moving to February would normalize into March, and
        // getActualMaximum would report March's 31 days.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, mBeginYear + mWvYear.getCurrentItem());
        c.set(Calendar.MONTH, mWvMonth.getCurrentItem());
        // Clamps the picked day to the month's length; for example, day index 30 (the 31st) in a
        // 30-day month sets day 30.
        if ((mWvDay.getCurrentItem() + 1) > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            c.set(Calendar.DAY_OF_MONTH, mWvDay.getCurrentItem() + 1);
        }

        // Only a year or month change can alter the month's length, so the day wheel is rebuilt
        // just then; in this class only those two wheels register this listener.
        if (wheel == mWvYear || wheel == mWvMonth) {
            WheelNumberAdapter adapter = new WheelNumberAdapter(getApplication(), 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            mWvDay.setViewAdapter(adapter);
            // Keeps the selection inside the new range: day index 30 with a 28-day February moves
            // to index 27, the 28th.
            if (mWvDay.getCurrentItem() >= c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                mWvDay.setCurrentItem(c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            }
        }
    }

    /**
     * 配置 WheelView
     */
    void configWheelView() {
        // Each config method reads its initial selection from mCalendar, which still holds the
        // current time at this point.
        configYearView();
        configMonthView();
        configDayView();
        configHourView();
        configMinuteView();
    }

    /**
     * 配置 year View
     */
    void configYearView() {
        WheelView year = mWvYear;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getApplicationContext(), mBeginYear, 75);
        year.setViewAdapter(adapter);
        year.setTextColor(getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second));
        year.setTextColor(new int[]{getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second), getColorCompat(R.color.co_base_wheel_third)});
        year.setTextSize(20, 14);
        // Index 65 plus mBeginYear is the current year, matching the offset used in onClick and
        // onChanged.
        year.setCurrentItem(65);
        year.addChangingListener(this);
    }


    /**
     * 配置 Month View
     */
    void configMonthView() {
        WheelView month = mWvMonth;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getApplicationContext(), 1, 12);
        month.setViewAdapter(adapter);
        month.setTextColor(getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second));
        month.setTextColor(new int[]{getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second), getColorCompat(R.color.co_base_wheel_third)});
        month.setTextSize(20, 14);
        // Calendar.MONTH is 0-based, so it serves as the wheel index directly; January is index 0.
        month.setCurrentItem(mCalendar.get(Calendar.MONTH));
        month.addChangingListener(this);
    }

    /**
     * 配置 Day View
     */
    void configDayView() {
        WheelView day = mWvDay;
        // The day range comes from the length of the current month; onChanged replaces this
        // adapter when the year or month moves.
        WheelNumberAdapter adapter = new WheelNumberAdapter(getApplicationContext(), 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setViewAdapter(adapter);
        day.setTextColor(getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second));
        day.setTextColor(new int[]{getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second), getColorCompat(R.color.co_base_wheel_third)});
        day.setTextSize(20, 14);
        // The day index is the day of the month minus one, which the +1 in onClick reverses.
        day.setCurrentItem(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * 配置 Hour View
     */
    void configHourView() {
        WheelView hour = mWvHour;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getApplicationContext(), 0, 24);
        hour.setViewAdapter(adapter);
        hour.setTextColor(getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second));
        hour.setTextColor(new int[]{getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second), getColorCompat(R.color.co_base_wheel_third)});
        hour.setTextSize(20, 14);
        // HOUR_OF_DAY (0-23) becomes the index directly, and onClick reads it back unchanged as
        // the hour.
        hour.setCurrentItem(mCalendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * 配置 Minute View
     */
    void configMinuteView() {
        WheelView minute = mWvMinute;
        WheelNumberAdapter adapter = new WheelNumberAdapter(getApplicationContext(), 0, 60);
        minute.setViewAdapter(adapter);
        minute.setTextColor(getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second));
        minute.setTextColor(new int[]{getColorCompat(R.color.co_base_wheel_current), getColorCompat(R.color.co_base_wheel_second), getColorCompat(R.color.co_base_wheel_third)});
        minute.setTextSize(20, 14);
        minute.setCurrentItem(mCalendar.get(Calendar.MINUTE));
    }

    /**
     * 获取颜色的值
     *
     * @param resId res id
     * @return 颜色值
     */
    @SuppressWarnings("deprecation")
    private int getColorCompat(int resId) {
        // Resources.getColor without a theme is deprecated, hence the suppression; it still
        // returns the color value for resId.
        return getResources().getColor(resId);
    }
}
