/*
 * Synchronizes study records for each course in the app's resource tree and shows progress in the
 * activity's title bar. run visits each semester's courses, uploads a course's records when some
 * are pending, and downloads them when the sync is manual or none are stored yet. It then stores
 * the combined outcome in state. The show methods post codes to a Handler that redraws the title
 * and, after a result, restores the plain title one second later.
 */
package elearning.qsxt.common.studyrecord.task;

import android.os.Handler;
import android.os.Message;

import elearning.qsxt.common.App;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.degree.TabActivity;
import elearning.qsxt.utils.localserver.msf.config.Resource;

/**
 * 学习记录同步任务
 * 
 * 
 */
public class StudyRecordTask extends TipsTask {

	/**
	 * Outcome code of the last run; showResult and getErrorMsg read it, so they only mean
	 * something after run has set it.
	 */
	private int state;

	private static final int DELAY = 1000;

	private TitleBarStyle titleBarStyle;

	/**
	 * When false, meaning a manual sync, records are downloaded for every course, not only for
	 * courses with none stored.
	 */
	private boolean isAuto = true;

	public TabActivity activity;

	public StudyRecordTask(TabActivity activity, boolean isAuto) {
		super(StudyRecordTask.class.getSimpleName());
		this.activity = activity;
		this.isAuto = isAuto;
	}
	/**
	 * Codes 3 and 4 give the download and upload messages; any other state gives the general sync
	 * message.
	 */
	public String getErrorMsg(){
		return state == DOWNLOAD_FAILED ? "下载学习记录失败" : state == UPLOAD_FAILED ? "上传学习记录失败" : "学习记录同步失败";
	}
	public final int SYNC_HRONIZING = 0;

	public final int SYNC_SUCCESS = 1;

	public final int SYNC_FAILED = 2;

	public final int DOWNLOAD_FAILED = 3;

	public final int UPLOAD_FAILED = 4;

	public final int SYNC_RECOVER = 5;

	/**
	 * 回到UI线程刷新UI
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			titleBarStyle = new TitleBarStyle("我的课程");
			titleBarStyle.leftElementStyle = 5;
			switch (msg.what) {
			case SYNC_HRONIZING:// 正在同步
				titleBarStyle.rightElementStyle = 12;
				titleBarStyle.centerElementBody = "正在同步学习记录...";
				changeTitleBar();
				break;
			case SYNC_SUCCESS:// 同步成功
				titleBarStyle.rightElementStyle = 16;
				titleBarStyle.centerElementBody = "同步成功";
				changeTitleBar();
				sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
				break;
			case DOWNLOAD_FAILED:// 下载失败
				titleBarStyle.rightElementStyle = 16;
				titleBarStyle.centerElementBody = "提交成功";
				changeTitleBar();
				sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
				break;
			case SYNC_FAILED:// 同步失败
			case UPLOAD_FAILED:
				titleBarStyle.rightElementStyle = 17;
				titleBarStyle.centerElementBody = "同步失败";
				changeTitleBar();
				sendEmptyMessageDelayed(SYNC_RECOVER, DELAY);
				break;
			case SYNC_RECOVER:// 恢复
				titleBarStyle.rightElementStyle = 11;
				titleBarStyle.centerElementBody = "我的课程";
				changeTitleBar();
				break;
			}
		}
	};

	@Override
	public void showRunningState() {
		handler.sendEmptyMessage(SYNC_HRONIZING);
	}

	@Override
	public void showResult(boolean result) {
		// Ignores result and posts state, so the title reflects which side failed.
		handler.sendEmptyMessage(state);
	}

	@Override
	public boolean run() {
		// Both flags start true, so a null tree or one with no courses counts as success.
		boolean uploadState = true;
		boolean downloadState = true;
		Resource resource = App.getELearning();
		if (resource != null && resource.resources != null) {
			for (Resource semester : resource.resources) {
				if (semester == null || semester.resources == null)
					continue;
				for (Resource course : semester.resources) {
					if (!needSynRecord(course)) {
						continue;
					}
					//存在未提交的学习记录
					if (App.getStudyRecordAction().getURecordCount(activity,course.teachplanCourseId) > 0) {
						// The non-short-circuit & still uploads each later course after a failure,
						// and the flag stays false once any upload fails.
						uploadState = uploadState
								& App.getStudyRecordAction().uploadRecords(activity, course.teachplanCourseId);
					}
					//未下载过该课程的学习记录
					if (!isAuto
							|| App.getStudyRecordAction().getDRecordCount(activity,course.teachplanCourseId) == 0) {
						downloadState = downloadRecords(downloadState,course.teachplanCourseId);
					}

				}
			}
		}
		state = initState(uploadState, downloadState);
		return state == SYNC_SUCCESS;
	}

	private boolean downloadRecords(boolean downloadState,String teachplanCourseId) {
		// & makes the download run even after an earlier course failed.
		downloadState = downloadState
				& App.getStudyRecordAction().downloadRecords(activity,teachplanCourseId);
		return downloadState;
	}

	/**
	 * Hook for subclasses to skip courses; here every course is synced.
	 */
	protected boolean needSynRecord(Resource course) {

		return true;
	}

	private void changeTitleBar() {
		activity.titleBar.updateTitleBar(titleBarStyle);
	};
	
	/**
	 * true/true gives SYNC_SUCCESS, true/false DOWNLOAD_FAILED, false/true UPLOAD_FAILED,
	 * false/false SYNC_FAILED.
	 */
	public int initState(boolean uploadState,boolean downloadState){
		if (uploadState){
            return downloadState ? SYNC_SUCCESS : DOWNLOAD_FAILED;
		}else{
            return downloadState ? UPLOAD_FAILED : SYNC_FAILED;
		}		
	}

}
