/*
 * Runs a help screen that combines shortcut rows (common questions, about, phone and chat contact)
 * with a feedback area that has two tabs. The submit tab collects text plus up to three pictures
 * from the camera or the gallery. Each picture is kept in two parallel lists, one of paths and one
 * of downscaled bitmaps, and the paths are handed with the text to the mine logic. The history tab
 * shows a web page. That page pulls user data through the ReqParam bridge, which is relayed
 * through a handler into a JavaScript call, and it opens feedback details through
 * ItemClickListener. A loading flag, set when a page load starts and cleared when the progress
 * dialog is dismissed, decides whether switching to history shows a spinner.
 */
package elearning.qsxt.train.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.mine.activity.AboutActivity;
import elearning.qsxt.common.framwork.activity.extend.webapp.BasicWebViewActivity;
import elearning.qsxt.common.dialog.ActionSheetDialog;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;
import elearning.qsxt.train.mine.activity.feedback.FeedbackDetailActivity;
import elearning.qsxt.train.mine.constant.MineConstant;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：帮助与反馈activity</br>
 * Activity目的：帮助与反馈
 * 
 */
public class HelpFeedbackActivity extends BasicWebViewActivity implements View.OnClickListener {
	/**
	 * TITLE becomes the screen title, and CONTENT is appended to the empty-input toast in
	 * submit().
	 */
	private static final String TITLE = "帮助与反馈";
	private static final String CONTENT = "详细描述";
	/**
	 * 问题中心
	 */
	private LinearLayout helpContainer;
	private LinearLayout question;
	private LinearLayout about;
	private LinearLayout telTime;
	private LinearLayout qqTime;

	/**
	 * 提交反馈
	 */
	private LinearLayout aboutFeedbackContainer;
	private ScrollView scrollViewContainer;// 滚动布局整体布局容器
	private View submitLine;
	private TextView submitTab;
	private View historyLine;
	private TextView historyTab;
	private EditText contentEdit;
	private TextView submitTv;
	private RelativeLayout submitContainer;
	private RelativeLayout historyContainer;
	/**
	 * Set only by submit(), so hideProgressDialog can close it with the result text.
	 */
	private ProgressDialog mProgressDialog;
	private IMineLogic mMineLogic;

