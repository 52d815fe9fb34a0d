/*
 * Base view for one course tile. It binds a title and cover view, adopts a Resource as a Course,
 * registers a callback with the course factory bridge and asks the bridge to load. Factory
 * callbacks and download results are posted to a Handler instead of touching views directly; the
 * Handler re-enables the view, redraws title and cover and stops the loading animation. A click
 * first checks payment, then either downloads the course XML (which, when finished, asks the
 * bridge to CREATE the course) or calls the subclass's open(). Deletion goes through a
 * confirmation dialog that sizes the files, removes local video and cache, and sends DELETE to the
 * bridge.
 */
package elearning.qsxt.degree.course.MyCourse.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import com.obrario.libcommon.utils.FileUtil;
import elearning.common.utils.download.IDownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.degree.course.MyCourse.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.degree.course.MyCourse.manager.ELearningManager;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.CourseFactory;
import elearning.qsxt.utils.localserver.msf.config.CourseFactoryBridge;
import elearning.qsxt.utils.localserver.msf.config.ICourseFactoryActionCallback;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;
import elearning.qsxt.utils.util.download.DownloadTaskManager;

import java.io.File;

/**
 * 课程视图基类
 * <p/>
 * 数据更新流程：
 * 1，调用bindView绑定View
 * 2，调用bindData绑定数据
 * 3，调用bindCallback将监听加入bridge实例
 * 4，load();调用该方法，将课程加入队列加载
 * 5，加载完成后通过回调，刷新最新数据通过handler发送新消息，调用showData更新UI
 */
public abstract class AbstractCourseView extends RelativeLayout {
	/**
	 * Set by bindData. Loading, the XML download and deletion all act through it, so bindData must
	 * have run before any of them.
	 */
	public CourseFactoryBridge bridge;
	/**
	 * Replaced by bindData and by each resultCourse callback. showTitle and showCover read it
	 * without a null check.
	 */
	public Course course;
	/**
	 * Key of the shared DownloadUtil instance used for every course XML download.
	 */
	private final static String DOWNLOAD_KEY = "COURSE_XML_DOWNLOAD_KEY";
	private String viewKey;
	private TextView titleTv;
	private ImageView coverIv;
	public Activity activity;

