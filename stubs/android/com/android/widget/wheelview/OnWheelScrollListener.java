/*
 * Replaces OnWheelScrollListener of the vendored "android-wheel" widget (com.android.widget.wheelview),
 * which no package registry serves.
 */
package com.android.widget.wheelview;

/**
 * Told when a touch scroll of a wheel starts and when the wheel has settled on an item afterwards.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
