package com.elnoren.core.util;

/**
 * Base of the static helper classes.
 */
public class BaseUtils {
	protected BaseUtils() {
	}
}
