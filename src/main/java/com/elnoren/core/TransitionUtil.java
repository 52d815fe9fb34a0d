package com.elnoren.core;

import android.content.Context;

/**
 * Screen transitions chosen by the "animType" extra: 0 slides in from the right, 1 rises from the
 * bottom, 2 fades. Any other value, such as the -1 of a missing extra, gives null, which leaves
 * the system animation.
 */
public class TransitionUtil {

	public static final int SLIDE = 0;
	public static final int BOTTOM = 1;
	public static final int FADE = 2;

	public static class TransitionAnim {
		public final int animIn;
		public final int animOut;

		TransitionAnim(int animIn, int animOut) {
			this.animIn = animIn;
			this.animOut = animOut;
		}
	}

	public static TransitionAnim getEnterAnim(Context context, int animType) {
		switch (animType) {
			case SLIDE:
				return anim(context, "slide_in_right", "scale_out_left");
			case BOTTOM:
				return anim(context, "push_bottom_in", "ss_empty");
			case FADE:
				return anim(context, "fade_in", "fade_out");
			default:
				return null;
		}
	}

	public static TransitionAnim getExitAnim(Context context, int animType) {
		switch (animType) {
			case SLIDE:
				return anim(context, "scale_in_left", "slide_out_right");
			case BOTTOM:
				return anim(context, "ss_empty", "push_bottom_out");
			case FADE:
				return anim(context, "fade_in", "fade_out");
			default:
				return null;
		}
	}

	private static TransitionAnim anim(Context context, String in, String out) {
		return new TransitionAnim(ResourceUtil.getAnimId(context, in), ResourceUtil.getAnimId(context, out));
	}
}
