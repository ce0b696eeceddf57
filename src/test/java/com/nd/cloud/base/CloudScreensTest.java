/*
 * Drives the picker activities, the simple web activity and PhoneQuickOperationDialog under
 * Robolectric through their views only. Wheels are turned either with setCurrentItem or with drag,
 * which sends a synthetic touch gesture and then idles the main looper. Results are read from the
 * activity shadow: the result code and result intent for pickers, the next started activity for
 * the dialog. The date and time pickers open on the clock time, so their first readings go through
 * assertReadsNow from DateTimeViewsTest, and the opened activity is passed out of that lambda
 * through a one-element array.
 */
package com.nd.cloud.base;

import static com.nd.cloud.base.view.DateTimeViewsTest.assertReadsNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloud.base.activity.CoChoiceDateTimeActivity;
import com.nd.cloud.base.activity.CoChoiceTime2Activity;
import com.nd.cloud.base.activity.CoChoiceTimeActivity;
import com.nd.cloud.base.activity.CoSimpleWebActivity;
import com.nd.cloud.base.dlg.PhoneQuickOperationDialog;
import com.nd.cloud.base.view.datetime.TimeView;
import com.nd.cloud.base.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The picker screens, the simple web page and the phone dialog. */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    /**
     * Callers pass ids of wheels in the picker layouts; the cast fails if the id belongs to
     * another kind of view.
     */
    static WheelView wheel(Activity a, int id) {
        return (WheelView) a.findViewById(id);
    }

    /** Drags the wheel by a number of items (negative: towards earlier ones) and lets go. */
    static void drag(View wheel, int items) {
        // The gesture assumes each item is twice 20sp tall in screen pixels, so the finger travels
        // items times that height. For example, at a scale of 1 an item is 40 px, and items = -2
        // gives end = 400 + 80 = 480: the finger moves down, towards earlier items.
        float itemHeight = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        float y = 400, end = y - items * itemHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Four moves 40 ms apart split the path evenly; with the numbers above the finger passes
        // 420, 440, 460 and 480.
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, 10, y + (end - y) * i / 4, 0));
        }
        // held still before letting go: no fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, end, 0));
        // The release comes at the same time and place as the last move, so the gesture ends with
        // no speed left.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, end, 0));
        // Runs whatever the wheel posted to the main looper after the release, so the caller reads
        // the position it came to rest on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateTimePickerOpensOnNowClampsTheDayAndReturnsTheChoice() {
        CoChoiceDateTimeActivity[] opened = new CoChoiceDateTimeActivity[1];
        Calendar now = assertReadsNow(() -> {
            CoChoiceDateTimeActivity a = opened[0] = Robolectric.buildActivity(CoChoiceDateTimeActivity.class).setup().get();
            // The month wheel's index is the zero-based Calendar month, and the day wheel's index
            // plus one is the day of the month, so both compare directly with the Calendar fields
            // below.
            return new int[]{wheel(a, R.id.wv_month).getCurrentItem(), wheel(a, R.id.wv_day).getCurrentItem() + 1};
        }, Calendar.MONTH, Calendar.DAY_OF_MONTH);
        CoChoiceDateTimeActivity a = opened[0];
        assertEquals(65, wheel(a, R.id.wv_year).getCurrentItem());

        // 31 January, then April: the day is pulled back to 30
        wheel(a, R.id.wv_month).setCurrentItem(0);
        // Index 0 on the month wheel is January and index 30 on the day wheel is day 31.
        wheel(a, R.id.wv_day).setCurrentItem(30);
        wheel(a, R.id.wv_month).setCurrentItem(3);
        // April is month index 3, and its last day, 30, sits at index 29.
        assertEquals(29, wheel(a, R.id.wv_day).getCurrentItem());

        // 29 February 2024, 08:05; the month by dragging two items back
        wheel(a, R.id.wv_year).setCurrentItem(2024 - (now.get(Calendar.YEAR) - 65));
        // With the month wheel on April (index 3), dragging two items back lands on February
        // (index 1).
        drag(wheel(a, R.id.wv_month), -2);
        // Index 28 is day 29, which February allows only because 2024 is a leap year.
        wheel(a, R.id.wv_day).setCurrentItem(28);
        wheel(a, R.id.wv_hour).setCurrentItem(8);
        wheel(a, R.id.wv_minute).setCurrentItem(5);
        // The right title button confirms the selection and finishes the activity with the result.
        a.findViewById(R.id.btn_right).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("2024-02-29 08:05", data.getStringExtra("result"));
        // The same text is returned under both keys, "result" and "time_str".
        assertEquals(data.getStringExtra("result"), data.getStringExtra("time_str"));
        // The "time" extra is a Date; it is formatted with the same pattern in the default locale,
        // so it must match the text to the minute.
        assertEquals("2024-02-29 08:05", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format((Date) data.getSerializableExtra("time")));
    }

    @Test
    public void timePickersReturnTheChosenTimeOrCancel() {
        CoChoiceTimeActivity[] opened = new CoChoiceTimeActivity[1];
        // The time picker only has to open on the current hour; its minute is not checked against
        // the clock.
        assertReadsNow(() -> new int[]{wheel(opened[0] = Robolectric.buildActivity(CoChoiceTimeActivity.class).setup().get(),
                R.id.wv_hour).getCurrentItem()}, Calendar.HOUR_OF_DAY);
        CoChoiceTimeActivity time = opened[0];
        wheel(time, R.id.wv_hour).setCurrentItem(8);
        wheel(time, R.id.wv_minute).setCurrentItem(5);
        time.findViewById(R.id.btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        assertEquals("08:05", shadowOf(time).getResultIntent().getStringExtra("result"));

        // This variant holds a TimeView instead of separate wheels and returns its text under
        // "time_str", not "result".
        ActivityController<CoChoiceTime2Activity> c2 = Robolectric.buildActivity(CoChoiceTime2Activity.class).setup();
        ((TimeView) c2.get().findViewById(R.id.mv_time)).setCurrentTime(23, 59);
        c2.get().findViewById(R.id.btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c2.get()).getResultCode());
        assertEquals("23:59", shadowOf(c2.get()).getResultIntent().getStringExtra("time_str"));

        // Each activity is closed without pressing confirm; a picker left this way must report
        // RESULT_CANCELED.
        for (ActivityController<? extends Activity> left : Arrays.asList(
                Robolectric.buildActivity(CoChoiceTimeActivity.class).setup(),
                Robolectric.buildActivity(CoChoiceTime2Activity.class).setup())) {
            left.pause().stop().destroy();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
        }
    }

    @Test
    public void simpleWebShowsTitleLoadsUriAndGoesBack() {
        Intent i = new Intent().putExtra(CoSimpleWebActivity.KEY_TITLE, "Help").putExtra(CoSimpleWebActivity.KEY_URL, "http://127.0.0.1:18090/help");
        // The URL points at the local stub server; the test checks only that the WebView was asked
        // to load it, not that anything arrived.
        CoSimpleWebActivity web = Robolectric.buildActivity(CoSimpleWebActivity.class, i).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:18090/help", shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        // The left title button closes the page.
        web.findViewById(R.id.btn_left).performClick();
        assertTrue(web.isFinishing());

        CoSimpleWebActivity untitled = Robolectric.buildActivity(CoSimpleWebActivity.class,
                new Intent().putExtra(CoSimpleWebActivity.KEY_TITLE, "")).setup().get();
        // An empty title is replaced by the fixed default title.
        assertEquals("Cloud Office", ((TextView) untitled.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Shows the dialog and returns the row of the number at index i. */
    private static View row(PhoneQuickOperationDialog dlg, int i) {
        // The dialog is shown first so that its list exists before the lookup.
        dlg.show();
        ListView list = (ListView) dlg.findViewById(R.id.lv_list);
        // The row is built straight from the adapter, so no layout pass is needed and any index in
        // the list can be reached.
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Clicks one icon of a row, checks that the click dismissed the dialog, and returns the intent
     * the host was asked to start, or null if none.
     */
    private static Intent click(Activity host, PhoneQuickOperationDialog dlg, View row, int id) {
        row.findViewById(id).performClick();
        assertFalse(dlg.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void phoneDialogStartsCallSmsAndContactAndDismisses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneQuickOperationDialog dlg = new PhoneQuickOperationDialog(host, Arrays.asList("10086", "10010"));
        View row = row(dlg, 1);
        assertEquals("10010", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        // With the default features, the contact icon of each row is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.iv_contact).getVisibility());
        Intent call = click(host, dlg, row, R.id.iv_call);
        assertEquals(Intent.ACTION_CALL + " tel:10010", call.getAction() + " " + call.getDataString());
        // Each click dismisses the dialog, so it is shown again before the next click on the same
        // row.
        dlg.show();
        Intent sms = click(host, dlg, row, R.id.iv_sms);
        assertEquals(Intent.ACTION_SENDTO + " smsto:10010", sms.getAction() + " " + sms.getDataString());
        dlg.show();
        dlg.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dlg.isShowing());

        PhoneQuickOperationDialog contactOnly = new PhoneQuickOperationDialog(host, Arrays.asList("10086"));
        // Setting CONTACT_FLAG on its own leaves only the contact icon, hiding call and SMS.
        contactOnly.setDisplayFeatures((byte) PhoneQuickOperationDialog.CONTACT_FLAG);
        row = row(contactOnly, 0);
        assertEquals(View.GONE, row.findViewById(R.id.iv_call).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_sms).getVisibility());
        Intent contact = click(host, contactOnly, row, R.id.iv_contact);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        // The number travels in the "phone" extra, not in the intent's data.
        assertEquals("10086", contact.getStringExtra("phone"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void phoneDialogShowsEveryRowUnderItsLimit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneQuickOperationDialog dlg = new PhoneQuickOperationDialog(host, Arrays.asList("13912345678", "0591-87654321", "+86 20 1234 5678"));
        dlg.show();
        // Lets the dialog lay out its list before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) dlg.findViewById(R.id.lv_list);
        assertEquals(3, list.getChildCount());
        // The third row's bottom lies within the list, so all three numbers show without cutting
        // off or scrolling.
        assertTrue(list.getChildAt(2).getBottom() <= list.getHeight());
    }
}
