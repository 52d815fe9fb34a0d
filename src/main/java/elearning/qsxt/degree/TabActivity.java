/*
 * Hosts the app's three bottom tabs (courses, discover, mine) and a live-forecast banner above
 * them. Tab clicks go through onClick to setSelect, which swaps fragments inside one transaction
 * and restyles the tab and title bar. A repeating Watchdog task and onResume both request the
 * newest trailer through mFindLogic. The reply comes back in handleStateMessage, and
 * setForecastVisibility then shows the banner only while the courses tab is selected. The courses
 * tab also syncs study records, with network and Wi‑Fi checks applied first.
 */
package elearning.qsxt.degree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicMainTabActivity;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.common.studyrecord.task.StudyRecordTask;
import elearning.qsxt.common.studyrecord.task.TaskRunner;
import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.common.userbehavior.PageinfoUtils;
import elearning.qsxt.degree.course.LearnFrag;
import elearning.qsxt.degree.course.MyCourse.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.degree.find.FindFrag;
import elearning.qsxt.degree.find.live.activity.LiveForecastDetailActivity;
import elearning.qsxt.degree.find.live.logic.FindLogic;
import elearning.qsxt.degree.find.live.logic.IFindLogic;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.model.TrailerModel;
import elearning.qsxt.degree.more.MineFrag;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.config.features.AppConfig;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabActivity extends BasicMainTabActivity implements View.OnClickListener {

	private TextView mLearnTab;
	private TextView mFindTab;
	private TextView mMoreTab;

	private Fragment mLearnFrag;
	private Fragment mFindFrag;
	private Fragment mMoreFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AppConfig(this);
		ResourceFactory.runMsfServer();
		PageinfoUtils.getInstance().uploadUserBehavior();
		// timeFlag must be true before startTimer, or the first Watchdog run would neither fetch
		// nor reschedule.
		timeFlag = true;
		startTimer();
		try {
			PageinfoUtils.getInstance().addUserBehaviorSessioninfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean timeFlag = false;
	/**
	 * 1 * 60 * 1000 = 60,000, the delay passed to scheduleTask before each Watchdog run.
	 */
	private long mDelay = 1 * 60 * 1000;

	private void startTimer() {
		ThreadProvider.getInstance().scheduleTask(
				TabActivity.class.getSimpleName() + "_" + "Watchdog",
				new Watchdog(), mDelay);
	}

	// Periodically refreshes the latest trailer and reschedules itself while the activity is alive
	class Watchdog extends WorkerTask {
		@Override
		public void run() {
			// After finish or onDestroy has cleared timeFlag, a run that is already scheduled does
			// nothing.
			if (timeFlag) {
				getLastTrailerSrc();
			}
		}

		@Override
		public void onFinished() {
			super.onFinished();
			if (timeFlag) {
				startTimer();
			}
		}
	}

	/**
	 * Clearing timeFlag here, not only in onDestroy, stops the Watchdog from rescheduling as soon
	 * as the activity starts finishing.
	 */
	@Override
	public void finish() {
		super.finish();
		timeFlag = false;
		mLearnFrag = null;
		mFindFrag = null;
		mMoreFrag = null;
		ResourceFactory.destory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (curFragment == 1) {
			syncStudyRecord(true);
		}
		// Equivalent to !isActive: when isActive is true, a banner the user closed may be shown
		// again; otherwise it stays suppressed.
		isCloseForecast = (isActive) ? false : true;
		getLastTrailerSrc();
	}

	@Override
	protected int getNotificationBg() {
		return R.drawable.title_bar_gradient_bg;
	}

	/**
	 * i is 1 for courses, 2 for discover and 3 for mine; any other value only hides every fragment
	 * and commits an empty switch.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		// curFragment is set before setForecastVisibility, so the banner is judged against the tab
		// being opened, not the previous one.
		curFragment = i;
		setForecastVisibility();
		switch (i) {
		case 1:
			// Each fragment is added once and afterwards only shown or hidden, so its state
			// survives tab switches until onClick or finish drops it.
			if (mLearnFrag == null) {
				mLearnFrag = new LearnFrag();
				transaction.add(R.id.id_content, mLearnFrag);
			} else {
				transaction.show(mLearnFrag);
			}
			syncStudyRecord(true);
			mLearnTab
					.setTextColor(getResources().getColor(R.color.tabitem_text_pressed));
			mLearnTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_class_s, 0, 0);
			titleBar.setVisibility(View.VISIBLE);
			style_2 = new TitleBarStyle("我的课程");
			style_2.leftElementStyle = 5;
			style_2.rightElementStyle = 21;
			titleBar.updateTitleBar(style_2);
			showEmptyTitle();
			break;
		case 2:
			if (mFindFrag == null) {
				mFindFrag = new FindFrag();
				transaction.add(R.id.id_content, mFindFrag);
			} else {
				transaction.show(mFindFrag);
			}
			mFindTab.setTextColor(getResources().getColor(
					R.color.tabitem_text_pressed));
			mFindTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_find_s, 0, 0);
			titleBar.setVisibility(View.VISIBLE);
			style_2 = new TitleBarStyle("发现");
			style_2.leftElementStyle = 5;
			titleBar.updateTitleBar(style_2);
			showEmptyTitle();
			break;
		case 3:
			if (mMoreFrag == null) {
				mMoreFrag = new MineFrag();
				transaction.add(R.id.id_content, mMoreFrag);
			} else {
				transaction.show(mMoreFrag);
			}
			mMoreTab.setTextColor(getResources().getColor(
					R.color.tabitem_text_pressed));
			mMoreTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.tab_me_s, 0, 0);
			// The mine tab has no title bar, so the empty title is hidden too.
			titleBar.setVisibility(View.GONE);
			hideEmptyTitle();
			break;
		default:
			break;
		}
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeFlag = false;
	}

	/**
	 * Passes every fragment reference, including ones never created; hideSingleFrag receives null
	 * for those.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		hideSingleFrag(transaction, mLearnFrag);
		hideSingleFrag(transaction, mFindFrag);
		hideSingleFrag(transaction, mMoreFrag);
	}

	@Override
	public void onClick(View v) {
		resetImgs();
		if (mLearnTab == v) {
			// With no tree data in CourseStudyAnalysisActivity, the old LearnFrag is removed and
			// the field nulled, so setSelect(1) builds a new one.
			if (CourseStudyAnalysisActivity.treeViewMap == null
					|| CourseStudyAnalysisActivity.treeViewMap.size() == 0) {
				if (mLearnFrag != null) {
					getSupportFragmentManager().beginTransaction().remove(mLearnFrag).commit();
				}
				mLearnFrag = null;
			}
			setSelect(1);
		} else if (mFindTab == v) {
			setSelect(2);
		} else if (mMoreTab == v) {
			setSelect(3);
		}
	}

	private void resetImgs() {
		mLearnTab.setTextColor(getResources().getColor(
				R.color.tabitem_text_unpressed));
		mLearnTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_class_n, 0, 0);
		mFindTab.setTextColor(getResources().getColor(
				R.color.tabitem_text_unpressed));
		mFindTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_find_n, 0, 0);
		mMoreTab.setTextColor(getResources().getColor(
				R.color.tabitem_text_unpressed));
		mMoreTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.tab_me_n, 0, 0);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_tab;
	}

	@Override
	protected void initView() {
		mLearnTab = (TextView) findViewById(R.id.tab_learn);
		mFindTab = (TextView) findViewById(R.id.tab_find);
		mMoreTab = (TextView) findViewById(R.id.tab_more);
	}

	@Override
	protected void initEvent() {
		mLearnTab.setOnClickListener(this);
		mFindTab.setOnClickListener(this);
		mMoreTab.setOnClickListener(this);
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void rightPressed() {
				syncStudyRecord(false);
			}
		});
	}

	/**
	 * isAuto true runs one StudyRecordTask in the background and reports only failures; false
	 * queues it on the shared TaskRunner. On mobile data the Wi‑Fi-only setting aborts with a
	 * toast; otherwise a data-usage warning is shown and the sync continues.
	 */
	protected void syncStudyRecord(boolean isAuto) {
		if (isNetworkError()) {
			showToast("无网络，请检查网络设置");
		} else {
			if (isMobile()) {
				if (SettingManager.getIntance(this).isSyncRecordOnlyWifi()) {
					showToast("非wifi下不允许同步，可在我的->设置里重新设置");
					return;
				} else {
					showToast("同步记录正在消耗流量，可在我的->设置里进行设置");
				}
			}
			if (isAuto) {
				autoSyncStudyRecord();
			} else {
				syncStudyRecord();
			}
		}
	}

	protected void syncStudyRecord() {
		TaskRunner runner = TaskRunner
				.getInstance("TASK_NAME_SYNC_STUDY_RECORD");
		// Tasks go through the TaskRunner named "TASK_NAME_SYNC_STUDY_RECORD", so manual syncs
		// share one runner instance.
		runner.addTask(new StudyRecordTask(TabActivity.this, false));
		runner.run();
	}

	private void autoSyncStudyRecord() {
		final StudyRecordTask task = new StudyRecordTask(TabActivity.this, true);
		ThreadProvider.getInstance().scheduleTask("autoSyncStudyRecord",
				new WorkerTask() {
					@Override
					public void run() {
						// task.run() returns false on failure, and its error text is handed to
						// handler so the toast is shown from the handler's thread, not the worker.
						if (!task.run()) {
							Message msg = new Message();
							msg.obj = task.getErrorMsg();
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * Created without a Looper, so it is bound to the thread that builds the activity; each
	 * message's obj is shown as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			showToast(msg.obj.toString());
		}
	};

	@Override
	protected void showDefaultFrag() {
		setSelect(1);
	}

	private RelativeLayout mForecastContainer;
	private TextView mForecastTxt;
	/**
	 * Static, so a banner the user closed stays closed across TabActivity instances in the same
	 * process until onResume resets it.
	 */
	private static boolean isCloseForecast = false;

	@Override
	protected void initForecastContainer() {
		mForecastContainer = (RelativeLayout) findViewById(R.id.forecast_container);
		mForecastContainer.setVisibility(View.GONE);
		mForecastTxt = (TextView) findViewById(R.id.forecast_txt);
		mForecastCloseBtn = (ImageView) findViewById(R.id.forecast_close_btn);
		mForecastContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TabActivity.this,
						LiveForecastDetailActivity.class);
				// Uses whatever trailerSvcData holds at click time; the container is only visible
				// when it is non-null.
				intent.putExtra("generalVideoModel", new GeneralVideo(
						trailerSvcData));
				startActivity(intent);
			}
		});
		mForecastCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mForecastContainer.setVisibility(View.GONE);
				// Hides the banner at once and records the choice so later setForecastVisibility
				// calls keep it hidden.
				isCloseForecast = true;
			}
		});
	}

	private ImageView mForecastCloseBtn;
	protected TrailerModel.TrailerSvcData trailerSvcData;
	protected IFindLogic mFindLogic;

	/**
	 * Message type 28704 must match the case in handleStateMessage, or the reply is ignored there.
	 */
	private void getLastTrailerSrc() {
		Bundle bundle = new Bundle();
		bundle.putString("jsonParams", getJsonParams());
		bundle.putString("url", UrlHelper.getFindLiveScheduleUrl());
		bundle.putInt("messageType", 28704);
		mFindLogic.getFindSchedule(bundle, "one_trailer");
	}

	/**
	 * pageSize "1" asks for a single trailer. Any exception leaves condition null, and that null
	 * is then sent as jsonParams.
	 */
	private String getJsonParams() {
		JSONObject jsonObject;
		String condition = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userId", App.getUser().getId());
			jsonObject.put("schoolId", App.getUser().getSchoolId());
			jsonObject.put("categories", getCategoryJsonArray());
			jsonObject.put("pageIndex", "0");
			jsonObject.put("pageSize", "1");
			condition = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return condition;
	}

	private JSONArray getCategoryJsonArray() throws JSONException {
		JSONArray categories = new JSONArray();
		categories.put(2);
		return categories;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 28704:
			super.handleStateMessage(msg);
			FindSchedule schedule = (FindSchedule) msg.obj;
			// A null schedule, a null trailer list or an empty one all clear trailerSvcData, so a
			// stale banner is hidden on the next update.
			if (schedule == null || schedule.getTrailers() == null
					|| ListUtil.isEmpty(schedule.getTrailers()
							.getTrailerSvcDatas())) {
				trailerSvcData = null;
			} else {
				// Only the first trailer is used; with pageSize 1 it is the only one requested.
				trailerSvcData = schedule.getTrailers().getTrailerSvcDatas()
						.get(0);
			}
			setForecastVisibility();
			break;

		default:
			break;
		}
	}

	/**
	 * Visible only when all three hold: trailer data exists, the user has not closed the banner,
	 * and curFragment is 1. For example, on the discover tab (curFragment 2) with data present,
	 * the text is still updated but the container stays GONE.
	 */
	private void setForecastVisibility() {
		if (trailerSvcData == null) {
			mForecastContainer.setVisibility(View.GONE);
		} else {
			mForecastTxt.setText("直播预告：" + trailerSvcData.getScheduleName());
			mForecastContainer
					.setVisibility((!isCloseForecast && curFragment == 1) ? View.VISIBLE
							: View.GONE);
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		// getLastTrailerSrc calls mFindLogic with no null check, so this assignment must happen
		// before the first trailer request.
		mFindLogic = (IFindLogic) getLogicByInterfaceClass(
				IFindLogic.class, new FindLogic(this));
	}
}
