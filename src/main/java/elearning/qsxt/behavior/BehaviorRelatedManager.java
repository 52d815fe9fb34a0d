/*
 * Keeps a process-wide list of behavior-related items from the remote API, with a set of their ids
 * for fast lookups, and sends feedback submissions. fetchBehaviorRelated asks for every row in one
 * page and refills both collections when a result comes back. The loaded flag makes later fetches
 * no-ops until reload clears it. Work is subscribed through SchedulerHelper.selectScheduler around
 * the io and main-thread schedulers. Outcomes reach callers through BehaviorCallback, whose
 * onError always receives a message that is ready to display.
 */
package elearning.qsxt.behavior;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BehaviorRelatedRequest;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.BehaviorRelatedItem;
import elearning.bean.response.BehaviorRelatedResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.disposable.R;
import elearning.qsxt.utils.cache.behavior.BehaviorCacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import retrofit2.Response;

public class BehaviorRelatedManager {

    /**
     * volatile is what makes the double-checked locking in getInstance see a fully built instance
     * from any thread.
     */
    private static volatile BehaviorRelatedManager instance;

    /**
     * Set only after an OK response; while true, fetchBehaviorRelated returns at once and never
     * calls its callback.
     */
    private boolean loaded = false;
    /**
     * getItems hands out this same list object, so holders see it cleared and refilled by every
     * fetch.
     */
    private final List<BehaviorRelatedItem> items = new ArrayList<>();
    /**
     * Mirrors the ids in items so containsId is a hash lookup; being a set, duplicate ids collapse
     * while items keeps every row.
     */
    private final HashSet<String> itemIds = new HashSet<>();

    /**
     * The unlocked outer check keeps the common path cheap, and the check inside the lock stops
     * two threads from each creating an instance.
     */
    public static BehaviorRelatedManager getInstance() {
        if (instance == null) {
            synchronized (BehaviorRelatedManager.class) {
                if (instance == null) {
                    instance = new BehaviorRelatedManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fire-and-forget fetch whose outcome is discarded; after a successful load it does nothing at
     * all.
     */
    public void load() {
        fetchBehaviorRelated(new BehaviorCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fetches the list again even after an earlier successful load.
     */
    public void reload(BehaviorCallback callback) {
        // Clearing the flag first is what lets the fetch pass its early-return guard.
        loaded = false;
        fetchBehaviorRelated(callback);
    }

    /**
     * The live list, refilled on each load.
     */
    public List<BehaviorRelatedItem> getItems() {
        return items;
    }

    /**
     * Empties both collections up front, so containsId answers false while the request is in
     * flight.
     */
    private void fetchBehaviorRelated(final BehaviorCallback callback) {
        // Returning here skips the callback, so a caller waiting for onSuccess after an earlier
        // success is never notified.
        if (loaded) {
            return;
        }
        items.clear();
        itemIds.clear();
        final BehaviorRelatedRequest request = new BehaviorRelatedRequest();
        request.setPageIndex(0);
        // Page 0 with a size of 9999 pulls the whole list in a single request, so no further pages
        // are fetched.
        request.setPageSize(9999);
        request.setAction(2);
        request.setSortType(2);
        ServiceManager.getService(ElearningRemoteApi.class).getBehaviorRelated(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<JsonResult<BehaviorRelatedResponse>>() {
                @Override
                public void accept(JsonResult<BehaviorRelatedResponse> result) {
                    if (result.isOk()) {
                        loaded = true;
                        // Cleared again on arrival so the lists hold only this response's rows,
                        // even if another fetch filled them meanwhile.
                        items.clear();
                        itemIds.clear();
                        if (result.getData() != null) {
                            BehaviorRelatedResponse behaviorRelatedResponse = result.getData();
                            // Rows are added only when the reported total is non-zero; a total of
                            // 0 leaves both lists empty.
                            if (behaviorRelatedResponse.getTotal() != 0) {
                                addIds(behaviorRelatedResponse.getRows());
                                items.addAll(behaviorRelatedResponse.getRows());
                            }
                        }
                        // Success is reported even when the data is null, leaving the lists empty.
                        callback.onSuccess();
                    } else if (TextUtils.isEmpty(result.getMessage())) {
                        callback.onError(CApplication.getAppContext().getString(R.string.detail_error_toast));
                    } else {
                        callback.onError(result.getMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // On a thrown error, the current network state decides between the network
                    // message and the generic one.
                    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                        callback.onError(CApplication.getAppContext().getString(R.string.net_error_toast));
                    } else {
                        callback.onError(CApplication.getAppContext().getString(R.string.detail_error_toast));
                    }
                }
            });
    }

    /**
     * Answers from the last successful fetch only.
     */
    public boolean containsId(String id) {
        return itemIds.contains(id);
    }

    /**
     * Sends a single action-5 feedback entry for id. On an OK body it stamps the item with the
     * server's Date header in epoch milliseconds and saves it to BehaviorCacheManager. There is no
     * observeOn, so this work runs on the subscribe scheduler, and errors are dropped.
     */
    public void updateUpdatedTime(final BehaviorRelatedItem behaviorItem, String id, int contentType) {
        FeedbackRequest request = new FeedbackRequest(0, 0);
        request.setContentType(contentType);
        FeedbackRequest.ContentItem contentItem = new FeedbackRequest.ContentItem();
        contentItem.setAction(5);
        contentItem.setId(id);
        request.setContentList(Collections.singletonList(contentItem));
        ServiceManager.getService(ElearningRemoteApi.class).submitFeedbackWithResponse(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .subscribe(new Consumer<Response<JsonResult<FeedBackResponse>>>() {
                @Override
                public void accept(Response<JsonResult<FeedBackResponse>> response) throws Exception {
                    JsonResult<FeedBackResponse> result = response.body();
                    if (result != null && result.isOk()) {
                        // The server's clock is used rather than the device's, so stored times
                        // agree across devices.
                        Date date = response.headers().getDate("Date");
                        behaviorItem.setBehUpdatedTime(date.getTime());
                        BehaviorCacheManager.getInstance().saveBehavior(behaviorItem);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
    }

    /**
     * Submits a request the caller has built and relays the result to the callback, using the same
     * message fallbacks as the fetch.
     */
    public void submitFeedback(FeedbackRequest request, final BehaviorCallback callback) {
        ServiceManager.getService(ElearningRemoteApi.class).submitFeedbackWithResponse(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<Response<JsonResult<FeedBackResponse>>>() {
                @Override
                public void accept(Response<JsonResult<FeedBackResponse>> responseJsonResult) throws Exception {
                    JsonResult<FeedBackResponse> result = responseJsonResult.body();
                    if (result.isOk()) {
                        callback.onSuccess();
                    } else if (TextUtils.isEmpty(result.getMessage())) {
                        callback.onError(CApplication.getAppContext().getString(R.string.detail_error_toast));
                    } else {
                        callback.onError(result.getMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                        callback.onError(CApplication.getAppContext().getString(R.string.net_error_toast));
                    } else {
                        callback.onError(CApplication.getAppContext().getString(R.string.detail_error_toast));
                    }
                }
            });
    }

    /**
     * Fills the id set from one page of rows; it is called before the rows are added to items.
     */
    private void addIds(List<BehaviorRelatedItem> items) {
        for (BehaviorRelatedItem item : items) {
            itemIds.add(item.getId());
        }
    }

    /**
     * Receives the outcome of a fetch or feedback call.
     */
    public interface BehaviorCallback {
        void onSuccess();

        void onError(String error);
    }
}
