/*
 * Contract for a touch stage in the refresh layout: three methods take raw MotionEvents and return
 * booleans, the rest receive finger down, up, fling and scroll callbacks.
 */
package com.obrario.libcommon.view.refresh.processor;

import android.view.MotionEvent;

public interface IDecorator {
  boolean interceptTouchEvent(MotionEvent event);

  boolean dealTouchEvent(MotionEvent event);

  boolean dispatchTouchEvent(MotionEvent event);

  void onFingerDown(MotionEvent event);

  void onFingerUp(MotionEvent event, boolean isFling);

  void onFingerFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY);

  void onFingerScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY, float velocityX, float velocityY);
}
