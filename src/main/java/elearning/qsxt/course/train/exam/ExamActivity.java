/*
 * Screen that lists exams in two grids, past papers and mock exams, both filled from a single
 * searchQuiz response. onCreate shows a loading state, binds one adapter per list, starts the load
 * and wires pull-to-refresh and item taps. Each response is split by type into the two shared
 * lists, the adapters are notified and empty sections are hidden. Tapping an item opens
 * SimulationActivity for a result, and a returned refreshQuizList flag reloads both lists.
 * Subscriptions are collected so that onDestroy can dispose any still pending.
 */
package elearning.qsxt.course.train.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.train.exam.view.ExamItemView;
import elearning.qsxt.quiz.activity.SimulationActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.gridview.CustomLGridView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考试列表界面
 */
public class ExamActivity extends BasicActivity {
    /**
     * 刷新布局
     */
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    /**
     * Passed to ErrorMsgComponent in showLoading as the container for its loading, empty and error
     * states.
     */
    @BindView(R.id.container)
    RelativeLayout mContainer;
    /**
     * 错误信息
     */
    protected ErrorMsgComponent errorMsg;

    /**
     * Adapters over pastExams and mockExams that read those lists live, so the lists are changed
     * in place with clear and add and never replaced.
     */
    private BaseAdapter pastExamAdapter;
    private BaseAdapter mockExamAdapter;
    /**
     * 历年真题容器
     */
    @BindView(R.id.past_exam_container)
    RelativeLayout pastExamContainer;
    /**
     * 模拟考试容器
     */
    @BindView(R.id.mock_exam_container)
    RelativeLayout mockExamContainer;

    /**
     * 历年真题列表
     */
    @BindView(R.id.past_exam_grid_view)
    CustomLGridView mPastExamGirdView;
    /**
     * 模拟考试列表
     */
    @BindView(R.id.mock_exam_grid_view)
    CustomLGridView mMockExamGirdView;

    /**
     * Read from LocalCacheUtils in initAdapters; getCourseKey depends on it, so it must be set
     * before any grid asks for a view.
     */
    private CourseDetailRequest courseDetailRequest;

    /**
     * Caches one ExamItemView per key of class id, course id and quiz id, so getView reuses the
     * same view for a quiz across redraws and reloads instead of using convertView.
     */
    private HashMap<String, ExamItemView> examItemViews = new HashMap<>();

    /**
     * Filled only by the searchQuiz result handler; grid click positions index straight into these
     * lists, in the same order the adapters show them.
     */
    private List<CourseQuizResponse> pastExams = new ArrayList<>();
    private List<CourseQuizResponse> mockExams = new ArrayList<>();

    /**
     * Holds every searchQuiz subscription; a refresh or a result-triggered reload adds a new one
     * alongside earlier ones.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // errorMsg must exist before loadExams starts, because both result handlers call onBack
        // and showError on it.
        showLoading();
        initAdapters();
        initListeners();
    }

    /**
     * 初始化错误信息组件并显示加载
     */
    private void showLoading() {
        errorMsg = new ErrorMsgComponent(this, mContainer);
        errorMsg.showLoading();
    }

    private void initAdapters() {
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        // 历年真题
        pastExamAdapter = createAdapter(pastExams);
        mPastExamGirdView.setAdapter(pastExamAdapter);
        // 模拟考试
        mockExamAdapter = createAdapter(mockExams);
        mMockExamGirdView.setAdapter(mockExamAdapter);
        // 加载数据
        loadExams();
    }

