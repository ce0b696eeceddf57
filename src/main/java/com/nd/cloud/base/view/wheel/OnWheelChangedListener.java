package com.nd.cloud.base.view.wheel;

/**
 * Hears a WheelView's current item change.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
