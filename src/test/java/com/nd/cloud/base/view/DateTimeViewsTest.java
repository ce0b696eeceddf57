package com.nd.cloud.base.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.cloud.base.R;
import com.nd.cloud.base.view.datetime.DateTimeView;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.base.view.datetime.MonthView;
import com.nd.cloud.base.view.datetime.TimeView;
import com.nd.cloud.base.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The picker views report the selection at once and on each change; their setters move the wheels. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<int[]> heard = new ArrayList<>();
    private final Calendar now = Calendar.getInstance();

    private int[] last() {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void dateAndMonthViews() {
        DateView date = new DateView(ctx);
        date.setOnDateSelectedListener((y, m, d) -> heard.add(new int[]{y, m, d}));
        assertArrayEquals(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)}, last());
        date.setCurrentDate(2024, 1, 29);
        assertArrayEquals(new int[]{2024, 1, 29}, last());
        assertEquals(28, ((WheelView) date.findViewById(R.id.wv_day)).getCurrentItem());

        heard.clear();
        MonthView month = new MonthView(ctx);
        month.setOnMonthSelectedListener((y, m) -> heard.add(new int[]{y, m}));
        assertArrayEquals(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH)}, last());
        assertEquals(View.GONE, month.findViewById(R.id.wv_day).getVisibility());
        month.setCurrentMonth(2020, 5);
        assertArrayEquals(new int[]{2020, 5}, last());
        // a year before the wheel's first one stays on the first
        month.setCurrentMonth(1000, 0);
        assertArrayEquals(new int[]{now.get(Calendar.YEAR) - 65, 0}, last());
    }

    @Test
    public void dateTimeViewClampsTheDay() {
        DateTimeView view = new DateTimeView(ctx);
        view.setOnTimeSelectedListener((y, m, d, h, min) -> heard.add(new int[]{y, m, d, h, min}));
        assertArrayEquals(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE)},
                Arrays.copyOf(last(), 3));
        view.setCurrentDateTime(2023, 0, 31, 8, 5);
        assertArrayEquals(new int[]{2023, 0, 31, 8, 5}, last());
        view.setCurrentDateTime(2023, 3, 31, 9, 6);
        assertArrayEquals(new int[]{2023, 3, 30, 9, 6}, last());
    }

    @Test
    public void timeViewFollowsSetterAndFling() {
        TimeView view = new TimeView(ctx);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.setOnTimeSelectedListener((h, m) -> heard.add(new int[]{h, m}));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), last()[0]);
        view.setCurrentTime(8, 5);
        assertArrayEquals(new int[]{8, 5}, last());

        // a quick upward flick keeps the minutes turning after the finger leaves
        WheelView minute = (WheelView) view.findViewById(R.id.wv_minute);
        long t = SystemClock.uptimeMillis();
        minute.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 4; i++) {
            minute.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, 300 - 15 * i, 0));
        }
        minute.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 240, 0));
        int afterRelease = minute.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(minute.getCurrentItem() > afterRelease + 2);
        assertArrayEquals(new int[]{8, minute.getCurrentItem()}, last());
    }
}
