/*
 * Drives a paged catalog search for a SettingsView. It keeps one mutable SearchCatalogRequest,
 * fills in the page, size, conditions and catalog type before each call, and collects returned
 * rows in a shared resources list that the view reads back. loadFirstPage resets paging and the
 * list, and on a successful reply it can adopt the server's filter and append a sort condition to
 * it. loadNextPage advances the page and steps it back on failure. Each reply passes through
 * cacheRows on the I/O thread before it reaches the main thread. openResource maps a row's type to
 * the screen to open and logs a click event through reportClick. loadFirstPage returns at once
 * until setRequest has supplied a request.
 */
package elearning.qsxt.discover.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.response.SearchCatalogResponse;
import elearning.bean.response.SearchFilter;
import elearning.api.ElearningRemoteApi;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.contract.SettingsListener;
import elearning.qsxt.contract.SettingsView;
import elearning.qsxt.catalog.SearchSortFilter;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.discover.activity.SearchActivity;
import elearning.qsxt.utils.OfferPicker;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchResultPresenter extends BasicPresenter<SettingsView> implements SettingsListener {


    /**
     * Filter taken from the first successful first-page reply that has conditions. While it is
     * non-null, filters in later replies are ignored. The sort condition is appended to its
     * condition list.
     */
    public SearchFilter filter;

    /**
     * Sent as the catalog type on every request built here.
     */
    private final int catalogType;

    /**
     * Reported as the tab of each click event.
     */
    private final String pageName;

    /**
     * Zero-based index of the page last requested. loadFirstPage sets it to 0 and loadNextPage
     * increments it before building the request.
     */
    private int pageIndex;

    /**
     * True while a first-page call is in flight. It makes loadFirstPage ignore repeat calls until
     * the reply or error callback clears it.
     */
    private boolean loading = false;

    /**
     * Name that SearchSortFilter chose for the request's categories. setRequest resets it to null.
     */
    private String selectedCats;

    /**
     * Level that SearchSortFilter chose for the request's categories, or -1 when none has been
     * applied since setRequest.
     */
    private int conditionIndex = -1;

    private SearchCatalogRequest request;

    private final List<SearchCatalogResponse.SearchCatalogResource> resources = new ArrayList<>();

    /**
     * Total match count from the latest first-page reply. It is reset to 0 when that call fails,
     * and fillBiInfo reports it.
     */
    private int total;

    private Consumer<JsonResult<SearchCatalogResponse>> cacheRows;

    public SearchResultPresenter(int catalogType, String pageName) {
        this.pageIndex = 0;
        this.catalogType = catalogType;
        this.pageName = pageName;
        // Attached with doOnNext, so it runs on the I/O thread before results move to the main
        // thread, and OfferPicker.attachOffers sees the rows before the view does. Failed,
        // data-less or empty replies pass through untouched.
        cacheRows = new Consumer<JsonResult<SearchCatalogResponse>>() {
            @Override
            public void accept(JsonResult<SearchCatalogResponse> result) {
                if (!result.isOk() || result.getData() == null || ListUtil.isEmpty(result.getData().getRows())) {
                    return;
                }
                OfferPicker.attachOffers(result.getData().getRows());
            }
        };
    }

    /**
     * 加载下一页资源
     */
    public void loadNextPage() {
        // The page is incremented before the request is built, so the call asks for the next page.
        // Both failure paths below decrement it again so that a retry asks for the same page. For
        // example, 2 becomes 3, and an error sets it back to 2.
        pageIndex++;
        ServiceManager.getService(ElearningRemoteApi.class).searchCatalog(buildRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(cacheRows)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchCatalogResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchCatalogResponse> result) {
                        if (!isViewAttached()){
                            return ;
                        }
                        if (result == null || !result.isOk()) {
                            pageIndex--;
                            getView().showStatus(CApplication.getAppContext().getString(R.string.loading_data_failed));
                            return;
                        }
                        SearchCatalogResponse response = result.getData();
                        if (response == null) {
                            // A successful reply with no data calls setWifiOnly(false) and shows
                            // the no-data message. pageIndex is not stepped back on this path.
                            getView().setWifiOnly(false);
                            getView().showStatus(CApplication.getAppContext().getString(R.string.no_data));
                            return;
                        }
                        // Next-page rows are appended to the existing resources through
                        // showResources.
                        showResources(response.getRows());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()){
                            return ;
                        }
                        pageIndex--;
                        getView().showStatus(CApplication.getAppContext().getString(R.string.loading_data_failed));
                    }
                });
    }

    /**
     * 添加请求搜索关键字，清空资源列表
     */
    public void refreshWithKeyword() {
        // Replaces the stored request with the object keepKeywordClone returns, then clears the
        // list and loads the first page. A request must already be set.
        request = request.keepKeywordClone();
        resources.clear();
        loadFirstPage();
    }

    /**
     * 加载第一页资源
     */
    public void loadFirstPage() {
        // Without a request nothing can be built. While a first page is in flight, a repeat call
        // is dropped, not queued.
        if (request == null || loading) {
            return;
        }
        pageIndex = 0;
        loading = true;
        resources.clear();
        // The view is reset before the call, so earlier results are cleared even if this load then
        // fails.
        getView().resetSettings();
        ServiceManager.getService(ElearningRemoteApi.class).searchCatalog(buildRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .doOnNext(cacheRows)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchCatalogResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchCatalogResponse> result) {
                        if (!isViewAttached()){
                            return ;
                        }
                        loading = false;
                        // A failed reply sets total to zero, so fillBiInfo reports no matches.
                        if (result == null || !result.isOk()) {
                            total = 0;
                            getView().showStatus(CApplication.getAppContext().getString(R.string.loading_data_failed));
                            return;
                        }
                        SearchCatalogResponse response = result.getData();
                        if (response == null) {
                            getView().showStatus(CApplication.getAppContext().getString(R.string.no_search_result));
                            return;
                        }
                        total = response.getTotal();
                        SearchFilter filter = response.getFilter();
                        // The server filter is adopted only when none is held yet and the reply's
                        // filter has at least one condition.
                        if (SearchResultPresenter.this.filter == null && filter != null && !ListUtil.isEmpty(filter.getConditions())) {
                            SearchResultPresenter.this.filter = filter;
                            SearchSortFilter sortFilter = new SearchSortFilter(request.getCats());
                            // When the request already names categories, the sort filter is
                            // applied to the server conditions to find the selected level and
                            // name. Otherwise conditionIndex and selectedCats keep their current
                            // values.
                            if(!TextUtils.isEmpty(request.getCats())) {
                                sortFilter.applyConditions(SearchResultPresenter.this.filter.getConditions());
                                conditionIndex = sortFilter.getSelectedLevel();
                                selectedCats = sortFilter.getSelectedName();
                            }
                            // The sort condition is appended to the adopted filter's own list, so
                            // it comes after the server conditions. onSyncStarted is called only
                            // on this adoption.
                            SearchResultPresenter.this.filter.getConditions().add(sortFilter.buildSortCondition());
                            getView().onSyncStarted();
                        }
                        appendResources(response.getRows());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()){
                            return ;
                        }
                        loading = false;
                        total = 0;
                        getView().showStatus(CApplication.getAppContext().getString(R.string.loading_data_failed));
                    }
                });
    }

    /**
     * 展示资源列表
     */
    private void appendResources(List<SearchCatalogResponse.SearchCatalogResource> rows) {
        // An empty page shows the no-result message and leaves resources as they are.
        if (ListUtil.isEmpty(rows)) {
            getView().showStatus(CApplication.getAppContext().getString(R.string.no_search_result));
            return;
        }
        this.resources.addAll(rows);
        // After first-page rows are added the view gets onSaveClicked. After next-page rows it
        // gets onBackClicked.
        getView().onSaveClicked();
    }

    /**
     * 获取请求的分类
     */
    public String getRequestCats() {
        return request == null ? null : request.getCats();
    }

    /**
     * 设置请求
     */
    public void setRequest(SearchCatalogRequest request) {
        // Resets the sort-filter selections so the next first-page reply can recompute them from
        // the new request's categories. pageIndex, resources and the held filter are left
        // unchanged.
        this.request = request;
        this.conditionIndex = -1;
        this.selectedCats = null;
    }

    /**
     * 展示资源列表
     */
    private void showResources(List<SearchCatalogResponse.SearchCatalogResource> rows) {
        if (ListUtil.isEmpty(rows)) {
            // As with a data-less reply, an empty next page calls setWifiOnly(false) before
            // showing the no-result message.
            getView().setWifiOnly(false);
            getView().showStatus(CApplication.getAppContext().getString(R.string.no_search_result));
            return;
        }
        this.resources.addAll(rows);
        getView().onBackClicked();
    }


    /**
     * 组装请求
     */
    private SearchCatalogRequest buildRequest() {
        // Mutates and returns the stored request, so the same object is sent every time with the
        // current page, a fixed size of 20 and the view's current conditions.
        request.setPageIndex(pageIndex);
        request.setPageSize(20);
        request.setSelectedConditions(getView().getParams());
        request.setCatalogType(catalogType);
        return request;
    }


    public List<SearchCatalogResponse.SearchCatalogResource> getResources() {
        return resources;
    }

    public String getSelectedCats() {
        return selectedCats;
    }

    /**
     * 打开资源
     */
    public void openResource(int position, final Context context){
        // Positions at or past the end of the list are ignored.
        if (position >= resources.size()) {
            return;
        }
        final SearchCatalogResponse.SearchCatalogResource resource = resources.get(position);
        // to stays null for types 2, 6, 3 and 10, so their click events carry no destination page.
        String to = null;
        // Any type not listed here opens nothing and logs no click.
        switch (resource.getType()) {
            case 2:
                reportClick(position,to);
                context.startActivity(DetailPageActivity.createIntent(context, resource.getId(), resource.getTypeName(), resource.getType()));
                break;
            case 5:
                reportClick(position,PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
                openResourceDetail(resource, context,position);
                break;
            case 6:
                reportClick(position,to);
                context.startActivity(DetailPageActivity.createIntent(context,  resource.getId(), resource.getTypeName(), resource.getType()));
                break;
            case 3:
                reportClick(position,to);
                context.startActivity(DiscoverVideoDetailActivity.createIntent(context, resource.getId()));
                break;
            case 10:
                reportClick(position,to);
                Intent dIntent = new Intent(context, DiscoverMaterialActivity.class);
                dIntent.putExtra("catalogId", resource.getId());
                context.startActivity(dIntent);
                break;
            case 8:
                // Type 8 goes through the campaign launcher only when the row is purchasable and
                // names a referring campaign. Otherwise it opens the net-course introduction with
                // the row id.
                if(resource.getPurchasable() && !TextUtils.isEmpty(resource.getReferCampaign())){
                    reportClick(position,PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));
                    // Launcher errors appear as a toast. On success, the launcher's intent is
                    // pointed at the class it names and started from the given context.
                    CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
                        @Override
                        public void showError(String message) {
                            ToastUtil.toast(context,message);
                        }

                        @Override
                        public void navigateTo(Intent intent, Class clz) {
                            intent.setClass(context,clz);
                            context.startActivity(intent);
                        }
                    });
                    launcher.launchCampaign(resource.getReferCampaign());
                }else{
                    reportClick(position,PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()));
                    Intent intent = new Intent(context,NetCourseIntroductionActivity.class);
                    intent.putExtra("catalogId",resource.getId());
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 打开资源详情
     */
    private void openResourceDetail(SearchCatalogResponse.SearchCatalogResource resource, final Context context, final int position) {
        // The switch is enabled before launching. Both navigator callbacks disable it through
        // setLoadingDelayed: at once on error, and after 500 ms on navigation.
        getView().setSwitchEnabled(true);
        CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String message) {
                if(!isViewAttached()){
                    return ;
                }
                setLoadingDelayed(0);
                getView().showHint(message);
            }

            @Override
            public void navigateTo(Intent intent, Class clz) {
                if(!isViewAttached()){
                    return ;
                }
                setLoadingDelayed(500);
                intent.setClass(context,clz);
                context.startActivity(intent);
            }
        });
        // Type-5 rows launch with the row id itself, while type-8 rows use their referring
        // campaign.
        launcher.launchCampaign(resource.getId());
    }

    private void setLoadingDelayed(int delay) {
        // A delay of zero disables the switch at once. Any other value waits that many
        // milliseconds on a timer, then disables it on the main thread if a view is still
        // attached.
        if (delay == 0) {
            getView().setSwitchEnabled(false);
            return;
        }
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().setSwitchEnabled(false);
                    }
                });
    }

    public int getConditionIndex() {
        return conditionIndex;
    }

    private void reportClick(int position, String to) {
        // Checks the position again and skips null rows, so a bad index sends no event.
        if (position >= resources.size() || resources.get(position) == null) {
            return;
        }
        SearchCatalogResponse.SearchCatalogResource resource = resources.get(position);
        BiEventBuilder builder = new BiEventBuilder();
        builder.setPageAction("Click");
        builder.setEventName("PageAction");
        builder.setPageName(PageRegistry.getPageName(SearchActivity.class.getName()));
        builder.setTab(pageName);
        builder.setContentIndex(position);
        builder.setContentId(resource.getId());
        builder.setContentName(resource.getName());
        builder.setPrimaryCategory(resource.getPrimaryCategory());
        builder.setSecondCategory(resource.getSecondCategory());
        builder.setContentType(resource.getBIContentType());
        // A destination page is set only when a non-empty one was passed.
        if (!TextUtils.isEmpty(to)) {
            builder.setTo(to);
        }
        // The finished event is handed to CrashLogger.release.
        CrashLogger.release(builder);
    }

    public void fillBiInfo(BiEventBuilder builder) {
        // Without a request the builder is left unchanged. Otherwise it receives the request's
        // category, subject and year filters plus the latest total.
        if(request != null){
            builder.setFilterCategory(request.getCats());
            builder.setFilterSubject(request.getSubjects());
            builder.setFilterYear(request.getYear());
            builder.setMatchedCount(total);
        }
    }

}
