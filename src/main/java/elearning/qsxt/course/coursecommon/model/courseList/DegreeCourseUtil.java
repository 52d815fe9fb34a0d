/*
 * Binds one course row of a degree course list to a Course model and drives that row. The
 * constructor finds the views, fills study progress and exam info, wraps the response in a Course,
 * binds it to CourseFactory and asks for LOAD. Factory and download callbacks post messages to
 * handler, which re-enables the row, redraws title and cover, or stops the spinner depending on
 * the message. A click saves a CourseDetailRequest, checks storage permission and payment, then
 * either downloads the course XML for the factory to CREATE or opens the module screen. A long
 * press shows a delete icon, and confirming deletion clears local files and asks the factory to
 * DELETE.
 */
package elearning.qsxt.course.coursecommon.model.courseList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadTaskManager;
import elearning.common.utils.download.DownloadUtil;
import com.obrario.libcommon.utils.FileUtil;
import elearning.common.utils.download.IDownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.bean.collection.OfferManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailRepository;
import elearning.qsxt.course.coursecommon.model.CourseRepository;
import elearning.qsxt.course.degree.activity.CourseModuleActivity;
import elearning.qsxt.course.degree.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.course.degree.activity.PreCourseModuleActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.PermissionsUtil;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.CourseFactory;
import elearning.qsxt.utils.localserver.msf.config.CourseFactoryBridge;
import elearning.qsxt.utils.localserver.msf.config.ICourseFactoryActionCallback;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;

import java.io.File;

public class DegreeCourseUtil {
    /**
     * Every row passes this same key to DownloadUtil.getInstance when fetching its course XML.
     */
    private static final String DOWNLOAD_KEY = "COURSE_XML_DOWNLOAD_KEY";
    /**
     * Handle returned by CourseFactory.bindCallback for this row's Course. The LOAD, CREATE and
     * DELETE actions all go through it, so it must exist before load or any click runs.
     */
    public CourseFactoryBridge bridge;
    private LinearLayout rootView;
    private ImageView courseLoading;
    private ImageView coverIv;
    private TextView titleTv;
    private ImageView deleteIv;
    private TextView studyState;
    private TextView progressTv;
    private ProgressBar progressBar;
    private LinearLayout examContainer;
    private TextView examTitle;
    private TextView examTime;
    private TextView noExam;

    private Animation anim;
    private Activity context;
    /**
     * Replaced by the factory's resultCourse callback, so title, cover, download state and delete
     * checks read whatever the factory last delivered.
     */
    private Course mCourse;
    /**
     * Original list entry. Progress, exam fields and the course id used at click time come from
     * here, while drawing uses mCourse.
     */
    private GetClassDetailResponse.Periods.Courses courseResponse;

