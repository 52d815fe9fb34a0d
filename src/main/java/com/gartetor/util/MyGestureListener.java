/*
 * Turns raw fling and tap callbacks into direction hooks (right, left, down, any downward move)
 * and a tap hook, which subclasses override. Each hook returns false here, so the base class
 * consumes nothing. onFling checks the cases in a fixed order and fires at most one of them. Each
 * direction first calls its void deprecated hook and then its boolean hook, whose result becomes
 * the return value.
 */
package com.gartetor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureListener implements GestureDetector.OnGestureListener {

	private Context context;

	public static final int EVENT_MOVE_X = -70;
	public static final int flip_min_distance = 50;
	public static final int flip_min_speed = 50;

	public MyGestureListener(Context context) {
		this.context = context;
	}

	public boolean onFling2Right() {
		return false;
	}

	@Deprecated
	public void onFling2RightDetected() {

	}

	public boolean onFling2Down() {
		return false;
	}

	public boolean onFling2Left() {
		return false;
	}

	@Deprecated
	public void onFling2DownDetected() {
	}

	@Deprecated
	public void onFling2LeftDetected() {
	}

	public boolean onTurnDown() {
		return false;
	}

	@Deprecated
	public void isTurnDown() {
	}

	/** 点击事件 */
	public boolean onSingleTapUpDetected() {
		return false;
	}

	/** 忽略其他点击事件在屏幕外。如果需要可能要重写，单独处理点击在屏幕外事件 */
	public boolean onSingleTapUpOutDisplayDistrictDetected() {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isdo = false;
		// With either event null, no hook runs and the fling reports false.
		if (e1 != null && e2 != null) {
			boolean isScrollRight = e2.getX() - e1.getX() > 
						Math.abs(e2.getY() - e1.getY()) ? true : false;
			boolean isScrollLeft = e1.getX() - e2.getX() > 
						Math.abs(e2.getY() - e1.getY()) ? true : false;
			boolean isScrollDown = e2.getY() - e1.getY() > 
						Math.abs(e2.getX() - e1.getX()) ? true : false;
			// Any positive vertical movement counts here, with no distance or speed threshold, so
			// this is the catch-all for downward gestures that miss the stricter cases above.
			boolean isturndown = e2.getY() - e1.getY() > 0 ? true : false;
			// Example: e1 at (100,100) and e2 at (200,130) with velocityX 30. dx = 100 exceeds
			// |dy| = 30 and the distance 50, but the speed 30 is not above 50, so the right case
			// fails. Left also fails, and down fails because dy = 30 is not above 100. isturndown
			// is true, so onTurnDown decides the result.
			if (e2.getX() - e1.getX() > flip_min_distance //左右滑动，从左到右
					&& Math.abs(velocityX) > flip_min_speed && isScrollRight) {
				onFling2RightDetected();//向右快速滑动
				isdo = onFling2Right();
			} else if (e1.getX() - e2.getX() > flip_min_distance 
					&& Math.abs(velocityX) > flip_min_speed && isScrollLeft) {//左右滑动，从右到左
				onFling2LeftDetected();
				isdo = onFling2Left();
			} else if (e2.getY() - e1.getY() > 100 
					&& Math.abs(velocityY) > flip_min_speed && isScrollDown) {//上下滑动，从上到下
				onFling2DownDetected();
				isdo = onFling2Down();
			} else if (isturndown == true) {//向下滑动
				isTurnDown();
				isdo = onTurnDown();
			}
		}
		return isdo;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/** 单击事件 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// The tap's consumed/not-consumed result comes entirely from the subclass hook.
		return onSingleTapUpDetected();
	}

}
