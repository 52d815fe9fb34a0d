/*
 * Hosts the online book store screen. onCreate first checks certification status 1, and on failure
 * shows a toast and finishes before any layout is set. Otherwise it inflates the layout and places
 * a new ResourceFragment in its container.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;
import com.gartetor.certification.CertificationManager;

public class ResourceActivity extends DefaultFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CertificationManager.getStatus(this, 1)) {
			Toast.makeText(this, getString(ResourceUtil.getString(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(ResourceUtil.getLayout(this, "activity_resource"));
		
		FragmentManager fm = getSupportFragmentManager();
		ResourceFragment resourceFragment = new ResourceFragment();
		fm.beginTransaction().replace(ResourceUtil.getId(this, "container"), resourceFragment).commit();
	}
}
