/*
 * Pages through a set of question views held in a ViewFlipper and lets the user view answers, open
 * an answer card, submit, and attach photos to question-and-answer items. onCreate runs initView,
 * getIntentExtra, initData, initEvent and initRootState in that order, and subclasses supply the
 * data, the question views and the upload of answers. Each question view's id stores its position,
 * and viewMap and every container lookup key on that value, while mDisplayedIndex names the
 * position on screen. Swipes, the card and stepTo change position with slide animations. Photo
 * results are resolved to a file path, loaded as a reduced bitmap and uploaded on a worker thread,
 * and the reply arrives as state message 12339, which draws the image into the current view.
 */
package elearning.qsxt.degree.course.quiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.train.course.exercise.view.ComprehendQandaQuestionView;
import elearning.qsxt.train.course.exercise.view.QandaQuestionView;
import elearning.qsxt.train.course.exercise.view.QuestionCard;
import elearning.qsxt.train.course.logic.CourseLogic;
import elearning.qsxt.train.course.logic.ICourseLogic;
import elearning.qsxt.train.course.qanda.model.UploadImgResult;
import elearning.qsxt.train.course.qanda.util.UploadImgManager;

import java.util.Map;

/**
 * Acts as its own click, gesture and touch listener, and both touch routes feed mDetector, whose
 * onFling drives paging.
 */
