/*
 * Builds slide and rotate animations for views. The first group creates TranslateAnimation objects
 * in code, each lasting 400 ms with an accelerating interpolator and offsets measured in parent
 * widths or heights. The second group loads animation resources by name through ResourceUtil and
 * passes them to loadAnimation, which sets the start time and can run a callback when the
 * animation ends. Each resource-based method has an overload without the callback, which passes
 * null.
 */
package com.elnoren.bookshelf.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.elnoren.core.ResourceUtil;

public class ViewAnimations {

	/**
	 * Duration in milliseconds, shared by every animation built in code.
	 */
	private static final int DURATION = 400;

	/**
	 * Slide the view in from the right
	 */
	public static Animation slideInFromRight() {
		// The arguments give x-from, x-to, y-from and y-to, each relative to the parent: x moves
		// from 1.0, one parent width to the right (1080 px in a 1080 px wide parent), to 0, the
		// view's laid-out place.
		Animation lInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lInAnimation.setDuration(DURATION);
		// AccelerateInterpolator starts slowly and speeds up toward the end.
		lInAnimation.setInterpolator(new AccelerateInterpolator());

		return lInAnimation;
	}

	/**
	 * Slide the view out to the left
	 */
	public static Animation slideOutToLeft() {
		// Moves x from 0 to -1.0, ending one parent width to the left of the view's place.
		Animation lOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lOutAnimation.setDuration(DURATION);
		lOutAnimation.setInterpolator(new AccelerateInterpolator());

		return lOutAnimation;
	}

	/**
	 * Slide the view in from the left
	 */
	public static Animation slideInFromLeft() {
		// Mirror of slideInFromRight: the view starts one parent width to the left and moves into
		// place.
		Animation lInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lInAnimation.setDuration(DURATION);
		lInAnimation.setInterpolator(new AccelerateInterpolator());

		return lInAnimation;
	}

	/**
	 * Slide the view out to the right
	 */
	public static Animation slideOutToRight() {
		// Moves x from 0 to 1.0, ending one parent width to the right.
		Animation lOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lOutAnimation.setDuration(DURATION);
		lOutAnimation.setInterpolator(new AccelerateInterpolator());

		return lOutAnimation;

	}

	/**
	 * Slide the view in from the bottom
	 */
	public static Animation slideInFromBottom() {
		// Moves y from 1.0 to 0, starting one parent height below the view's place.
		Animation lInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lInAnimation.setDuration(DURATION);
		lInAnimation.setInterpolator(new AccelerateInterpolator());

		return lInAnimation;
	}

	/**
	 * Slide the view out to the top
	 */
	public static Animation slideOutToTop() {
		// Moves y from 0 to -1.0, ending one parent height above.
		Animation lOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		lOutAnimation.setDuration(DURATION);
		lOutAnimation.setInterpolator(new AccelerateInterpolator());

		return lOutAnimation;
	}

	/**
	 * Slide the view in from the top
	 */
	public static Animation slideInFromTop() {
		// Starts one parent height above the view's place and moves down into it.
		Animation lInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		lInAnimation.setDuration(DURATION);
		lInAnimation.setInterpolator(new AccelerateInterpolator());

		return lInAnimation;

	}

	/**
	 * Slide the view out to the bottom
	 */
	public static Animation slideOutToBottom() {
		// Moves y from 0 to 1.0, ending one parent height below.
		Animation lOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		lOutAnimation.setDuration(DURATION);
		lOutAnimation.setInterpolator(new AccelerateInterpolator());

		return lOutAnimation;
	}

	/**
	 * 新动画
	 */
	private static Animation loadAnimation(Context context, int animId,
			final Runnable endAction) {
		// Loads the resource, then sets its start time to the current uptime clock, so the
		// animation counts from now rather than from its first drawn frame.
		Animation amationEff = AnimationUtils.loadAnimation(context, animId);
		amationEff.setStartTime(SystemClock.uptimeMillis());
		// With a null endAction no listener is set; otherwise endAction runs once the animation
		// ends.
		if (endAction != null) {
			amationEff.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					endAction.run();
				}
			});
		}

		return amationEff;
	}

	public static Animation slideInTop(Context context, Runnable endAction) {
		// Looks up the anim resource by its name through ResourceUtil and passes it to
		// loadAnimation together with the callback.
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_in_top");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideInTop(Context context) {
		// The same animation with no end callback; each one-argument overload below works this
		// way.
		return slideInTop(context, null);
	}

	public static Animation slideOutTop(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_out_top");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideOutTop(Context context) {
		return slideOutTop(context, null);
	}

	public static Animation slideInBottom(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_in_bottom");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideInBottom(Context context) {
		return slideInBottom(context, null);
	}

	public static Animation slideOutBottom(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_out_bottom");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideOutBottom(Context context) {
		return slideOutBottom(context, null);
	}

	public static Animation slideInLeft(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_in_left");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideInLeft(Context context) {
		return slideInLeft(context, null);
	}

	public static Animation slideOutLeft(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_out_left");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideOutLeft(Context context) {
		return slideOutLeft(context, null);
	}

	public static Animation slideInRight(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_in_right");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideInRight(Context context) {
		return slideInRight(context, null);
	}

	public static Animation slideOutRight(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "slide_out_right");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation slideOutRight(Context context) {
		return slideOutRight(context, null);
	}

	/**
	 * Loads the rotate resource, whose angles and timing are defined in that resource and not in
	 * this class.
	 */
	public static Animation rotate(Context context, Runnable endAction) {
		int animId = ResourceUtil.getResourceId(context,"anim", "rotate");
		return loadAnimation(context, animId, endAction);
	}

	public static Animation rotate(Context context) {
		return rotate(context, null);
	}
}
