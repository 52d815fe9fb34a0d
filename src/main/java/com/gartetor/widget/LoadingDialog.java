/*
 * A dialog showing a progress layout with a text line. Every constructor calls initView, so
 * tvLoading is bound before setLoadingText can run.
 */
package com.gartetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

public class LoadingDialog extends Dialog{
	private Context mContext;
	
	private TextView tvLoading;
	
	public LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initView();
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initView();
	}

	public LoadingDialog(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView(){
		// The layout and the tvLoading id are looked up by name through ResourceUtil, so both must
		// exist in the app's resources.
		setContentView(ResourceUtil.getResourceId(mContext, "layout", "wait_circle_bar_with_text"));
		tvLoading = (TextView) findViewById(ResourceUtil.getResourceId(mContext, "id", "tvLoading"));
	}
	
	public void setLoadingText(String text){
		tvLoading.setText(text);
	}

	public void setLoadingText(int textId){
		tvLoading.setText(textId);
	}
}
