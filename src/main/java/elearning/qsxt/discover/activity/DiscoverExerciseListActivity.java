/*
 * Shows a paged list of quizzes from the searchQuiz endpoint. The list holds either one exercise
 * type taken from the intent, or, when that extra is missing or -1, answered quizzes only.
 * onCreate builds the adapter, listeners and a single SearchQuizRequest, then reloadFirstPage
 * fetches page zero. Pull-to-refresh resets to page zero, and load-more reuses the same request
 * with a moved offset. The first successful response fills the condition selector once, and
 * picking conditions rewrites the request and reloads. Answer results arriving as ListenerRegistry
 * events patch the matching row, which is redrawn when the detail screen returns.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchFilter;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.event.QuizAnswerEvent;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.discover.view.SearchConditionSelectView;
import elearning.qsxt.discover.view.SearchFilterSelectView;
import elearning.qsxt.adapter.CourseQuizAdapter;
import elearning.qsxt.catalog.SearchSortFilter;
import elearning.qsxt.utils.SearchFilterStore;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers with ListenerRegistry under the key from getKey between onCreate and onDestroy, so
 * QuizAnswerEvent objects reach onEvent.
 */
public class DiscoverExerciseListActivity extends BasicActivity implements ListenerRegistry.KeyedListener {

    /**
     * Rows asked for per call; a page that returns exactly this many rows keeps load-more enabled,
     * and a shorter one turns it off.
     */
    private static final int PAGE_SIZE = 10;

    RecyclerView exerciseItemList;

    SearchConditionSelectView conditionSelectView;

    RelativeLayout mContainer;

    TwinklingRefreshLayout mRefreshLayout;

    private ErrorMsgComponent errorMsgComponent;
    /**
     * One request object is mutated for every call: the offset is set per page, and
     * applyConditions replaces cats, year and subjects, so later pages keep the current filter.
     */
    private SearchQuizRequest request;
    /**
     * Handed to the adapter at construction and only ever cleared or appended, never reassigned,
     * so positions here match adapter positions.
     */
    private final List<CourseQuizResponse> items = new ArrayList<>();

    private CourseQuizAdapter adapter;
    /**
     * Count of successful fetches since the last reset, sent unchanged as the request offset: 0
     * for the first page, then 1 after one success.
     */
    private int pageIndex;

    /**
     * 答题结果有变化的条目位置，返回时刷新该条目
     */
    private int changedPosition = -1;

    /**
     * Set only for types 12, 13 and 99; it stays null otherwise, so initData skips
     * SearchFilterStore.
     */
    private String pageSource;
    private String defaultCats;
    /**
     * Null until the first successful response with data; once set, it stops the condition
     * selector from being rebuilt on later refreshes.
     */
    private SearchFilter filter;
    private int exerciseType;
    private boolean answeredOnly;

    @Override
    protected String getTitleBarTitle() {
        // Besides returning the title, this reads the exercise type, and resolveTitle sets
        // answeredOnly and pageSource; initView and initData read those fields.
        exerciseType = getIntent().getIntExtra("discover_exercise_type", -1);
        return resolveTitle(exerciseType);
    }

