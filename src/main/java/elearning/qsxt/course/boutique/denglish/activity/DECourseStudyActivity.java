/*
 * Course home page showing week progress, the current week's lessons and an entry to that week's
 * words. initData registers this activity with CourseDetailManager and starts the load; the
 * manager answers through onDone, which reads the course detail and calls initView to render
 * everything. The word pack may have to be downloaded first by WordPackHelper, after which
 * weekLoadListener calls loadWeek. currentWeek is shared state: showWeekProgress computes it, and
 * the lesson list, word loading and week row clicks read it. When the page was opened from the
 * paid flow, destroying it opens MainActivity.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.titlebar.StatusBarUtil;
import com.obrario.libcommon.utils.ListUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.config.AppConfig;
import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.boutique.denglish.view.DEnglishLessonView;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.word.helper.WordPackHelper;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.instance.InstanceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 课程首页
 */
public class DECourseStudyActivity extends BasicActivity implements DoneCallback {

    /**
     * These views are assigned by DECourseStudyActivity_ViewBinding.
     */
    TextView curWeek;
    TextView totalWeek;
    TextView studyNumber;
    TextView daysFromExam;

    RelativeLayout lessonHeaderView;
    LinearLayout lessonContainer;
    ImageView studyPlanBanner;
    View container;
    View contentContainer;

    ImageView back;

    private CourseDetailResponse courseDetail;
    private ErrorMsgComponent errorMsgComponent;
    private CourseDetailRequest courseRequest;
    /**
     * Week count since the knowledge start time, where week 1 covers the first seven days; see
     * showWeekProgress.
     */
    private int currentWeek;
    /**
     * Read from the "isFromDEnglishPaid" extra; decides whether onDestroy opens MainActivity.
     */
    private boolean fromPaidEntry;
    /**
     * Written in the background flatMap and read in the main-thread subscriber to choose which row
     * to add.
     */
    private int studiedWeek;

