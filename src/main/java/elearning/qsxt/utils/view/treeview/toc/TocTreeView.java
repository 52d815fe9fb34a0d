/*
 * Shows a course's table of contents as a scrollable tree and drives the downloading of branch
 * files from it. setAdapter must run before the other methods, because it creates the study-data
 * and download-data helpers that refreshData, download and downloadAll rely on. refreshData
 * rebuilds study data, then uses a background callback to set up download tasks and refresh the
 * title bar. download hands a task to the shared downloader. Progress reports go as messages to
 * downloadHandler, which maps the task key back to a branch, updates that branch's row and
 * recomputes state when work finishes, pauses or fails. The state field decides what the title
 * bar's right element shows.
 */
package elearning.qsxt.utils.view.treeview.toc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;
import com.obrario.libcommon.dialog.ProgressDialog;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.degree.course.MyCourse.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.utils.PermissionsUtil;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.util.asyn.AsynCallback;
import elearning.qsxt.utils.view.treeview.TreeView;

import java.io.File;

/**
 * 目录树视图
 */
public class TocTreeView extends TreeView {

	public CourseStudyAnalysisActivity activity;
	public TocTreeViewAdapter adapter;
	private TocTreeViewStudyDataUtils studyDataUtils;
	protected TocTreeViewDownloadDataUtils downloadDataUtils;
	private TitleBarStyle titlebarStyle;
	private ProgressDialog progressDialog;
	public Course course;
	public String key;
	/**
	 * Created on the first refreshData call and reused by every later call, so the handler and key
	 * captured then stay fixed.
	 */
	private AsynCallback callback = null;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_CAN_DOWNLOAD_ALL = 1;
	public final static int STATE_DOWNLOADING_ALL = 2;
	public final static int STATE_COUNT_SIZE = 3;
	public final static int STATE_DOWNLOADED_ALL = 4;

	public int getState() {
		return state;
	}

	public void setState(int titleBarState) {
		this.state = titleBarState;
	}

	/**
	 * Holds one of the STATE_ constants; the title bar, refreshData and downloadHandler all read
	 * it.
	 */
	private int state = STATE_NORMAL;

	public TocTreeView(CourseStudyAnalysisActivity activity, String key, Course course) {
		super(activity);
		this.activity = activity;
		this.key = key;
		this.course = course;
	}

	public TocTreeView(Activity context) {
		super(context);
	}

	public TocTreeViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(TocTreeViewAdapter adapter) {
		this.adapter = adapter;
		this.studyDataUtils = new TocTreeViewStudyDataUtils(this, adapter);
		this.downloadDataUtils = new TocTreeViewDownloadDataUtils(this, adapter);
		adapter.notifyDataSetChanged();
	}

	public void hideDel() {
		if (adapter != null) {
			adapter.hideDel();
		}
	}

	/**
	 * Rebuilds every branch's study data from the stored records.
	 */
	public void refreshData() {
		refreshData(null);
	}

	/**
	 * studyDataUtils is null until setAdapter has run, so this must not be called earlier.
	 */
	public void refreshData(Branch currentBranch) {
		studyDataUtils.refreshStudyData(currentBranch);
		if (callback == null) {
			callback = new AsynCallback(key, new Handler()) {
				private static final int REFRESH_TITLEBAR = 12;

				@Override
				public void doUI(int what, Object obj, Bundle data) {
					switch (what) {
					case REFRESH_TITLEBAR:
						updateTitleBar();
						break;
					default:
						break;
					}
				}

				@Override
				public void doThread() {
					// Tasks are rebuilt only in the normal state or when no branch is downloading
					// or waiting, so running tasks are not replaced mid-download.
					if (state == STATE_NORMAL || getDownloadTaskCount() == 0) {// 当前无下载任务时
						downloadDataUtils.initBranchDownloadTask();
					}
					// doThread only posts REFRESH_TITLEBAR; the title bar itself is touched in
					// doUI.
					sendMessage(REFRESH_TITLEBAR);
				}

			};
		}
		callback.run();
	}

	public void updateTitleBar(CourseStudyAnalysisActivity activity) {
		this.activity = activity;
		updateTitleBar();
	}