    private String resolveTitle(int exerciseType) {
        // A missing or -1 type turns on answered-only mode; it falls to the default branch and
        // leaves pageSource null.
        answeredOnly = exerciseType == -1;
        switch (exerciseType) {
            case 12:
                pageSource = "discoverRealExam";
                return ResourceUtils.getString(2131755594);
            case 13:
                pageSource = "discoverSimulateExam";
                return ResourceUtils.getString(2131755595);
            case 99:
                pageSource = "discoverQuestionBankPractice";
                return ResourceUtils.getString(2131755593);
            default:
                return ResourceUtils.getString(2131755592);
        }
    }

    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        // Answered-only mode uses a different item layout and also passes the flag on to the
        // adapter.
        adapter = new CourseQuizAdapter(answeredOnly ? 2131493171 : 2131493170, items, answeredOnly);
        exerciseItemList.setLayoutManager(new LinearLayoutManager(this));
        exerciseItemList.setAdapter(adapter);
    }

    private void initData() {
        // Optional category preset from the caller, kept as well for applyConditions to fall back
        // on and for preselecting the condition view.
        defaultCats = getIntent().getStringExtra("defaultFilterCats");
        request = new SearchQuizRequest();
        if (!TextUtils.isEmpty(defaultCats)) {
            request.setCats(defaultCats);
        }
        request.setLimit(PAGE_SIZE);
        // Answered-only requests carry no type; otherwise the type from the intent narrows the
        // search.
        if (answeredOnly) {
            request.setAnswered(true);
        } else {
            request.setType(exerciseType);
        }
        // Saved filters for this page source are applied after the defaults set above.
        if (!TextUtils.isEmpty(pageSource)) {
            SearchFilterStore.applyFilters(request, pageSource);
        }
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes items directly, which holds because the adapter shows this same
                // list.
                openQuizDetail(items.get(position));
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Offline: end the load-more animation at once and send nothing, leaving pageIndex
                // unchanged.
                if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                    showToast(getString(2131756582));
                    mRefreshLayout.finishLoadmore();
                    return;
                }
                DiscoverExerciseListActivity.this.loadNextPage();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                    showToast(getString(2131756582));
                    mRefreshLayout.finishRefreshing();
                    return;
                }
                DiscoverExerciseListActivity.this.refreshData();
            }
        });
    }

    /**
     * Pull-to-refresh path; unlike reloadFirstPage it shows no full-screen loader, and
     * hideLoadingState ends the refresh animation.
     */
    private void refreshData() {
        pageIndex = 0;
        request.setOffset(pageIndex);
        fetchFirstPage();
    }

    /**
     * Used on first open and after a condition change: it resets to page zero and shows the
     * full-screen loader before fetching.
     */
    private void reloadFirstPage() {
        pageIndex = 0;
        errorMsgComponent.showLoading();
        request.setOffset(pageIndex);
        fetchFirstPage();
    }

    /**
     * Replaces the list with the first page. items is cleared only on an ok result, so a failed
     * refresh keeps the old rows, and showLoadError then shows a toast instead of the error
     * screen.
     */
    private void fetchFirstPage() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchQuiz(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> result) {
                        hideLoadingState();
                        if (result.isOk()) {
                            // pageIndex becomes 1, the offset that loadNextPage sends next.
                            DiscoverExerciseListActivity.this.pageIndex++;
                            DiscoverExerciseListActivity.this.items.clear();
                            SearchQuizResponse searchQuizResponse = result.getData();
                            if (searchQuizResponse != null) {
                                // Conditions come only from the first successful response; later
                                // refreshes keep the existing selector.
                                if (filter == null) {
                                    filter = searchQuizResponse.getFilter();
                                    initConditionSelectView();
                                }
                                if (!ListUtil.isEmpty(searchQuizResponse.getRows())) {
                                    appendRows(searchQuizResponse.getRows());
                                } else {
                                    // An empty first page disables load-more and shows the no-data
                                    // view over the now-empty list.
                                    mRefreshLayout.setEnableLoadmore(false);
                                    showNoMoreData();
                                }
                            } else {
                                mRefreshLayout.setEnableLoadmore(false);
                                showNoMoreData();
                            }
                        } else {
                            showLoadError();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoadingState();
                        showLoadError();
                    }
                });
    }

    /**
     * Fetches the page at the current pageIndex and appends it. pageIndex advances only on an ok
     * result, so a failed page is asked for again on the next load-more.
     */
    private void loadNextPage() {
        request.setOffset(pageIndex);
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchQuiz(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> result) {
                        hideLoadingState();
                        if (result.isOk()) {
                            DiscoverExerciseListActivity.this.pageIndex++;
                            SearchQuizResponse searchQuizResponse = result.getData();
                            if (searchQuizResponse != null) {
                                if (!ListUtil.isEmpty(searchQuizResponse.getRows())) {
                                    appendRows(searchQuizResponse.getRows());
                                } else {
                                    // Rows are already shown here, so an empty page ends paging
                                    // with a toast instead of the no-data view.
                                    showToast(getString(2131755792));
                                    mRefreshLayout.setEnableLoadmore(false);
                                }
                            } else {
                                showToast(getString(2131755792));
                                mRefreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            showLoadError();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoadingState();
                        showLoadError();
                    }
                });
    }

    /**
     * When default cats exist, SearchSortFilter matches them against the conditions to get the
     * selected name passed to the selector; otherwise that name stays empty.
     */
    private void initConditionSelectView() {
        if (!ListUtil.isEmpty(filter.getConditions())) {
            String selectedName_temp = "";
            if (!TextUtils.isEmpty(defaultCats)){
                SearchSortFilter sortFilter = new SearchSortFilter(defaultCats);
                sortFilter.applyConditions(filter.getConditions());
                selectedName_temp = sortFilter.getSelectedName();
            }
            conditionSelectView.setConditions(filter.getConditions(), new SearchFilterSelectView.SelectionListener() {
                @Override
                public void onSelected(Map<String, String> selected) {
                    DiscoverExerciseListActivity.this.applyConditions(selected);
                }
            }, "", selectedName_temp);
        }
    }

    /**
     * 显示无数据提示
     */
    private void showNoMoreData() {
        adapter.notifyDataSetChanged();
        errorMsgComponent.onNoData(getString(2131755651));
    }

    /**
     * 显示加载数据错误提示
     */
    private void showLoadError() {
        adapter.notifyDataSetChanged();
        // With no rows the error view takes over the page; with rows a toast is shown and the list
        // stays visible.
        String errMsg = getString(isNetworkError() ? 2131756582 : 2131755257);
        if (ListUtil.isEmpty(items)) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                errorMsgComponent.onApiError(errMsg);
            }
        } else {
            showToast(errMsg);
        }
    }

    /**
     * Ends both the refresh and load-more animations, whichever one started the request, and
     * clears any loader or error view before the result decides what to show.
     */
    private void hideLoadingState() {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
    }

    /**
     * An empty cats choice falls back to the caller's default cats when there are any; otherwise
     * cats takes the selected value as is.
     */
    private void applyConditions(Map<String, String> conditions) {
        request.setYear(conditions.get("year"));
        if (TextUtils.isEmpty(conditions.get("cats")) && !TextUtils.isEmpty(defaultCats)) {
            request.setCats(defaultCats);
        } else {
            request.setCats(conditions.get("cats"));
        }
        request.setSubjects(conditions.get("subjects"));
        // The list is emptied before reloading, so old rows don't sit under the loader and a
        // failure shows the full-screen error rather than a toast.
        items.clear();
        adapter.notifyDataSetChanged();
        reloadFirstPage();
    }

    private void openQuizDetail(CourseQuizResponse quizResponse) {
        String quizId = quizResponse.getId();
        Intent intent = DetailPageActivity.createIntent(this, quizId, "试卷", 6);
        startActivityForResult(intent, 2123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (changedPosition != -1) {
            adapter.notifyItemChanged(changedPosition);
            changedPosition = -1;
        }
    }

    /**
     * Copies the result into every row with the same quiz id. changedPosition keeps only the last
     * match, so with duplicate ids only that row is redrawn on return.
     */
    private void updateQuizResult(QuizAnswerEvent quizResult) {
        for (int i = 0; i < items.size(); i++) {
            CourseQuizResponse item = items.get(i);
            if (quizResult.getQuizId().equals(item.getId())) {
                item.setTimeSpend(quizResult.getTimeSpend());
                item.setStudentScore(quizResult.getStudentScore());
                item.setAnsweredCount(quizResult.getAnsweredCount());
                item.setAnswerStatus(quizResult.getAnswerStatus());
                item.setSubmitTime(quizResult.getSubmitTime());
                item.setCorrectCount(quizResult.getCorrectCount());
                changedPosition = i;
            }
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof QuizAnswerEvent) {
            updateQuizResult((QuizAnswerEvent) event);
        }
    }

    @Override
    public String getKey() {
        return "DiscoverExerciseListActivity";
    }

    private void appendRows(List<CourseQuizResponse> rows) {
        // Load-more stays on only for a full page: 10 rows keep it enabled, 7 rows turn it off.
        mRefreshLayout.setEnableLoadmore(rows.size() == PAGE_SIZE);
        items.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewResId() {
        return 2131492925;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; an event that arrives before any rows load finds no
        // match in updateQuizResult.
        ListenerRegistry.getInstance().register(this);
        // Order matters: initEvent needs the adapter from initView, and reloadFirstPage needs
        // the request from initData.
        initView();
        initEvent();
        initData();
        reloadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerRegistry.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When collapseFilter reports it handled the press, back is consumed; otherwise default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && conditionSelectView.collapseFilter()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