    /**
     * 查看全部周单词的入口视图
     */
    private View createWholeWeekEntryView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_check_whole_week, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DECourseStudyActivity.this, DEnglishWordActivity.class);
                intent.putExtra("allWeek", true);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Called when the word pack download completes; it reloads words for the currentWeek value at
     * that moment.
     */
    private final WordPackHelper.DownloadCallback weekLoadListener = new WordPackHelper.DownloadCallback() {
        @Override
        public void onComplete() {
            loadWeek(currentWeek);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromPaidEntry)
            startActivity(new Intent(this, MainActivity.class));
        // Unregisters so the manager stops calling onDone on a destroyed activity.
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_denglish_course_home;
    }

    @Override
    protected void initTitleBar() {
        // Only switches the status bar to light mode; no title text is set here.
        StatusBarUtil.statusBarLightMode(this);
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.course_tab_home);
    }

    /**
     * Handler for the back button and the three entry views that the binding class wires up.
     */
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.study_records:
                openActivity(HistoryLessonListActivity.class);
                break;
            case R.id.study_whole_course:
                openActivity(AllLessonListActivity.class);
                break;
            case R.id.study_material:
                openActivity(DEnglishMaterialActivity.class);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        courseRequest = LocalCacheUtils.getCourseDetailRequest();
        errorMsgComponent = new ErrorMsgComponent(this, container);
        errorMsgComponent.showLoading();
        fromPaidEntry = getIntent().getBooleanExtra("isFromDEnglishPaid", false);
        // The banner URL is the "url.web" environment property plus a fixed path; a placeholder
        // shows until the image loads, then it cross-fades in.
        DrawableTypeRequest bannerRequest = Glide.with(this).load(AppConfig.getEnvProperties().get("url.web") + "/banner/banner.3x.png");
        bannerRequest.placeholder(R.drawable.placehoder_rect);
        bannerRequest.crossFade();
        bannerRequest.into(studyPlanBanner);
        // The listener is registered before the load starts, so any onDone that the load triggers
        // reaches this activity.
        CourseDetailManager.getInstance().addListener(this);
        CourseDetailManager.getInstance().loadCourseDetail(courseRequest);
    }

    private void initView() {
        // showWeekProgress must run first: it sets currentWeek, which showWeekLessons and
        // loadWords read. The container is cleared so a repeated onDone doesn't duplicate rows.
        contentContainer.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.back_writing);
        showWeekProgress();
        lessonContainer.removeAllViews();
        showWeekLessons();
        loadWords();
    }

    private void loadWords() {
        // Downloads only when the cached pack path differs; otherwise the words are already local
        // and load at once.
        if (needsWordsDownload()) {
            WordPackHelper.getInstance().download(courseRequest.getClassId(),
                    courseDetail.getWordsZipPath(), weekLoadListener);
        } else {
            loadWeek(currentWeek);
        }
    }

    /**
     * 加载数据
     */
    private void loadWeek(final int week) {
        // countWords' result is compared with the week asked for. For week 5 and a count of 3 the
        // class list is loaded and a whole-week entry is added; for week 2 that week's words are
        // loaded and an unlocked-words row shows their number. An empty result adds nothing, and
        // errors are ignored.
        InstanceCache.getInstance(NewWordPresenter.class).countWords(courseRequest.getClassId())
                .flatMap(new Function<Integer, ObservableSource<List<WordItem>>>() {
                    @Override
                    public ObservableSource<List<WordItem>> apply(Integer learningCount) {
                        studiedWeek = learningCount;
                        if (week > learningCount) {
                            return InstanceCache.getInstance(NewWordPresenter.class)
                                    .loadClasses(courseRequest.getClassId());
                        } else {
                            return InstanceCache.getInstance(NewWordPresenter.class)
                                    .loadClassWords(courseRequest.getClassId(), week);
                        }
                    }
                })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WordItem>>() {
                    @Override
                    public void accept(List<WordItem> words) {
                        if (!ListUtil.isEmpty(words)) {
                            if (week > studiedWeek) {
                                // Appended after the lesson rows, because initView adds those rows
                                // synchronously before loadWords.
                                lessonContainer.addView(createWholeWeekEntryView());
                            } else {
                                lessonContainer.addView(createWeekView(words.size()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 加载失败时不做处理
                    }
                });
    }

    /**
     * 词包路径与本地缓存不一致时需要重新下载
     */
    private boolean needsWordsDownload() {
        // The cache key is the zip path with the class id appended, so a new path or a different
        // class triggers a download; an empty path never does.
        if (!TextUtils.isEmpty(courseDetail.getWordsZipPath())) {
            return !(courseDetail.getWordsZipPath() + courseRequest.getClassId())
                    .equals(LocalCacheUtils.getWordsZipPath());
        }
        return false;
    }


    private void showWeekLessons() {
        Map<Integer, List<CourseKnowledgeResponse>> knowledgesMap =
                CourseDetailManager.getInstance().getKnowledgesByWeek();
        List<CourseKnowledgeResponse> lessons = new ArrayList<>();
        if (knowledgesMap != null && knowledgesMap.size() > 0) {
            // Lessons are keyed by week number; when currentWeek has no lessons the header is
            // hidden and no rows are added.
            lessons = knowledgesMap.get(currentWeek);
        }
        if (ListUtil.isEmpty(lessons)) {
            lessonHeaderView.setVisibility(View.GONE);
        } else {
            lessonHeaderView.setVisibility(View.VISIBLE);
            for (final CourseKnowledgeResponse lesson : lessons) {
                lessonContainer.addView(createLessonView(lesson));
            }
        }
    }

    private void showWeekProgress() {
        long startTime = courseDetail.getKnowledgeStartTime();
        long recentExamTime = CourseDetailManager.getInstance().getSelectedCourses().getRecentExamTime();
        // One week is 604800000 ms, which still fits in an int. Adding a week before dividing
        // gives floor plus one, so an exam exactly 3 weeks after the start gives 4 weeks and 2.5
        // weeks gives 3.
        int totalWeekCount = (int) ((recentExamTime - startTime + 60 * 60 * 1000 * 24 * 7) / (60 * 60 * 1000 * 24 * 7));
        // Days left is floor plus one, so 36 hours left shows 2. Once the exam has passed,
        // truncation and the clamp below keep it at 0.
        int leftTime = (int) ((recentExamTime - System.currentTimeMillis() + 60 * 60 * 1000 * 24) / (60 * 60 * 1000 * 24));
        leftTime = leftTime <= 0 ? 0 : leftTime;
        // Same rule as the total: 10 days after the start gives week 2, and 3 days before the
        // start gives week 0.
        currentWeek = (int) ((System.currentTimeMillis() - startTime + 60 * 60 * 1000 * 24 * 7) / (60 * 60 * 1000 * 24 * 7));
        curWeek.setText(getString(R.string.dw_cur_week, currentWeek));
        totalWeek.setText(getString(R.string.dw_total_week, totalWeekCount));
        daysFromExam.setText(String.valueOf(leftTime));
        studyNumber.setText(getString(R.string.dw_study_number, getTotalLearningCount()));
    }

    /**
     * Adds up learningCount over every knowledge the manager holds; 0 when there are none.
     */
    private int getTotalLearningCount() {
        List<CourseKnowledgeResponse> knowledges = CourseDetailManager.getInstance().getKnowledges();
        int total = 0;
        if (!ListUtil.isEmpty(knowledges)) {
            for (CourseKnowledgeResponse knowledge : knowledges) {
                total += knowledge.getLearningCount();
            }
        }
        return total;
    }

    /**
     * The row shows the count of unlocked words, and a tap opens the word list for currentWeek as
     * it is at tap time.
     */
    private View createWeekView(int total) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_lesson_week, null);
        final TextView tvName = (TextView) view.findViewById(R.id.course_name);
        tvName.setText(getString(R.string.dw_unlock_words_num, total));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DECourseStudyActivity.this, DEnglishWordActivity.class);
                intent.putExtra("week", currentWeek);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Passes the lesson and its sequence under the keys that CourseLessonDetailActivity reads.
     */
    private View createLessonView(final CourseKnowledgeResponse lesson) {
        DEnglishLessonView lessonItemView = new DEnglishLessonView(this, lesson);
        lessonItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DECourseStudyActivity.this, CourseLessonDetailActivity.class);
                intent.putExtra("lessonData", lesson);
                intent.putExtra("konwlSequence", lesson.getSequence());
                startActivity(intent);
            }
        });
        return lessonItemView;
    }

    private void openActivity(Class<?> clazz) {
        startActivity(new Intent(DECourseStudyActivity.this, clazz));
    }

    /**
     * 数据加载回调函数
     */
    @Override
    public void onDone() {
        if (errorMsgComponent != null) {
            errorMsgComponent.hideLoading();
        }
        // A null detail means the load produced nothing: the content is hidden, the back icon
        // changes to the common title-back drawable, and an error message is shown.
        courseDetail = CourseDetailManager.getInstance().getCourseDetail();
        if (courseDetail == null) {
            contentContainer.setVisibility(View.GONE);
            back.setImageResource(com.obrario.libcommon.R.drawable.title_back);
            errorMsgComponent.onNoData(getString(R.string.course_data_loading_error));
            return;
        }
        // Runs again on each successful onDone; initView clears the lesson rows first.
        initView();
    }

}
