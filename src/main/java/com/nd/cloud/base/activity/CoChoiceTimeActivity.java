/*
 * Lets the user pick an hour and minute on two wheels and hands them back as a Date and as an
 * HH:mm string. onCreate finds the views, wires the confirm button and fills both wheels,
 * preselecting the current time. The confirm click turns the wheel indexes straight into an hour
 * and minute, posts the result once and closes, while onDestroy reports a cancel when no result
 * was posted.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.cloud.base.R;
import com.nd.cloud.base.adapter.WheelNumberAdapter;
import com.nd.cloud.base.view.wheel.WheelView;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 动态时间组件
 * <p>
 * 使用方法：
 * <p>
 * Intent i = new Intent(CoChoiceTimeActivity.this, CoChoiceTimeActivity.class);
 * startActivityForResult(i, 0);
 * <p>
 * 方法 onActivityResult 中
 * 从 Intent 中 getStringExtra("result") 得到格式为 HH:mm 的字符串
 * 或是 getStringExtra("time_str");
 * <p>
 * 返回一个 Date
 */
public class CoChoiceTimeActivity extends AbstractActivity {

    /**
     * Wheel indexes are the values themselves: index 7 on the hour wheel means hour 7, and index
     * 30 on the minute wheel means minute 30.
     */
    private WheelView mWvHour, mWvMinute;
    private Button mBtnConfirm;

    /**
     * Becomes true after a result is posted, either by confirm or by onDestroy, so neither path
     * sets the result again.
     */
    private boolean mReturnResult;

    public CoChoiceTimeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_base_activity_choice_time);

        findComponent();
        bindEvent();
        configWheelView();
    }

    /**
     * 找到控件
     */
    void findComponent() {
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
                    // The date part is set to 0s and normalized by the lenient Calendar, so only
                    // the hour and minute matter; seconds and milliseconds keep the values from
                    // getInstance.
                    c.set(0, 0, 0, mWvHour.getCurrentItem(), mWvMinute.getCurrentItem());
                    Intent data = new Intent();
                    data.putExtra("time", c.getTime());
                    // This Date under "result" is replaced by the String put under the same key
                    // below, so callers find a String there, while the Date stays under "time".
                    data.putExtra("result", c.getTime());
                    String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime());
                    data.putExtra("time_str", timeStr);
                    data.putExtra("result", timeStr);
                    setResult(RESULT_OK, data);
                    mReturnResult = true;
                }
                // Closes on every click, even when the result was already set.
                finish();
            }
        });
    }

    /**
     * 配置 WheelView
     */
    void configWheelView() {
        configHourView();
        configMinuteView();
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
        hour.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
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
        // The current minute becomes the index directly; for example, 45 past the hour preselects
        // index 45, which onClick reads back as minute 45.
        minute.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE));
    }

    @SuppressWarnings("deprecation")
    private int getColorCompat(int resId) {
        // Resources.getColor without a theme is deprecated, hence the suppression; it still
        // returns the color value for resId.
        return getResources().getColor(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts RESULT_CANCELED only when confirm never ran, leaving a confirmed RESULT_OK alone.
        if (!mReturnResult) {
            setResult(RESULT_CANCELED);
            mReturnResult = true;
        }
    }
}
