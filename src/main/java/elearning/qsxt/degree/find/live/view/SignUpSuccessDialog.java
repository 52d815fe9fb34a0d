/*
 * Shows a confirmation dialog after a live-session sign-up; its message depends on whether a bound
 * phone number was given, and its confirm button runs the positive action inherited from
 * CartoonDialog.
 */
package elearning.qsxt.degree.find.live.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.common.dialog.CartoonDialog;

public class SignUpSuccessDialog extends CartoonDialog {
	private String bindPhone ;
	private TextView confirm;
	private TextView phone;
	private TextView content;

	public SignUpSuccessDialog(Activity context,String bindPhone) {
		super(context, true);
		this.bindPhone = bindPhone;
		// This runs after the superclass constructor returns, so content and phone must already
		// have been found by initView at this point.
		initData();
	}

	@Override
	protected void initView() {
		rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
		confirm = (TextView) rootView.findViewById(R.id.confirm_ok);
	    phone = (TextView) rootView.findViewById(R.id.phone);
		content = (TextView) rootView.findViewById(R.id.content);
	}

	@Override
	protected void initEvent() {
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveAction();
			}
		});
	}
	
	protected void initData(){
		// A null number selects the prompt to watch at the live time. Any other value selects the
		// prompt that an SMS will be sent to the number shown below.
		if(this.bindPhone ==null){
			this.content.setText("敬请在直播时间观看");
		}else{
			this.content.setText("我们会在直播前发送短信到");
		}
		this.phone.setText(this.bindPhone);
	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public int getLayoutResId() {
		return R.layout.dialog_cartoon_sign_success;
	}

}
