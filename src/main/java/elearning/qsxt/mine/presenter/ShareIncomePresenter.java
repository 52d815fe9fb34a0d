/*
 * Backs a screen that shows the user's cash balance and a paged list of recommended items, and
 * starts either a campaign or a share flow for a tapped item. queryBalance stores the bill list
 * from a successful reply, and loadData later hands that list to ShareIncomeDetailActivity.
 * loadRecommends builds up the recommends list, and onItemAction looks items up in it by position.
 * Sharing chains four requests: campaign detail, offers for the first catalog, class details, then
 * share info. Each step adds extras to one Intent, and CourseShareActivity starts only after all
 * four succeed; any failure ends in showLoadError. Network work runs on the io scheduler and
 * results arrive on the main thread, each chosen through SchedulerHelper.
 */
package elearning.qsxt.mine.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.ServiceManager;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.RecommendRequest;
import elearning.bean.request.UserBill;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.QueryBalanceResponse;
import elearning.bean.response.RecommendResponse;
import elearning.disposable.R;
import elearning.qsxt.catalog.CampaignLauncher;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.mine.activity.ShareIncomeDetailActivity;
import elearning.qsxt.mine.contract.DownloadPresenter;
import elearning.qsxt.mine.contract.DownloadView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareIncomePresenter extends BasicPresenter<DownloadView> implements DownloadPresenter {

    private final Context context;
    /**
     * Null until showBalance runs on a successful balance reply, so loadData before that passes a
     * null extra.
     */
    private List<UserBill> userBills;
    /**
     * Rows gathered across every page loaded so far. A successful first-page reply clears it, and
     * getRecommends returns this same live list, so the view and onItemAction positions index the
     * same rows.
     */
    private final List<RecommendResponse.Recommend> recommends = new ArrayList<>();
    /**
     * Offset sent by the most recent later-page request. It moves up by one for each such request
     * and is set back to 0 when a first-page reply succeeds.
     */
    private int recommendOffset = 0;
    /**
     * Item picked by the latest shareCourse call, read later by launchShareActivity for the
     * content id. If a second share starts before the first chain ends, the later steps of both
     * chains use the newer item.
     */
    private RecommendResponse.Recommend sharingRecommend;

    public ShareIncomePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe() {

    }

    /**
     * Only page == 1 is tested; any other value counts as "next page" and the page number itself
     * is never sent. After a first-page reply resets the counter, two load-more calls send offset
     * 1 and then offset 2, each with limit 10.
     */
    private RecommendRequest buildRecommendRequest(int page) {
        RecommendRequest recommendRequest = new RecommendRequest();
        // Bit mask 8 | 4 | 2 = 14, meaning bits 1, 2 and 3 are set.
        recommendRequest.setType(1 << 3 | 1 << 2 | 1 << 1);
        int currentOffset;
        if(page == 1) {
            currentOffset = 0;
        } else {
            currentOffset = recommendOffset + 1;
            // The counter moves forward here, when the request is built, so it has already
            // advanced even if that request then fails.
            recommendOffset = currentOffset;
        }
        recommendRequest.setOffset(currentOffset);
        recommendRequest.setLimit(10);
        return recommendRequest;
    }

    public List<RecommendResponse.Recommend> getRecommends() {
        return recommends;
    }

    /**
     * On a usable reply, showBalance stores the bills and shows the cash balance. A null, not-ok
     * or data-less reply, or a thrown error, shows the same fixed message id through showCount.
     */
    public void queryBalance() {

        ServiceManager.getService(ElearningRemoteApi.class).queryBalance()
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<JsonResult<QueryBalanceResponse>>() {
                    @Override
                    public void accept(JsonResult<QueryBalanceResponse> response) {
                        // This check matters because showBalance calls getView without checking
                        // attachment itself.
                        if (!isViewAttached())
                            return;
                        if (response != null && response.isOk() && response.getData() != null) {
                            showBalance(response.getData());
                        } else {
                            getView().showCount(2131756551);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (!isViewAttached())
                            return;
                        getView().showCount(2131756551);
                    }
                });
    }


    /**
     * Page 1 replaces the list and ends with showEmpty; later pages append and end with
     * hideLoading. Failed replies and errors both show the same message id and end with the same
     * page-dependent call.
     */
    public void loadRecommends(int page) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getRecommend(buildRecommendRequest(page))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<JsonResult<RecommendResponse>>() {
                    @Override
                    public void accept(JsonResult<RecommendResponse> response) {
                        if (!isViewAttached())
                            return;
                        if (response != null && response.isOk() && response.getData() != null) {

                            RecommendResponse data = response.getData();
                            if (page == 1) {
                                // Clearing happens only once a good reply has arrived, so a failed
                                // refresh keeps the rows already shown.
                                recommends.clear();
                            }
                            if (!ListUtil.isEmpty(data.getRows())) {
                                recommends.addAll(data.getRows());
                            } else {
                                // A page with no rows returns here without calling setSelectAll or
                                // showDeleteConfirm, and without resetting the offset.
                                getView().showDeleteDone();
                                if (page == 1) {
                                    getView().showEmpty();
                                } else {
                                    getView().hideLoading();
                                }
                                return;
                            }
                            // The count gathered so far is compared with the server's total. With
                            // a total of 25 and 20 rows held, setSelectAll(true) is called because
                            // rows remain; at 25 of 25 it gets false.
                            if (recommends.size() < data.getTotal()) {
                                getView().setSelectAll(true);
                            } else {
                                getView().setSelectAll(false);
                            }
                            getView().showDeleteConfirm();
                            if (page == 1) {
                                getView().showEmpty();
                                // After this reset, the next load-more request sends offset 1.
                                recommendOffset = 0;
                            } else {
                                getView().hideLoading();
                            }
                        } else {
                            getView().showCount(2131755257);
                            if (page == 1) {
                                getView().showEmpty();
                            } else {
                                getView().hideLoading();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        if (!isViewAttached())
                            return;
                        getView().showCount(2131755257);
                        if (page == 1) {
                            getView().showEmpty();
                        } else {
                            getView().hideLoading();
                        }
                    }
                });
    }

    @Override
    public void unsubscribe() {

    }


    /**
     * Sends the bills from the last successful balance reply as the "balance_detail" extra and
     * starts the detail screen from the presenter's context.
     */
    @Override
    public void loadData() {
        Intent intent = new Intent(context, ShareIncomeDetailActivity.class);
        intent.putExtra("balance_detail", (Serializable) userBills);
        context.startActivity(intent);
    }

    /**
     * Writes the balance to the view and stores the bills while holding the presenter's monitor.
     * The caller must make sure the view is attached, because getView is not checked here.
     */
    public void showBalance(QueryBalanceResponse queryBalanceResponse) {
        synchronized (this) {
            getView().showTotalSize(queryBalanceResponse.getCashBalance());
            userBills = queryBalanceResponse.getUserBills();
        }
    }

    /**
     * Marks the view with setEditable(true) before the action starts. Every completion or failure
     * path of both actions sets it back to false. Position must be a valid index into recommends.
     */
    public void onItemAction(int actionResId, int position) {
        getView().setEditable(true);
        switch (actionResId) {
            case R.id.item_course_click_area:
                shareCourse(position);
                break;
            case R.id.btn_start_study:
                // The navigator ignores the message passed to showError and shows a fixed id.
                // navigateTo starts the given intent from the presenter's context even when the
                // view has detached.
                new CampaignLauncher(new CampaignLauncher.Navigator() {
                    @Override
                    public void showError(String message) {
                        if (isViewAttached()) {
                            getView().setEditable(false);
                            getView().showCount(2131755257);
                        }
                    }

                    @Override
                    public void navigateTo(Intent i, Class intentClass) {
                        i.setClass(context, intentClass);
                        context.startActivity(i);
                        if (isViewAttached())
                            getView().setEditable(false);
                    }
                }).launchCampaign(recommends.get(position).getId());
                break;
        }
    }

    /**
     * Sharing starts with the campaign detail for the tapped item. Extras go onto the same intent
     * captured by every nested callback.
     */
    private void shareCourse(final int position) {
        final Intent intent = new Intent(context, CourseShareActivity.class);
        sharingRecommend = recommends.get(position);
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .getCampaignDetail(recommends.get(position).getId())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .filter(new Predicate<JsonResult<CampaignDetail>>() {
                    @Override
                    public boolean test(JsonResult<CampaignDetail> campaignDetailJsonResult) {
                        // The filter calls showLoadError itself and drops replies that are null,
                        // not ok, have no data or have no catalogs. Because of this, the
                        // subscriber below only receives replies that have at least one catalog.
                        if (campaignDetailJsonResult == null ||
                                !campaignDetailJsonResult.isOk() ||
                                campaignDetailJsonResult.getData() == null ||
                                ListUtil.isEmpty(campaignDetailJsonResult.getData().getCatalogs())) {
                            showLoadError();
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(new Consumer<JsonResult<CampaignDetail>>() {
                    @Override
                    public void accept(JsonResult<CampaignDetail> campaignDetailJsonResult) {
                        // Only the first catalog is used. Its id picks the offers and also serves
                        // as the class id for checkClassAndLaunch.
                        final String firstCatalogId = campaignDetailJsonResult.getData().getCatalogs().get(0).getId();
                        intent.putExtra("shareGainInfo", campaignDetailJsonResult.getData().getShareGainInfo());
                        ServiceManager
                                .getService(ElearningRemoteApi.class)
                                .getOffersByIds(new String[]{firstCatalogId})
                                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                                .subscribe(new Consumer<JsonResult<List<Offer>>>() {
                                    @Override
                                    public void accept(JsonResult<List<Offer>> listJsonResult) {
                                        if (listJsonResult.isOk() && listJsonResult.getData() != null) {
                                            Offer fullPurchase = null;
                                            Offer discountPurchase = null;
                                            // The last offer of each type wins, and a missing type
                                            // leaves that extra null. For offer types [2, 3, 2],
                                            // fullPurchase is the third offer; other types are
                                            // ignored.
                                            for (Offer offer : listJsonResult.getData()) {
                                                if (offer.getType() == 2) {
                                                    fullPurchase = offer;
                                                } else if(offer.getType() == 3) {
                                                    discountPurchase = offer;
                                                }
                                            }
                                            intent.putExtra("fullPurchase", fullPurchase);
                                            intent.putExtra("discountPurchase", discountPurchase);
                                        } else {
                                            showLoadError();
                                            return;
                                        }

                                        //获取分享内容的url
                                        checkClassAndLaunch(position, intent, firstCatalogId);

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        showLoadError();
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showLoadError();
                    }
                });
    }

    /**
     * Reads classType from the first class detail and puts it on the share intent before the
     * share-info step. An empty or not-ok reply stops the chain through showLoadError.
     */
    final void checkClassAndLaunch(final int position, final Intent shareIntent, String classId) {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getClassDetails(Collections.singletonList(classId))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<GetClassDetailResponse>> jsonResult) {
                        if (!jsonResult.isOk() || ListUtil.isEmpty(jsonResult.getData())) {
                            showLoadError();
                            return;
                        }
                        int classType = jsonResult.getData().get(0).getClassType();
                        shareIntent.putExtra("classType", classType);
                        launchShareActivity(position, shareIntent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showLoadError();
                    }
                });
    }

    /**
     * Does nothing when the view has detached; otherwise it ends the busy state and shows the
     * fixed error id.
     */
    final void showLoadError() {
        if (isViewAttached()) {
            getView().setEditable(false);
            getView().showCount(2131756658);
        }
    }

    /**
     * Asks for share info with content type 17 for sharingRecommend. A non-empty URL is required,
     * but the title is passed through unchecked.
     */
    private void launchShareActivity(final int position, final Intent shareIntent) {
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setContentId(sharingRecommend.getId());
        request.setContentType(17);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> getShareInfoResponseJsonResult) {
                        if (getShareInfoResponseJsonResult == null ||
                                !getShareInfoResponseJsonResult.isOk() ||
                                getShareInfoResponseJsonResult.getData() == null ||
                                TextUtils.isEmpty(getShareInfoResponseJsonResult.getData().getUrl())) {
                            showLoadError();
                            return;
                        }
                        shareIntent.putExtra("contentUrl", getShareInfoResponseJsonResult.getData().getUrl());
                        shareIntent.putExtra("shareTitle", getShareInfoResponseJsonResult.getData().getTitle());
                        // The share screen starts from the presenter's context whether or not the
                        // view is still attached; only the busy-state reset depends on attachment.
                        context.startActivity(shareIntent);
                        if (isViewAttached())
                            getView().setEditable(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showLoadError();
                    }
                });

    }
}