	public AbstractCourseView(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public abstract void open();

	public abstract void showDeleteView();

	/* 绑定 */
	public void bindView(TextView titleTv, ImageView coverIv) {
		// showCover runs from bindData and uses coverIv without a null check, so this call has to
		// come first. The default cover stays until an image loads.
		this.titleTv = titleTv;
		this.coverIv = coverIv;
		this.coverIv.setBackgroundResource(R.drawable.course_cover_default);
	}

	/**
	 * Runs only when the argument is not the Course already held. Rebinding that same instance
	 * registers no second callback and starts no second load. A plain Resource is wrapped in a new
	 * Course, so passing one always rebinds.
	 */
	public void bindData(Resource course, String key) {
		if (this.course != course) {
			viewKey = key;
			if (course instanceof Course) {
				this.course = (Course) course;
			} else {
				this.course = new Course(course);
			}
			// Draws title and cover from the initial data before the factory reports anything.
			showData();

			// Keeps the bridge for this course and key. Its LOAD, CREATE and DELETE actions report
			// back through this callback.
			bridge = CourseFactory.getInstance(activity).bindCallback(
					this.course, viewKey, new ICourseFactoryActionCallback() {

						@Override
						public void resultCourse(Course course) {
							// Adopts the factory's course and also hands it to ELearningManager.
							// Message 1 then refreshes the UI through the handler.
							AbstractCourseView.this.course = course;
							ELearningManager.setCourse(AbstractCourseView.this.course);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onCourseDeletingProgressChanged(int progress) {
							// Only completion at 100 is acted on; intermediate percentages are
							// ignored.
							if (progress == 100)
								handler.sendEmptyMessage(2);

						}

					});
			load();
		}
	}

	public void showData() {
		showTitle();
		showCover();
	}

	public void load() {
		bridge.doAction(CourseFactory.CourseFactoryAction.LOAD);
	}

	/**
	 * what 0 is a download error with the text in obj, 1 is a loaded course, and 2 is a finished
	 * deletion. Cases 0 and 1 re-enable the view that clickAction disabled and stop the loading
	 * animation.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				setEnabled(true);
				String errorStr = (String) msg.obj;
				finishCourseLoadingAnim();
				// An empty error text falls back to a generic download-failed message.
				ToastUtil.toast(
						getContext(),
						TextUtils.isEmpty(errorStr) ? "下载失败" : errorStr);
				break;
			case 1:
				setEnabled(true);
				showData();
				finishCourseLoadingAnim();
				break;
			case 2:
				ToastUtil.toast(getContext(), "课件删除成功");
				// isMsf is cleared before showData so the redraw sees the deleted state.
				course.isMsf = false;
				showData();
				break;
			default:
				break;
			}
		}
	};

	public void clickAction() {

        // An unpaid course opens only in learning status. Otherwise the pay dialog is shown and
        // the click ends there.
        if ( course.hasPaid || App.isLearningStatus()) {
        }else{
            showUnpaied();
            return;
        }
        // A downloadable course with no local copy that is not online-type must fetch its XML
        // first; on a network error the click is dropped silently. The view stays disabled until
        // the handler gets message 0 or 1. Example: downloadable true, hasDownloaded() false and
        // another courseType leads to a download, while the same course already downloaded goes to
        // open().
        if (course.downloadable && !course.hasDownloaded() && !isOnline()) {
            if (NetReceiver.isNetworkError(activity))
                return;
            setEnabled(false);
            downloadCourse();
        } else {
            open();
        }
	}

	private void showUnpaied() {
		DialogUtil dialogUtil = new DialogUtil(activity);
		dialogUtil.setMessage("该课程未付费");
		dialogUtil.setPositiveButton("去付费");
		dialogUtil.setCancelButton("取 消");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				startProductPayActivity();
				dialog.dismiss();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.dismiss();
			}
		});
		dialogUtil.showDialog();
	}

	/**
	 * Hook for the pay dialog's positive button. It does nothing here, and subclasses override it.
	 */
	protected void startProductPayActivity() {
	}

	private void downloadCourse() {
		// This path is reached only for courses that are not downloaded and not online-type, so
		// showCover still draws the cover dimmed.
		initCourseLoadingAnim();
		showCover();
		downloadCourseXml();
	}

	/**
	 * Empty hooks that let subclasses show and stop an animation around the download.
	 */
	protected void initCourseLoadingAnim() {
	}

	protected void finishCourseLoadingAnim() {
	}

	private void downloadCourseXml() {
		// Any old Course.xml is deleted first so the download writes a fresh file at the cache
		// path.
		String path = course.getCachePath() + "/Course.xml";
		FileUtil.deleteFile(new File(path));
		DownloadTask downloadTask = DownloadTaskManager.getInstance(activity)
				.init(course.configUrl, path);
		DownloadUtil.getInstance(DOWNLOAD_KEY).downloadFile(downloadTask,
				new IDownloadIndicator() {

					@Override
					public void onProgressChanged(
							DownloadIndicator downloadIndicator) {
						switch (downloadIndicator.state) {
						// On success the bridge builds the course from the downloaded file. The
						// result comes back through resultCourse, which sends message 1.
						case FINISHED:
							bridge.doAction(
									CourseFactory.CourseFactoryAction.CREATE,
									downloadIndicator.task.filePath);
							break;
						case ERROR:
							// Errors go to the handler as message 0, with the state and error text
							// joined by a space.
							Message msg = new Message();
							msg.obj = downloadIndicator.stateStr + " "
									+ downloadIndicator.errorStr;
							msg.what = 0;
							handler.sendMessage(msg);
						default:
							break;
						}
					}
				});
	}

	protected void showTitle() {
		if (titleTv != null) {
			titleTv.setText(course.title);
			// Title and cover are drawn at 0.3 alpha unless the course is online-type or
			// downloaded.
			float wrongAlpha = 0.3f;
			titleTv.setAlpha(isOnline() || course.hasDownloaded() ? 1
					: wrongAlpha);
		}
	}

	protected boolean isOnline() {
		// Online-type is decided by one fixed courseType string. Such courses skip the XML
		// download in clickAction.
		return "学堂在线".equals(course.courseType);
	}

	protected void showCover() {
		float wrongAlpha = 0.3f;
		coverIv.setAlpha(isOnline() || course.hasDownloaded() ? 1 : wrongAlpha);
		// A null coverUrl leaves the cover unchanged. An empty coverUrl on a non-downloadable
		// course falls back to the CoverImage parameter resolved through ResourceFactory.getHost,
		// or clears the bitmap when that parameter is missing. Every other case loads coverUrl
		// directly.
		if (course.coverUrl != null) {
			if (!course.downloadable && TextUtils.isEmpty(course.coverUrl)) {
				String coverImage = course.getParam("CoverImage");
				if (coverImage != null) {
					ImageGetter
							.getInstance()
							.addTask(
									new ImageGetterEntity(
											ResourceFactory.getHost(coverImage),
											coverIv));
				} else {
					coverIv.setImageBitmap(null);
				}
			} else {
				ImageGetter.getInstance().addTask(
						new ImageGetterEntity(course.coverUrl, coverIv));
			}
		}
	}

	public void showDeleteDialog() {
		CourseStudyAnalysisActivity.class.getName();

		boolean isDownlading = CourseStudyAnalysisActivity
				.isDownloading(course.teachplanCourseId);
		// The size shown is the course folder plus the cache folder. The course folder is
		// absolutePath, or getAbsoluteFloder() when absolutePath is null. A warning is prepended
		// when a background download is running.
		long msfSize = FileUtil.getFileSize(new File(course.absolutePath == null ?
				course.getAbsoluteFloder() : course.absolutePath));
		long cache = FileUtil.getFileSize(new File(course.getCachePath()));
		String sizeStr = FileUtil.formatSize(msfSize + cache);
		DialogUtil dialogUtil = new DialogUtil(activity);
		String msg = "目前占用空间" + sizeStr + "，确定要删除吗？";
		if (isDownlading)
			msg = "课程正在后台下载，" + msg;
		dialogUtil.setMessage(msg);
		dialogUtil.setPositiveButton("删除");
		dialogUtil.setCancelButton("取消");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				// Removes this course's video folder, stops its download and clears its cache,
				// then asks the bridge to DELETE. Completion arrives as progress 100, which
				// becomes message 2.
				hideDeleteView();
                FileUtil.deleteDir(new File(ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE+"/video/"+course.teachplanCourseId));
				CourseStudyAnalysisActivity
						.stopDownload(course.teachplanCourseId);
				CourseStudyAnalysisActivity.removeCache(course.teachplanCourseId);
				bridge.doAction(CourseFactory.CourseFactoryAction.DELETE);
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog) {
				hideDeleteView();
				dialog.cancel();
			}
		});
		dialogUtil.showDialog();
	}

	public abstract void hideDeleteView();

	private Activity getActivity(String className) {
		return BasicActivity.getActivity(className);
	}
}
