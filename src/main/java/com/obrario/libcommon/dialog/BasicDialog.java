/*
 * Base dialog that leaves the layout id and view setup to subclasses. onCreate sets the content,
 * binds the subclass's annotated views, calls initView, sizes the window, then allows cancelling.
 * In portrait the window spans the full screen width, has wrap-content height and uses
 * getGravity(). In landscape the window attributes are left unchanged.
 */
package com.obrario.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.DisplayUtil;

public abstract class BasicDialog extends Dialog {

	protected Context context;

	public BasicDialog(Context context, int previewResId) {
		// The int is passed to Dialog as its theme resource.
		super(context, previewResId);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		// Binding needs the views that setContentView inflates, and it must come before initView,
		// which may use the bound fields.
		ButterKnife.bind(this);
		initView();
		//初始化弹窗的外观属性，用于定义对话框的外观属性
		initLayoutParams();
		setCancelable(true);// 允许返回键返回
	}

	/**
	 * 初始化弹窗的外观属性，用于定义对话框的外观属性
	 */
	protected void initLayoutParams() {

		//getResources()获取resources
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = getGravity();
			params.width = DisplayUtil.getDisplayMetrics(context).widthPixels;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
		}
	}

	/**
	 * 获得xml布局文件的id
	 */
	protected abstract int getLayoutResId();

	/**
	 * 初始化view
	 */
	protected abstract void initView();

	/**
	 * 获取布局显的位置
	 */
	protected int getGravity() {
		// Default placement; subclasses override this, e.g. with Gravity.BOTTOM.
		return Gravity.CENTER;
	}
}
