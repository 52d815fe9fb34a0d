/*
 * Base androidx FragmentActivity with the same lifecycle work as DefaultActivity: RoboGuice
 * injection, registration with DroidApplication, the shared BackgroundMonitor, the stored
 * brightness, transition animations from "animType", and startFragment. It also passes activity
 * results from its own requests on to every fragment in its support fragment manager.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnoren.core.util.BackgroundMonitor;
import com.elnoren.core.util.BrightnessUtil;
import com.elnoren.core.util.WindowUtil;

import java.util.List;

import roboguice.RoboGuice;

public class DefaultFragmentActivity extends FragmentActivity {

	/**
	 * Set in onCreate and then used by onStart and onStop; it is null until onCreate runs.
	 */
	private BackgroundMonitor appRunningInBackground = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// RoboGuice's own fragment activity extends the support-v4 class, so the fields are injected here.
		RoboGuice.getInjector(this).injectMembersWithoutViews(this);
		// Injection comes first, so injected fields are already set while super.onCreate runs.
		super.onCreate(savedInstanceState);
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
		float brightness = BrightnessUtil.getBrightness(this);
		// A negative value leaves the window brightness unchanged.
		if (brightness >= 0) {
			WindowUtil.setBrightness(this, brightness);
		}
		appRunningInBackground.resume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		appRunningInBackground.pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of requests this activity started go to every fragment of this manager with the
		// request code unchanged; a fragment's own request (index in the upper 16 bits) super has
		// already delivered to it. Nested child managers are not visited, and a null list is skipped.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// For example, request code 5 gives (5 & 0xffff0000) == 0 and reaches every fragment; a
		// fragment-issued code such as 0x10005 has upper bits set and is skipped.
		if (fragments != null && (requestCode & 0xffff0000) == 0) {
			for (Fragment fragment : fragments) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void finish() {
		// overridePendingTransition works only right after finish, so it runs after super.finish,
		// using the animType extra of the starting intent.
		super.finish();
		TransitionUtil.TransitionAnim anim = TransitionUtil.getExitAnim(this,
				getIntent().getIntExtra("animType", -1));
		if (anim != null) {
			overridePendingTransition(anim.animIn, anim.animOut);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Uses the animType extra of the intent being started; -1 means none was given.
		TransitionUtil.TransitionAnim anim = TransitionUtil.getEnterAnim(this,
				intent.getIntExtra("animType", -1));
		if (anim != null) {
			overridePendingTransition(anim.animIn, anim.animOut);
		}
	}

	/**
	 * Swaps the target for FragmentContainerActivity in the same package and passes the fragment
	 * class name under "fragment"; an intent with no component throws.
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

	public int getLayoutId(String layoutName) {
		return ResourceUtil.getLayoutId(this, layoutName);
	}

	public int getStringId(String strName) {
		return ResourceUtil.getStringId(this, strName);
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
