/*
 * Collects a feedback message with up to four image attachments and submits it through the
 * presenter built in onCreateLoader. initWidgets binds the views, pre-fills phone and email from
 * stored values and wires the listeners. submitLeaveMsg validates the form, then either uploads
 * the attachments first or creates the request directly. The presenter's view callbacks supply the
 * data and report results back on the UI thread. mFiles is the shared state: gallery results add
 * to it and thumbnail delete buttons remove from it, keeping the counter and add button in step.
 */
package elearning.qsxt.train.mine.activity.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.loader.content.Loader;
import androidx.collection.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.mvp.presenter.PresenterFactory;
import com.kf5.sdk.system.mvp.presenter.PresenterLoader;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.ticket.mvp.presenter.TicketFeedBackPresenter;
import com.kf5.sdk.ticket.mvp.usecase.TicketUseCaseManager;
import com.kf5.sdk.ticket.mvp.view.ITicketFeedBackView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.utils.Utiles;
import elearning.qsxt.common.App;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBar;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.train.common.dialog.AlertDialog;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.mine.model.HelpCenterData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 我要留言：用户输入内容和自己的联系方式，可将问题或意见建议等信息进行留言。
 */
public class LeaveMessageActivity extends BaseActivity<TicketFeedBackPresenter, ITicketFeedBackView> implements
		ITicketFeedBackView, View.OnTouchListener, View.OnClickListener {

	private TitleBar titleBar;
	private EditText mContent;
	private ImageView mImgChoice;
	private LinearLayout mImgContainer;
	private TextView mImgSize;
	private TextView mContentSize;
	private EditText mPhone;
	private EditText mEmail;
	private TextView mSubmit;
	/**
	 * Picked attachments, in the order their thumbnails were added; showImg adds to it,
	 * OnItemListener removes from it, and getUploadFileList hands out this same list.
	 */
	private List<File> mFiles = new ArrayList<File>();
	private LinearLayout.LayoutParams mParams = null;
	/**
	 * Attachment cap: dealSelectImage asks the picker for only the remaining slots, and showImg
	 * hides the add button once the count reaches it.
	 */
	private int totalImgSize = 4;
	/**
	 * Content length cap, enforced by ETTextWatcher on the trimmed text.
	 */
	private int totalContentSize = 200;

	@Override
	protected int getLayoutID() {
		return R.layout.feedback_view;
	}

	@Override
	public Loader<TicketFeedBackPresenter> onCreateLoader(int id, Bundle args) {
		// The PresenterLoader keeps the presenter produced by this factory, so the factory only
		// has to build it with the feedback use case.
		return new PresenterLoader<TicketFeedBackPresenter>(this, new PresenterFactory<TicketFeedBackPresenter>() {
			@Override
			public TicketFeedBackPresenter create() {
				return new TicketFeedBackPresenter(TicketUseCaseManager.provideTicketFeedBackCase());
			}
		});
	}

	@Override
	protected void initWidgets() {
		super.initWidgets();
		// Order matters: initData and initEvent dereference the views that initView finds.
		initView();
		initData();
		initEvent();
	}

	protected void initView() {
		titleBar = ((TitleBar) findViewById(R.id.titlebar));
		mContent = ((EditText) findViewById(R.id.feedback_edit_content));
		mImgChoice = ((ImageView) findViewById(R.id.add_pic));
		mImgContainer = (LinearLayout) findViewById(R.id.pic_container);
		mImgSize = (TextView) findViewById(R.id.img_number);
		mContentSize = (TextView) findViewById(R.id.content_number);
		mPhone = ((EditText) findViewById(R.id.phone));
		mEmail = ((EditText) findViewById(R.id.email));
		mSubmit = ((TextView) findViewById(R.id.submit));
	}

	private void initData() {
		titleBar.updateTitleBar(new TitleBarStyle("留言"));
		mEmail.setText(SPUtils.getUserEmail());
		mPhone.setText(SPUtils.getUserPhone());
		mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One shared LayoutParams gives every thumbnail a 20-pixel left margin.
		mParams.leftMargin = 20;
	}

	private void initEvent() {
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void leftPressed() {
				finish();
			}
		});
		mSubmit.setOnClickListener(this);
		mImgChoice.setOnClickListener(this);
		mContent.setOnTouchListener(this);
		mPhone.setOnTouchListener(this);
		mEmail.setOnTouchListener(this);
		mContent.addTextChangedListener(new ETTextWatcher());
	}

	/**
	 * 创建工单成功
	 */
	@Override
	public void createTicketSuccess() {
		// runOnUiThread shows the dialog on the UI thread; the TimerTask serves only as its
		// Runnable.
		runOnUiThread(new TimerTask() {
			@Override
			public void run() {
				showTicketSuccessDialog();
			}
		});
	}

	private void showTicketSuccessDialog() {
		final AlertDialog alertDialog = new AlertDialog(this, getString(R.string.leave_msg_success_tips));
		alertDialog.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the dialog finishes the screen, which also sends the email and phone
				// back through the overridden finish.
				finish();
			}
		});
		alertDialog.show();
	}

	@Override
	public Map<String, String> getDataMap() {
		Map<String, String> map = new ArrayMap<>();
		// The title is the leave_msg_title format string filled in with the current user's name.
		map.put("title", String.format(getResources().getString(R.string.leave_msg_title), App.getUser().getName()));
		map.put("content", mContent.getText().toString());
		// Extra user info is sent as the string form of the object HelpCenterData builds for this
		// activity.
		map.put("custom_fields", HelpCenterData.getInstance().getLeaveMessageUserInfo(this).toString());
		return map;
	}

	@Override
	public void showError(int resultCode, final String msg) {
		super.showError(resultCode, msg);
		runOnUiThread(new TimerTask() {
			@Override
			public void run() {
				showToast(msg);
			}
		});
	}

	@Override
	public List<File> getUploadFileList() {
		// Returns the live list rather than a copy, so later deletions are visible to whoever
		// holds it.
		return mFiles;
	}

	@Override
	public void loadUploadData(final Map<String, String> map) {
		runOnUiThread(new TimerTask() {
			@Override
			public void run() {
				// Creates the request with the map handed back after the upload, on the UI thread;
				// the path without attachments in submitLeaveMsg passes null instead.
				presenter.createTicket(map);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Makes an unfocused text field focusable on touch; returning false lets the field still
		// handle the event itself (cursor, keyboard).
		if (v instanceof EditText) {
			if (!v.hasFocus()) {
				v.setFocusableInTouchMode(true);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == mImgChoice) {
			// Hides the keyboard before the picker opens.
			Utils.hideSoftInput(mActivity, mContent);
			dealSelectImage();
		} else if (v == mSubmit) {
			// The network check runs before validation, so offline users see only the no-internet
			// toast.
			if (!Utils.isNetworkUable(mActivity)) {
				showToast(getString(R.string.kf5_no_internet));
			} else {
				submitLeaveMsg();
			}
		}
	}

	private void submitLeaveMsg() {
		// Checks run in order and stop at the first failure: content present, at least 10
		// characters (untrimmed, so "hello" gets the size tip), a valid phone, then a valid email.
		if (TextUtils.isEmpty(mContent.getText())) {
			showToast("请输入问题和意见");
		} else if (mContent.getText().toString().length() < 10) {
			showToast(getString(R.string.leave_content_size_tips));
		} else if (TextUtils.isEmpty(mPhone.getText()) || !Utiles.isValidPhoneNumber(mPhone.getText().toString())) {
			showToast("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(mEmail.getText()) || !Utiles.isValidEmailAddress(mEmail.getText().toString())) {
			showToast("请输入正确的邮箱地址");
		} else {
			// With attachments the upload comes first and creation follows in loadUploadData;
			// without them the request is created at once.
			if (mFiles.size() > 0) {
				showDialog = true;
				presenter.uploadAttachment();
			} else {
				showDialog = true;
				presenter.createTicket(null);
			}
		}
	}

	private void dealSelectImage() {
		// Example: with 1 file held and a cap of 4, the picker is asked for at most 3 more; at 4
		// only the limit toast appears.
		if (mFiles.size() < totalImgSize) {
			getPictureFromGallery(totalImgSize - mFiles.size());
		} else {
			showToast(getString(R.string.leave_msg_img_size_tips));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Results under request code 2 carry the chosen paths in the "select_result" string
			// list; the counter is refreshed once after all of them are processed.
			case 2:
				if (data != null) {
					List<String> pathList = data.getStringArrayListExtra("select_result");
					if (pathList != null) {
						for (int i = 0; i < pathList.size(); i++) {
							showImg(pathList.get(i));
						}
						mImgSize.setText(mFiles.size() + "/" + totalImgSize);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示图片
	 *
	 * @param path
	 */
	private void showImg(String path) {
		// Empty or missing paths are skipped without a message; only a file that decodes to a
		// bitmap is added to mFiles and shown.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				// The preview is decoded through UploadImgManager with a 500 * 1024 limit; mFiles
				// keeps the original file, not this bitmap.
				Bitmap bitmap = UploadImgManager.revitionImageSize(path, 500 * 1024);
				if (bitmap == null) {
					Toast.makeText(LeaveMessageActivity.this, "该图无法显示", Toast.LENGTH_SHORT).show();
					return;
				}
				mFiles.add(file);
				LayoutInflater inflater = LayoutInflater.from(this);
				View root = inflater.inflate(R.layout.add_pic_item2, null);
				ImageView img = (ImageView) root.findViewById(R.id.image_view);
				ImageView del = (ImageView) root.findViewById(R.id.del_btn);
				img.setImageBitmap(bitmap);
				del.setOnClickListener(new OnItemListener(file, root));
				if (mImgContainer.getVisibility() == View.GONE) {
					mImgContainer.setVisibility(View.VISIBLE);
				}
				// Reaching the cap hides the add button until a delete frees a slot.
				if (mFiles.size() == totalImgSize) {
					mImgChoice.setVisibility(View.GONE);
				}
				mImgContainer.addView(root, mParams);
			}
		}
	}

	@Override
	public void finish() {
		// Every exit, including the title bar back action and the success dialog, returns the
		// current email and phone under "kf5Email" and "kf5Phone" with RESULT_OK.
		Intent i = new Intent();
		i.putExtra("kf5Email", mEmail.getText().toString());
		i.putExtra("kf5Phone", mPhone.getText().toString());
		setResult(RESULT_OK, i);
		super.finish();
	}

	/**
	 * Bound to one thumbnail's delete button; it holds that thumbnail's file and root view so that
	 * both are removed together.
	 */
	private class OnItemListener implements View.OnClickListener {
		private View view;
		private File file;

		public OnItemListener(File f, View v) {
			file = f;
			view = v;
		}

		@Override
		public void onClick(View v) {
			mImgContainer.removeView(view);
			mFiles.remove(file);
			mImgSize.setText(mFiles.size() + "/" + totalImgSize);
			// Shows the add button again once the count is below the cap, and hides the container
			// after the last image is removed.
			if (mFiles.size() < totalImgSize && mImgChoice.getVisibility() == View.GONE) {
				mImgChoice.setVisibility(View.VISIBLE);
			}
			if (mFiles.size() == 0) {
				mImgContainer.setVisibility(View.GONE);
			}
		}
	}

	private class ETTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the trimmed text, so leading and trailing spaces do not count toward the
			// limit.
			int length = s.toString().trim().length();
			mContentSize.setText((length > totalContentSize ? totalContentSize : length) + "/" + totalContentSize);
			// Example: pasting up to 205 characters shows 200/200, replaces the text with its
			// first 200 trimmed characters, moves the cursor to the end and warns; setText
			// re-enters this watcher, which then sees 200 and stops.
			if (length > totalContentSize) {
				mContent.setText(s.toString().trim().substring(0, totalContentSize));
				mContent.setSelection(mContent.getText().length());
				showToast("输入的字数已超过" + totalContentSize);
			}
		}
	}
}
