package com.github.johnpersano.supertoasts;

/**
 * Enum for allowable toast types
 */
public enum ToastType {
	/**
	 * Stored by ordinal in parcels; append new values, never reorder.
	 */
	STANDARD, PROGRESS, PROGRESS_HORIZONTAL, BUTTON
}
