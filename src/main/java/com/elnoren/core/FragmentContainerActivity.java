package com.elnoren.core;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Hosts the fragment whose class name is in the "fragment" extra, with the intent's extras as its
 * arguments. startFragment in the Default* classes sends intents here.
 */
public class FragmentContainerActivity extends DefaultFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		container.setId(android.R.id.content + 1);
		setContentView(container);
		if (savedInstanceState == null) {
			String name = getIntent().getStringExtra("fragment");
			Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
		}
	}
}
