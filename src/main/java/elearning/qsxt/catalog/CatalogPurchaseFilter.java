/*
 * Fetches the user's course history and marks each given catalog that appears in it as not
 * purchasable, then reports the outcome through a callback. The request runs on the io scheduler
 * and its result is delivered on the Android main thread, both passed through SchedulerHelper.
 * applyHistory does the matching and changes the catalog objects in place, so callers see the new
 * state in the list they passed in.
 */
package elearning.qsxt.catalog;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CampaignCatalog;
import elearning.bean.response.HistoryResponse;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Helper for marking catalogs found in the history as not purchasable.
 */
public class CatalogPurchaseFilter {

    /**
     * Receives the outcome of loadPurchaseState on the main thread. Exactly one method fires per
     * request.
     */
    public interface PurchaseCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Stays null with the no-argument constructor, and loadPurchaseState then does nothing at all.
     */
    private PurchaseCallback callback = null;

    public CatalogPurchaseFilter() {
    }

    /**
     * Returns at once, with no callback, when the catalog list is empty or no callback was given.
     */
    public void loadPurchaseState(final List<CampaignCatalog> catalogs, final int campaignStatus) {
        if (!ListUtil.isEmpty(catalogs) && callback != null) {
            ServiceManager.getService(ElearningRemoteApi.class).getHistoryCourses(null, 1).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                        @Override
                        public void accept(JsonResult<List<HistoryResponse>> r) {
                            // A successful reply with an empty history still reports success and
                            // leaves every catalog unchanged.
                            if (r.isOk()) {
                                if (!ListUtil.isEmpty(r.getData())) {
                                    applyHistory(campaignStatus, catalogs, r.getData());
                                }
                                callback.onSuccess();
                            } else {
                                callback.onError();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Network and parsing failures end in the same onError as a reply that
                            // is not ok.
                            callback.onError();
                        }
                    });
        }
    }

    public CatalogPurchaseFilter(PurchaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks catalogs that appear in the history as not purchasable.
     * For status 4, 5 or 6 only non-trial history entries do so; otherwise every matching entry does.
     *
     * @param campaignStatus campaign status
     * @param availableSubjects catalogs to update
     * @param history history entries
     */
    public void applyHistory(int campaignStatus, List<CampaignCatalog> availableSubjects, List<HistoryResponse> history) {
        if (!ListUtil.isEmpty(availableSubjects) && !ListUtil.isEmpty(history)) {
            // For statuses 4, 5 and 6, trial history entries do not block purchase. Any other
            // status lets every matching entry block it.
            boolean isSortingMode = campaignStatus == 6 || campaignStatus == 5 || campaignStatus == 4;
            for (CampaignCatalog catalog : availableSubjects) {
                for (HistoryResponse item : history) {
                    // Only the first history entry with the same catalog id is considered. For
                    // example, with status 5 and history [A trial, A paid], catalog A meets the
                    // trial entry first, stops there and stays purchasable.
                    if (catalog.getId().equals(item.getCatalogId())) {
                        if (isSortingMode) {
                            if (!item.isTrial()) {
                                // Purchasable is only ever cleared here, never set back to true,
                                // so earlier false values survive.
                                catalog.setPurchasable(false);
                            }
                        } else {
                            catalog.setPurchasable(false);
                        }
                        break;
                    }
                }
            }
        }
    }
}
