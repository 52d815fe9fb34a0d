/*
 * Base androidx fragment that asks RoboGuice for member injection in onCreate. It offers view
 * lookups, default back handling (a no-op, and canGoBack returns false), a finishing check,
 * startFragment, and name-based resource lookups, all going through the host activity. Each method
 * that calls getActivity needs the fragment to be attached.
 */
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.core.util.ViewUtil;

import androidx.fragment.app.Fragment;

import roboguice.RoboGuice;

public class DefaultFragment extends Fragment {

	// RoboGuice's own fragment extends the support-v4 class, so the fields are injected here.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs in onCreate, so injected fields are ready from then on; views are not
		// injected.
		RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
	}

	public <T extends View> T view(int id) {
		// Searches the host activity's whole view tree, not just this fragment's view.
		return ViewUtil.findView(getActivity(), id);
	}

	public <T extends View> T view(View root, int id) {
		return ViewUtil.findView(root, id);
	}

	/**
	 * Same lookup as view(id), so it also searches the host activity.
	 */
	public <T extends View> T findViewById(int id) {
		return view(id);
	}

	public void onBackPressed() {

	}

	public boolean canGoBack() {
		return false;
	}

	/**
	 * True once the fragment is detached, has no activity, or its activity is finishing.
	 */
	public boolean isFinishing() {
		return getActivity() == null || getActivity().isFinishing()
				|| this.isDetached();
	}

	/**
	 * Same rewrite as the activity version, except the host activity does the starting, so the
	 * fragment must be attached.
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
		getActivity().startActivity(intent);
	}

	/******************************** Res工具类 ********************************/

	public int getId(String idName) {
		return ResourceUtil.getId(getActivity(), idName);
	}

	public int getStringId(String strName) {
		return ResourceUtil.getStringId(getActivity(), strName);
	}

	public int getLayoutId(String layoutName) {
		return ResourceUtil.getLayoutId(getActivity(), layoutName);
	}

	public int getDrawableId(String drawableName) {
		return ResourceUtil.getDrawableId(getActivity(), drawableName);
	}

	public int getAnimId(String animName) {
		return ResourceUtil.getAnimId(getActivity(), animName);
	}

	public int getColorId(String colorName) {
		return ResourceUtil.getColorId(getActivity(), colorName);
	}

	public int getDimenId(String dimenName) {
		return ResourceUtil.getDimenId(getActivity(), dimenName);
	}
}
