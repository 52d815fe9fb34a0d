/*
 * Shows a loading layout, runs the subclass's process step on the injected Executor, then hands
 * the returned code and filled Intent back as the activity result and finishes.
 */
package com.elnoren.pathserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.elnoren.core.ResourceUtil;
import com.google.inject.Inject;

import java.util.concurrent.Executor;

import roboguice.activity.RoboActivity;

public abstract class LoadingActivity extends RoboActivity {
	
	@Inject Executor executor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android rejects window feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getResId(this, "layout", "loading_path"));
	}

	/**
	 * Subclasses must call this themselves; onCreate does not start the task.
	 */
	public void loading(){
		executor.execute(new LoadingTask());
	};
	
	/**
	 * The empty body makes the back key do nothing while loading runs.
	 */
	@Override
	public void onBackPressed() {
	}

	protected abstract int process(Intent input);
	
	private class LoadingTask implements Runnable{
		
		@Override
		public void run() {
			Intent returnData = new Intent();
			// process runs on the executor's thread, not the UI thread, and fills returnData in
			// place.
			int resultCode = process(returnData);
			// When this activity is hosted in a parent, the result is set on the parent so it
			// reaches whoever started the parent.
			Activity parent = getParent();
			if(parent == null){
				setResult(resultCode, returnData);
			}else{
				parent.setResult(resultCode, returnData);
			}
			finish();
		}
	}
}
