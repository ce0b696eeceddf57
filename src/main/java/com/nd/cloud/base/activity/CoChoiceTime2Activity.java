/*
 * Lets the user pick an hour and minute on a TimeView and hands them back as a Date and as an
 * HH:mm string. onCreate seeds mHour and mMinute with the current time, onTimeSelected overwrites
 * them as the user picks, and the confirm click reads them into the result. mReturnResult keeps
 * the result from being set twice and lets onDestroy report a cancel when nothing was confirmed.
 */
package com.nd.cloud.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.cloud.base.R;
import com.nd.cloud.base.view.datetime.TimeView;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CoChoiceTime2Activity extends AbstractActivity implements TimeView.OnTimeSelectedListener {

    private TimeView mTimeView;

    private Button mBtnConfirm;

    /**
     * These start as the current HOUR_OF_DAY and MINUTE and keep those values until the TimeView
     * reports a selection.
     */
    private int mHour;
    private int mMinute;

    private boolean mReturnResult;

    public CoChoiceTime2Activity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_base_activity_choice_time2);

        findComponent();
        bindEvent();

        Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
    }

    /**
     * 找到控件
     */
    void findComponent() {
        mTimeView = (TimeView) findViewById(R.id.mv_time);
        mBtnConfirm = (Button) findViewById(R.id.btn_right);
    }

    /**
     * 绑定事件
     */
    void bindEvent() {
        mTimeView.setOnTimeSelectedListener(this);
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
                    // Year, month and day are set to 0 and the lenient Calendar normalizes them
                    // into some past date; only the time of day carries meaning, and the formatted
                    // string keeps just HH:mm.
                    c.set(0, 0, 0, mHour, mMinute);
                    Intent data = new Intent();
                    data.putExtra("time", c.getTime());
                    String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(c.getTime());
                    data.putExtra("result", timeStr);
                    data.putExtra("time_str", timeStr);
                    setResult(RESULT_OK, data);
                    mReturnResult = true;
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without confirming reports RESULT_CANCELED; after a confirm, the RESULT_OK data
        // stays untouched.
        if (!mReturnResult) {
            setResult(RESULT_CANCELED);
            mReturnResult = true;
        }
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }
}
