/*
 * Adds a tap check for large screens: taps outside a region computed from the screen size go to
 * onSingleTapUpOutDisplayDistrictDetected, while other taps follow the parent's path.
 */
package com.gartetor.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 大屏设备适用的GestureListener
 */
public class MyGestureListenerHD extends MyGestureListener {

    private Context context;

    /**
     * This static field hides the parent's constant rather than overriding it, so the inherited
     * onFling still compares against 50.
     */
    public static final int flip_min_distance = 100;

    public static final int DEFAULT_FINISH_ALPHA = 0;
    public static final int DEFAULT_FINISH_HOLD = 1;

    public MyGestureListenerHD(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onFling2RightDetected() {
        super.onFling2RightDetected();
    }

    @Override
    public boolean onSingleTapUpOutDisplayDistrictDetected() {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (isOutDisplayDistrict(event.getX(), event.getY())) {
            return onSingleTapUpOutDisplayDistrictDetected();
        }
        return super.onSingleTapUp(event);
    }

    private boolean isOutDisplayDistrict(float x, float y) {
        int[] sizes = getDefaultActivitySize(context);
        // The bounds are strict, so a tap exactly on an edge, including x or y equal to 0, counts
        // as outside.
        if (x > 0 && x < sizes[0] && y > 0 && y < sizes[1]) {
            return false;
        }
        return true;
    }

    private int[] getDefaultActivitySize(Context context) {
        int[] sizes = new int[2];
        int w = DimenUtil.getScreenWidth(context);
        int h = DimenUtil.getScreenHeight(context);
        if (w > h) {
            // Example: in landscape at 1920x1080, w > h gives a region of 1080*2/3 = 720 wide and
            // 1920/2 = 960 tall, anchored at the origin.
            sizes[0] = h * 2 / 3;
            sizes[1] = w / 2;
        } else {
            sizes[0] = w * 2 / 3;
            sizes[1] = h / 2;
        }
        return sizes;
    }

}
