/*
 * Replaces PullToZoomScrollViewEx of the vendored PullZoomView widget (com.android.widget.pulltozoomview),
 * which no package registry serves. Written from the app's calls: getPullRootView, setHeaderView,
 * setZoomView, setScrollContentView, setOnPullZoomListener.
 */
package com.android.widget.pulltozoomview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * One vertical scroll view: first the header laid over the zoom view, then the content. Pulled down
 * at the top, the header block grows with the pull, the zoom view filling it, and springs back on
 * release.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {
    private static final int SPRING_MILLIS = 200;
    private static final int FRAME_MILLIS = 16;

    private final ScrollView scrollView;
    private final LinearLayout rootContainer;
    private final FrameLayout headerContainer;
    private View headerView;
    private View zoomView;
    private View contentView;
    /** Height of the header block at rest, taken when a pull starts. */
    private int restHeight;
    private final SpringBack springBack = new SpringBack();

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The scroll view that holds header, zoom view and content. */
    public ScrollView getPullRootView() {
        return scrollView;
    }

    /** The view shown over the zoom view. */
    public void setHeaderView(View view) {
        headerView = swap(headerContainer, headerView, view, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The view behind the header that fills the header block and grows with a pull. */
    public void setZoomView(View view) {
        zoomView = swap(headerContainer, zoomView, view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view below the header block. */
    public void setScrollContentView(View view) {
        contentView = swap(rootContainer, contentView, view, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts view in parent at index (-1: last) in place of old, and returns it. */
    private static View swap(ViewGroup parent, View old, View view, int index, ViewGroup.LayoutParams params) {
        if (old != null) {
            parent.removeView(old);
        }
        if (view != null) {
            parent.addView(view, index, params);
        }
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return scrollView.getScrollY() == 0;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        removeCallbacks(springBack);
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            restHeight = headerContainer.getHeight();
        }
        params.height = restHeight + Math.abs(newScrollValue);
        headerContainer.setLayoutParams(params);
    }

    @Override
    protected void smoothScrollToTop() {
        springBack.start(headerContainer.getLayoutParams().height);
    }

    /** Shrinks the header block back to its height at rest, then lets it wrap its views again. */
    private class SpringBack implements Runnable {
        private long startTime;
        private int fromHeight;

        void start(int height) {
            if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return;
            }
            fromHeight = height;
            startTime = SystemClock.uptimeMillis();
            removeCallbacks(this);
            post(this);
        }

        @Override
        public void run() {
            float done = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) SPRING_MILLIS);
            ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
            if (done >= 1f) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                float eased = 1f - (1f - done) * (1f - done);
                params.height = Math.round(fromHeight - (fromHeight - restHeight) * eased);
                postDelayed(this, FRAME_MILLIS);
            }
            headerContainer.setLayoutParams(params);
        }
    }
}
