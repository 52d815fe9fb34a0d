/*
 * Base screen for a paged, filterable list of quiz questions: onCreate binds views, builds the
 * adapter, lets the subclass configure request in configController, then loads the first page.
 * loadData fetches ten questions per page, and bindData merges each page with cached behaviour
 * data and drops duplicates. The filter bar is built from the first response's filter, and each
 * selection rewrites request and reloads from the start. Paging state is kept in currentPageIndex,
 * hasMore and totalNum, and it is handed on to detail screens.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SearchFilter;
import elearning.qsxt.catalog.SearchSortFilter;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.discover.view.SearchConditionSelectView;
import elearning.qsxt.discover.view.SearchFilterSelectView;
import elearning.qsxt.question.adapter.RecordAdapter;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.utils.cache.behavior.BehaviorCacheManager;
import elearning.qsxt.utils.cache.behavior.item.CacheableItem;
import elearning.qsxt.utils.cache.strategy.QuestionCacheStrategy;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class QuestionBaseActivity extends BasicActivity {
    /**
     * The three view fields are package-private so QuestionBaseActivity_ViewBinding can assign
     * them.
     */
    RecyclerView questionListView;
    SearchConditionSelectView searchConditionSelectView;
    TwinklingRefreshLayout refreshLayout;

    private ErrorMsgComponent errorComponent;
    private final List<Question> questions = new ArrayList<>();
    private RecordAdapter adapter;
    /**
     * Index of the tapped item, later sent to the detail screen.
     */
    private int currentQuestionPosition;

    protected QuizDetailRequest request;
    /**
     * True only when the last page came back full (10 items).
     */
    protected boolean hasMore;
    /**
     * Zero-based page number; the request offset is always this times 10.
     */
    protected int currentPageIndex;
    /**
     * Set from the first successful response only, so the filter bar is built once.
     */
    protected SearchFilter filter;
    protected int totalNum;
    private boolean canScrollUp;
    /**
     * Category preset from the launching intent; it also stands in for an empty cats selection.
     */
    private String defaultFilterCats;

    @Override
    protected int getContentViewResId() {
        return 2131493175;
    }

    @Override
    protected void setContentWithStatusBar() {
        setContentView(getContentViewResId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView creates errorComponent and the list listeners before anything
        // uses them, and configController must run before initData reads request.
        initView();
        setupAdapter();
        configController();
        initData();
    }

    private void setupAdapter() {
        adapter = new RecordAdapter(2131493174, questions);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The shared holder receives the whole loaded list before the subclass opens the
                // question.
                WrongQuestionHolder.getInstance().setQuestions(questions);
                currentQuestionPosition = position;
                openSelectedQuestion();
            }
        });
        questionListView.setAdapter(adapter);
    }

    private void initData() {
        defaultFilterCats = getIntent().getStringExtra("defaultFilterCats");
        // A null request means the subclass did not configure one, so an empty state is shown and
        // nothing is fetched.
        if (request != null) {
            request.setCats(defaultFilterCats);
            refreshData();
        } else {
            hideLoading();
            errorComponent.onNoData(getString(2131755651));
        }

    }

    private void loadMoreData(){
        // The index is advanced before the request, e.g. from page 1 to 2 gives offset 20;
        // restorePageIndex undoes this if the load fails.
        currentPageIndex++;
        request.setOffset(currentPageIndex * 10);
        loadData(false);
    }

    private void restorePageIndex(){
        currentPageIndex--;
        request.setOffset(currentPageIndex * 10);
    }

    /**
     * Only the offset is reset here; currentPageIndex goes back to 0 in clearData once the reload
     * succeeds.
     */
    protected void refreshData(){
        request.setOffset(0);
        request.setLimit(10);
        loadData(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back first closes an open filter panel and is consumed; otherwise the default back
            // handling runs.
            if (searchConditionSelectView.collapseFilter()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void syncCachedQuestions() {
        // Persists the current list under a key built from type, subjects and cats, and redraws
        // the list whether the sync succeeds or fails.
        BehaviorCacheManager.getInstance().persistAndSync(getBehaviorType(), new QuestionCacheStrategy(request.getQuestionType(), request.getSubjects(), request.getCats()), questions).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadData(boolean isBegin) {
        ServiceManager.getService(ElearningRemoteApi.class).getQuizDetail(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> jsonResult) {
                        hideLoading();
                        if (jsonResult.isOk() && jsonResult.getData() != null) {
                            QuizDetailResponse data = jsonResult.getData();
                            List<Question> dataList = data.getStudentQuestions();
                            // A response counts as usable only when it is OK and carries data;
                            // anything else goes to onLoadFailed.
                            if (filter == null){
                                filter = data.getFilter();
                                setupFilterView(filter);
                            }
                            // On a first-page load the old list is cleared and the count is reset
                            // before the new page is merged in.
                            if (isBegin) {
                                totalNum = data.getQuestionCount();
                                clearData();
                            }
                            updateHasMore(dataList);
                            bindData(isBegin, dataList);
                        } else {
                            onLoadFailed(isBegin, resolveErrorMessage(jsonResult));
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onLoadFailed(isBegin, getString(2131755257));
                    }
                });
    }

    private void showLoadingState() {
        errorComponent.hideError();
        errorComponent.showLoading();
    }

    private void initView() {
        errorComponent = new ErrorMsgComponent(this, refreshLayout);
        errorComponent.showLoading();
        questionListView.setLayoutManager(new LinearLayoutManager(this));
        questionListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is turned on only while the list is scrolled to the very top.
                canScrollUp = recyclerView.canScrollVertically(-1);
                refreshLayout.setEnableRefresh(!canScrollUp);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    private void hideLoading() {
        errorComponent.hideError();
        errorComponent.hideLoading();
    }

    private void finishRefresh(boolean isBegin){
        if (isBegin) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * For a refresh that fails with an empty list, a full-screen network or no-data state is
     * shown; with items already on screen, only a toast appears. A failed load-more also rolls
     * back the page index.
     */
    private void onLoadFailed(boolean isRefresh, String msg){
        if (isRefresh) {
            refreshLayout.finishRefreshing();
            if (ListUtil.isEmpty(questions)) {
                errorComponent.hideLoading();

                if (isNetworkError()) {
                    errorComponent.onNetError();
                } else {
                    errorComponent.onNoData(msg);
                }
            } else {
                showToast(msg);
            }
        } else {
            refreshLayout.finishLoadmore();
            showToast(msg);
            restorePageIndex();
        }
    }

    private void updateHasMore(List<Question> dataList){
        // A full page of 10 suggests more may exist; e.g. 7 items sets hasMore false and turns off
        // load-more.
        hasMore = !ListUtil.isEmpty(dataList) && dataList.size() == 10;
        refreshLayout.setEnableLoadmore(hasMore);
    }

    private void bindData(boolean isBegin, List<Question> dataList){
        // The cache layer is given the page number and the fetched items and returns the list to
        // show.
        BehaviorCacheManager.getInstance().loadCachedList(currentPageIndex, getBehaviorType(), new QuestionCacheStrategy(request.getQuestionType(), request.getSubjects(), request.getCats()), dataList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<? extends CacheableItem>>() {
                    @Override
                    public void accept(List<? extends CacheableItem> cacheItems) throws Exception {
                        questions.addAll((List<? extends Question>) cacheItems);
                        // The LinkedHashSet removes duplicates by the questions' equals and
                        // hashCode and keeps the first occurrence in order, so overlapping pages
                        // do not repeat rows.
                        List<Question> uniqueQuestions = new ArrayList<>(new LinkedHashSet<>(questions));
                        questions.clear();
                        questions.addAll(uniqueQuestions);

                        finishRefresh(isBegin);

                        adapter.notifyDataSetChanged();

                        // The empty-state message appears only after merging, when neither the
                        // server nor the cache produced items.
                        if (ListUtil.isEmpty(questions)) {
                            errorComponent.onNoData(getString(2131755651));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishRefresh(isBegin);
                    }
                });
    }

    /**
     * The choice runs in this order: a network error comes first, then the server's message for a
     * non-OK result, then a separate message for an OK result with no data; a null result keeps
     * the generic default.
     */
    private String resolveErrorMessage(JsonResult<QuizDetailResponse> jsonResult){
        String errorMsg = getString(2131755257);
        if (isNetworkError()) {
            errorMsg = getString(2131756582);
        } else {
            if (jsonResult != null) {
                if (!jsonResult.isOk()) {
                    errorMsg = jsonResult.getMessage();
                } else {
                    errorMsg = getString(2131756103);
                }
            }
        }
        return errorMsg;
    }


    private void setupFilterView(SearchFilter filter){
        if (filter == null){
            searchConditionSelectView.setVisibility(View.GONE);
            return;
        }
        searchConditionSelectView.setVisibility(View.VISIBLE);
        String sortFilter = "";
        // When a preset category exists, it is matched against the server's conditions to
        // pre-select its name in the bar.
        if (!TextUtils.isEmpty(defaultFilterCats)) {
            SearchSortFilter defaultFilter = new SearchSortFilter(defaultFilterCats);
            defaultFilter.applyConditions(filter.getConditions());
            sortFilter = defaultFilter.getSelectedName();
        }
        searchConditionSelectView.setConditions(filter.getConditions(), new SearchFilterSelectView.SelectionListener() {
            @Override
            public void onSelected(Map<String, String> conditions) {
                String type = conditions.get("type");
                String subjects = conditions.get("subjects");
                String cats = conditions.get("cats");
                // Clearing the category selection falls back to the preset rather than to all
                // categories.
                if (TextUtils.isEmpty(cats) && !TextUtils.isEmpty(defaultFilterCats)){
                    cats = defaultFilterCats;
                }

                String course = conditions.get("course");
                applyQuery(type, subjects, cats, course);
                // A new selection always reloads from the first page, with the loading indicator
                // shown.
                showLoadingState();
                loadData(true);
            }
        }, "", sortFilter);
    }

    /**
     * Hook for subclasses that also use course; the base version ignores it.
     */
    protected void applyQuery(String type, String subjects, String cats, String course){
        updateRequest(type, subjects, cats);
    }

    protected void updateRequest(String type, String subjects, String cats){
        request.setQuestionType(type);
        request.setSubjects(subjects);
        request.setCats(cats);
        // Changing filters restarts paging at offset 0, while the limit stays at the value set by
        // refreshData.
        request.setOffset(0);
    }

    private void clearData(){
        questions.clear();
        currentPageIndex = 0;
    }


    /**
     * The detail screen receives the request, position and paging state, so it starts from the
     * same query and page count; the result comes back to the caller's onActivityResult under
     * requestCode.
     */
    public void startDetailActivity(Class<?> activity, int requestCode, int actionType){
        Intent intent = new Intent(QuestionBaseActivity.this, activity);
        intent.putExtra("answer_category", actionType);
        intent.putExtra("current_question_position", currentQuestionPosition);
        intent.putExtra("quiz_detail_request", request);
        intent.putExtra("load more_times", currentPageIndex);
        intent.putExtra("question_total_num", totalNum);
        intent.putExtra("question_enable_load_more", hasMore);
        intent.putExtra("question_load_limit", 10);
        QuestionBaseActivity.this.startActivityForResult(intent, requestCode);
    }

    /**
     * The cache category used by both loadCachedList and persistAndSync.
     */
    public abstract int getBehaviorType();

    /**
     * Must set request, since initData uses it right after this call.
     */
    public abstract void configController();

    /**
     * Called after the shared holder and currentQuestionPosition have been set.
     */
    public abstract void openSelectedQuestion();
}