	/**
	 * 用于保存拍照文件路径
	 */
	private String filePathNameString;
	// 添加图片按钮
	private ImageView mAddPicBtn;
	// 图片容器
	private LinearLayout mPicContainer;
	/**
	 * Set to true whenever a load starts (getUrl, addJavascriptInterface, the delayed reload) and
	 * back to false in dismissDlg. showHistoryView shows the spinner only while it is true.
	 */
	private boolean isWebviewLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera target path so that a photo result arriving after the activity
			// is recreated still knows which file to read.
			filePathNameString = savedInstanceState.getString("filePathNameString");
		}
		// The views must be looked up before initData and initEvent touch them.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePathNameString", filePathNameString);
	}

	@Override
	protected void initOption() {
		initWebView();
	}

	// 用来ui线程加载webview内容
	private Handler handler = new Handler() {

		// Overrides dispatchMessage and ignores msg.what, so any message sent here is treated as a
		// JSON payload for the page.
		@Override
		public void dispatchMessage(Message msg) {
			String content = (String) msg.obj;
			// The JSON text is spliced in unquoted, so the page receives an object literal, for
			// example loadWebContent({"userId":...}).
			webview.loadUrl("javascript:loadWebContent(" + content + ")");

		}
	};

	private void initView() {
		aboutFeedbackContainer = (LinearLayout) findViewById(R.id.about_problem);
		scrollViewContainer = (ScrollView) findViewById(R.id.scroll_container);
		helpContainer = (LinearLayout) findViewById(R.id.help_container);
		question = (LinearLayout) findViewById(R.id.question);
		about = (LinearLayout) findViewById(R.id.about);
		telTime = (LinearLayout) findViewById(R.id.tel);
		qqTime = (LinearLayout) findViewById(R.id.qq);
		submitTv = (TextView) findViewById(R.id.submit);
		initFeedbackView();
	}

	private void initFeedbackView() {
		contentEdit = (EditText) findViewById(R.id.feedback_edit_content);
		submitTab = (TextView) findViewById(R.id.submit_tab);
		submitLine = findViewById(R.id.submit_line);
		historyTab = (TextView) findViewById(R.id.history_tab);
		historyLine = findViewById(R.id.history_line);
		submitContainer = (RelativeLayout) findViewById(R.id.submit_container);
		historyContainer = (RelativeLayout) findViewById(R.id.history_container);
		mAddPicBtn = (ImageView) findViewById(R.id.add_pic);
		mPicContainer = (LinearLayout) findViewById(R.id.pic_container);
	}

	private void initData() {
		// The feedback area is visible only in degree mode, matching the layout chosen in
		// getContentViewResId.
		aboutFeedbackContainer.setVisibility(App.isDegree() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void addJavascriptInterface() {
		super.addJavascriptInterface();
		// The bridges are registered before the page loads, so this counts as the start of a load.
		isWebviewLoading = true;
		// These names are the objects that the page script calls.
		webview.addJavascriptInterface(new ReqParam(), "ReqParam");
		webview.addJavascriptInterface(new ItemClickListener(), "ItemClickListener");
	}

	private void initEvent() {
		question.setOnClickListener(this);
		about.setOnClickListener(this);
		telTime.setOnClickListener(this);
		qqTime.setOnClickListener(this);
		submitTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		mAddPicBtn.setOnClickListener(this);

		submitTv.setOnClickListener(this);
		// Focusing the editor opens the keyboard and scrolls past the help block so the input
		// stays visible. Losing focus closes the keyboard.
		contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					openBoard();
					scrollView(false);
				} else {
					closeBoard();
				}
			}
		});
	}

	// 定位
	private void scrollView(final boolean isTop) {
		// Posting defers the scroll until after layout, so helpContainer.getHeight() is measured.
		// Scrolling to that height puts the feedback area at the top.
		scrollViewContainer.post(new Runnable() {
			public void run() {
				if (isTop) {
					scrollViewContainer.fullScroll(ScrollView.FOCUS_UP);
				} else {
					scrollViewContainer.scrollTo(0, helpContainer.getHeight());
				}
			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
			// Success path: it clears the text, the thumbnails, the path list and the bitmaps,
			// then schedules 16388.
			case 16385:
				hideProgressDialog(true, "发送成功！");
				contentEdit.setText(""); // 将反馈信息文本清空
				mPicContainer.removeAllViews(); // 将图片全部移除
				mPicContainer.setVisibility(View.GONE);
				picPathList.clear();
				releaseBitmaps();
				// 刷新历史记录页面
				sendEmptyMessageDelayed(16388, 600);
				break;
			case 16386:
				hideProgressDialog(false, "提交失败");
				break;
			case 16388:
				// The flag is raised before showHistoryView so the spinner covers the reload.
				isWebviewLoading = true;
				showHistoryView();
				webview.reload();
				break;
		}
	}

	private void releaseBitmaps() {
		// Recycles every bitmap still held, both after a successful send and on destroy.
		if (!ListUtil.isEmpty(bitmapList)) {
			for (Bitmap bitmap : bitmapList) {
				bitmap.recycle();
			}
		}
	}

	private void hideProgressDialog(boolean isSuccess, String successInfo) {
		// Acts only if the dialog is still open. A success shows dismissWithSuccess, and a failure
		// shows a toast.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			if (isSuccess) {
				mProgressDialog.dismissWithSuccess(successInfo);
			} else {
				mProgressDialog.dismissWithToast(successInfo);
			}
		}
	}

	@Override
	protected int getContentViewResId() {
		// The layout depends on degree mode.
		return App.isDegree() ? R.layout.activity_help_feedback : R.layout.activity_px_help_feedback;
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	@Override
	protected void initLogics() {
		mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class);
	}

	private void submit() {
		String content = contentEdit.getText().toString();
		// Checks run in order: empty text, then the network, then the submission. Nothing is sent
		// unless both checks pass.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.toast(this, "请您输入" + CONTENT);
		} else if (isNetworkError()) {
			ToastUtil.toast(this, R.string.net_fail);
		} else {
			mProgressDialog = showProgressDialog("请稍后...");
			// Sends the text with the current picture paths. hideProgressDialog is later called
			// from handleStateMessage.
			mMineLogic.submitFeedback(content, picPathList);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by comparing identity against the stored views.
		if (v == question) {
			turn2Activity(HelperActivity.class);
		} else if (v == about) {
			turn2Activity(AboutActivity.class);
		} else if (v == telTime) {
			DialogUtils.showSheetDialog(this, "呼叫：4000-000-000", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					startActivity(intent);
				}
			});
		} else if (v == qqTime) {
			DialogUtils.showSheetDialog(this, "联系QQ:800000000", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					Uri uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800000000");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					// If no installed app handles this URI scheme, startActivity throws
					// ActivityNotFoundException, and a toast replaces the crash.
					try {
						startActivity(it);
					} catch (ActivityNotFoundException e) {
						ToastUtil.toast(HelpFeedbackActivity.this, "您的手机上未发现腾讯QQ.");
					}
				}
			});
		} else if (v == submitTab) {
			showSubmitView();
		} else if (v == historyTab) {
			showHistoryView();
		} else if (v == submitTv) {
			submit();
		} else if (v == mAddPicBtn) {
			// 判断图片添加数量,最多3张
			if (picPathList.size() >= 3) {
				// With three paths already listed, for example after three successful picks, a
				// fourth attempt only shows this toast.
				ToastUtil.toast(this, "最多添加三张图片");
			} else {
				// A fresh target path is created before each pick and kept in the field, so the
				// camera case in onActivityResult reads it back.
				filePathNameString = UploadImgManager.initFilePath();
				File file = new File(filePathNameString);
				// The chosen picture comes back through onActivityResult.
				UploadImgManager.showPicDialog(this, Uri.fromFile(file));
			}
		}
	}

	private void turn2Activity(Class<? extends Activity> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * The two lists run in parallel: showImg appends to both together, and each delete button
	 * removes its own pair.
	 */
	private List<String> picPathList = new ArrayList<String>();
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera or album closed without a picture.
		if (resultCode == Activity.RESULT_CANCELED) {// 取消拍照/没选图片
			// A closed camera or gallery adds nothing.
			return;
		}
		String fileName = "";
		switch (requestCode) {
			case 3:// 拍照
				// The camera has written the photo to the path prepared before the pick.
				fileName = filePathNameString;
				break;

			case 4:// 相册
				Uri uri_select = data.getData();
				// A URI with an authority is resolved to a file path through the MediaStore DATA
				// column. One without an authority uses its path directly.
				if (!TextUtils.isEmpty(uri_select.getAuthority())) {
					Cursor cursor = managedQuery(uri_select, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						// A missing column or an empty cursor aborts, and no picture is added.
						if (column_index < 0 || !cursor.moveToFirst()) {
							return;
						}
						fileName = cursor.getString(column_index);
					} else {
						return;
					}
				} else {
					fileName = uri_select.getPath();
				}
				break;
		}
		// 对图片显示的View进行初始化
		showImg(fileName);
	}

	private void showImg(final String fileName) {
		// 修改图片的大小并显示
		final Bitmap bitmap = UploadImgManager.revitionImageSize(fileName, 500 * 1024);
		// If decoding fails, a toast is shown and neither list changes.
		if (bitmap != null) {
			bitmapList.add(bitmap);
			picPathList.add(fileName);
			mPicContainer.setVisibility(View.VISIBLE);
			// 包含图片和删除按钮的条目
			final View root = LayoutInflater.from(this).inflate(R.layout.add_pic_item2, null);
			// 放图片的view
			ImageView img = (ImageView) root.findViewById(R.id.image_view);
			// 放X的View
			ImageView del = (ImageView) root.findViewById(R.id.del_btn);
			img.setImageBitmap(bitmap);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove(Object) drops the first equal path, together with this item's own
					// bitmap and view.
					picPathList.remove(fileName);
					bitmapList.remove(bitmap);
					bitmap.recycle();
					mPicContainer.removeView(root);
					// The container is hidden once the last picture is removed.
					if (ListUtil.isEmpty(picPathList)) {
						mPicContainer.setVisibility(View.GONE);
					}
				}
			});

			final float scale = getResources().getDisplayMetrics().density;
			// Converts 70 dp to pixels, rounding to the nearest value. At density 2.0, 70*2+0.5 =
			// 140.5, which becomes 140 px.
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams((int) (70 * scale + 0.5f), (int) (70 * scale + 0.5f));
			mPicContainer.addView(root, params);
		} else {
			Toast.makeText(this, "该图无法显示", Toast.LENGTH_SHORT).show();
			return;
		}

	}

	private void showHistoryView() {
		// Does nothing if the history underline is already visible, which means the tab is
		// selected.
		if (!isShow(historyLine)) {
			closeBoard();
			initWebData();

			// Clearing any running underline animation keeps the two slide animations from
			// overlapping. The underlines swap only when the animation ends.
			submitLine.clearAnimation();
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.feedback_title_right);
			anim1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					submitLine.setVisibility(View.INVISIBLE);
					historyLine.setVisibility(View.VISIBLE);
				}
			});
			submitLine.startAnimation(anim1);

			// The containers swap immediately while the underline is still sliding.
			historyContainer.setVisibility(View.VISIBLE);
			submitContainer.setVisibility(View.GONE);
			// The spinner appears only while the page is still loading.
			if (isWebviewLoading) {
				showProgressDialog();
			}
			scrollView(false);
		}
	}

	private void showSubmitView() {
		// Mirrors showHistoryView: it returns early if the submit tab is already selected.
		if (!isShow(submitLine)) {
			historyLine.clearAnimation();
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.feedback_title_left);
			anim1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					historyLine.setVisibility(View.INVISIBLE);
					submitLine.setVisibility(View.VISIBLE);
				}
			});
			historyLine.startAnimation(anim1);

			submitContainer.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.GONE);
			// Returns the scroll to the top so the help rows show again.
			scrollView(true);
		}
	}

	private boolean isShow(View view) {
		// A null view counts as not shown.
		return (view != null) && (view.getVisibility() == View.VISIBLE);
	}

	@Override
	protected String getUrl() {
		// The base class asks for the URL when it loads the page, so the loading flag is raised
		// here.
		isWebviewLoading = true;
		return MineConstant.FEEDBACK_LIST_URL;
	}

	class ReqParam {
		/**
		 * Called from page script, not from the UI thread. It builds the user id, name and host as
		 * JSON and hands it to the handler, which runs on the main thread. The what value 0 is
		 * ignored there.
		 */
		@JavascriptInterface
		// 必须加上这个annotation才能被webview认识
		public void initParam() {
			JSONObject namesJson = new JSONObject();
			try {
				namesJson.put("userId", App.getUser().getId());
				namesJson.put("userName", App.getUser().getName());
				namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);

				Message msg = new Message();
				msg.what = 0;
				msg.obj = namesJson.toString();
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Log.e("ReqParam", "Failed to create JSON object for Web view");
			}

		}
	}

	@Override
	protected void showProgressDialog() {
		// The spinner appears only while the history container is visible, so loads started from
		// the submit tab show none.
		if (historyContainer != null && historyContainer.getVisibility() == View.VISIBLE) {
			super.showProgressDialog();
		}
	}

	@Override
	protected void dismissDlg() {
		// Every dismissal clears the loading flag, so later switches to the history tab show no
		// spinner.
		super.dismissDlg();
		isWebviewLoading = false;
	}

	class ItemClickListener {

		@JavascriptInterface
		public void click(String json) {
			try {
				JSONObject item = new JSONObject(json);
				String feedbackId = item.getString("feedbackId");
				String url = item.getString("url");
				String userId = item.getString("userId");

				Intent intent = new Intent(HelpFeedbackActivity.this, FeedbackDetailActivity.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("feedback_id", feedbackId);
				intent.putExtra("feedback_url", url);
				startActivity(intent);
			} catch (JSONException e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles any thumbnails still held when the screen closes.
		releaseBitmaps();
	}

}
