/*
 * Base RoboGuice activity with shared lifecycle work. It registers with DroidApplication on create
 * and unregisters on destroy, drives the shared BackgroundMonitor (start on create, resume on
 * start, pause on stop) and applies the stored brightness each time it starts. finish and
 * startActivityForResult pick transition animations from the "animType" int extra. startFragment
 * sends an intent to FragmentContainerActivity with the fragment class name, and the get*Id
 * methods look up resources by name.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elnoren.core.util.BackgroundMonitor;
import com.elnoren.core.util.BrightnessUtil;
import com.elnoren.core.util.ViewUtil;
import com.elnoren.core.util.WindowUtil;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

public class DefaultActivity extends RoboActivity {

	/**
	 * Shared instance from BackgroundMonitor.getInstance; every activity built on this class
	 * resumes it on start and pauses it on stop.
	 */
	private BackgroundMonitor appRunningInBackground;

	@Inject
	private LayoutInflater layoutInflater;

	public <T extends View> T view(int id) {
		return ViewUtil.findView(this, id);
	}

	public <T extends View> T view(View root, int id) {
		return ViewUtil.findView(root, id);
	}

	/**
	 * Unchecked cast: the caller's T must match the root view of the layout, or the assignment
	 * throws ClassCastException.
	 */
	public <T extends View> T create(int res) {
		return (T) this.layoutInflater.inflate(res, null, false);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		((DroidApplication) getApplication()).addActivity(this);
		appRunningInBackground = BackgroundMonitor
				.getInstance(getApplicationContext());
		appRunningInBackground.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((DroidApplication) getApplication()).removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		appRunningInBackground.resume();

		float brightness = BrightnessUtil.getBrightness(this);
		// A negative value leaves the window brightness unchanged.
		if (brightness >= 0) {
			WindowUtil.setBrightness(this, brightness);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		appRunningInBackground.pause();
	}

	@Override
	public void finish() {
		super.finish();
		// Reads the "animType" extra of the intent that started this activity, or -1 when it is
		// missing. overridePendingTransition takes effect only when called right after finish,
		// which is why it follows super.finish.
		TransitionUtil.TransitionAnim anim = TransitionUtil.getExitAnim(this,
				getIntent().getIntExtra("animType", -1));
		if (anim != null) {
			overridePendingTransition(anim.animIn, anim.animOut);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		TransitionUtil.TransitionAnim anim = TransitionUtil.getEnterAnim(this,
				intent.getIntExtra("animType", -1));
		if (anim != null) {
			overridePendingTransition(anim.animIn, anim.animOut);
		}
	}

	/**
	 * The intent's component must name a Fragment class. Its package is kept and its class swapped
	 * for the container; for example, com.x/com.x.FooFragment becomes
	 * com.x/FragmentContainerActivity with the extra "fragment" set to "com.x.FooFragment".
	 */
	public void startFragment(Intent intent) {
		ComponentName componentName = intent.getComponent();
		if (componentName == null) {
			throw new IllegalArgumentException(
					"intent must has a ComponentName with class is instance of Fragment");
		}
		intent.setClassName(componentName.getPackageName(),
				FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", componentName.getClassName());
		startActivity(intent);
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
