/*
 * Replaces PullToZoomBase of the vendored PullZoomView widget (com.android.widget.pulltozoomview), which no
 * package registry serves. The app uses only its nested OnPullZoomListener; the pull gesture lives here,
 * the zooming in the subclass.
 */
package com.android.widget.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that, pulled down while its content is at the top, zooms its header and lets it spring back
 * when released.
 */
public abstract class PullToZoomBase extends LinearLayout {

    /**
     * Told while the header is pulled and when it is let go.
     */
    public interface OnPullZoomListener {
        /** newScrollValue: how far the header is pulled, in pixels, as a negative number. */
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    /** Finger travel per pixel of zoom. */
    private static final float FRICTION = 2.0f;

    private final int touchSlop;
    private OnPullZoomListener onPullZoomListener;
    private boolean beingDragged;
    private float initialX;
    private float initialY;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        onPullZoomListener = listener;
    }

    /** Whether the content is at its top, so that a pull down zooms. */
    protected abstract boolean isReadyForPullStart();

    /** Shows the header pulled by newScrollValue pixels (a negative number; 0 is at rest). */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** Lets the header spring back to its size at rest. */
    protected abstract void smoothScrollToTop();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialX = event.getX();
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (!beingDragged && isReadyForPullStart() && dy > touchSlop
                        && dy > Math.abs(event.getX() - initialX)) {
                    beingDragged = true;
                    initialY = event.getY();
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isReadyForPullStart()) {
                    return false;
                }
                initialX = event.getX();
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && isReadyForPullStart() && event.getY() - initialY > touchSlop) {
                    beingDragged = true;
                    initialY = event.getY();
                }
                if (beingDragged) {
                    int newScrollValue = Math.round(Math.min(initialY - event.getY(), 0) / FRICTION);
                    pullHeaderToZoom(newScrollValue);
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZooming(newScrollValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    smoothScrollToTop();
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoomEnd();
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