	public void updateTitleBar() {
		activity.getTitleBar().updateTitleBar(getTitleBarStyleByState());
	}

	/**
	 * Edits the title bar's current style object in place rather than a copy; a state outside the
	 * five constants returns it unchanged.
	 */
	public TitleBarStyle getTitleBarStyleByState() {
		titlebarStyle = activity.getTitleBar().getCurrentStyle();
		switch (state) {
		case STATE_NORMAL:
		case STATE_DOWNLOADED_ALL:
			titlebarStyle.rightElementStyle = 5;
			titlebarStyle.rightElementBody = "";
			break;
		case STATE_COUNT_SIZE:
			titlebarStyle.rightElementStyle = 2;
			titlebarStyle.rightElementBody = "正在计算大小";
			break;
		case STATE_DOWNLOADING_ALL:
			titlebarStyle.rightElementStyle = 2;
			titlebarStyle.rightElementBody = "停止全部";
			break;
		case STATE_CAN_DOWNLOAD_ALL:
			titlebarStyle.rightElementStyle = 2;
			titlebarStyle.rightElementBody = "下载全部";
			break;
		}
		return titlebarStyle;
	}

	/**
	 * The state is COUNT_SIZE only while the size is summed, and it ends as CAN_DOWNLOAD_ALL even
	 * when the size is 0.
	 */
	public long getAllBranchDownloadSize() {
		state = STATE_COUNT_SIZE;
		long size = downloadDataUtils.getAllBranchDownloadSize();
		state = STATE_CAN_DOWNLOAD_ALL;
		return size;
	}

	/**
	 * Counts over all branches, collapsed ones included, not just the visible rows.
	 */
	public int getDownloadTaskCount() {
		int count = 0;
		for (Branch branch : adapter.getBranches()) {
			if (branch.isDownloadingOrWaitingForDownload()) {
				count = count + 1;
			}
		}
		return count;
	}

	/**
	 * 递归下载所有节点，执行顺序同
	 * {@link TocTreeViewAdapter#initBranchs(String, Branch[])}
	 */
	public void downloadAll() {
		state = STATE_DOWNLOADING_ALL;
		updateTitleBar();
		if (getDownloadTaskCount() == 0) {
		}
		// Walks parents before their children, the same order in which initBranchs assigns tags.
		downloadAllRecursion(adapter.rootBranchs);
	}

	public void downloadAllRecursion(Branch[] branchs) {
		if (branchs != null) {
			for (Branch branch : branchs) {
				// Skips branches with no task and those already downloading, so calling
				// downloadAll again does not start duplicates.
				if (branch.getDownloadTask() != null && !branch.isDownloading()) {
					download(branch.getDownloadTask());
				}
				downloadAllRecursion(branch.childBranchs);
			}
		}
	}

	public void stopDownloadAll() {
		// The state is reset before stopping, so later handler messages see CAN_DOWNLOAD_ALL and
		// take the non-download-all path.
		state = STATE_CAN_DOWNLOAD_ALL;
		updateTitleBar();
		for (Branch branch : adapter.getBranches()) {
			branch.stopDownload();
		}
	}

