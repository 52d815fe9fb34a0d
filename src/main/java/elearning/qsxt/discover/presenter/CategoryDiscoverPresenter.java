/*
 * Loads a paged catalog list for one catalog type, keeps the rows in a shared list, and turns taps
 * on those rows into screen launches. refresh resets to the first page and replaces the list, and
 * loadNextPage appends the following page. Both run the request on the io scheduler and deliver on
 * the main thread. Each callback returns early if the view is gone. Error display depends on
 * resources: resolveShowType uses a full view while the list is empty and a toast once rows exist.
 * onItemClick and launchCampaign read the same list to open detail pages or campaigns.
 */
package elearning.qsxt.discover.presenter;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchCatalogRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SearchCatalogResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.discover.model.DetailResource;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.contract.SearchCatalogContract;
import elearning.qsxt.discover.model.BehaviorRepository;
import elearning.qsxt.utils.ErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述:分类推荐页面
 */

public class CategoryDiscoverPresenter extends BasicPresenter<SearchCatalogContract.View2> {

    /**
     * Used to build intents, start activities and show toasts, so it must stay valid while clicks
     * can still arrive.
     */
    private Context context;
    /**
     * Sent unchanged in every request built by buildRequest.
     */
    private int catalogType;

    /**
     * Holds the list rows, never including the first row of a refresh. refresh replaces it,
     * loadNextPage appends to it, and onItemClick and resolveShowType read it.
     */
    private List<SearchCatalogResponse.SearchCatalogResource> resources = new ArrayList<>();
    //分页参数
    private int total = 0;
    /**
     * Zero-based page index: refresh sets it to 0 and loadNextPage advances it by one per call.
     */
    private int pageIndex = 0;

    public CategoryDiscoverPresenter(Context context, int catalogType) {
        this.context = context;
        this.catalogType = catalogType;
    }

