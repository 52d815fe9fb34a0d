/*
 * Builds the settings screen: update status and download, mobile-data switches for downloads and
 * online video, cache size and clearing, account switching, about, and logout. onCreate requests
 * the school list through the mine logic, then binds views, fills data and wires listeners.
 * Replies for cache size, cache clearing and the school list come back through handleStateMessage.
 * Update downloads report through downLoadHandler, which is registered with the shared
 * UpdateVersionAction when a download is set up and cleared in onDestroy.
 */
package elearning.qsxt.train.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.function.app.update.UpdateInfo;
import elearning.common.function.app.update.UpdateVersionAction;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadUtil;
import com.obrario.libcommon.utils.FileUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.mine.activity.AboutActivity;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.activity.SchoolActivity;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.common.update.UpdateInfoManager;
import elearning.qsxt.degree.course.MyCourse.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.common.dialog.ActionSheetDialog;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.train.mine.logic.IMineLogic;
import elearning.qsxt.train.mine.logic.MineLogic;
import elearning.qsxt.utils.view.btn.SwitchButton;

/**
 * 
 * @description：应用程序设置界面
 * 
 */
public class SettingsActivity extends BasicActivity {

	/**
	 * Made visible once the school-list message arrives.
	 */
	private RelativeLayout accountManager;

	private RelativeLayout aboutContainer;
	// 检查更新
	private TextView versionTv;
	// 清空缓存
	private TextView spaceUsage;

	private TextView loginOutBtn;
	// 流量 与 无线网络在线视频播放
	protected TextView switchTv;
	// 流量与下载
	protected TextView downloadTv;
	// 流量与下载的开关
	protected SwitchButton downloadBtn;
	// 流量提示播放的uiSwitch;
	protected SwitchButton switchBtn;
	
