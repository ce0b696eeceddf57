/*
 * Draws a vertical picker of adapter numbers. The current item is centred between two lines, and
 * its neighbours are drawn above and below it, all shifted by mOffset. Touches go to a
 * GestureDetector. Each drag step goes to scrollItems, which turns every whole row of offset into
 * a change of mCurrentItem, clamped to the item range. A fling starts the Scroller, and the
 * mAnimation runnable feeds the scroller's per-frame deltas to scrollItems. When the fling stops,
 * justify scrolls the remaining offset back to zero, and the changing listeners hear each change
 * of the current item.
 */
package com.nd.cloud.base.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.nd.cloud.base.adapter.WheelNumberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's items: the current item sits on the centre line, its neighbours above
 * and below it. Dragging moves the items and the current item follows the one nearest the centre;
 * a fling keeps them turning and then settles on an item.
 */
public class WheelView extends View {
    /**
     * The measured height holds this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Milliseconds the settling scroll takes.
     */
    private static final int JUSTIFY_DURATION = 200;

    private WheelNumberAdapter mAdapter;
    private int mCurrentItem;
    /** Pixels the items are moved up from their rest position, within half an item. */
    private float mOffset;
    /** Colours of the current item, its neighbours and the items further out. */
    private int[] mColors = {0xFF222222, 0xFF777777, 0xFFBBBBBB};
    private float mCurrentTextSize;
    private float mTextSize;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    /**
     * Last y the Scroller reported, so each animation frame scrolls only by the difference.
     */
    private int mLastScrollY;
    /**
     * True while a settling scroll runs, false during a fling; it decides what the animation does
     * when the scroller stops.
     */
    private boolean mJustifying;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or settle, so the finger takes over from the
                // current offset.
                mScroller.forceFinished(true);
                removeCallbacks(mAnimation);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset and
                // moves the items up.
                scrollItems(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                mJustifying = false;
                // The fling starts at 0 with very wide bounds, so only the item ends stop it. The
                // velocity is negated so that an upward fling, which has a negative velocityY,
                // raises the offset just as an upward drag does.
                mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(mAnimation);
                return true;
            }
        });
        // Default sizes are set here because the row height and the measured size both derive from
        // the current text size.
        setTextSize(20, 14);
    }

    public void setViewAdapter(WheelNumberAdapter adapter) {
        mAdapter = adapter;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item, held within the adapter's items, and tells the changing listeners when
     * it changes.
     */
    public void setCurrentItem(int index) {
        // Clamps only when an adapter with items is set; with 12 items, setCurrentItem(15) becomes
        // 11, and without an adapter the index is stored as given.
        if (mAdapter != null && mAdapter.getItemsCount() > 0) {
            index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        }
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        invalidate();
        // Iterates over a copy, so a listener that adds listeners during the callback does not
        // break the loop.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public void setTextColor(int currentColor, int secondColor) {
        // Neighbours and the items further out share the second colour.
        setTextColor(new int[]{currentColor, secondColor, secondColor});
    }

    /** Colours of the current item, its neighbours and the items further out. */
    public void setTextColor(int[] colors) {
        // The array is copied, so later edits by the caller do not change the drawing; it needs at
        // least one colour, because drawing reads the last one.
        mColors = colors.clone();
        invalidate();
    }

    /** Text sizes in sp of the current item and of the others. */
    public void setTextSize(int currentSize, int size) {
        mCurrentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, currentSize, getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemHeight() {
        // Each row is twice the current text size; 20 sp at a scaled density of 2 gives 40 px text
        // and 80 px rows.
        return (int) (mCurrentTextSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mCurrentTextSize);
        // The width fits five characters at the current text size, and the height fits the visible
        // rows plus padding.
        int width = (int) mPaint.measureText("00000") + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two centre lines use the last colour, the one of the outermost items.
        mPaint.setColor(mColors[mColors.length - 1]);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
        if (mAdapter == null) {
            return;
        }
        // Draws three items on each side of the current one. At rest the outer pair lies just
        // beyond the five visible rows and slides into view as the offset moves.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            // Indices outside the adapter give null text and are skipped, so blank rows appear
            // past either end.
            String text = mAdapter.getItemText(mCurrentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - mOffset;
            // The distance from the centre, in whole rows, picks the colour and size. With 80 px
            // rows, an item 100 px from the centre rounds to 1 and takes the neighbour colour.
            int distance = Math.round(Math.abs(y - centerY) / itemHeight);
            mPaint.setColor(mColors[Math.min(distance, mColors.length - 1)]);
            mPaint.setTextSize(distance == 0 ? mCurrentTextSize : mTextSize);
            // Shifts the baseline by half of ascent plus descent, so the text is centred on y.
            canvas.drawText(text, centerX, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || !isEnabled()) {
            return false;
        }
        if (getParent() != null) {
            // Stops a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After the finger lifts, the items settle at once unless a fling has just started the
        // Scroller; a fling settles when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the items up by dy pixels; the item nearest the centre line becomes the current one.
     * Returns false when an end of the items stops the move.
     */
    private boolean scrollItems(float dy) {
        int itemHeight = getItemHeight();
        if (itemHeight == 0 || mAdapter == null) {
            return false;
        }
        mOffset += dy;
        // With 80 px rows, current item 5, offset 30 and dy 60, the offset becomes 90, steps
        // rounds to 1, the target is 6, and the offset drops to 10.
        int steps = Math.round(mOffset / itemHeight);
        int last = mAdapter.getItemsCount() - 1;
        int target = Math.max(0, Math.min(mCurrentItem + steps, last));
        // When the target is clamped at an end, the part of the move that was not consumed stays
        // in mOffset, and the check below limits it.
        mOffset -= (target - mCurrentItem) * itemHeight;
        setCurrentItem(target);
        boolean stopped = false;
        float limit = itemHeight / 2f;
        // Past the first or last item, the offset is held to half a row, and the false result
        // tells the animation that the items hit an end.
        if ((target == 0 && mOffset < -limit) || (target == last && mOffset > limit)) {
            mOffset = Math.max(-limit, Math.min(mOffset, limit));
            stopped = true;
        }
        invalidate();
        return !stopped;
    }

    /** Settles the items so that the current one sits on the centre line. */
    private void justify() {
        if (mOffset == 0) {
            return;
        }
        mLastScrollY = 0;
        mJustifying = true;
        // Scrolls by -mOffset rounded to whole pixels; the leftover fraction is cleared when the
        // settle ends.
        mScroller.startScroll(0, 0, 0, Math.round(-mOffset), JUSTIFY_DURATION);
        postOnAnimation(mAnimation);
    }

    private final Runnable mAnimation = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                boolean moved = scrollItems(y - mLastScrollY);
                mLastScrollY = y;
                // A fling keeps running while the items move, and a settle always runs to its end
                // whatever scrollItems returns.
                if (moved || mJustifying) {
                    postOnAnimation(this);
                    return;
                }
                // A fling that hit an end is stopped here and then falls through to justify below.
                mScroller.forceFinished(true);
            }
            if (mJustifying) {
                mJustifying = false;
                // Sets the offset exactly to zero, clearing any rounding the settle left behind.
                mOffset = 0;
                invalidate();
            } else {
                justify();
            }
        }
    };
}
