/*
 * Replaces NumericWheelAdapter of the vendored "android-wheel" widget (com.android.widget.wheelview), which
 * no package registry serves. Only the (min, max) constructor is used by the app.
 */
package com.android.widget.wheelview;

/**
 * The whole numbers min..max in ascending order: item i is String.valueOf(min + i).
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