	/**
	 * Assigned in initLogics; onCreate calls getSchoolList on it right after super.onCreate.
	 */
	private IMineLogic mMineLogic;
	// 版本更新的响应
	private UpdateVersionAction updateVersionAction;
	// 当前应用的最新版本信息
	private UpdateInfo updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMineLogic.getSchoolList();
		// initView must come before initData and initEvent, because both use the views it binds.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_settings;
	}

	@Override
	protected String getTitleName() {
		return "设置";
	}

	@Override
	protected void initLogics()
	{
		mMineLogic = getLogicByInterfaceClass(IMineLogic.class, new MineLogic(this));
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// 缓存大小
		case 16391:
			super.handleStateMessage(msg);
			// A null size shows empty text. Otherwise the Long value is formatted by
			// FileUtil.formatSize.
			spaceUsage.setText(msg.obj == null ? "" : FileUtil.formatSize((Long) msg.obj));
			break;
		// 缓存清理完成
		case 16392:
			super.handleStateMessage(msg);
			// The cache click listener compares against this same formatSize(0) text to skip
			// clearing when nothing is cached.
			spaceUsage.setText(FileUtil.formatSize(0l));
			showToast("清理成功");
			// The static tree map on the analysis screen is emptied together with the cache.
			CourseStudyAnalysisActivity.treeViewMap.clear();
			break;
		// 学校列表获取成功
		case 16393:
			super.handleStateMessage(msg);
			accountManager.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initView() {
		versionTv = (TextView) findViewById(R.id.update_tv);
		versionTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				update();
			}
		});

		switchTv = (TextView) findViewById(R.id.switch_title);
		downloadTv = (TextView) findViewById(R.id.download_title);
		downloadBtn = (SwitchButton) findViewById(R.id.download_switchBtn);
		switchBtn = (SwitchButton) findViewById(R.id.sync_switchBtn);
		spaceUsage = (TextView) findViewById(R.id.space_usage);
		loginOutBtn = (TextView) findViewById(R.id.logout);
		accountManager = (RelativeLayout) findViewById(R.id.account_managerment);
		aboutContainer = (RelativeLayout) findViewById(R.id.about_container);
	}

	private void initData() {
		// 获取下载路径文件夹占用的缓存大小
		mMineLogic.getCacheSize();
		// 如果检查到有新的版本
		if (UserCache.getBoolean("has_new_version", false)) {
			updateInfo = UpdateInfoManager
					.getInstance(SettingsActivity.this).getUpdateInfo();
			// State is chosen in order: a running download shows its percent, a finished download
			// offers install, and anything else announces a new version. If the flag is set but no
			// info is stored, the label keeps its layout text.
			if (updateInfo != null) {
				// 正在下载
				if (updateInfo.isDownloading()) {
					// Re-registers downLoadHandler, so a download already running keeps updating
					// this screen. For example, progress 42 shows "42%".
					initUpdateAction();
					setVersionState(updateInfo.getDownloadTask().getProgress()
							+ "%");
					// 下载完毕
				} else if (updateInfo.hasDownload()) {
					setVersionState("下载完成，点击安装");
				} else {
					setVersionState("有新版本可用");
				}
			}
		} else {
			versionTv.setText("已是最新版本");
		}
		initSwitchBtn();
	}

	private void setVersionState(String versionText) {
		versionTv.setText(versionText);
		// updateInfo is non-null at every call site, so the highlight colour is always the one
		// applied. The label is unclickable while a download runs.
		versionTv
				.setTextColor(updateInfo != null ? getResources().getColor(
						R.color.title_bar_bg_color) : getResources().getColor(
						R.color.about_lable));
		versionTv.setClickable(updateInfo.isDownloading() ? false : true);
	}

	protected void initSwitchBtn() {

		// 流量与下载
		boolean downloadOnlyWifi = SettingManager.getIntance(SettingsActivity.this)
				.isDownloadOnlyWifi();
		// The switches show the inverse of the stored Wi-Fi-only flags, so checked means mobile
		// data is allowed.
		downloadBtn.setChecked(!downloadOnlyWifi);

		// 在线视频
		boolean playOnlyWifi = SettingManager.getIntance(SettingsActivity.this)
				.isPlayVideoOnlyWifi();
		switchBtn.setChecked(!playOnlyWifi);
		switchTv.setText(getResources().getText(R.string.flow_without_wifi));
		downloadTv.setText(getResources().getText(
				R.string.download_without_wifi));
		downloadBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Turning downloads to Wi-Fi-only while on mobile data with active downloads stops
				// all downloads immediately.
				SettingManager.getIntance(SettingsActivity.this).setDownloadOnlyWifi(!state);
				if (!state && isMobile() && DownloadUtil.hasDownloadIndicator()) {
					DownloadUtil.stop();
					showToast("所有的下载已全部停止");
				}
			}
		});
		switchBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				SettingManager.getIntance(SettingsActivity.this).setPlayVideoOnlyWifi(!state);
			}
		});
	}

	private void initEvent() {
		// 退出登录
		loginOutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showSheetDialog(SettingsActivity.this,
						"退出登录", new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								loginOut();
							}
						});
			}
		});
		// 账号管理切换学校并重新登录
		accountManager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						SchoolActivity.class);
				// The current school id is passed to the school screen under "schoolId".
				intent.putExtra("schoolId", App.getUser().getSchoolId());
				startActivity(intent);
			}
		});
		// 清空缓存
		spaceUsage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 占用空间为0，不产生事件
				if (spaceUsage.getText().equals(FileUtil.formatSize(0l))) {
					return;
				}
				// Cancel does nothing. Confirm asks the logic to delete, and its completion
				// arrives as the cache-cleared message handled above.
				showConfirmDialog("你确定要清除所有缓存吗 ?", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMineLogic.deleteCache();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
		});

		// 关于
		aboutContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
				startActivity(intent);

			}
		});
	}

	private void update() {
		// Without update info the click does nothing. A finished download installs at once.
		// Otherwise a network is required, the progress handler is attached, and the download
		// dialog opens for the update's task.
		if (updateInfo != null) {
			// 下载完成，直接安装版本
			if (updateInfo.hasDownload()) {
				install(updateInfo.path);
			} else {
				// 如果网络没有连接
				if (isNetworkError()) {
					showToast("请连接网络后重试");
					return;
				}
				// 设置下载进度的回调
				initUpdateAction();
				// 下载
				updateVersionAction.showDialog(SettingsActivity.this,
						updateInfo.description,
						"VERSION_UPDATE_DOWNLOAD_KEY",
						updateInfo.getDownloadTask());
			}
		}
	}

	/**
	 * 初始化下载界面action;
	 * 
	 */
	private void initUpdateAction() {
		// The handler set on the shared action here is cleared in onDestroy, so callbacks stop
		// reaching this screen after it is gone.
		updateVersionAction = UpdateVersionAction.getInstance();
		updateVersionAction.setDownLoadHandler(downLoadHandler);
	}

	@Override
	protected void onDestroy() {
		if (updateVersionAction != null) {
			updateVersionAction.setDownLoadHandler(null);
		}
		super.onDestroy();
	}

	/**
	 * Overriding dispatchMessage sends every message straight here instead of through
	 * handleMessage. msg.obj must be a DownloadIndicator.
	 */
	private Handler downLoadHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			DownloadIndicator indicator = (DownloadIndicator) msg.obj;
			switch (indicator.state) {
			// 下载中，更新进度条
			case DOWNLOADING:
				versionTv.setText(indicator.task.getProgress() + "%");
				break;
			case ERROR:
				showToast("下载失败，请重试");
				// On error the label returns to the available state and becomes clickable, so
				// update() can start the download again.
				versionTv.setText("有新版本可用");
				versionTv.setClickable(true);
				break;
			// 下载完成
			case FINISHED:
				versionTv.setText("下载完成，点击安装");
				versionTv.setClickable(true);
				// Installs right away from the task's file path, while update() installs from
				// updateInfo.path.
				install(indicator.task.filePath);
				break;
			default:
				break;
			}
		}
	};

	protected void loginOut() {
		// Runs only after the user picks the logout sheet item; the inherited quit does the work.
		quit();
	}
}
