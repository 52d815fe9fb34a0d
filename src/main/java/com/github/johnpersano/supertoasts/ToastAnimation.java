package com.github.johnpersano.supertoasts;

/**
 * Enum for allowable toast animations
 */
public enum ToastAnimation {
	/**
	 * Stored by ordinal in parcels; append new values, never reorder.
	 */
	FADE, FLYIN, SCALE, POPUP
}
