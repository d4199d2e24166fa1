/*
 * Replaces OnWheelChangedListener of the vendored "android-wheel" widget (com.android.widget.wheelview),
 * which no package registry serves.
 */
package com.android.widget.wheelview;

/**
 * Told each time the current item of a wheel really changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
