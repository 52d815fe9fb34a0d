/*
 * Drives the discovery history screen: it pages behavior records from the remote API, runs each
 * page through BehaviorCacheManager, inserts date header rows and opens the right screen when a
 * row is tapped. refresh resets to the first page only after a usable reply, and loadMore appends
 * the next page. Both keep pageIndex, remainingCount and dateSet in step with the shared items
 * list. onItemClick picks a destination from the row's type and sends a click event through
 * reportItemClick for every handled type except 20. Campaign-backed rows start through
 * CampaignLauncher behind a progress dialog.
 */
package elearning.qsxt.discover.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BehaviorRelatedRequest;
import elearning.bean.response.BehaviorRelatedItem;
import elearning.bean.response.BehaviorRelatedResponse;
import elearning.bean.response.StudyManifest;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.discover.activity.DetailPageActivity;
import elearning.qsxt.discover.activity.DiscoverHistoryActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.DiscoverMaterialActivity;
import elearning.qsxt.discover.activity.DiscoverVideoDetailActivity;
import elearning.qsxt.discover.activity.NetCourseIntroductionActivity;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.contract.CatalogListener;
import elearning.qsxt.contract.DetailView;
import elearning.qsxt.mine.studymanifest.StudyManifestMineDetailActivity;
import elearning.qsxt.utils.cache.behavior.item.CacheableItem;
import elearning.qsxt.utils.cache.behavior.BehaviorCacheManager;
import elearning.qsxt.utils.cache.strategy.CacheStrategy;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.obrario.libbase.bll.ServiceManager;

/**
 * Paged history list. The view holds the items list itself through getItems, so the list is
 * always changed in place and never replaced.
 */
public class DiscoverHistoryPresenter extends BasicPresenter<DetailView> implements CatalogListener {
    /**
     * Dates that already have a header row; both load paths share it, so a date split across pages
     * gets one header, and only a successful refresh clears it.
     */
    private final HashSet<String> dateSet = new HashSet<>();
    private final List<BehaviorRelatedItem> items = new ArrayList<>();
    private final Activity activity;
    /**
     * Next page to request; refresh sets it to 0 and then advances it, each successful loadMore
     * advances it, and failures leave it unchanged.
     */
    private int pageIndex;
    /**
     * Rows the server still has beyond those loaded, counted as total minus rows received, with
     * headers not counted. Example: a total of 25 and a first page of 10 gives 15, and two more
     * pages of 10 and 5 bring it to 0, which hides the loading footer.
     */
    private int remainingCount;

    public DiscoverHistoryPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new list with a header before the first item of each date not yet in dateSet; a
     * header is a fresh item named with that date and typed -1. Example: items a, b, c dated D1,
     * D1, D2, with D1 already seen, give a, b, header D2, c.
     */
    private List<BehaviorRelatedItem> groupByDate(List<BehaviorRelatedItem> behaviorRelatedItemList) {
        List<BehaviorRelatedItem> behaviorRelatedItems = new ArrayList<>();
        for (BehaviorRelatedItem behaviorRelatedItem : behaviorRelatedItemList) {
            // DateUtil.getDate turns the update time into the date text, and add returning true
            // means this date is new.
            if (dateSet.add(DateUtil.getDate(behaviorRelatedItem.getBehUpdatedTime()))) {
                BehaviorRelatedItem dateItem = new BehaviorRelatedItem();
                dateItem.setName(DateUtil.getDate(behaviorRelatedItem.getBehUpdatedTime()));
                dateItem.setType(-1);
                behaviorRelatedItems.add(dateItem);
            }
            behaviorRelatedItems.add(behaviorRelatedItem);
        }
        return behaviorRelatedItems;
    }

    /**
     * Asks for page size 10 at the current pageIndex with fixed action and sort values; refresh
     * overrides the index.
     */
    private BehaviorRelatedRequest buildRequest() {
        BehaviorRelatedRequest request = new BehaviorRelatedRequest();
        request.setAction(5);
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        request.setSortType(2);
        return request;
    }

    public List<BehaviorRelatedItem> getItems() {
        return items;
    }

