/*
 * Checks DateView, MonthView, DateTimeView and TimeView built on the application context. Every
 * listener appends its arguments to heard, and last() returns the latest entry, so after a setter
 * the test sees what the view reported. The views start on the current time and report it as soon
 * as a listener is set, so the first report is compared with the clock through assertReadsNow. The
 * TimeView test attaches the view to an activity so that touch events and the fling on the minute
 * wheel run.
 */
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
import java.util.function.Supplier;

/** The picker views report the selection at once and on each change; their setters move the wheels. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so heard starts empty; within a test it is cleared
     * when a second view begins.
     */
    private final List<int[]> heard = new ArrayList<>();

    private int[] last() {
        // Fails with an index error when nothing has been reported yet, so calling it right after
        // setting a listener proves the view reported at once.
        return heard.get(heard.size() - 1);
    }

    /**
     * Runs code that reads the clock and returns the fields it took; asserts that they are those of the
     * clock read just before it or just after it (the hour or day may turn meanwhile), and returns that reading.
     */
    public static Calendar assertReadsNow(Supplier<int[]> code, int... fields) {
        // Reading the clock both before and after the code covers a field that changes meanwhile.
        Calendar before = Calendar.getInstance();
        int[] got = code.get();
        // For example, with HOUR_OF_DAY only: before reads 9, the code reads just after 10:00 and
        // returns [10], before gives [9] and no match, after gives [10] and matches, so the after
        // reading is returned.
        for (Calendar now : new Calendar[]{before, Calendar.getInstance()}) {
            int[] want = new int[fields.length];
            for (int i = 0; i < fields.length; i++) {
                want[i] = now.get(fields[i]);
            }
            if (Arrays.equals(want, got)) {
                return now;
            }
        }
        throw new AssertionError(Arrays.toString(got) + " is not the time of " + before.getTime() + " or after");
    }

    @Test
    public void dateAndMonthViews() {
        DateView[] date = new DateView[1];
        assertReadsNow(() -> {
            date[0] = new DateView(ctx);
            date[0].setOnDateSelectedListener((y, m, d) -> heard.add(new int[]{y, m, d}));
            return last();
        }, Calendar.YEAR, Calendar.MONTH, Calendar.DATE);
        // Months are zero-based, so 1 is February; the day wheel's index 28 is day 29.
        date[0].setCurrentDate(2024, 1, 29);
        assertArrayEquals(new int[]{2024, 1, 29}, last());
        assertEquals(28, ((WheelView) date[0].findViewById(R.id.wv_day)).getCurrentItem());

        heard.clear();
        MonthView[] month = new MonthView[1];
        Calendar now = assertReadsNow(() -> {
            month[0] = new MonthView(ctx);
            month[0].setOnMonthSelectedListener((y, m) -> heard.add(new int[]{y, m}));
            return last();
        }, Calendar.YEAR, Calendar.MONTH);
        // The month picker hides the day wheel.
        assertEquals(View.GONE, month[0].findViewById(R.id.wv_day).getVisibility());
        month[0].setCurrentMonth(2020, 5);
        assertArrayEquals(new int[]{2020, 5}, last());
        // a year before the wheel's first one stays on the first
        month[0].setCurrentMonth(1000, 0);
        // The year is held on the first entry of the wheel, 65 years before the current one, and
        // the month 0 is kept.
        assertArrayEquals(new int[]{now.get(Calendar.YEAR) - 65, 0}, last());
    }

    @Test
    public void dateTimeViewClampsTheDay() {
        DateTimeView[] view = new DateTimeView[1];
        assertReadsNow(() -> {
            view[0] = new DateTimeView(ctx);
            view[0].setOnTimeSelectedListener((y, m, d, h, min) -> heard.add(new int[]{y, m, d, h, min}));
            // Only the date fields are compared with the clock; the reported hour and minute are
            // cut off.
            return Arrays.copyOf(last(), 3);
        }, Calendar.YEAR, Calendar.MONTH, Calendar.DATE);
        view[0].setCurrentDateTime(2023, 0, 31, 8, 5);
        assertArrayEquals(new int[]{2023, 0, 31, 8, 5}, last());
        view[0].setCurrentDateTime(2023, 3, 31, 9, 6);
        // 31 April does not exist, so the day is reported as 30.
        assertArrayEquals(new int[]{2023, 3, 30, 9, 6}, last());
    }

    @Test
    public void timeViewFollowsSetterAndFling() {
        TimeView[] views = new TimeView[1];
        assertReadsNow(() -> {
            views[0] = new TimeView(ctx);
            views[0].setOnTimeSelectedListener((h, m) -> heard.add(new int[]{h, m}));
            return new int[]{last()[0]};
        }, Calendar.HOUR_OF_DAY);
        TimeView view = views[0];
        // Placing the view in an activity's window gives it a size and a place for touch events to
        // reach.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        view.setCurrentTime(8, 5);
        assertArrayEquals(new int[]{8, 5}, last());

        // a quick upward flick keeps the minutes turning after the finger leaves
        WheelView minute = (WheelView) view.findViewById(R.id.wv_minute);
        long t = SystemClock.uptimeMillis();
        // A 60 px upward swipe in 40 ms: four moves of 15 px, 10 ms apart, then the release at
        // 240.
        minute.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 4; i++) {
            minute.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, 300 - 15 * i, 0));
        }
        minute.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 240, 0));
        // The position at release is the baseline; after 5 seconds of looper time the wheel must
        // have moved more than two items further.
        int afterRelease = minute.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(minute.getCurrentItem() > afterRelease + 2);
        // The listener reports the resting minute, and the hour set before stays 8.
        assertArrayEquals(new int[]{8, minute.getCurrentItem()}, last());
    }
}
