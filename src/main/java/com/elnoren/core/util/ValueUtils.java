package com.elnoren.core.util;

public class ValueUtils {

	/**
	 * True for null, "" and text of only whitespace.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * A number or numeric text as an int; anything else gives 0.
	 */
	public static int toInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}
}
