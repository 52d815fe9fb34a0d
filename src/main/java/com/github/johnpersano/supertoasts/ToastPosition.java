package com.github.johnpersano.supertoasts;

/**
 * Enum for allowable positions
 */
public enum ToastPosition {
	/**
	 * Stored by ordinal in parcels; append new values, never reorder.
	 */
	LEFT, RIGHT, TOP, BOTTOM
}
