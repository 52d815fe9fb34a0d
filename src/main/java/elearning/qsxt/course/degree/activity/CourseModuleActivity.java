/*
 * Shows a course's home menu: a list of study modules under a header that shows the student's
 * final, usual, exam and other scores as text and as rotating rings. onCreate builds the module
 * list, the adapter and the header. Each onResume and each pull-to-refresh calls
 * uploadStudyRecords, which pushes pending local study records and then fetches the score from the
 * server. A fetched score is cached in UserCache per school, class, course and period and read
 * back at start, so the header and module progress can show the last known score offline. A
 * WeakHandler times a delayed score load against the upload.
 */
package elearning.qsxt.course.degree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.dialog.listener.OnViewClickListener;
import com.obrario.libcommon.dialog.view.BindViewHolder;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.google.gson.Gson;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.StudentScoreRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.StudentScoreResponse;
import elearning.bean.response.UploadRecordResponse;
import elearning.disposable.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.degree.view.ModuleView;
import elearning.qsxt.course.outline.NavTarget;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.r.LogHelper;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 课程主活动
 */
public class CourseModuleActivity extends BasicActivity {

    protected TwinklingRefreshLayout mRefreshLayout;
    ListView mListView;
    TextView scoreTips;
    private ImageView finalScoreRing;
    private ImageView usualScoreRing;
    private ImageView examScoreRing;
    private ImageView otherScoreRing;
    private BaseAdapter moduleAdapter;
    /**
     * Row order of the list; row i of the ListView maps to index i - 1 here because position 0 is
     * the score header.
     */
    private List<NavTarget> moduleItems;
    private CourseDetailRequest courseDetailRequest;
    /**
     * Null until read from the cache or fetched; while null, neither the header nor the module
     * rows show any score.
     */
    private StudentScoreResponse.Score studentScore;
    private final HashMap<String, ModuleView> moduleViews = new HashMap<>();
    /**
     * True when the cached course request has class type 9; it drops the mark module and switches
     * lessonType from 1 to 2 in openModule.
     */
    private boolean isSpecialClass;


