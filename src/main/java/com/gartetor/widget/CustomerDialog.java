/*
 * A dialog built on a fixed layout and filled in through chainable setters that return this.
 * initChilds runs in every constructor, so the view fields exist before any setter is called.
 * Buttons appear only once their setter runs, and the divider shows when both are visible. One
 * shared listener forwards each button press to the stored DialogInterface listener and then
 * dismisses the dialog. Dismissal after OK can be turned off.
 */
package com.gartetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

/**
 * 定制对话框
 */
public class CustomerDialog extends Dialog {
	private Context mContext;

	private TextView tvTitle;
	private Button btnCancel, btnOk;
	private LinearLayout vContent;
	private View vDividerLine;
	
	private OnClickListener onNegativeButtonClickListener, onPositiveButtonClickListener;
	

	/**
	 * Defaults to true, so the OK button closes the dialog unless setIsbtnOkDismissDialog(false)
	 * is called.
	 */
	private boolean isBtnOkDismissDialog = true;
	
	public CustomerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		initChilds();
	}

	public CustomerDialog(Context context) {
		// Only this constructor applies the customer_dialog style; the three-argument one keeps
		// Dialog's default theme.
		super(context, ResourceUtil.getResourceId(context, "style", "customer_dialog"));
		mContext = context;
		initChilds();
	}

	private void initChilds(){
		// Calls Dialog's setContentView directly to load the fixed layout, whose ids the lookups
		// below depend on.
		super.setContentView(ResourceUtil.getResourceId(mContext, "layout", "customer_dialog"));
		tvTitle = (TextView) findViewById(ResourceUtil.getResourceId(mContext, "id", "tvTitle"));
		btnCancel = (Button) findViewById(ResourceUtil.getResourceId(mContext, "id", "btnCancel"));
		btnOk = (Button) findViewById(ResourceUtil.getResourceId(mContext, "id", "btnOk"));
		vDividerLine = findViewById(ResourceUtil.getResourceId(mContext, "id", "vDividerLine"));
		vContent = ((LinearLayout)findViewById(ResourceUtil.getResourceId(mContext, "id", "vContent")));
		// A single listener instance serves both buttons and tells them apart in onClick.
		ButtonClickListener buttonClickListener = new ButtonClickListener();
		btnCancel.setOnClickListener(buttonClickListener);
		btnOk.setOnClickListener(buttonClickListener);
	}
	
	public CustomerDialog setDialogTitle(String title){
		tvTitle.setText(title);
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}
	
	public CustomerDialog setDialogTitle(int titleId){
		tvTitle.setText(titleId);
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}
	
	public CustomerDialog setMessage(String message){
		// Each call inflates and appends a new message view, so calling it twice shows two
		// messages rather than replacing the first.
		TextView tvMessage = addMessageView();
		tvMessage.setText(message);
		return this;
	}

	public CustomerDialog setMessage(int messageId){
		TextView tvMessage = addMessageView();
		tvMessage.setText(messageId);
		return this;
	}
	
	private TextView addMessageView(){
		// It is inflated with a null root, so the view takes its layout params only when vContent
		// adds it.
		View messageView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getResourceId(mContext, "layout", 
				"customer_dialog_message"), null);
		TextView tvMessage = (TextView) messageView.findViewById(ResourceUtil.getResourceId(mContext, "id", "tvMessage"));
		addContentView(messageView);
		return tvMessage;
	}

	public CustomerDialog setPositiveButton(String text, OnClickListener listener){
		// The 0 id is never used, because a non-null text takes the setText(String) branch.
		return setPositiveButton(text, 0, listener);
	}

	public CustomerDialog setPositiveButton(int textId, OnClickListener listener){
		// Passing null text sends the private method to the resource-id branch.
		return setPositiveButton(null, textId, listener);
	}

	private CustomerDialog setPositiveButton(String text, int textId, OnClickListener listener){
		btnOk.setVisibility(View.VISIBLE);
		// Each button setter checks the other button, so the divider appears whichever setter runs
		// second. Nothing here hides it again.
		if(btnCancel.getVisibility() == View.VISIBLE){
			vDividerLine.setVisibility(View.VISIBLE);
		}
		if(text != null){
			btnOk.setText(text);
		}else{
			btnOk.setText(textId);
		}
		onPositiveButtonClickListener = listener;
		return this;
	}
	
	public CustomerDialog setNegativeButton(String text, OnClickListener listener){
		return setNegativeButton(text, 0, listener);
	}

	public CustomerDialog setNegativeButton(int textId, OnClickListener listener){
		return setNegativeButton(null, textId, listener);
	}

	private CustomerDialog setNegativeButton(String text, int textId, OnClickListener listener){
		btnCancel.setVisibility(View.VISIBLE);
		if(btnOk.getVisibility() == View.VISIBLE){
			vDividerLine.setVisibility(View.VISIBLE);
		}
		if(text != null){
			btnCancel.setText(text);
		}else{
			btnCancel.setText(textId);
		}
		this.onNegativeButtonClickListener = listener;
		return this;
	}
	
	/**
	 * Views are appended to the vContent container after any earlier messages or views.
	 */
	public void addContentView(View view){
		vContent.addView(view);
	}
	
	/**
	 * 设置是否在点击确定后关闭对话框，默认为true
	 * @param isDismiss
	 */
	public void setIsbtnOkDismissDialog(boolean isDismiss){
		isBtnOkDismissDialog = isDismiss;
	}

	class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Compares the clicked view against the stored button fields to choose which listener
			// runs.
			if(v.equals(btnOk)){
				if(onPositiveButtonClickListener != null){
					onPositiveButtonClickListener.onClick(CustomerDialog.this, BUTTON_POSITIVE);
				}
				// The positive listener runs first, so it can act while the dialog is still
				// showing, even when dismissal is on.
				if(isBtnOkDismissDialog){
					dismiss();
				}
			}else if(v.equals(btnCancel)){
				if(onNegativeButtonClickListener != null){
					onNegativeButtonClickListener.onClick(CustomerDialog.this, BUTTON_NEGATIVE);
				}
				// Cancel always dismisses, whatever the OK dismissal flag is set to.
				dismiss();
			}
		}
	}
}
