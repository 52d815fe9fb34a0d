/*
 * Shows a book list for either a category or a search keyword, read from the intent extras that
 * ResourceFragment sets. After the same certification check as the store screen, it creates
 * BookListFragment only when resourceType is book. Back presses are offered to that fragment
 * first.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.certification.CertificationManager;
import com.gartetor.scholarship.document.CateInfo;

public class ResourceListActivity extends FragmentActivity {
	
	private BookListFragment mBookListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CertificationManager.getStatus(this, 1)) {
			Toast.makeText(this, getString(ResourceUtil.getString(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(ResourceUtil.getLayout(this, "activity_resource_list"));
		
		Intent intent = getIntent();
		String resourceType = intent.getStringExtra("resourceType");
		CateInfo category = intent.getParcelableExtra("category");
		String keyword = intent.getStringExtra("keyword");
		
		FragmentManager fm = getSupportFragmentManager();
		// Any other resourceType leaves the container empty and mBookListFragment null.
		if ("book".equals(resourceType)) {
			// A search intent carries no category and a category intent no keyword, so one of the
			// two arguments is null.
			mBookListFragment = BookListFragment.newInstance(category, keyword);
			fm.beginTransaction().replace(ResourceUtil.getId(this, "container"), mBookListFragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour runs when there is no fragment or when the fragment's
		// onBackPressed returns false.
		if (mBookListFragment == null || !mBookListFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