	public void download(final DownloadTask downloadTask) {
		// With a null task or no write-storage permission it returns silently, and no indicator
		// callback ever fires.
		if (downloadTask == null) {
			return;
		}
		if (!PermissionsUtil.isHasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			// 下载前检测写存储权限
			return;
		}
		final IDownloadIndicator iDownloadIndicator = new IDownloadIndicator() {
			@Override
			public void onProgressChanged(DownloadIndicator downloadIndicator) {
				Message msg = new Message();
				msg.what = DownloadMsg.DOWNLOAD_ACTION;
				msg.obj = downloadIndicator;
				downloadHandler.sendMessage(msg);
				// On START or CANCLE the branch's task is rebuilt from the course file system.
				if (downloadIndicator.state == DownloadIndicator.INDICATOR_STATE.START
						|| downloadIndicator.state == DownloadIndicator.INDICATOR_STATE.CANCLE) {
					String branchTag = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadIndicator.task.key);
					Branch branch = adapter.getBranch(branchTag);
					downloadDataUtils.initBranchDownloadTask(branch);
				}
				if (downloadIndicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
					// 收集各子任务下载的文件
					File[] files = new File[downloadIndicator.task.childDownloadTasks.size()];
					LogUtil.e("onProgressChanged", "files size :" + (files == null ? 0 : files.length));
					for (int i = 0; i < files.length; i++) {
						DownloadTask task = downloadIndicator.task.childDownloadTasks.get(i);
						files[i] = new File(task.filePath);
					}
					// MSF courses get the files added to their archive; other courses have them
					// moved under the branch id.
					if (course.isMsf) {
						for (File file : files) {
							LogUtil.e("onProgressChanged", "fileName:" + file.getName());
						}
						ResourceFactory.addFilesToMsf(course, files);
					} else {
						String branchTag = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadIndicator.task.key);
						Branch branch = adapter.getBranch(branchTag);
						ResourceFactory.moveFiles(course, files, branch.id);
					}
					// Sent after the DOWNLOAD_ACTION message for the same indicator, so the row
					// gets the action before onDownloadFinished.
					Message msg2 = new Message();
					msg2.what = DownloadMsg.DOWNLOAD_FINISH;
					msg2.obj = downloadIndicator;
					// 延时100毫秒通知下载完成
					downloadHandler.sendMessageDelayed(msg2, 100L);
				}
			}
		};
		// All branch downloads share the one downloader instance under this key.
		DownloadUtil.getInstance("BRANCH_DOWNLOAD_KEY").downloadFile(downloadTask, iDownloadIndicator);
	}

	protected static class DownloadMsg {
		protected final static int DOWNLOAD_ACTION = 0;
		protected final static int DOWNLOAD_FINISH = 1;
	}

	/**
	 * Created when the view is constructed, so messages run on that thread. A key "c1_0_2" for
	 * course "c1" gives tag "0_2". The FINISHED indicator comes in both messages, so the finished
	 * block can run once for each.
	 */
	private Handler downloadHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			DownloadIndicator indicator = (DownloadIndicator) msg.obj;
			DownloadTask downloadTask = indicator.task;
			String tag = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadTask.key);
			Log.e("dispatchMessage " + downloadTask.key, tag);
			Branch branch = adapter.getBranch(tag);

			branch.setDownloadTask(downloadTask);
			// A branch whose download starts while it is hidden under a collapsed parent gets its
			// ancestors expanded first, so it has a row to update.
			if (indicator.state == DownloadIndicator.INDICATOR_STATE.START
					&& !adapter.getShowingBranchs().contains(branch)) {// 当音频下载前该音频的父节点是关闭状态时，自动打开该音频节点的父节点
				adapter.expandParentBranchs(branch);
			}
			TocBranchView branchView = adapter.getBranchView(branch);
			if (branchView != null) {
				switch (msg.what) {
				case DownloadMsg.DOWNLOAD_ACTION:
					branchView.doDownloadAction(indicator);
					break;
				case DownloadMsg.DOWNLOAD_FINISH:
					branchView.onDownloadFinished();
					break;
				default:
					break;
				}
			}
			if (indicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
				if (getDownloadTaskCount() == 0) {
					// After a download-all, the tree collapses to the roots and is fully
					// refreshed; after a single download, only the state and title bar are
					// recomputed.
					if (state == STATE_DOWNLOADING_ALL) {// 点击播放页面下载全部，下载完成后刷新数据。不点击的下载的不刷新
						adapter.showRootBranch();
						refreshData(null);
					} else {
						downloadDataUtils.refreshState();
						updateTitleBar();
					}
				}
			}
			// A pause always refreshes, and an error refreshes only once no download is left.
			if (indicator.state == DownloadIndicator.INDICATOR_STATE.PAUSE
					|| (indicator.state == DownloadIndicator.INDICATOR_STATE.ERROR && getDownloadTaskCount() == 0)) {
				refreshData(null);
			}
		};
	};

	/**
	 * Halves the fling speed, so 4000 becomes 2000 and flings travel less far.
	 */
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 2);
	}

}
