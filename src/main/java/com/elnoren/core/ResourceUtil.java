/*
 * Turns a resource type and name into its integer id at run time, through the resources and
 * package name of the given context. Each public method ends in getResourceId: the first group
 * passes the caller's type on as given, and the rest fix the type to "id", "string", "layout",
 * "drawable", "anim", "color", "dimen" or "array". Two names per type return the same value.
 */
package com.elnoren.core;

import android.content.Context;

/**
 * Looks resources up by type and name in the package of the context, so library code can use the
 * host app's resources without its R class. A name that does not exist gives 0.
 */
public class ResourceUtil {

	public static int getResourceId(Context context, String type, String name) {
		// Android's getIdentifier takes the name before the type, while these helpers take the
		// type first. For example, getLayoutId(context, "main") asks for "main" of type "layout"
		// in context.getPackageName().
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * The same lookup as getResourceId, under another name.
	 */
	public static int getResId(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getResource(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getIdentifier(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getId(Context context, String name) {
		return getResourceId(context, "id", name);
	}

	public static int getViewId(Context context, String name) {
		return getResourceId(context, "id", name);
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, "string", name);
	}

	/**
	 * Returns the resource id of the string, not its text; pass it to Context.getString to get the
	 * text.
	 */
	public static int getString(Context context, String name) {
		return getResourceId(context, "string", name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, "layout", name);
	}

	public static int getLayout(Context context, String name) {
		return getResourceId(context, "layout", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, "drawable", name);
	}

	public static int getDrawable(Context context, String name) {
		return getResourceId(context, "drawable", name);
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, "anim", name);
	}

	public static int getAnim(Context context, String name) {
		return getResourceId(context, "anim", name);
	}

	public static int getColorId(Context context, String name) {
		return getResourceId(context, "color", name);
	}

	/**
	 * Returns the color resource id, not the color value.
	 */
	public static int getColor(Context context, String name) {
		return getResourceId(context, "color", name);
	}

	public static int getDimenId(Context context, String name) {
		return getResourceId(context, "dimen", name);
	}

	public static int getArrayId(Context context, String name) {
		return getResourceId(context, "array", name);
	}
}