    /**
     * Moves UI work from factory and download callbacks onto the looper of the thread that built
     * this object. Message 0 is a download error with its text in obj, 1 is a course delivered by
     * the factory, and 2 is a finished delete.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    rootView.setEnabled(true);
                    String errorStr = (String) msg.obj;
                    finishCourseLoadingAnim();
                    // Falls back to a fixed failure text when obj is null or empty.
                    ToastUtil.toast(context, TextUtils.isEmpty(errorStr) ? "下载失败" : errorStr);
                    break;
                case 1:
                    // A row disabled by downloadCourse becomes clickable again once the factory
                    // reports a course.
                    rootView.setEnabled(true);
                    showData();
                    finishCourseLoadingAnim();
                    break;
                case 2:
                    ToastUtil.toast(context, "课件删除成功");
                    // Clears isMsf before redrawing, so title and cover are drawn for the deleted
                    // course.
                    mCourse.isMsf = false;
                    showData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Views are looked up first because initView, initData and initEvent all touch them. initData
     * must also run before initEvent's handlers can fire, since they need bridge.
     */
    public DegreeCourseUtil(Activity context, BaseViewHolder holder, GetClassDetailResponse.Periods.Courses course) {
        this.context = context;
        this.courseResponse = course;
        rootView= holder.getView(R.id.root_view);
        courseLoading=holder.getView(R.id.course_loading);
        coverIv=holder.getView(R.id.cover);
        titleTv=holder.getView(R.id.title);
        deleteIv  =holder.getView(R.id.delete);
        studyState=holder.getView(R.id.study_state);
        progressTv= holder.getView(R.id.progress);
        progressBar=holder.getView(R.id.progress_bar);
        examContainer=holder.getView(R.id.exam_container);
        examTitle=holder.getView(R.id.exam_title);
        examTime=holder.getView(R.id.exam_time);
        noExam=holder.getView(R.id.no_exam);
        initView();
        initData(course);
        initEvent();//添加事件
    }
    private void initView() {
        // Progress, status and exam widgets are filled only for class type 1, which is also what
        // getClassType returns when no class detail is cached. Other types leave these widgets as
        // inflated.
        if (getClassType() == 1) {
            progressTv.setText(courseResponse.getStudyProgress() + "%");
            progressBar.setProgress(courseResponse.getStudyProgress());
            if (TextUtils.isEmpty(courseResponse.getStudyStatusName())) {
                studyState.setVisibility(View.GONE);
            } else {
                studyState.setVisibility(View.VISIBLE);
                studyState.setText(courseResponse.getStudyStatusName());
                // Status codes 0 and 2 get the blue style; every other code gets orange.
                setStudyState(courseResponse.getStudyStatus() == 0 || courseResponse.getStudyStatus() == 2);
            }
            // An exam is shown only when its time is nonzero and its name is non-empty. Otherwise
            // the no-exam label replaces the container.
            if (courseResponse.getRecentExamTime() == 0 || TextUtils.isEmpty(courseResponse.getRecentExamName())) {
                examContainer.setVisibility(View.GONE);
                noExam.setVisibility(View.VISIBLE);
            } else {
                examContainer.setVisibility(View.VISIBLE);
                noExam.setVisibility(View.GONE);
                examTitle.setText(courseResponse.getRecentExamName());
                examTime.setText(DateUtil.getDateFromMillis(courseResponse.getRecentExamTime()));
            }
        }
    }
    /**
     * When CourseRepository has no current class detail, this returns 1, so a missing detail is
     * treated like type 1.
     */
    private int getClassType() {
        return CourseRepository.getInstance().getCurClassDetail() == null ? 1 : CourseRepository.getInstance()
                .getCurClassDetail().getClassType();
    }

