/*
 * Shows a paged list of study manifests fetched through searchCatalog, topped by a condition bar
 * built from the filter that the first successful response carries. onCreate builds the views,
 * then the listeners, then the request, and loads page zero. loadData replaces the list from page
 * zero, while loadNextPage appends the page at pageIndex, which counts the non-empty pages loaded
 * so far. Both loaders change the shared manifests list in place and then notify the adapter, and
 * each subscription is registered with DisposableManager against this activity's lifecycle.
 * Choosing conditions rewrites the shared request and reloads from page zero.
 */
package elearning.qsxt.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libbase.bll.ServiceManager;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.response.SearchFilter;
import elearning.bean.response.StudyManifest;
import elearning.disposable.DisposableManager;
import elearning.qsxt.adapter.StudyManifestAdapter;
import elearning.qsxt.catalog.SearchSortFilter;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.discover.view.SearchConditionSelectView;
import elearning.qsxt.discover.view.ColorDividerDecoration;
import elearning.qsxt.mine.studymanifest.StudyManifestCollectDetailActivity;
import elearning.qsxt.mine.studymanifest.StudyManifestMineDetailActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeaturedStudyListActivity extends BasicActivity {

    /**
     * Package-private because FeaturedStudyListActivity_ViewBinding assigns these four views;
     * initView reads them, so they must be bound by the time super.onCreate returns.
     */
    SearchConditionSelectView conditionSelectView;
    RecyclerView studyItemList;
    TwinklingRefreshLayout mRefreshLayout;
    RelativeLayout mContainer;

    private ErrorMsgComponent errorComponent;
    private StudyManifestAdapter adapter;
    /**
     * Category string from the launching intent, used as the initial cats and as the fallback when
     * the chosen conditions leave cats empty.
     */
    private String defaultCats;
    /**
     * One request object is reused for every load; each loader sets its page index just before
     * calling the service.
     */
    private SearchCatalogRequest request;

    /**
     * Handed to the adapter once in initView, then cleared and appended in place and never
     * reassigned.
     */
    private List<StudyManifest> manifests = new ArrayList<>();
    /**
     * Stays null until a response carries a filter, so the condition bar is set up only once.
     */
    private SearchFilter filter;
    /**
     * Index of the next page to ask for: 0 before the first load, 1 after a non-empty first page,
     * 2 after one more.
     */
    private int pageIndex;

    @Override
    protected int getContentViewResId() {
        return 2131492935;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first, since initEvent attaches a listener to the adapter that initView
        // creates, and loadData uses the error component and refresh layout.
        initView();
        initEvent();
        initData();

        DisposableManager.getInstance().observe(getLifecycle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an open filter panel; only when collapseFilter reports nothing was
        // collapsed does the key reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (conditionSelectView.collapseFilter()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        defaultCats = getIntent().getStringExtra("defaultFilterCats");

        // The request needs defaultCats read from the intent first, and must exist before the
        // first load.
        buildRequest();
        loadData(true);
    }

    private void setupConditionView() {
        if (ListUtil.isEmpty(filter.getConditions())) {
            return;
        }

        String defaultValue = "";

        // With a launch category, SearchSortFilter matches it against the conditions to find the
        // name shown as the bar's initial selection.
        if (!TextUtils.isEmpty(defaultCats)) {
            SearchSortFilter cmpFilter = new SearchSortFilter(defaultCats);
            cmpFilter.applyConditions(filter.getConditions());
            defaultValue = cmpFilter.getSelectedName();
        }

        conditionSelectView.setConditions(filter.getConditions(), conditions -> applyConditions(conditions), "", defaultValue);
    }

    private void buildRequest() {
        request = new SearchCatalogRequest();
        if (!TextUtils.isEmpty(defaultCats)) {
            request.setCats(defaultCats);
        }
        // The page size of 10 must match the full-page check in appendManifests, or load-more
        // would be switched off or left on wrongly.
        request.setPageSize(10);
        request.setWithFilter(true);
        request.setCatalogType(12);
    }


    private void loadNextPage() {
        // Requests the page after the last one loaded, for example page 1 right after the first
        // load.
        request.setPageIndex(pageIndex);

        Disposable subscription = ServiceManager.getService(ElearningRemoteApi.class).searchCatalog(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    finishLoading();

                    if (!result.isOk()) {
                        showError();
                        return;
                    }

                    // An empty page switches load-more off and leaves pageIndex and the list
                    // unchanged.
                    if (result.getData() == null || ListUtil.isEmpty(result.getData().getRows())) {
                        showToast(getString(2131755792));
                        mRefreshLayout.setEnableLoadmore(false);
                        return;
                    }

                    // pageIndex only advances on a non-empty page, so a failed request leaves it
                    // on the same page for the next try.
                    pageIndex++;
                    appendManifests(StudyManifest.copyStudyManifestListFromSearch(result.getData().getRows()));

                }, throwable -> {
                    finishLoading();
                    showError();
                });

        DisposableManager.getInstance().add(getLifecycle(), subscription);
    }

    private void showEmptyState() {
        adapter.notifyDataSetChanged();
        errorComponent.onNoData(getString(2131755651));
        mRefreshLayout.setEnableLoadmore(false);
    }

    private void showError() {
        adapter.notifyDataSetChanged();
        // With no rows on screen the full-screen error view replaces the list; with rows the
        // message is only toasted so they stay visible.
        String message = getString(isNetworkError() ? 2131756582 : 2131755257);
        if (ListUtil.isEmpty(manifests)) {
            if (isNetworkError())
                errorComponent.onNetError();
            else
                errorComponent.onApiError(message);
            return;
        }
        showToast(message);
    }

    private void applyConditions(Map<String, String> conditions) {
        request.setYear(conditions.get("year"));
        // Empty cats in the chosen conditions fall back to the launch category; for example,
        // launched with cats "a" and cats left empty, the request keeps "a".
        if (TextUtils.isEmpty(conditions.get("cats")) && !TextUtils.isEmpty(defaultCats)) {
            request.setCats(defaultCats);
        } else {
            request.setCats(conditions.get("cats"));
        }
        request.setSubjects(conditions.get("subjects"));
        // The old rows are dropped and the adapter told before the new first page is fetched with
        // the loading view.
        manifests.clear();
        adapter.notifyDataSetChanged();
        loadData(true);
    }

    private void finishLoading() {
        // Both animations are stopped whichever gesture started the load, and the overlay is
        // hidden before the result decides what to show.
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        errorComponent.hideLoading();
        errorComponent.hideError();
    }

    private void initEvent() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            StudyManifest manifest = manifests.get(position);
            // Manifests owned by the current user open the owner's detail screen; any other opens
            // the collected detail screen.
            if (manifest.getUserId() == UserManager.getInstance().getUserId()) {
                startActivity(StudyManifestMineDetailActivity.createIntent(this, manifest.getId(), manifest.getTitle(), true));
                return;
            }
            startActivity(StudyManifestCollectDetailActivity.createIntentWithRecommend(this, manifest.getId(), manifest.getTitle(), true));
        });
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Without a network the gesture is ended at once with a toast instead of issuing a
                // request.
                if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                    showToast(getString(2131756582));
                    mRefreshLayout.finishRefreshing();
                    return;
                }


                // Passing false skips the full loading view, since the refresh header already
                // shows progress.
                loadData(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                    showToast(getString(2131756582));
                    mRefreshLayout.finishLoadmore();
                    return;
                }

                loadNextPage();
            }
        });
    }

    private void initView() {
        errorComponent = new ErrorMsgComponent(this, mContainer);
        adapter = new StudyManifestAdapter(manifests);
        studyItemList.setLayoutManager(new LinearLayoutManager(this));
        studyItemList.setAdapter(adapter);
        // The divider sizes are given in dp and converted to pixels with the application context.
        studyItemList.addItemDecoration(new ColorDividerDecoration(DensityUtil.dp2px(CApplication.getAppContext(), 16), DensityUtil.dp2px(CApplication.getAppContext(), 0.5f), ResourceUtils.getColor(2131099874)));
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131755711);
    }

    private void loadData(boolean isShowLoading) {
        // Every full load restarts at page zero, whatever was loaded before.
        pageIndex = 0;
        if (isShowLoading)
            errorComponent.showLoading();
        request.setPageIndex(pageIndex);

        Disposable subscription = ServiceManager.getService(ElearningRemoteApi.class).searchCatalog(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    finishLoading();

                    if (!result.isOk()) {
                        showError();
                        return;
                    }

                    // A response without data counts as empty and clears any rows left from a
                    // previous load.
                    if (result.getData() == null) {
                        manifests.clear();
                        showEmptyState();
                        return;
                    }

                    // Only the first filter received is used; later responses do not rebuild the
                    // condition bar.
                    if (filter == null && result.getData().getFilter() != null) {
                        filter = result.getData().getFilter();
                        setupConditionView();
                    }

                    // Rows are cleared before the emptiness check so a refresh that returns
                    // nothing does not leave stale rows on screen.
                    manifests.clear();
                    if (ListUtil.isEmpty(result.getData().getRows())) {
                        showEmptyState();
                        return;
                    }
                    // After a non-empty first page pageIndex becomes 1, the page loadNextPage asks
                    // for next.
                    ++pageIndex;
                    appendManifests(StudyManifest.copyStudyManifestListFromSearch(result.getData().getRows()));

                }, throwable -> {
                    finishLoading();
                    showError();
                });

        DisposableManager.getInstance().add(getLifecycle(), subscription);
    }

    public static Intent createIntent(Context context, String cats) {
        Intent intent = new Intent(context, FeaturedStudyListActivity.class);
        // The key must match the one initData reads.
        intent.putExtra("defaultFilterCats", cats);
        return intent;
    }

    // A full page means more data may follow
    private void appendManifests(List<StudyManifest> addList) {
        // For example 10 rows keep load-more on, while 7 rows switch it off.
        mRefreshLayout.setEnableLoadmore(addList.size() == 10);
        manifests.addAll(addList);
        adapter.notifyDataSetChanged();
    }
}
