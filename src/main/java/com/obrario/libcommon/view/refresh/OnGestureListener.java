/*
 * Callbacks for touch gestures: the down event, the up event with a hold flag, scroll distances
 * between two events, and fling velocities.
 */
package com.obrario.libcommon.view.refresh;

import android.view.MotionEvent;

public interface OnGestureListener {
    public void onDown(MotionEvent e);

    public void onUp(MotionEvent e, boolean isHold);

    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
