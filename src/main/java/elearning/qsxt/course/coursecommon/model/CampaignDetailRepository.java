/*
 * Holds one campaign's detail and catalogs in a single shared instance, loaded from QSXTService.
 * getCampaignDetail clears the old state, fetches the detail on an io thread and handles the
 * result on the main thread. For a logged-in user it then fetches the purchase history, marks
 * bought catalogs as not purchasable and notifies subscribed StatusCallbacks through refresh()
 * before reporting success.
 */
package elearning.qsxt.course.coursecommon.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.CampaignDetail;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bll.QSXTService;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CampaignDetailRepository {
    /**
     * Stays null until a load succeeds and is reset by clearData; getQuizList reads through it, so
     * it needs a completed load.
     */
    private CampaignDetail campaignDetail;
    private List<CampaignDetail.Tag> tags = new ArrayList<>();
    private List<CourseQuizResponse> quizList = new ArrayList<>();

    private List<CampaignDetail.Feature> features = new ArrayList<>();
    /**
     * Filled from the loaded detail's catalogs. filterPaidCampaigns edits these objects in place,
     * and getCampaignCatalogs hands out this same list.
     */
    private List<CampaignCatalog> campaignCatalogs = new ArrayList<>();

    /**
     * Listeners notified by refresh(). Duplicates are allowed, so a callback subscribed twice is
     * called twice.
     */
    private List<StatusCallback> callbackList = new ArrayList<>();

    private static CampaignDetailRepository INSTANCE = null;

    /**
     * -1 means no page is chosen. clearData does not reset this, so it carries over between
     * campaigns.
     */
    private int currentPosition = -1;//当前选中的跳转页面

    /**
     * Created on the first call and reused afterwards, so every caller shares the same lists,
     * listeners and position.
     */
    public static CampaignDetailRepository getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new CampaignDetailRepository();
        }
        return INSTANCE;
    }

    private CampaignDetailRepository() {
    }

    public void getCampaignDetail(String campaignId, @NonNull getCampaignDetailCallback callback) {
        // Clearing before the request means stale data is gone even when the request then fails.
        clearData();
        ServiceManager.getService(QSXTService.class)
                .getCampaignDetail(campaignId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<CampaignDetail>>() {
                    @Override
                    public void accept(JsonResult<CampaignDetail> result) throws Exception {
                        // An hr of 0 with data counts as success. Any other hr passes the server
                        // message to onError, and a thrown error gives the generic api_error_tips
                        // string.
                        if (result.getHr() == 0 && null != result.getData()) {
                            campaignDetail = result.getData();
                            if (!ListUtil.isEmpty(campaignDetail.getCatalogs())) {
                                campaignCatalogs.addAll(campaignDetail.getCatalogs());
                            }
                            // With a login token, onSuccess is left to getCampaignsFormHistory,
                            // which calls it only when the history response has hr 0. A history
                            // error or any other hr leaves the callback uncalled.
                            if (!TextUtils.isEmpty(LocalCacheUtils.getLoginToken())) {
                                getCampaignsFormHistory(callback);
                            } else {
                                callback.onSuccess();
                            }
                        } else {
                            callback.onError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(App.getApplicationContext().getString(R.string.api_error_tips));
                    }
                });
    }

    private void clearData() {
        campaignDetail = null;
        tags.clear();
        features.clear();
        campaignCatalogs.clear();
    }

    public CampaignDetail getCampaignDetail() {
        return campaignDetail;
    }

    /**
     * The callback may be null, so this can also be called on its own just to re-mark catalogs and
     * notify subscribers.
     */
    public void getCampaignsFormHistory(@Nullable getCampaignDetailCallback callback) {
        ServiceManager.getService(QSXTService.class)
                .getHistory(null, 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> result) throws Exception {
                        if (result.getHr() == 0) {
                            // Catalogs are marked and subscribers refreshed before onSuccess, so
                            // the caller already sees the updated purchase flags.
                            if (result.getData() != null && !ListUtil.isEmpty(campaignCatalogs)) {
                                filterPaidCampaigns(result.getData());
                                refresh();
                            }
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Checks every catalog against every history entry and marks a catalog not purchasable when
     * any non-trial entry names its id. With catalogs A and B and history [A trial, B paid], only
     * B turns false. Flags are never set back to true here.
     */
    private void filterPaidCampaigns(List<HistoryResponse> data) {
        for (CampaignCatalog catalog : campaignCatalogs) {
            for (HistoryResponse purchaseHistory : data) {
                if (!purchaseHistory.isTrial() && catalog.getId().equals(purchaseHistory.getCatalogId())) {
                    catalog.setPurchasable(false);
                }
            }
        }
    }

    public List<CampaignDetail.Tag> getTags() {
        return tags;
    }

    public List<CampaignDetail.Feature> getFeatures() {
        return features;
    }

    public List<CampaignCatalog> getCampaignCatalogs() {
        return campaignCatalogs;
    }

    /**
     * position must lie between 0 and size minus 1, or List.get throws IndexOutOfBoundsException.
     */
    public CampaignCatalog getCampaignCatalog(int position) {
        return campaignCatalogs.get(position);
    }

    public List<CourseQuizResponse> getQuizList() {
        return campaignDetail.getQuizs();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void subscribe(StatusCallback callback) {
        if (callbackList != null) {
            callbackList.add(callback);
        }
    }

    public void refresh() {
        // Iterates the live list, so a callback that subscribes or unsubscribes inside refresh()
        // makes this loop throw ConcurrentModificationException.
        for (StatusCallback callback : callbackList) {
            callback.refresh();
        }
    }

    public void unSubscribe(StatusCallback callback) {
        if (callbackList != null) {
            callbackList.remove(callback);
        }
    }

    public interface StatusCallback {
        void refresh();
    }

    public interface getCampaignDetailCallback {
        void onSuccess();

        void onError(String errorMsg);
    }


    public interface getClassTypeCallback {
        void onSuccess(int classType);

        void onError(String errorMsg);
    }

}
