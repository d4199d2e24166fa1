/*
 * Replaces WheelAdapter of the vendored "android-wheel" widget (com.android.widget.wheelview), which no
 * package registry serves. Exactly the three methods that the app's adapters implement.
 */
package com.android.widget.wheelview;

/**
 * The items of a WheelView.
 */
public interface WheelAdapter {
    /** Number of items. */
    int getItemsCount();

    /** Text of the item at index, 0 &lt;= index &lt; getItemsCount(). */
    String getItem(int index);

    /** Longest item length as the adapter reports it; the wheel does not rely on it. */
    int getMaximumLength();
}