    // 1: 显示提示并加载成绩, 2: 隐藏提示
    private final WeakHandler messageHandler = new WeakHandler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is posted with a 5 s delay while records sync; message 2 removes a pending
            // 1, so the score is loaded once by the upload callback instead of also by the timer.
            switch (msg.what) {
                case 1:
                    scoreTips.setVisibility(View.VISIBLE);
                    loadScoreFromServer();
                    break;
                case 2:
                    messageHandler.removeMessages(1);
                    scoreTips.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });

    private TextView finalScoreText;
    private TextView usualScoreText;
    private TextView examScoreText;
    private TextView otherScoreText;
    private TextView usualPercentText;
    private TextView examPercentText;
    private TextView otherPercentText;
    private View headerView;
    private LinearLayout scoreBackground;
    private RelativeLayout otherScoreLayout;

    /**
     * Copies school, class, period and course ids from courseDetailRequest; both the server query
     * and the cache key are built from this request.
     */
    private StudentScoreRequest buildScoreRequest() {
        StudentScoreRequest request = new StudentScoreRequest();
        // Lets the request be built before initData assigns courseDetailRequest, as happens when
        // loadScoreCache runs first.
        if (courseDetailRequest == null) {
            courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        }
        request.setSchoolId(courseDetailRequest.getSchoolId());
        request.setClassId(courseDetailRequest.getClassId());
        request.setPeriodId(courseDetailRequest.getPeriodId());
        request.setCourseId(courseDetailRequest.getCourseId());
        return request;
    }

    /**
     * Only message 1 is removed, so a queued delayed load cannot run after onDestroy.
     */
    private void cancelPendingScoreLoad() {
        messageHandler.removeMessages(1);
    }

    /**
     * Runs on both the success and the error path of a score fetch, ending the refresh animation
     * and the progress dialog opened by uploadStudyRecords.
     */
    private void stopScoreLoading() {
        mRefreshLayout.finishRefreshing();
        hideProgress();
    }

    /**
     * Inflates the header and holds its views in fields; bindScoreViews needs them, so this must
     * run before any score is bound.
     */
    private View createScoreHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.mooc_module_header, null);
        scoreBackground = (LinearLayout) headerView.findViewById(R.id.linear_score_background);
        otherScoreLayout = (RelativeLayout) headerView.findViewById(R.id.relative_other_score);
        finalScoreRing = (ImageView) headerView.findViewById(R.id.image_final_score);
        usualScoreRing = (ImageView) headerView.findViewById(R.id.image_usual_score);
        examScoreRing = (ImageView) headerView.findViewById(R.id.image_exam_score);
        otherScoreRing = (ImageView) headerView.findViewById(R.id.image_other_score);

        finalScoreText = (TextView) headerView.findViewById(R.id.text_final_score);
        usualScoreText = (TextView) headerView.findViewById(R.id.text_usual_score);
        examScoreText = (TextView) headerView.findViewById(R.id.text_exam_score);
        otherScoreText = (TextView) headerView.findViewById(R.id.text_other_score);
        usualPercentText = (TextView) headerView.findViewById(R.id.text_usual_percent);
        examPercentText = (TextView) headerView.findViewById(R.id.text_exam_percent);
        otherPercentText = (TextView) headerView.findViewById(R.id.text_other_percent);

        // Offline no fetch will follow, so the score read from the cache in initData is shown at
        // once.
        if (isNetworkError()) {
            bindScoreViews();
        }
        return headerView;
    }

    /**
     * Fetches the score on an io scheduler and handles the result on the main thread; it is the
     * end point of every path through uploadStudyRecords.
     */
    private void loadScoreFromServer() {
        final StudentScoreRequest request = buildScoreRequest();

        ServiceManager.getService(ElearningRemoteApi.class).getStudentScore(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<StudentScoreResponse>>() {
            @Override
            public void accept(JsonResult<StudentScoreResponse> studentScoreResponse) {
                stopScoreLoading();
                if (studentScoreResponse.isOk()) {
                    if (studentScoreResponse.getData() != null) {
                        List<StudentScoreResponse.Score> scoreList = studentScoreResponse.getData().getRows();
                        // Only a single row is accepted; zero or several rows leave the current
                        // score and header as they are.
                        if (!ListUtil.isEmpty(scoreList) && scoreList.size() == 1) {
                            studentScore = scoreList.get(0);
                            // Saving under the request's key lets the next start show this score
                            // through loadScoreCache.
                            saveScoreCache(request, studentScore);
                            bindScoreViews();
                            // Rebuilds the rows so each module's progress reflects the new score's
                            // module rules.
                            moduleAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Falls back to the generic service error text when the server message is
                    // empty.
                    showToast(TextUtils.isEmpty(studentScoreResponse.getMessage()) ?
                            CourseModuleActivity.this.getString(R.string.common_service_error) : studentScoreResponse.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                stopScoreLoading();
                // A failed call is reported as a network error only when the device is offline,
                // otherwise as a service error.
                if (NetReceiver.isNetworkError(activityContext)) {
                    ToastUtil.toast(activityContext, R.string.network_error);
                } else {
                    ToastUtil.toast(activityContext, R.string.common_service_error);
                }
            }
        });
    }

    /**
     * Does nothing while studentScore is null.
     */
    private void bindScoreViews() {
        if (studentScore != null) {
            // The other-score block and the matching background are shown only when the score has
            // an other part.
            otherScoreLayout.setVisibility(studentScore.hasOtherScore() ? View.VISIBLE : View.GONE);
            scoreBackground.setBackgroundResource(studentScore.hasOtherScore() ? R.drawable.course_module_header_background2 : R.drawable.course_module_header_background);
            // Study status 4 shows a text string in place of the numeric final score.
            finalScoreText.setText(studentScore.getStudyStatus() == 4 ? getString(R.string.course_current_free) : String.valueOf(studentScore.getFinalScore()));
            usualScoreText.setText(getString(R.string.score, formatScore(studentScore.getTotalUsualScore())));
            // The exam figure is the larger of the exam score and the markup exam score; the exam
            // ring below uses the same value.
            examScoreText.setText(getString(R.string.score, formatScore(Math.max(studentScore.getExamScore(), studentScore.getMarkupExamScore()))));
            otherScoreText.setText(getString(R.string.score, formatScore(studentScore.getTotalOtherScore())));
            usualPercentText.setText(getResources().getString(R.string.course_home_score_per, formatScore(studentScore.getFinalScoreRule().getUsualscorePercent())));
            examPercentText.setText(getResources().getString(R.string.course_home_exam_score_per, formatScore(studentScore.getFinalScoreRule().getExamscorePercent())));
            otherPercentText.setText(getResources().getString(R.string.course_home_other_score_per, formatScore(studentScore.getFinalScoreRule().getOtherscorePercent())));

            // Each ring turns 3.6 degrees per point, so 100 gives a full 360 degrees and 75 gives
            // 270.
            startRingAnimation(finalScoreRing, (float) (3.6 * studentScore.getFinalScore()));
            startRingAnimation(usualScoreRing, (float) (3.6 * studentScore.getTotalUsualScore()));
            startRingAnimation(examScoreRing, (float) (3.6 * Math.max(studentScore.getExamScore(), studentScore.getMarkupExamScore())));
            startRingAnimation(otherScoreRing, (float) (3.6 * studentScore.getTotalOtherScore()));
        }
    }

    private boolean shouldShowScoreTips() {
        // True only for a current course with a total score whose tip flag, keyed by teachplan
        // course id, is not yet set.
        return AppState.getCurrentCourse() != null && AppState.getCurrentCourse().hasTotalScore() && !UserCache.getBoolean(AppState.getTeachplanCourseId() + "_hasShowScoreTips", false);
    }

    /**
     * Does nothing offline; otherwise the progress dialog it opens is closed through
     * loadScoreFromServer on every path.
     */
    private void uploadStudyRecords() {
        if (!isNetworkError()) {
            showProgressDialog();
            // Hidden here so the error handler can tell whether the delayed message 1 has fired
            // and shown it again.
            scoreTips.setVisibility(View.GONE);
            final StudyRecordManager manager = ServiceManager.getService(StudyRecordManager.class);
            Observable.create(new ObservableOnSubscribe<List<StudyRecordUpload>>() {
                @Override
                public void subscribe(ObservableEmitter<List<StudyRecordUpload>> emitter) throws Exception {
                    // Emits a single list and never completes; the chain ends after the one upload
                    // result.
                    emitter.onNext(manager.getPendingRecordsForSchool());
                }
            }).filter(new Predicate<List<StudyRecordUpload>>() {
                @Override
                public boolean test(List<StudyRecordUpload> studyRecordUploads) {
                    // Drops records already being uploaded from the list in place, so they are not
                    // sent twice.
                    if (!ListUtil.isEmpty(studyRecordUploads)) {
                        Iterator<StudyRecordUpload> iterator = studyRecordUploads.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().isUploading()) {
                                iterator.remove();
                            }
                        }
                    }
                    // With nothing left to send, the score is fetched and records downloaded
                    // directly, and returning false stops the chain.
                    if (ListUtil.isEmpty(studyRecordUploads)) {
                        loadScoreFromServer();
                        manager.downloadRecords();
                        return false;
                    } else {
                        // Otherwise local records are synced and a score load is scheduled in 5 s
                        // in case the upload does not answer sooner.
                        manager.syncLocalRecords();
                        messageHandler.sendEmptyMessageDelayed(1, 5000);//5s后加载成绩
                        return true;
                    }
                }
            }).flatMap(new Function<List<StudyRecordUpload>, ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>>>() {
                @Override
                public ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>> apply(List<StudyRecordUpload> uploads) {
                    // Uploads the remaining records and emits the list of per-record results.
                    return manager.uploadRecords(uploads);
                }
            }).doOnNext(new Consumer<List<JsonResult<UploadRecordResponse.UploadRecord>>>() {
                @Override
                public void accept(List<JsonResult<UploadRecordResponse.UploadRecord>> jsonResults) {
                    // The uploaded records are deleted here, off the main thread.
                    manager.markUploaded(jsonResults);
                }
            }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<List<JsonResult<UploadRecordResponse.UploadRecord>>>() {
                @Override
                public void accept(List<JsonResult<UploadRecordResponse.UploadRecord>> jsonResults) {
                    // Cancels the pending 5 s load and hides the tip before fetching the score
                    // now.
                    messageHandler.sendEmptyMessage(2);
                    loadScoreFromServer();
                    manager.downloadRecords();//同步完成后下载记录
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LogHelper.error("studyRecordTag", throwable.getMessage());
                    // If message 1 has not fired, the tip is still hidden: cancel it and fetch
                    // now. If it has fired, it is visible and a load is already running.
                    if (scoreTips.getVisibility() == View.GONE) {
                        messageHandler.sendEmptyMessage(2);
                        loadScoreFromServer();
                    }
                    // Every failure offers a retry dialog whose confirm button calls this method
                    // again.
                    showUploadConfirmDialog();
                }
            });
        }
    }

    /**
     * Builds a message of course title and user name, each only when available, and reports it
     * only when the message is not empty.
     */
    private void reportCourseError() {
        StringBuilder stringBuilder = new StringBuilder();
        if (AppState.getCurrentCourse() != null) {
            stringBuilder.append("cooursename:").append(AppState.getCurrentCourse().title).append("_");
        }
        if (UserManager.getInstance().getUserInfoDetail() != null) {
            stringBuilder.append("username:").append(UserManager.getInstance().getUserInfoDetail().getName());
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            CrashLogger.reportError(new Throwable(stringBuilder.toString()));
        }
    }

    private void showScoreTipsDialog() {
        // The flag is set before showing, so the tip dialog appears once per teachplan course id.
        UserCache.setBoolean(AppState.getTeachplanCourseId() + "_hasShowScoreTips", true);
        CustomDialogUtils.showPlayOrDownSettingsDialog(this, getString(R.string.course_home_score_tips), false, new OnViewClickListener() {
            @Override
            public void onViewClick(BaseDialogFragment dialog, BindViewHolder holder, View v) {
                dialog.dismiss();
            }
        });
    }

    private void showUploadConfirmDialog() {
        // Cancel does nothing; confirm starts the upload again.
        CommonDialogs.showActionDialog(this, "学习记录", getString(R.string.course_aleardy_laster_score), ResourceUtils.getString(com.obrario.libcommon.R.string.cancel), ResourceUtils.getString(R.string.confirm), new CancelListener() {
            @Override
            public void cancel() {

            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                uploadStudyRecords();
            }
        });
    }

    /**
     * Reads the cached score before the module list is built, so the first getView calls can
     * already show progress.
     */
    private void initData() {
        StudentScoreRequest request = buildScoreRequest();
        loadScoreCache(request);

        if (shouldShowScoreTips()) {
            showScoreTipsDialog();
        }

        // Replaces any request lazily loaded by buildScoreRequest with a fresh read, and starts
        // loading the course detail with it.
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        CourseDetailManager.getInstance().loadCourseDetail(courseDetailRequest);

        moduleItems = new ArrayList<>();
        moduleItems.add(new NavTarget(getString(R.string.course_courseware_study), R.drawable.mooc_module_kjxx, CoursewareActivity.class));
        moduleItems.add(new NavTarget(getString(R.string.course_schedule), R.drawable.mooc_module_zbhf, ScheduleListActivity.class));
        moduleItems.add(new NavTarget(getString(R.string.course_module_title_homework), R.drawable.mooc_module_kczy, QuizListActivity.class));
        moduleItems.add(new NavTarget(getString(R.string.course_module_title_exam), R.drawable.mooc_course_kckz, QuizListActivity.class));
        moduleItems.add(new NavTarget(getString(R.string.course_material), R.drawable.mooc_module_kcwj, CourseMaterialActivity.class));
        moduleItems.add(new NavTarget(getString(R.string.course_ebook), R.drawable.mooc_module_ebook, EBookActivity.class));
        moduleItems.add(new NavTarget(getString(R.string.course_module_title_topic), R.drawable.mooc_module_ktlt, TopicListActivity.class));
        // Gives 9 rows, or 8 when the class type is 9 and the mark module is left out.
        isSpecialClass = LocalCacheUtils.getCourseDetailRequest().getClassType() == 9;
        if (!isSpecialClass) {
            // This item and the custom course item are built without a target class, so openModule
            // starts no activity for them unless the constructor sets one.
            moduleItems.add(new NavTarget(getString(R.string.course_module_mark), R.drawable.mooc_module_field_teacher));
        }
        moduleItems.add(new NavTarget(getString(R.string.course_custom_course), R.drawable.icon_custom_course));
    }

    private void initEvent() {
        moduleAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return moduleItems.size();
            }

            @Override
            public Object getItem(int position) {
                return moduleItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NavTarget navTarget = moduleItems.get(position);
                // Looks up a cached view by teachplan course id plus module name and builds a new
                // ModuleView when there is none; convertView is not reused.
                ModuleView moduleView = moduleViews.get(AppState.getTeachplanCourseId() + navTarget.getName());
                if (moduleView == null) {
                    moduleView = new ModuleView(CourseModuleActivity.this, navTarget);
                }
                // Progress comes from the score's rule for the module with this name.
                if (studentScore != null) {
                    moduleView.updateProgress(studentScore.getModuleScoreRule(navTarget.getName()));
                }
                return moduleView;
            }
        };
        mListView.setAdapter(moduleAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the score header added in onCreate; it opens nothing.
                if (position <= 0) {
                    return;
                }

                int index = position - 1;
                if (index < moduleItems.size()) {
                    openModule(moduleItems.get(index));
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh runs the same upload-then-load path as onResume.
                uploadStudyRecords();//refresh upload study
            }
        });
        mRefreshLayout.setEnableLoadmore(false);
    }

    private void initView() {
        mListView.setDivider(null);
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.course_module_activity_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initData fills moduleItems and studentScore before initEvent sets the
        // adapter, and the header is added last, after its views are bound.
        initView();
        initData();
        initEvent();
        mListView.addHeaderView(createScoreHeader());
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_mooc_home;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a delayed score load still queued from an upload.
        cancelPendingScoreLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen pushes pending records and reloads the score.
        uploadStudyRecords();
    }

    @Override
    protected String getTitleBarTitle() {
        // Uses a literal fallback title when no current course is set.
        return AppState.getCurrentCourse() != null ? AppState.getCurrentCourse().title : "课程菜单";
    }

    private void loadScoreCache(StudentScoreRequest previousRequest) {
        // An empty or missing entry leaves studentScore as it is.
        String scoreJson = UserCache.getString(buildScoreCacheKey(previousRequest));

        if (!TextUtils.isEmpty(scoreJson)) {
            try {
                StudentScoreResponse.Score scoreCache = new Gson().fromJson(scoreJson, StudentScoreResponse.Score.class);

                if (scoreCache != null) {
                    studentScore = scoreCache;
                }
            } catch (Exception e) {
                reportCourseError();
            }
        }
    }

    private void saveScoreCache(StudentScoreRequest request, StudentScoreResponse.Score score) {
        UserCache.setString(buildScoreCacheKey(request), new Gson().toJson(score));
    }

    /**
     * Joins the ids in school, class, course, period order; ids 1, 2, 3, 4 give
     * "1_2_3_4_SCORE_CACHE".
     */
    private String buildScoreCacheKey(StudentScoreRequest request) {
        String scoreCacheKey = "";
        scoreCacheKey += request.getSchoolId() + "_";
        scoreCacheKey += request.getClassId() + "_";
        scoreCacheKey += request.getCourseId() + "_";
        scoreCacheKey += request.getPeriodId() + "_";
        scoreCacheKey += "SCORE_CACHE";
        return scoreCacheKey;
    }

    private String formatScore(double score) {
        // One decimal place, so 80 becomes "80.0".
        return String.format("%.1f", score);
    }

    /**
     * Rotates the ring about its own centre from 0 to toDegree over 1 s; fillAfter keeps it at the
     * final angle.
     */
    private void startRingAnimation(ImageView imageView, float toDegree) {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        imageView.startAnimation(rotateAnimation);
    }

    private void openModule(NavTarget navTarget) {
        // Rows with no target class open nothing.
        Class<?> toActivity = navTarget.targetClass;
        if (null != toActivity) {
            Intent intent = new Intent(this, toActivity);
            intent.putExtra("title", navTarget.name);
            // These cases match only when the resource-loaded module name equals the literal text,
            // and each adds the extras that screen expects; homework and exam both open
            // QuizListActivity, with quizType 2 and 1.
            switch (navTarget.name) {
                case "课程讨论":
                    intent.putExtra("periodId", courseDetailRequest.getPeriodId());
                    break;
                case "课程作业":
                    intent.putExtra("pageName", getString(R.string.course_homework_page_title));
                    intent.putExtra("quizType", 2);
                    break;
                case "课程考试":
                    intent.putExtra("pageName", getString(R.string.course_exam_page_title));
                    intent.putExtra("quizType", 1);
                    break;
                case "课件学习":
                    // The courseware module is opened only when the current course has resources;
                    // otherwise a toast is shown and nothing starts.
                    if (AppState.getCurrentCourse() == null || AppState.getCurrentCourse().resources == null) {
                        showToast(getString(R.string.course_no_courseware));
                        return;
                    }
                    // Special classes get lessonType 2, all others 1; the live and recorded module
                    // below uses the same rule.
                    intent.putExtra("lessonType", isSpecialClass ? 2 : 1);
                    break;
                case "直播录播":
                    intent.putExtra("lessonType", isSpecialClass ? 2 : 1);
                    break;
            }
            startActivity(intent);
        }
    }
}