    //设置学习状态的背景和文字颜色，蓝色或橙色
    private void setStudyState(boolean isBlue) {
        studyState.setBackgroundResource(isBlue?R.drawable.study_state_blue_bg:R.drawable.study_state_org_bg);
        studyState.setTextColor(isBlue?context.getResources().getColor(R.color.study_state_blue_txt)
                :context.getResources().getColor(R.color.study_state_org_txt));
    }
    /**
     * Wraps the response in a fresh Course and draws it at once, then binds the factory.
     * resultCourse swaps in the factory's Course and posts message 1, and a deletion progress of
     * exactly 100 posts message 2. load comes last because it needs bridge.
     */
    public void initData(GetClassDetailResponse.Periods.Courses course) {
        mCourse = new Course(course);
        showData();

        bridge = CourseFactory.getInstance(context).bindCallback(mCourse, mCourse.id, new ICourseFactoryActionCallback() {
            @Override
            public void resultCourse(Course course) {
                mCourse = course;
                DegreeCourseUtil.this.handler.sendEmptyMessage(1);
            }

            @Override
            public void onCourseDeletingProgressChanged(int progress) {
                if (progress == 100) {
                    DegreeCourseUtil.this.handler.sendEmptyMessage(2);
                }
            }
        });
        load();

    }
    /**
     * Only message 0 is handled. It is sent five seconds after the delete icon appears and hides
     * the icon if it is still showing.
     */
    Handler deletehandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (deleteIv.getVisibility() == View.VISIBLE) {
                        deleteIv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private void initEvent() {
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteView();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAction();
            }
        });
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }
    public void showData() {
        showTitle();
        showCover();
    }

    /**
     * Valid only after initData has set bridge.
     */
    public void load() {
        bridge.doAction(CourseFactory.CourseFactoryAction.LOAD);
    }

    /**
     * Does nothing without a cached class detail. Otherwise it records this course and a request
     * built from repository ids and class fields. Then, only when external storage write
     * permission is held, it starts the payment flow, downloads the course, or opens it.
     */
    public void clickAction() {
        GetClassDetailResponse classDetailResponse = CourseRepository.getInstance().getCurClassDetail();
        if (classDetailResponse != null) {
            CourseDetailRepository.getInstance().setCourse(courseResponse);
            //只把需要的几个字段赋值保存
            CourseRepository repository = CourseRepository.getInstance();
            CourseDetailRequest request = new CourseDetailRequest(repository.getSchoolId(), repository
                    .getClassPeriodId(), repository.getClassId(), courseResponse.getCourseId(),
                    classDetailResponse.getSchoolName(), classDetailResponse.getName(), classDetailResponse
                    .getCatalogId());
            // Saved before the payment check because isNeedPay's success callback reads the school
            // id back from this cached request.
            LocalCacheUtils.saveCourseDetailRequest(request);

            if (PermissionsUtil.isHasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (isNeedPay()) {
                    return;
                }
                // A course that is not downloaded and has a configUrl is downloaded. A course that
                // is already downloaded, or not downloaded with an empty configUrl, goes to open.
                if (!mCourse.hasDownloaded() && !TextUtils.isEmpty(mCourse.configUrl)) {
                    if (NetReceiver.isNetworkError(context)) {
                        ToastUtil.toast(context, R.string.network_error);
                    } else {
                        this.downloadCourse();
                    }
                } else {
                    this.open();
                }
            }
        }
    }

    /**
     * Returns true as soon as the current history marks the course as paid, without waiting for
     * the offer request, so the caller stops. When the offer arrives, the callback opens code
     * activation if the offer only allows code payment, otherwise order confirmation. Both screens
     * receive the cached school id.
     */
    public boolean isNeedPay() {
        HistoryResponse historyCourse = CourseRepository.getInstance().getCurHistory();
        boolean toPay = false;
        if (historyCourse != null && historyCourse.isCourseNeedPay()) {
            toPay = true;
        }

        if (toPay) {
            OfferManager.getInstance()
                    .getOffer(1, historyCourse.getCatalogId(), new OfferManager.GetOfferCallback() {
                        @Override
                        public void onSuccess() {
                            Offer offer = OfferManager.getInstance().getOffer(2);
                            CourseDetailRequest request = LocalCacheUtils.getCourseDetailRequest();
                            int schoolId = request.getSchoolId();
                            if (offer.isOnlyAllowCodePay()) {
                                Intent intent = new Intent(context, ActiveActivity.class);
                                intent.putExtra("offerId", offer.getId());
                                intent.putExtra("schoolId", schoolId);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, OrderConfirmActivity.class);
                                intent.putExtra("schoolId", schoolId);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(String stateStr) {
                            ToastUtil.toast(context, stateStr);
                        }
                    });
            return true;
        }

        return false;

    }

    /**
     * Clears the current analysis and publishes this row's Course through App before starting the
     * module screen. That screen is CourseModuleActivity for class type 1 and
     * PreCourseModuleActivity otherwise.
     */
    public void open() {
        App.setCurrentaAnalysis(null);
        App.setCurrentCourse(mCourse);
        // 下载学习记录
        downloadRecords();
        Intent intent = new Intent(context,
                getClassType() == 1 ? CourseModuleActivity.class : PreCourseModuleActivity.class);
        context.startActivity(intent);
    }

    protected void downloadRecords() {
        ServiceManager.getService(StudyRecordService.class).downloadStudyRecords();
    }

    private void downloadCourse() {
        // 设置标志，禁止在加载over之前乱点
        rootView.setEnabled(false);
        initCourseLoadingAnim();
        showCover();
        downloadCourseXml();
    }

    // 启动动画
    protected void initCourseLoadingAnim() {
        anim = AnimationUtils.loadAnimation(context, R.anim.course_loading);
        anim.setFillAfter(true); // 保存动画执行结束状态
        // Whatever the animation resource specifies, it runs here with a linear interpolator over
        // 1500 ms.
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1500);
        courseLoading.setVisibility(View.VISIBLE);
        courseLoading.setAnimation(anim);
        courseLoading.startAnimation(anim);
    }

    // 停止动画
    protected void finishCourseLoadingAnim() {
        // Acts only while the spinner is visible, so extra stop calls do nothing.
        if (courseLoading.getVisibility() == View.VISIBLE) {
            courseLoading.setVisibility(View.GONE);
            courseLoading.clearAnimation();
        }
    }

    private void downloadCourseXml() {
        if (NetReceiver.isNetworkError(context)) {
            ToastUtil.toast(context, R.string.network_error);
            return;
        }

        String configFilePath = mCourse.getCachePath() + "/Course.xml";
        // Removes any earlier Course.xml at the target path before the new download starts.
        FileUtil.deleteFile(new File(configFilePath));
        // 初始化下载Task
        DownloadTask downloadTask = DownloadTaskManager.getInstance().init(mCourse.id, mCourse.configUrl, configFilePath);
        // Only FINISHED and ERROR are handled. FINISHED hands the downloaded file path to the
        // factory's CREATE action. ERROR posts message 0 with the state and error text joined by a
        // space.
        DownloadUtil.getInstance(DOWNLOAD_KEY).downloadFile(downloadTask, new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator indicator) {
                switch (indicator.state) {
                    case FINISHED:
                        bridge.doAction(CourseFactory.CourseFactoryAction.CREATE, indicator.task.filePath);
                        break;
                    case ERROR:
                        Message defendedMsg = new Message();
                        defendedMsg.obj = indicator.stateStr + " " + indicator.errorStr;
                        defendedMsg.what = 0;
                        handler.sendMessage(defendedMsg);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    protected void showTitle() {
        if (titleTv != null) {
            titleTv.setText(mCourse.title);
            // A course that is not downloaded is drawn at 30% opacity and a downloaded one fully
            // opaque; showCover applies the same rule to the cover.
            titleTv.setAlpha(mCourse.hasDownloaded() ? (float) 1.0 : (float) 0.3);
        }
    }
    protected void showCover() {
        coverIv.setAlpha(mCourse.hasDownloaded() ? 1f : 0.3f);
        // The image is requested only when a cover URL exists; otherwise the view keeps its
        // current drawable.
        if (!TextUtils.isEmpty(mCourse.coverUrl)) {
            Glide.with(context).load(mCourse.coverUrl).placeholder(R.drawable.default_course_cover).dontAnimate()
                    .into(coverIv);
        }
    }

    public void showDeleteView() {
        // The icon toggles only for courses whose resources are non-null. Each reveal schedules a
        // hide after 5000 ms through deletehandler.
        if (mCourse.resources != null) {
            if (deleteIv.getVisibility() == View.VISIBLE) {
                deleteIv.setVisibility(View.GONE);
            } else {
                deleteIv.setVisibility(View.VISIBLE);
                deletehandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    }

    public void hideDeleteView() {
        deleteIv.setVisibility(View.GONE);
    }

    public void showDeleteDialog() {
        CourseStudyAnalysisActivity.class.getName();
        // An active background download only adds a prefix to the dialog text; deletion runs the
        // same way either way.
        boolean isDownloading = CourseStudyAnalysisActivity.isDownloading(mCourse.teachplanCourseId);
        // compute the file and msf size
        File msfFdl = new File(mCourse.absolutePath == null ? mCourse.getAbsoluteFloder() : mCourse.absolutePath);
        long msfSize = FileUtil.getFileSize(msfFdl);
        File tmdFdl = new File(mCourse.getCachePath());
        long cacheSize = FileUtil.getFileSize(tmdFdl);
        String fileSizeFormat = FileUtil.formatSize(msfSize + cacheSize);
        DialogUtil dialogUtil = new DialogUtil(context);
        String message = "目前占用空间" + fileSizeFormat + "，确定要删除吗？";
        if (isDownloading) {
            message = "课程正在后台下载，" + message;
        }
        dialogUtil.setMessage(message);
        dialogUtil.setPositiveButton("删除");
        dialogUtil.setCancelButton("取消");

        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                // Removes this teachplan course's video folder under the degree base path, stops
                // its download and drops its analysis cache, then asks the factory to DELETE. The
                // row redraws when deletion progress reaches 100 and handler message 2 arrives.
                hideDeleteView();
                // delete the video files and analysis cache
                FileUtil.deleteDir(new File(ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/video/" + mCourse
                        .teachplanCourseId));
                CourseStudyAnalysisActivity.stopDownload(mCourse.teachplanCourseId);
                CourseStudyAnalysisActivity.removeCache(mCourse.teachplanCourseId);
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
}