    /**
     * 填充首页数据
     */
    public void refresh(final boolean showHeaderType) {
        // Reset before building the request, so a refresh always asks for page 0 and later
        // loadNextPage calls continue from 1.
        pageIndex = 0;
        SearchCatalogRequest request = buildRequest(pageIndex);

        InstanceCache.getInstance(ElearningRemoteApi.class)
                .searchCatalog(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchCatalogResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchCatalogResponse> searchCatalogResponseJsonResult) throws Exception {
                        // The response can arrive after the view has detached; touching getView()
                        // then must be avoided.
                        if (!isViewAttached()) return;
                        if (searchCatalogResponseJsonResult != null
                            && searchCatalogResponseJsonResult.isOk()) {
                            // resources is not cleared here, so the show type follows the old
                            // content: VIEW if the list was already empty, TOAST otherwise.
                            if (searchCatalogResponseJsonResult.getData() == null) {
                                getView().showError(new ErrorResponse()
                                        .erroType(ErrorResponse.ErrorType.NO_DATA)
                                        .showType(resolveShowType()));
                            }
                            else {
                                List<SearchCatalogResponse.SearchCatalogResource> rows
                                        = searchCatalogResponseJsonResult.getData().getRows();
                                // The first row is shown as a header only when the caller asks for
                                // it.
                                if (showHeaderType && !ListUtil.isEmpty(rows)) {
                                    getView().showResource(rows.get(0));
                                }
                                // The first row is removed from the response list whether or not
                                // it was shown, so it never appears among the list items.
                                if (!ListUtil.isEmpty(rows)) {
                                    rows.remove(0);
                                }

                                // Clear then add, so a refresh replaces the earlier pages instead
                                // of stacking on them.
                                total = searchCatalogResponseJsonResult.getData().getTotal();
                                resources.clear();
                                resources.addAll(rows);
                                getView().showLoading();

                                // A page holding only one row leaves rows empty after the removal.
                                // resources is then empty too, so NO_DATA is shown as a full view.
                                // A non-empty page passes null to clear any earlier error.
                                getView().showError(ListUtil.isEmpty(rows) ?
                                        new ErrorResponse()
                                                .erroType(ErrorResponse.ErrorType.NO_DATA)
                                                .showType(resolveShowType())
                                        : null);
                            }
                        }
                        else {
                            // Covers both a null result and one whose isOk() is false.
                            getView().showError(new ErrorResponse()
                                    .erroType(ErrorResponse.ErrorType.API_ERROR)
                                    .showType(resolveShowType()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing failure takes this path; resources is untouched, so
                        // the show type again reflects the current list.
                        if (!isViewAttached()) return;
                        //发生异常：网络 API错误
                        getView().showError(ErrorUtils.createError(resolveShowType()));
                    }
                });
    }

    /**
     * 构造请求参数
     */
    private SearchCatalogRequest buildRequest(int pageIndex) {
        SearchCatalogRequest request = new SearchCatalogRequest();
        request.setCatalogType(catalogType);
        request.setPageIndex(pageIndex);
        // Fixed page size of 10. For example, pageIndex 2 asks for the third block of ten rows.
        request.setPageSize(10);
        return request;
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        // Advanced before the request is sent. The failure paths undo it, so after a failure at
        // index 2 the index returns to 1 and the next call asks for page 2 again.
        pageIndex += 1;
        SearchCatalogRequest request = buildRequest(pageIndex);

        InstanceCache.getInstance(ElearningRemoteApi.class)
            .searchCatalog(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<JsonResult<SearchCatalogResponse>>()
                {
                    @Override
                    public void accept(JsonResult<SearchCatalogResponse> searchCatalogResponseJsonResult) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (searchCatalogResponseJsonResult != null
                            && searchCatalogResponseJsonResult.isOk()) {
                            // A missing or empty page shows a "no more data" toast and keeps the
                            // advanced index; resources is left as it was.
                            if (searchCatalogResponseJsonResult.getData() == null
                                    || ListUtil.isEmpty(searchCatalogResponseJsonResult.getData().getRows())) {
                                getView().showError(new ErrorResponse()
                                        .showType(ErrorResponse.ShowType.TOAST)
                                        .errorMsg(R.string.has_no_more_data));
                            } else {
                                SearchCatalogResponse data = searchCatalogResponseJsonResult.getData();
                                // Rows are appended, so positions already in the list keep
                                // pointing at the same items.
                                resources.addAll(data.getRows());
                                getView().showLoading();
                                // Clears any error state after a successful append.
                                getView().showError((ErrorResponse) null);
                            }
                        }
                        else {
                            // Undoes the increment for a non-ok or null result; the ErrorResponse
                            // passed here has no type or message set.
                            --pageIndex;
                            getView().showError(new ErrorResponse());
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        --pageIndex;
                        //发生异常：网络 API错误
                        getView().showError(ErrorUtils.createError(resolveShowType()));
                    }
                });
    }

    /**
     * Returns the field itself, so the caller sees every later refresh and append in the same list
     * object.
     */
    public List<SearchCatalogResponse.SearchCatalogResource> getResources() {
        return resources;
    }

    /**
     * 列表项被点击
     */
    public void onItemClick(int position) {
        // Ignores taps on an empty list or past its end, for example position 10 when only 10 rows
        // are held.
        if (ListUtil.isEmpty(resources) || position >= resources.size()) {
            return;
        }

        final SearchCatalogResponse.SearchCatalogResource resource = resources.get(position);
        // Types 2, 3 and 6 open the detail page, 5 launches a campaign, and 8 depends on
        // isSelfSupport(). Any other type does nothing.
        switch (resource.getType()) {
            case 2:
            case 3:
            case 6:
                Intent detailIntent1 = new Intent(context, DetailPageActivity.class);
                detailIntent1.putExtra("detailResource",toDiscoverItem(resource));
                context.startActivity(detailIntent1);
                break;
            case 5:
                // The resource id is passed as the campaign reference here, unlike type 8, which
                // uses getReferCampaign().
                launchCampaign(resource.getId());
                break;
            case 8:
                // Self-supported entries go straight to their campaign through a navigator that
                // only toasts errors and starts the target class. The upload of browsing history
                // follows the launch call.
                if(resource.isSelfSupport()){
                    new CampaignLauncher(new CampaignLauncher.Navigator() {
                        @Override
                        public void showError(String message) {
                            ToastUtil.toast(context,message);
                        }

                        @Override
                        public void navigateTo(Intent intent, Class claz) {
                            intent.setClass(context,claz);
                            context.startActivity(intent);
                        }
                    }).launchCampaign(resource.getReferCampaign());
                    BehaviorRepository.getInstance().uploadHistory(resource.getId(),14);
                }else{
                    Intent detailIntent2 = new Intent(context, DetailPageActivity.class);
                    detailIntent2.putExtra("detailResource",toDiscoverItem(resource));
                    // Opens the same detail page as types 2, 3 and 6 but with the extra flag set
                    // to true.
                    detailIntent2.putExtra("hideRecommendFragment",true);
                    context.startActivity(detailIntent2);
                }
                break;
        }
    }

    /**
     * 进入活动专区
     */
    public void launchCampaign(String referCampaign) {
        // Marks the view as empty while the launcher works. Both navigator callbacks later reset
        // it through delayHideLoading.
        getView().setEmpty(true);
        new CampaignLauncher(new CampaignLauncher.Navigator(){
            @Override
            public void showError(String message) {
                if(!isViewAttached()) return;
                // Resets the flag at once on failure so the error message is not hidden behind it.
                delayHideLoading(0);
                getView().showError(new ErrorResponse().errorMsg(message));
            }

            @Override
            public void navigateTo(Intent intent, Class claz) {
                if(!isViewAttached()) return;
                // On success the flag is kept for 500 ms while the new activity starts.
                delayHideLoading(500);
                intent.setClass(context,claz);
                context.startActivity(intent);
            }
        }).launchCampaign(referCampaign);
    }

    /**
     * A delay of 0 resets the flag synchronously. Any other value waits on a timer and resets it
     * on the main thread, checking again that the view is attached.
     */
    private void delayHideLoading(int delay){
        if(delay==0){
            getView().setEmpty(false);
            return;
        }
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isViewAttached()) return;
                        getView().setEmpty(false);
                    }
                });
    }

    /**
     * 将 SearchCatalogResource 转换成 DetailResource
     */
    private DetailResource toDiscoverItem(SearchCatalogResponse.SearchCatalogResource resource) {
        // Copies each field the detail page reads into the Serializable-style extra passed under
        // "detailResource".
        DetailResource recommendDetailPageResource = new DetailResource();
        recommendDetailPageResource.setReferCampaign(resource.getReferCampaign());
        recommendDetailPageResource.setCoverImg(resource.getCoverImg());
        recommendDetailPageResource.setCreatedTime(resource.getCreatedTime());
        recommendDetailPageResource.setDescription(resource.getDescription());
        recommendDetailPageResource.setTypeName(resource.getTypeName());
        recommendDetailPageResource.setId(resource.getId());
        recommendDetailPageResource.setName(resource.getName());
        recommendDetailPageResource.setTags(resource.getTags());
        recommendDetailPageResource.setType(resource.getType());
        recommendDetailPageResource.setUrl(resource.getUrl());
        recommendDetailPageResource.setSelfSupport(resource.isSelfSupport());
        recommendDetailPageResource.setCourseId(resource.getCourseId());
        recommendDetailPageResource.setCourseName(resource.getCourseName());
        return recommendDetailPageResource;
    }

    /**
     * @return 异常状态的展示方案
     */
    private ErrorResponse.ShowType resolveShowType(){
        // Errors replace the page while nothing is listed, and become a toast once rows exist so
        // they are not hidden.
        return ListUtil.isEmpty(resources)
                ? ErrorResponse.ShowType.VIEW
                : ErrorResponse.ShowType.TOAST;
    }
}