public abstract class BaseContentActivity extends BasicActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * 当前展示控件的下标
	 */
	public int mDisplayedIndex = 0;

	protected ViewFlipper mContainer;		// 容器
	private TextView mCardBtn;			// 答题卡按钮
	private TextView mAnalysisBtn;		// 答案/解析按钮
	private ScrollView mScrollView;			// 滚动视图

	protected QuestionCard questionCard; 	// 答题卡视图
	private GestureDetector mDetector; 		// 手势识别器

	/** 总的题目数量 */
	public int mTotalSize;

	/**
	 * Assigned in initLogics, and getUploadImgUrl calls its uploadImg from a worker thread.
	 */
	protected ICourseLogic mCourseLogic;

	/** 消息提示框 */
	protected ProgressDialog dialog;
	protected TextView mTimeTips;

	/**
	 * Filled by addQuestionView, which keys each view by position; it is not created in this
	 * class, so it has to be assigned before any view is added.
	 */
	protected Map<Integer, AbstractQuestionView> viewMap;

	/** 当前添加图片的问题id */
	public String curAddImgQuestionid = null;

	/** 界面标题 */
	public String title = null;

	/**
	 * Built when the activity is constructed, so it is bound to the main looper, and changeTisp
	 * can be called from any thread yet still touch the label there.
	 */
	public Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化控件
		initView();
		// 获取Intent传入的数据
        getIntentExtra();
		// 初始化该界面下的数据
        initData();
		// 为控件注册点击事件
        initEvent();
		// 初始化根控件状态
        initRootState();
	}

	// 控件初始化
	protected void initView() {
		mCardBtn = (TextView) findViewById(R.id.tab_card);
		mAnalysisBtn = (TextView) findViewById(R.id.tab_analysis);
		mScrollView = (ScrollView) findViewById(R.id.exercise_scrollview);
		mContainer = (ViewFlipper) findViewById(R.id.exercise_container);
		mTimeTips  = (TextView) findViewById(R.id.time_tips);
		questionCard = new QuestionCard(this);

		updateTitle();
	}

	// 初始化根控件
	protected void initRootState() {

	}

	/** 更新Title */
	protected void updateTitle() {
		// The right element calls uploadAnswer(false) when pressed, and its text comes from
		// getRightBody.
		style_2.leftElementStyle = 4;
		style_2.rightElementStyle = 2;
		style_2.rightElementBody = getRightBody();
		titleBar.updateTitleBar(style_2);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {

			@Override
			public void leftPressed() {
				back();
			}

			@Override
			public void rightPressed() {

				uploadAnswer(false);
			}
		});
	}

	protected String getRightBody()
	{
		// Returns an empty label in degree learning mode and the submit label in every other case.
		return (App.isDegree() && App.isLearningStatus()) ? "" : "交卷";
	}

	// 注册事件
	private void initEvent() {
		mCardBtn.setOnClickListener(this);			// 注册card按钮点击事件
		mAnalysisBtn.setOnClickListener(this);		// 注册答案解析点击事件

		// Receives events from dispatchTouchEvent and onTouch, and reports gestures back to this
		// activity's callbacks.
		mDetector = new GestureDetector(this, this); // 注册手势识别器
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_exercise_content;
	}

	@Override
	protected String getTitleName() {
		// The title is read once and cached, and hideCard uses it to restore the centre title
		// after the card closes.
		if(title == null){
			title = getIntent().getStringExtra("Title");
		}
		return title;
	}

	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class, new CourseLogic(this));
	}

	// ==============监听事件=================

	@Override
	public void onClick(View v) {
		if (v == mAnalysisBtn) {
			showOrHideAnalysis();
		} else if (v == mCardBtn) {
			showCard();
		}
	}

	/**
	 * 设置提示文字
	 *
	 * @param tips
	 *            要显示的提示
	 */
	public void changeTisp(final String tips) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null or empty tip hides the label and clears its text, and any other text
				// shows it.
				if (tips != null && !tips.equals("")) {
					mTimeTips.setText(tips);
					mTimeTips.setVisibility(View.VISIBLE);
				} else {
					mTimeTips.setVisibility(View.GONE);
					mTimeTips.setText("");
				}
			}
		});
	}

	/**
	 * 显示/隐藏 解析
	 */
	protected void showOrHideAnalysis() {
		// The flag is changed only when a view exists at mDisplayedIndex, so with no displayed
		// view it stays as it was.
		if (hasAnalysisShown)
		{
			hideAnalysis();
		}
		else
		{
			showAnalysis();
		}
	}

	/**
	 * 显示答题卡
	 */
	private void showCard() {
		// Taps are ignored while the card is already open, and opening it puts the card heading in
		// the title bar.
		if (!questionCard.hasShown()) {
			questionCard.show();
			style_2.leftElementStyle = 4;
			style_2.centerElementBody = "答题卡";
			style_2.rightElementStyle = 5;
			titleBar.updateTitleBar(style_2);
		}
	}

	/**
	 * 关闭答题卡
	 */
	protected void hideCard() {
		questionCard.hide();
		style_2.leftElementStyle = 4;
		style_2.centerElementBody = getTitleName();
		// The same degree learning check as getRightBody picks the right-element style.
		if (App.isDegree() && App.isLearningStatus())
		{
			style_2.rightElementStyle = 5;
		}
		else
		{
			style_2.rightElementStyle = 8;
		}
		titleBar.updateTitleBar(style_2);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	protected void back() {
		// The first back press closes the answer card, and only a back press with the card already
		// closed finishes the activity.
		if(questionCard.hasShown()){
			hideCard();
		}else{
			finish();
		}
	}

	/**
	 * 判断是否能显示答案
	 */
	protected abstract boolean canShowAnswer();

	/**
	 * 显示答案、解析模块
	 */
	private void showAnalysis() {


		// When answers may not be shown yet, a dialog asks the user to submit first, and the flag
		// does not change.
		if (canShowAnswer())
		{
			AbstractQuestionView v = getViewById(mDisplayedIndex);
			if (v != null) {
				hasAnalysisShown = true;
				v.toggleAnalysis(hasAnalysisShown);
			}
		}
		else
		{
			showAlertDialog("交卷后才能查看答案");
		}
	}

	/**
	 * 是否已经显示答案、解析
	 */
	protected boolean hasAnalysisShown = false;

	/**
	 * 关闭答案，解析显示
	 */
	private void hideAnalysis() {
		AbstractQuestionView v = getViewById(mDisplayedIndex);
		if (v != null) {
			hasAnalysisShown = false;
			v.toggleAnalysis(hasAnalysisShown);
		}
	}

	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	/** 获取intent中的数据 */
	protected abstract void getIntentExtra();
	// =============手势与事件监听=================
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 监听手势
		mDetector.onTouchEvent(ev);
		// The detector only watches the event, and normal dispatch still happens, so child views
		// keep their own clicks and scrolling.
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * 重写touch 事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 监听手势
		return mDetector.onTouchEvent(event);
	}
	//=================手势监听=====================
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {


	}

	@Override
	public boolean onSingleTapUp( MotionEvent e )
	{
		return false;
	}

	// 动作还没结束就发生
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/** 界面左右滑动控制 */
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		boolean flag = false;

		// A fling counts only when horizontal travel exceeds 100 px and is larger than vertical
		// travel. For example, a fling from x=400 to x=250 that moves 30 px vertically gives 150 >
		// 100 and 150 > 30, so rightFling moves to the next question.
		float distanceX = Math.abs(e1.getX() - e2.getX());
		float distanceY = Math.abs(e1.getY() - e2.getY());
		// 动作执行之后
		if ((e1.getX() - e2.getX()) > 100 && distanceX > distanceY)
		{
			// 表示向左滑动--------------往后

			flag = rightFling();
		}
		else if ((e1.getX() - e2.getX()) < -100 && distanceX > distanceY)
		{
			// 表示向右滑动-----------------往前
			flag = leftFling();
		}
		// Returns true only when the page actually changed.
		return flag;
	}

	/**
	 * 根据position 加载页面<br>
	 * 注意：控件使用view.id来保存位置值，给其赋值使用该方法
	 *
	 * @param position
	 *            要显示的控件位置值
	 */
	protected void loadContent(int position) {
		// The field is set before the hooks because saveCurQuestionIndex takes no argument and can
		// only read the position from here. showQuestionView runs before the lookup so that a view
		// it adds for this position can be found.
		mDisplayedIndex = position;
		// 显示该下标对应的试题

		showQuestionView(position);

		// 设置容器的Child
		mContainer.setDisplayedChild(getRealIndexById(position));
		// 设置当前控件的position
		saveCurQuestionIndex();
	}

	/**
	 * An empty hook that runs after every page change.
	 */
	protected void saveCurQuestionIndex()
	{
	}

	/**
	 * 在容器中根据position显示对应的试题<br>
	 * 注意：控件使用view.id来保存位置值，给其赋值使用该方法
	 *
	 * @param position
	 *            要显示的控件位置值
	 */
	protected abstract void showQuestionView(int position);

	/**
	 * 向容器中添加一道题，viewMap中存入<位置值，控件>的键值对，方便查找
	 * 注意：控件使用view.id来保存位置值，给其赋值使用该方法
	 * @param position
	 *            试题的位置值
	 * @param questionView
	 *            试题
	 */
	protected void addQuestionView(int position, AbstractQuestionView questionView) {
		// The id doubles as the position that getRealIndexById, getViewById and removeQuestionView
		// compare against, and if two views share a position the first child wins.
		viewMap.put(position, questionView);
		questionView.setId(position); //view 的getId
		mContainer.addView(questionView);
	}

	/**
	 * 根据Id（位置值）在容器中获得对应的View的位置
	 *
	 * @param position
	 *            要查找的控件位置
	 * @return 控件下标
	 */
	private int getRealIndexById(int position) {
		int childCount = mContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mContainer.getChildAt(i).getId() == position) {//getId
				return i;
			}
		}
		// When no child has the position, the flipper falls back to its first child.
		return 0;
	}

	/**
	 * 从容器中移除指定位置的View
	 *
	 * @param position
	 *            要移除的控件位置
	 */
	protected void removeQuestionView(int position) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			if (mContainer.getChildAt(i).getId() == position) {
				mContainer.removeView(mContainer.getChildAt(i));
			}
		}
	}

	/**
	 * 根据Id（位置值）在容器中获得对应的View
	 *
	 * @param position
	 *            要查找的控件位置
	 * @return 找到的控件
	 */
	protected AbstractQuestionView getViewById(int position) {
		// Returns null when no child matches, which showAnalysis, hideAnalysis and
		// onActivityResult check for. The cast assumes every child is an AbstractQuestionView.
		int childCount = mContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mContainer.getChildAt(i).getId() == position) {
				return (AbstractQuestionView) mContainer.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * 跳到指定下标的试题
	 *
	 * @param index
	 *            要跳到的试题下标
	 */
	public void stepTo(int index) {
		// The card is closed first, so a jump chosen from the card lands on the question view.
		if (questionCard.hasShown()) {
			hideCard();
		}
		// A lower index uses the right slides and a higher index below mTotalSize uses the left
		// slides. The current index, or one at or above mTotalSize, changes nothing.
		if (index == mDisplayedIndex) {
			// do nothing
		} else if (index < mDisplayedIndex) {
			// 表示往后翻-
			// 设置动画
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
			loadContent(index);
			mScrollView.scrollTo(0, 0);
		} else if (index > mDisplayedIndex && index < mTotalSize) {
			// 表示往前翻>
			// 设置动画
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
			loadContent(index);
			mScrollView.scrollTo(0, 0);
		}
	}

	/** 上一题 */
	private boolean leftFling() {
		boolean flag = false;
		// At the first question the swipe is refused with a toast and returns false.
		if (mDisplayedIndex == 0) {
			mContainer.stopFlipping();
			ToastUtil.toast(this, "这是第一页哦");
		} else {
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
			loadContent(mDisplayedIndex - 1);
			mScrollView.scrollTo(0, 0);
			flag = true;
		}
		return flag;
	}

	/** 下一题 */
	private boolean rightFling() {
		boolean flag = false;
		// At the last question the swipe is refused. For example, with 10 questions, a swipe at
		// index 9 stays on index 9.
		if (mDisplayedIndex == mTotalSize - 1) {
			mContainer.stopFlipping();
			mScrollView.scrollTo(0, 0);
			ToastUtil.toast(this, "已经是最后一页咯");
		} else {
			mContainer.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
			mContainer.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
			loadContent(mDisplayedIndex + 1);
			mScrollView.scrollTo(0, 0);
			flag = true;
		}
		return flag;
	}

	/**
	 * 提交作业
	 */
	protected abstract void uploadAnswer(boolean isShowDialog);

	protected void dismissDlg(boolean success, String msg) {
		// Acts only while a progress dialog is on screen, and passes the message to its success or
		// failure dismissal.
		if (dialog != null && dialog.isShowing()) {
			if (success) {
				dialog.dismissWithSuccess(msg);
			} else {
				dialog.dismissWithFailure(msg);
			}
		}
	}

	//==================handler receive=======================
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message code 0 runs back(), and every other code is ignored.
			switch (msg.what) {
				case 0:
					back();
					break;
			}
		}
	};

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			//---------------------【课程_考试】-----------------------
			case 12339: // 图片上传结果

				// For code 12339, a null obj means the upload failed, and otherwise obj is an
				// UploadImgResult whose url is shown alongside the bitmap that getUploadImgUrl
				// kept.
				if (dialog != null && dialog.isShowing()) {
					dismissDlg(msg.obj != null, (msg.obj == null) ? "图片上传失败" : "图片上传成功");
				}
				if (msg.obj == null) {
					// 上传图片失败
					curAddImgQuestionid = null;
					return;
				}
				UploadImgResult p = (UploadImgResult) msg.obj;
				showImage(p.getUrl(), curBitmap);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick does nothing, and an image is attached only while a question view is
		// displayed.
		if(resultCode == Activity.RESULT_CANCELED){
			return;
		}
		AbstractQuestionView v = getViewById(mDisplayedIndex);
		if (v == null) {
			return;
		}
		String filePath = "";
		switch (requestCode) {
			// Request 3 is a camera shot, whose path the current question-and-answer view holds,
			// and request 4 is a gallery pick.
			case 3:
				// 拍摄照片并确定后,
				filePath = getFileName(v);
				break;
			case 4:
				// 打开相册进行照片选择

				Uri uri_select = data.getData();
				// A URI with no authority is used as a plain file path, and otherwise the media
				// store's data column is queried for the path.
				if (TextUtils.isEmpty(uri_select.getAuthority())) {
					filePath = uri_select.getPath();
				} else {
					// 打开文件系统，选择一张图片，返回图片路径
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri_select, proj, null, null, null);
					if (cursor == null) {
						return;
					}
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// A missing column or an empty cursor ends the pick without a message.
					if (column_index < 0 || !cursor.moveToFirst()) {
						return;
					}
					filePath = cursor.getString(column_index);
				}
				break;
		}

		// Loads the file as a bitmap with a limit of 500 * 1024 = 512000. A null result shows a
		// toast, clears the pending question id and starts no upload.
		Bitmap bm = UploadImgManager.revitionImageSize(filePath, 500 * 1024);
		if (bm == null) {
			Toast.makeText(this, "该图无法显示", Toast.LENGTH_SHORT).show();
			curAddImgQuestionid = null;
			return;
		}
		getUploadImgUrl(bm);

	}

	/**
	 * For a composite view, the current inner question-and-answer view is used. Any exception,
	 * including a view that is not a QandaQuestionView, yields null.
	 */
	protected String getFileName(AbstractQuestionView v) {
		String filePath = null;
		try {
			if (v instanceof ComprehendQandaQuestionView) {
				v = ((ComprehendQandaQuestionView) v).getCurQandaView();
			}
			if (v == null) {
				return null;
			}

			filePath = ((QandaQuestionView) v).getFilePath();
		} catch (Exception e) {
		}
		return filePath;
	}

	/**
	 * Holds the bitmap of the upload in progress until result 12339 arrives, and a second upload
	 * started before that replaces it.
	 */
	private Bitmap curBitmap;

	/** 将获取的图片添加到相应的位置并关闭加载框 **/
	protected void showImage(String key, Bitmap bitmap) {
		// 显示到答案的所有可能地方
		AbstractQuestionView v = getViewById(mDisplayedIndex);
		// Composite views pass the image to their current inner view, and the pending id is
		// cleared only when some view received the image.
		if (v instanceof ComprehendQandaQuestionView) {
			v = ((ComprehendQandaQuestionView) v).getCurQandaView();
		}
		if (v != null) {
			((QandaQuestionView) v).showImg(key, bitmap);
			curAddImgQuestionid = null;
		}
	}

	/**
	 * 上传图片
	 */
	private void getUploadImgUrl(final Bitmap bitmap) {
		// The bitmap and dialog are set before the task is scheduled, so both are ready when the
		// result message comes back. The bitmap is sent as a Base64 string from the worker thread.
		curBitmap = bitmap;
		dialog = showProgressDialog("正在上传图片");
		ThreadProvider.getInstance().scheduleTask("getUploadImgUrl", new WorkerTask()
		{
			@Override
			public void run()
			{
				mCourseLogic.uploadImg(UploadImgManager.Bitmap2Base64Str(bitmap));
			}
		});

	}

	/**
	 * 如果返回true，表示做对了，对出题界面状态的圆点进行相应处理， 该方法需要重写，不然不会变对号或者错号
	 */
	public Boolean getQuestionState(int position) {
		// Null here leaves each question's state unset.
		return null;
	}

}
