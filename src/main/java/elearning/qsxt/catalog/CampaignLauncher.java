/*
 * Turns a campaign id into a screen to open and hands that choice to a Navigator. launchCampaign
 * fetches the campaign detail and lets checkCampaign stop the chain, either with a direct jump or
 * with an error. It then zips the detail with the user's course history and fetches the class
 * detail of the first catalog. classDetailObserver maps that class type to an activity and
 * navigates. One Intent instance is shared by every step and every call, and combineCampaignDetail
 * writes campaignDetail and historyList for classDetailObserver to read later.
 */
package elearning.qsxt.catalog;

import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.HistoryResponse;
import elearning.disposable.R;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.QSDXTestSelectActivity;
import elearning.qsxt.course.coursecommon.view.CampaignDetailActivity;
import elearning.qsxt.discover.activity.DiscoverIntroductionActivity;
import elearning.qsxt.discover.activity.ZKIntroductionActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class CampaignLauncher {
    private CampaignDetail campaignDetail;
    private List<HistoryResponse> historyList;
    /**
     * Reused across launches: each putExtra overwrites its key, but an extra set by an earlier
     * call and not set by a later one stays on the intent.
     */
    private final Intent intent = new Intent();
    /**
     * Last step of launchCampaign, delivered on the main-thread scheduler; only the first class
     * detail in the returned list is looked at.
     */
    private final Consumer<JsonResult<List<GetClassDetailResponse>>> classDetailObserver = new Consumer<JsonResult<List<GetClassDetailResponse>>>() {
        @Override
        public void accept(JsonResult<List<GetClassDetailResponse>> jsonResult) throws Exception {
            if (jsonResult != null && jsonResult.isOk() && !ListUtil.isEmpty((List) jsonResult.getData())) {
                GetClassDetailResponse getClassDetailResponse = (GetClassDetailResponse) ((List) jsonResult.getData()).get(0);
                if (getClassDetailResponse != null) {
                    Class cls = null;
                    // Class types 4 to 7 each choose a target and set a matching classType extra.
                    // For example, type 6 opens DiscoverIntroductionActivity with classType 6. Any
                    // other type leaves cls null.
                    switch (getClassDetailResponse.getClassType()) {
                        case 4:
                            cls = ZKIntroductionActivity.class;
                            CampaignLauncher.this.intent.putExtra("classType", 4);
                            break;
                        case 5:
                            cls = CampaignDetailActivity.class;
                            CampaignLauncher.this.intent.putExtra("classType", 5);
                            break;
                        case 6:
                            cls = DiscoverIntroductionActivity.class;
                            CampaignLauncher.this.intent.putExtra("classType", 6);
                            break;
                        case 7:
                            cls = DiscoverIntroductionActivity.class;
                            CampaignLauncher.this.intent.putExtra("classType", 7);
                            break;
                    }
                    // Runs before the cls check, so the purchase filter is applied to the
                    // campaign's catalogs with historyList even when no screen is opened.
                    if (CampaignLauncher.this.campaignDetail != null) {
                        new CatalogPurchaseFilter().applyHistory(getClassDetailResponse.getClassType(), CampaignLauncher.this.campaignDetail.getCatalogs(), CampaignLauncher.this.historyList);
                    }
                    if (cls != null) {
                        CampaignLauncher.this.navigate(CampaignLauncher.this.intent, cls);
                        return;
                    }
                }
            }
            // Reached for a null, failed or empty result, a null first item, or an unmatched class
            // type. The server message is used when present, otherwise the generic error string.
            CampaignLauncher.this.showError((jsonResult == null || TextUtils.isEmpty(jsonResult.getMessage())) ? CApplication.getAppContext().getString(R.string.error_msg_none) : jsonResult.getMessage());
        }
    };
    /**
     * May be null, in which case navigate and showError do nothing.
     */
    private final Navigator navigator;

    /**
     * Receives both the screen to open and any failure message; in launchCampaign both are called
     * after results are observed on the main-thread scheduler.
     */
    public interface Navigator {
        void navigateTo(Intent intent, Class cls);

        void showError(String message);
    }

    public CampaignLauncher(Navigator navigator) {
        this.navigator = navigator;
    }

    private void showError(String message) {
        if (this.navigator != null) {
            this.navigator.showError(message);
        }
    }

    private void navigate(Intent intent, Class cls) {
        if (this.navigator != null) {
            this.navigator.navigateTo(intent, cls);
        }
    }

    /**
     * catalogId is put on the intent before any request, so every screen this call can open
     * receives it, including the type 1 jump made inside checkCampaign.
     */
    public void launchCampaign(String catalogId) {
        this.intent.putExtra("catalogId", catalogId);
        // The detail is observed on the main-thread scheduler before the filter because
        // checkCampaign can navigate or show an error; it then moves back to the io scheduler for
        // the zip and the class detail request.
        ServiceManager.getService(ElearningRemoteApi.class).getCampaignDetail(catalogId).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).filter(new Predicate<JsonResult<CampaignDetail>>() {
            @Override
            public boolean test(JsonResult<CampaignDetail> jsonResult) throws Exception {
                return CampaignLauncher.this.checkCampaign(jsonResult);
            }
        }).observeOn(SchedulerHelper.selectScheduler(Schedulers.io())).zipWith(UserManager.getInstance().isAnonymous() ? new Observable<JsonResult<List<HistoryResponse>>>() {
            // Anonymous users have no history: emit an empty result instead
            @Override
            protected void subscribeActual(Observer<? super JsonResult<List<HistoryResponse>>> observer) {
                // Emits a single empty result so that zipWith can pair it with the campaign detail
                // that passed the filter.
                observer.onNext(new JsonResult<List<HistoryResponse>>());
            }
        } : ServiceManager.getService(ElearningRemoteApi.class).getHistoryCourses(null, Integer.valueOf(1)).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())), new BiFunction<JsonResult<CampaignDetail>, JsonResult<List<HistoryResponse>>, CampaignDetail>() {
            @Override
            public CampaignDetail apply(JsonResult<CampaignDetail> jsonResult, JsonResult<List<HistoryResponse>> jsonResult2) throws Exception {
                // zipWith calls this only once both the detail and the history result have
                // arrived.
                return CampaignLauncher.this.combineCampaignDetail(jsonResult, jsonResult2);
            }
        }).flatMap(new Function<CampaignDetail, ObservableSource<JsonResult<List<GetClassDetailResponse>>>>() {
            @Override
            public ObservableSource<JsonResult<List<GetClassDetailResponse>>> apply(CampaignDetail campaignDetail) throws Exception {
                // Only the first catalog's id is sent, so the class type that picks the screen
                // comes from that catalog alone.
                return ServiceManager.getService(ElearningRemoteApi.class).getClassDetails(Collections.singletonList(campaignDetail.getCatalogs().get(0).getId()));
            }
        }).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(this.classDetailObserver, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                // An error from any request or operator in the chain ends here with the generic
                // message; the throwable is not shown.
                CampaignLauncher.this.showError(CApplication.getAppContext().getString(R.string.error_msg_none));
            }
        });
    }

    /**
     * Returns true only when the chain should go on to fetch class details. For example, type 1
     * opens QSDXTestSelectActivity at once and returns false, and type 2 with no catalogs shows
     * the generic error. Type 2 with catalogs, or any other type, passes.
     */
    private boolean checkCampaign(JsonResult<CampaignDetail> jsonResult) {
        if (jsonResult == null || !jsonResult.isOk() || jsonResult.getData() == null) {
            showError((jsonResult == null || TextUtils.isEmpty(jsonResult.getMessage())) ? CApplication.getAppContext().getString(R.string.error_msg_none) : jsonResult.getMessage());
            return false;
        }
        CampaignDetail campaignDetail = jsonResult.getData();
        // Stored on the intent before the type check so the type 1 screen also receives the
        // detail.
        this.intent.putExtra("campaignDetail", campaignDetail);
        if (campaignDetail.getType() == 1) {
            navigate(this.intent, QSDXTestSelectActivity.class);
            return false;
        } else if (campaignDetail.getType() != 2 || !ListUtil.isEmpty(campaignDetail.getCatalogs())) {
            return true;
        } else {
            showError(CApplication.getAppContext().getString(R.string.error_msg_none));
            return false;
        }
    }

    /**
     * Keeps the detail for classDetailObserver and replaces historyList only when the history
     * result is ok; otherwise the value it held before stays.
     */
    private CampaignDetail combineCampaignDetail(JsonResult<CampaignDetail> jsonResult, JsonResult<List<HistoryResponse>> jsonResult2) {
        this.campaignDetail = jsonResult.getData();
        if (jsonResult2.isOk()) {
            this.historyList = (List) jsonResult2.getData();
        }
        return this.campaignDetail;
    }
}
