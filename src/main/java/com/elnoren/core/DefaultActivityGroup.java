/*
 * Base RoboGuice activity group. The back key goes to the current child activity, and the stored
 * brightness is applied on each start. When a child finishes, the group closes only if
 * onFinishActivityGroup allows it, and the get*Id methods look up resources by name.
 */
package com.elnoren.core;

import android.app.Activity;
import android.view.View;

import com.elnoren.core.util.BrightnessUtil;
import com.elnoren.core.util.ViewUtil;
import com.elnoren.core.util.WindowUtil;

import roboguice.activity.RoboActivityGroup;

public class DefaultActivityGroup extends RoboActivityGroup {

	@Override
	public void onBackPressed() {
		// With no current child, back does nothing; super is never called, so the group itself
		// does not close here.
		Activity activity = this.getLocalActivityManager().getCurrentActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		float brightness = BrightnessUtil.getBrightness(this);
		if (brightness >= 0) {
			WindowUtil.setBrightness(this, brightness);
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		// When the hook returns false, the group stays open after a child finishes.
		if (onFinishActivityGroup()) {
			super.finishFromChild(child);
		}
	}

	/**
	 * Hook for subclasses; the default always lets the group finish.
	 */
	protected boolean onFinishActivityGroup() {
		return true;
	};

	public <T extends View> T view(int id) {
		return ViewUtil.findView(this, id);
	}

	/******************************** Res工具类 ********************************/

	public int getId(String idName) {
		return ResourceUtil.getId(this, idName);
	}

	public int getStringId(String strName) {
		return ResourceUtil.getStringId(this, strName);
	}

	public int getLayoutId(String layoutName) {
		return ResourceUtil.getLayoutId(this, layoutName);
	}

	public int getDrawableId(String drawableName) {
		return ResourceUtil.getDrawableId(this, drawableName);
	}

	public int getAnimId(String animName) {
		return ResourceUtil.getAnimId(this, animName);
	}

	public int getColorId(String colorName) {
		return ResourceUtil.getColorId(this, colorName);
	}

	public int getDimenId(String dimenName) {
		return ResourceUtil.getDimenId(this, dimenName);
	}
}