    /**
     * 加载考试列表
     */
    private void loadExams() {
        // The request runs on the io scheduler and results arrive on the main thread, each chosen
        // through SchedulerHelper.selectScheduler, so the handlers below can touch views.
        disposables.add(InstanceCache.getInstance(ElearningRemoteApi.class)
                .searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> jsonResult) throws Exception {
                        handleResult(jsonResult);
                    }

                    public void handleResult(JsonResult<SearchQuizResponse> jsonResult) {
                        // Runs first whatever the outcome: it clears loading and any error panel
                        // and stops the refresh animation.
                        onBack();
                        if (jsonResult.isOk()) {
                            // Null data or empty rows leave the previous lists untouched, and
                            // showMessage then picks between the empty panel and a toast.
                            if (jsonResult.getData() != null && !ListUtil.isEmpty(jsonResult.getData().getRows())) {
                                pastExams.clear();
                                mockExams.clear();
                                // 类型 12 为历年真题，13 为模拟考试
                                for (CourseQuizResponse courseQuiz : jsonResult.getData().getRows()) {
                                    // Any other type is dropped, so a response whose rows are
                                    // neither 12 nor 13 ends with both sections hidden and the
                                    // no-data panel shown.
                                    if (courseQuiz.getType() == 12) {
                                        pastExams.add(courseQuiz);
                                    }
                                    if (courseQuiz.getType() == 13) {
                                        mockExams.add(courseQuiz);
                                    }
                                }
                                mockExamAdapter.notifyDataSetChanged();
                                pastExamAdapter.notifyDataSetChanged();
                                updateContainers();
                            } else {
                                showMessage(getString(R.string.empty_data_tips));
                            }
                        } else {
                            // A failed result shows the server's message, or the generic API error
                            // text when that message is empty.
                            showError(TextUtils.isEmpty(jsonResult.getMessage()) ? getString(R.string.api_error_tips) : jsonResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Any thrown error ends like an API error with no message: loading
                        // cleared, then the generic error text.
                        onBack();
                        showError(getString(R.string.api_error_tips));
                    }
                }));
    }

    /**
     * Hides each section whose list is empty; when both are empty the no-data panel covers the
     * page.
     */
    private void updateContainers() {
        mockExamContainer.setVisibility(ListUtil.isEmpty(mockExams) ? View.GONE :
                View.VISIBLE);
        pastExamContainer.setVisibility(ListUtil.isEmpty(pastExams) ? View.GONE :
                View.VISIBLE);
        if (ListUtil.isEmpty(pastExams) && ListUtil.isEmpty(mockExams)) {
            errorMsg.onNoData(getString(R.string.empty_data_tips));
        }
    }

    private void showMessage(String tips) {
        // With nothing listed the tip fills the page as a no-data state; if earlier results are
        // still shown it is only toasted so they stay visible.
        if (ListUtil.isEmpty(pastExams) && ListUtil.isEmpty(mockExams)) {
            errorMsg.onNoData(tips);
        } else {
            showToast(tips);
        }
    }

    private void showError(String tips) {
        // Same rule as showMessage, but an empty page shows the API-error state instead.
        if (ListUtil.isEmpty(pastExams) && ListUtil.isEmpty(mockExams)) {
            errorMsg.onApiError(tips);
        } else {
            showToast(tips);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshExams();
            }
        });
        // Only pull-down refresh is used; loadExams sends one request with no paging.
        mRefreshLayout.setEnableLoadmore(false);
        mPastExamGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list this grid's adapter reads, so it matches the
                // tapped item.
                openQuiz(pastExams.get(position));
            }
        });
        mMockExamGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openQuiz(mockExams.get(position));
            }
        });
    }

    protected void refreshExams() {
        // When offline the request is skipped and the spinner stopped here; otherwise onBack stops
        // it when the response arrives.
        if (isNetworkError()) {
            finishRefresh();
        } else {
            loadExams();
        }
    }

    private void finishRefresh() {
        mRefreshLayout.finishRefreshing();
        // No toast while an error panel is already on screen, so the failure is not reported
        // twice.
        if (!errorMsg.isErrorShowing()) {
            showToast(getString(R.string.net_fail));
        }
    }


    /**
     * 打开评测
     */
    private void openQuiz(CourseQuizResponse quizResponse) {
        // Guards against a null row in the response list.
        if (quizResponse == null) {
            showToast(getString(R.string.result_no_data));
        } else {
            Intent intent = new Intent(this, SimulationActivity.class);
            intent.putExtra("quizId", quizResponse.getId());
            // Forwards the title this screen was opened with, the same one its title bar shows.
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("quizTitle", quizResponse.getTitle());
            intent.putExtra("canCollect", true);
            intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.peixun_simulation_exam));
            // 504 is the request code that onActivityResult matches.
            startActivityForResult(intent, 504);
        }
    }

    /**
     * 接收模拟考试回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 504:
                        // Reloads only when the quiz screen returns OK with refreshQuizList set;
                        // cancelled or flag-less returns keep the current lists.
                        if (data.getBooleanExtra("refreshQuizList", false)) {
                            loadExams();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Because the error panel is hidden here, a successful reload removes an earlier error state.
     */
    protected void onBack() {
        errorMsg.hideError();
        errorMsg.hideLoading();
        mRefreshLayout.finishRefreshing();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super keeps pending responses from reaching handlers once the activity
        // is being destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_exam;
    }

    @Override
    protected String getTitleBarTitle() {
        // The caller's title extra, which is null when the extra is absent.
        return getIntent().getStringExtra("title");
    }

    /**
     * The adapter reads count, item and view from the given list at call time, and an item's id is
     * just its position.
     */
    protected BaseAdapter createAdapter(final List<CourseQuizResponse> responses) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return responses.size();
            }

            @Override
            public Object getItem(int position) {
                return responses.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CourseQuizResponse exam = responses.get(position);
                // Looks up the cached view by classId_courseId_quizId; for example class 3, course
                // 7 and quiz 42 give 3_7_42, and only a miss creates a new ExamItemView.
                ExamItemView examItemView = examItemViews.get(getCourseKey() + "_" + exam.getId());
                if (examItemView == null) {
                    examItemView = new ExamItemView(ExamActivity.this, exam);
                    examItemViews.put(getCourseKey() + "_" + exam.getId(), examItemView);
                }
                // A cached view is still rebound, so a reload with changed quiz data updates it.
                examItemView.setQuizResponse(exam);
                return examItemView;
            }
        };
    }

    /**
     * 获取当前请求Key
     */
    private String getCourseKey() {
        StringBuilder key = new StringBuilder();
        // Produces classId_courseId; courseDetailRequest must already be set, or this throws a
        // NullPointerException.
        key.append(courseDetailRequest.getClassId()).append("_").append(courseDetailRequest.getCourseId());
        return key.toString();
    }

    @NonNull
    @Override
    public String getLocalClassName() {
        // Returns a page-name string resource in place of the class name.
        return getString(R.string.page_simulation_exam);
    }
}