    /**
     * Fetches the page at pageIndex and appends it with headers; it should follow a refresh, since
     * only refresh sets remainingCount and loadMore only subtracts from it.
     */
    public void loadMore() {
        BehaviorRelatedRequest request = buildRequest();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getBehaviorRelated(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<BehaviorRelatedResponse>>() {
                    @Override
                    public void accept(JsonResult<BehaviorRelatedResponse> result) {
                        if (!isViewAttached()) return;
                        // An empty page is handled as an error, so showError gets the reply's
                        // message and pageIndex stays put.
                        if (!result.isOk() || result.getData() == null || ListUtil.isEmpty(result.getData().getRows())) {
                            getView().showError(result.getMessage());
                            return;
                        }
                        final BehaviorRelatedResponse response = result.getData();
                        remainingCount -= response.getRows().size();
                        // Headers are added before caching, so dateSet already holds this page's
                        // dates when the cache replies; pageIndex is read here, before the
                        // increment below, so the cache gets the index of the page just fetched.
                        BehaviorCacheManager.getInstance().loadCachedList(pageIndex, 3,
                                CacheStrategy.CacheStrategyType.DISCOVER_HISTORY.getStrategy(), groupByDate(response.getRows()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<? extends CacheableItem>>() {
                                    @Override
                                    public void accept(List<? extends CacheableItem> cachedItems) {
                                        if (!isViewAttached()) return;
                                        // The cache hands back the BehaviorRelatedItems it was given.
                                        List<BehaviorRelatedItem> newItems = (List<BehaviorRelatedItem>) cachedItems;
                                        // The page is appended in place to the list the view
                                        // holds, the view is then updated through showEmpty, and
                                        // the footer is shown while rows remain.
                                        items.addAll(newItems);
                                        getView().showEmpty();
                                        getView().setLoadingVisible(remainingCount > 0);
                                    }
                                });
                        // Runs as soon as the cache call is set up, without waiting for its reply.
                        pageIndex++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On a thrown error the page index is not advanced, so the next call asks
                        // for the same page again.
                        getView().showError(activity.getString(R.string.elearning_load_date_error));
                    }
                });
    }

    /**
     * Reloads the history from the first page;
     * if failed, just show the error.
     */
    public void refresh() {
        // The first page is requested. Paging, date headers and items are reset only after a
        // good reply, so a failed refresh keeps the old list on screen with its paging.
        BehaviorRelatedRequest request = buildRequest();
        // The shared pageIndex is not touched here; it is reset only once the reply proves usable.
        request.setPageIndex(0);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getBehaviorRelated(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<BehaviorRelatedResponse>>() {
                    @Override
                    public void accept(JsonResult<BehaviorRelatedResponse> result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result.isOk()) {
                            BehaviorRelatedResponse response = result.getData();
                            // A usable reply needs a non-null body, a non-zero total and at least
                            // one row; otherwise showLoading is called and the current list and
                            // paging stay as they are.
                            if (response != null && response.getTotal() != 0 && !ListUtil.isEmpty(response.getRows())) {
                                remainingCount = response.getTotal() - response.getRows().size();
                            } else {
                                getView().showLoading();
                                return;
                            }
                        } else {
                            getView().showError(result.getMessage());
                            return;
                        }
                        pageIndex = 0;
                        dateSet.clear();
                        items.clear();
                        // Unlike loadMore, the raw rows go to the cache with index 0 and headers
                        // are built afterwards; items stays empty until the cache replies.
                        BehaviorCacheManager.getInstance().loadCachedList(pageIndex, 3,
                                CacheStrategy.CacheStrategyType.DISCOVER_HISTORY.getStrategy(), result.getData().getRows())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<? extends CacheableItem>>() {
                                    @Override
                                    public void accept(List<? extends CacheableItem> cachedItems) {
                                        if (!isViewAttached()) return;
                                        items.addAll((List<BehaviorRelatedItem>) cachedItems);
                                        // groupByDate reads items while building its result, so
                                        // items can be cleared and refilled only after the new
                                        // list is complete; dateSet was cleared above, so every
                                        // date gets a header again.
                                        List<BehaviorRelatedItem> behaviorRelatedItems2 = groupByDate(items);
                                        items.clear();
                                        items.addAll(behaviorRelatedItems2);
                                        getView().showEmpty();
                                        getView().setLoadingVisible(remainingCount > 0);
                                    }
                                });
                        // Moves to page 1, so the next loadMore asks for the second page.
                        pageIndex++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showError(activity.getString(R.string.elearning_load_date_error));
                    }
                });
    }
    /**
     * Date headers (type -1) and unknown types fall to the default branch and do nothing, and a
     * position outside the list is ignored.
     */
    public void onItemClick(int position) {
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, R.string.libcommon_no_network);
            return;
        }

        if (!ListUtil.isEmpty(items) && position < items.size()) {
            BehaviorRelatedItem item = items.get(position);
            Intent intent = new Intent(activity, DetailPageActivity.class);
            // Types 11 and 12 open the detail page with resourceType 2 and 6; they and course rows
            // that are not self-support reach the shared extras below, while the other handled
            // types start their own screen and return.
            switch (item.getType()) {
                case 11:
                    reportItemClick(position, null);
                    intent.putExtra("resourceType", 2);
                    break;
                case 12:
                    reportItemClick(position, null);
                    intent.putExtra("resourceType", 6);
                    break;
                case 13:
                    // 视频
                    reportItemClick(position, null);

                    // Video opens by item id alone, without the shared extras.
                    activity.startActivity(DiscoverVideoDetailActivity.createIntent(activity, item.getId()));
                    return;
                case 14:
                    // 课程
                    if (item.isSelfSupport()) {
                        // 自研课程
                        openItemWithDialog(item, position, false);
                        return;
                    } else {
                        // 网课
                        intent.setClass(activity, NetCourseIntroductionActivity.class);
                        intent.putExtra("catalogId", item.getId());
                        reportItemClick(position, PageRegistry.getPageName(NetCourseIntroductionActivity.class.getName()));
                    }
                    break;
                case 18:
                    // Type 18 launches the campaign by the item's own id, while self-support
                    // course rows launch by referCampaign.
                    openItemWithDialog(item, position, true);
                    return;
                case 19:
                    // 资料
                    reportItemClick(position, null);

                    // Material opens with catalogId only and skips the shared extras.
                    intent.setClass(activity, DiscoverMaterialActivity.class);
                    intent.putExtra("catalogId", item.getId());

                    activity.startActivity(intent);
                    return;
                case 20:
                    // 学习单
                    StudyManifest manifest = new StudyManifest(item);
                    // Another user's manifest opens only when it is public and not deleted, while
                    // the owner can open it in any state.
                    if (manifest.getUserId() != UserManager.getInstance().getUserId()
                            && (manifest.isDeleted() || !manifest.isPublic())) {
                        ToastUtil.toast(activity, R.string.elearning_study_manifest_not_public_hint);
                        return;
                    }
                    activity.startActivity(
                            StudyManifestMineDetailActivity.createIntent(activity, manifest.getId(), manifest.getTitle(), false)
                    );
                    return;
                default:
                    return;
            }
            // Shared extras for types 11 and 12 and for courses that are not self-support.
            intent.putExtra("resourceId", item.getId());
            intent.putExtra("resourceTypeName", item.getTypeName());
            intent.putExtra("fromSchoolName", item.getSchoolName());
            activity.startActivity(intent);
        }
    }

    /**
     * @param byId true 使用 item id 打开活动, false 使用 referCampaign
     */
    private void openItemWithDialog(BehaviorRelatedItem item, int position, boolean byId) {
        // The click is reported with the introduction page as target before the campaign resolves,
        // so it is sent even if launching fails.
        reportItemClick(position, PageRegistry.getPageName(DiscoverIntroductionActivity.class.getName()));

        // The dialog stays up until the launcher calls back, and each callback dismisses it only
        // if it is still showing.
        final ProgressDialog progressDialog = CustomDialogUtils.showProgressDialog(activity);
        CampaignLauncher launcher = new CampaignLauncher(new CampaignLauncher.Navigator() {
            @Override
            public void showError(String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // The error text is shown as the dialog closes.
                    progressDialog.dismissWithToast(error);
                }
            }

            @Override
            public void navigateTo(Intent intent, Class cls) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismissSafety();
                }
                // 跳到对应的详情页
                intent.setClass(activity, cls);
                activity.startActivity(intent);
            }
        });
        launcher.launchCampaign(byId ? item.getId() : item.getReferCampaign());
    }

    /**
     * Builds a click event from the row at position and hands it to CrashLogger.release; an
     * out-of-range position or a null row sends nothing, and the target page is set only when
     * referredPage is non-empty.
     */
    private void reportItemClick(int position, String referredPage) {
        if (position < items.size() && items.get(position) != null) {
            BehaviorRelatedItem item = items.get(position);
            BiEventBuilder event = new BiEventBuilder();
            event.setPageAction("Click");
            event.setEventName("PageAction");
            event.setPageName(PageRegistry.getPageName(DiscoverHistoryActivity.class.getName()));
            event.setContentIndex(position);
            event.setContentId(item.getId());
            event.setContentName(item.getName());
            event.setPrimaryCategory(item.getPrimaryCategory());
            event.setSecondCategory(item.getSecondCategory());
            event.setContentType(item.getBIContentType());

            if (!TextUtils.isEmpty(referredPage)) {
                event.setTo(referredPage);
            }
            CrashLogger.release(event);
        }
    }

}
