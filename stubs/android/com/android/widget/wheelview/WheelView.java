/*
 * Replaces WheelView of the vendored "android-wheel" widget (com.android.widget.wheelview), which no
 * package registry serves. Written from the app's calls: setAdapter, setCurrentItem, getCurrentItem,
 * setLabel, setCyclic, addChangingListener, addScrollingListener.
 */
package com.android.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item sits in a band in the middle with the label beside it, the
 * items around it above and below. Dragging and flinging move through the items; when the wheel
 * stops it settles on the item nearest the band.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int FRAME_MILLIS = 16;
    private static final int SETTLE_MILLIS = 200;

    private WheelAdapter adapter;
    private int currentItem;
    private String label;
    private boolean cyclic;

    /** How far, in pixels, the items are moved down from their resting place. */
    private int scrollingOffset;
    private boolean scrolling;
    private boolean settling;
    private int lastScrollY;
    private int widestItem;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private final int defaultItemHeight;
    private final int labelGap;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (more && !scroller.isFinished()) {
                postDelayed(this, FRAME_MILLIS);
            } else if (settling) {
                settling = false;
                finishScrolling();
            } else {
                settle();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(0xFF999999);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(0xFF333333);
        valuePaint.setFakeBoldText(true);
        bandPaint.setColor(0x2233B5E5);
        defaultItemHeight = (int) (textSize * 2.2f);
        labelGap = (int) (textSize / 3);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (scrolling) {
                    scroller.forceFinished(true);
                    removeCallbacks(scrollStep);
                    settling = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                post(scrollStep);
                return true;
            }
        });
    }

    /**
     * Shows the given items. A current item past the end of the new items moves to the last one, and
     * the changing listeners hear of it.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        widestItem = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            String item = adapter.getItem(i);
            if (item != null) {
                widestItem = Math.max(widestItem, (int) Math.ceil(valuePaint.measureText(item)));
            }
        }
        if (currentItem >= count) {
            if (count > 0) {
                changeItem(count - 1);
            } else {
                currentItem = 0;
            }
        }
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** Whether the first item follows the last one when scrolling. Off by default. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The current item; 0 for a wheel without items. */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the given item. An index outside the items is ignored (a cyclic wheel wraps it); the
     * changing listeners are told only when the current item really changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height > 0 ? Math.max(1, height / VISIBLE_ITEMS) : defaultItemHeight;
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Moves the items down by delta pixels (up when negative), passing whole items to the next. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        int itemHeight = getItemHeight();
        int offset = scrollingOffset + delta;
        int steps = offset / itemHeight;
        int target = currentItem - steps;
        if (cyclic) {
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            steps = currentItem;
            target = 0;
        } else if (target >= count) {
            steps = currentItem - count + 1;
            target = count - 1;
        }
        changeItem(target);
        offset -= steps * itemHeight;
        if (!cyclic) {
            // past either end the wheel gives at most half an item, then springs back when it settles
            if (currentItem == 0) {
                offset = Math.min(offset, itemHeight / 2);
            }
            if (currentItem == count - 1) {
                offset = Math.max(offset, -itemHeight / 2);
            }
        }
        scrollingOffset = offset;
        invalidate();
    }

    /** Brings the nearest item into the band, then ends the scroll. */
    private void settle() {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        int target = 0;
        if (scrollingOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
            target = itemHeight;
        } else if (scrollingOffset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            target = -itemHeight;
        }
        int distance = target - scrollingOffset;
        if (distance == 0 || count == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        settling = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_MILLIS);
        post(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean flung = gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
                && !scroller.isFinished();
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung && !settling) {
            if (scrolling) {
                settle();
            } else {
                scrollingOffset = 0;
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widestItem + getPaddingLeft() + getPaddingRight() + 2 * labelGap;
        if (label != null && label.length() > 0) {
            width += 2 * (labelGap + (int) Math.ceil(valuePaint.measureText(label)));
        }
        int height = VISIBLE_ITEMS * defaultItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int top = getPaddingTop();
        int centerY = top + (getHeight() - top - getPaddingBottom()) / 2;
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        canvas.drawRect(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(),
                centerY + itemHeight / 2, bandPaint);

        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            TextPaint paint = i == 0 ? valuePaint : itemPaint;
            float baseline = centerY + i * itemHeight + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, centerX - paint.measureText(text) / 2, baseline, paint);
        }
        canvas.restore();

        if (label != null && label.length() > 0) {
            float baseline = centerY - (valuePaint.ascent() + valuePaint.descent()) / 2;
            canvas.drawText(label, centerX + widestItem / 2f + labelGap, baseline, valuePaint);
        }
    }
}
