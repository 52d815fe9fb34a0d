/*
 * Caches the user's collected items and their ids in a process-wide singleton and sends collect,
 * uncollect and history feedback to QSXTService. initCollectData loads the collection once and
 * fills both resourceList and collectIds, and isCollected answers from that local set with no
 * request. collect updates collectIds only after the server accepts the change. Callbacks run on
 * the main thread, and error texts come from the server message or from the net_fail and
 * api_error_tips fallbacks.
 */
package elearning.qsxt.discover.model;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.bean.request.BehaviorRelatedRequest;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.response.BehaviorRelatedItem;
import elearning.bean.response.BehaviorRelatedResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bll.QSXTService;
import com.obrario.libcommon.netbroadcast.NetReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class BehaviorRepository {

    /**
     * Set true only after a successful load; it stays false after a failure, so the next
     * initCollectData call tries again.
     */
    private boolean isInitlized = false;

    /**
     * The list object is never replaced, only cleared and refilled, so a caller holding
     * getCollectItems sees later loads.
     */
    private List<BehaviorRelatedItem> resourceList = new ArrayList<>();
    private HashSet<String> collectIds = new HashSet<>();
    //单例懒加载
    private static BehaviorRepository INSTANCE = null;

    public static BehaviorRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BehaviorRepository();
        }
        return INSTANCE;
    }


    /**
     * 初始化收藏数据
     */
    public void initCollectData(final CallBack callback) {
        // When the data is already loaded, the method returns without a request and the callback
        // is never called.
        if (!isInitlized) {
            // Clearing before the request empties the cache while it is in flight, so isCollected
            // returns false until the load finishes.
            resourceList.clear();
            collectIds.clear();

            BehaviorRelatedRequest request = new BehaviorRelatedRequest();
            // Uses action code 2, the same code collect treats as adding an item.
            request.setAction(2);

            ServiceManager.getService(QSXTService.class).getBehaviorData(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonResult<BehaviorRelatedResponse>>() {
                        @Override
                        public void accept(JsonResult<BehaviorRelatedResponse> behaviorRelatedResponseJsonResult) throws Exception {
                            if (behaviorRelatedResponseJsonResult.getHr() == 0) {
                                isInitlized = true;
                                // Clearing again on success stops two overlapping loads, both sent
                                // while isInitlized was false, from adding the rows twice.
                                resourceList.clear();
                                collectIds.clear();
                                if (behaviorRelatedResponseJsonResult.getData() != null) {
                                    BehaviorRelatedResponse collectResponse = behaviorRelatedResponseJsonResult.getData();
                                    // Rows are read only when total is non-zero. A zero total
                                    // leaves both caches empty but still counts as loaded.
                                    if (collectResponse.getTotal() != 0) {
                                        saveCollectIds(collectResponse.getRows());
                                        resourceList.addAll(collectResponse.getRows());
                                    }
                                }
                                callback.onSuccess();
                            } else {
                                if (TextUtils.isEmpty(behaviorRelatedResponseJsonResult.getMessage())) {
                                    callback.onError(CApplication.getAppContext().getString(R.string.api_error_tips));
                                } else {
                                    callback.onError(behaviorRelatedResponseJsonResult.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request with no network reports net_fail, and any other
                            // throwable reports api_error_tips.
                            if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                                callback.onError(CApplication.getAppContext().getString(R.string.net_fail));
                            } else {
                                callback.onError(CApplication.getAppContext().getString(R.string.api_error_tips));
                            }
                        }
                    });
        }
    }

    /**
     * 获取收藏列表
     */
    public List<BehaviorRelatedItem> getCollectItems() {
        return resourceList;
    }

    /**
     * 刷新收藏数据
     */
    public void refreshData(CallBack callBack) {
        // Resetting the flag makes initCollectData send the request even when data is already
        // cached.
        isInitlized = false;
        initCollectData(callBack);
    }

    /**
     * 基于本地数据判断是否已收藏
     *
     * @param catalogId
     */
    public boolean isCollected(String catalogId) {
        return collectIds.contains(catalogId);
    }

    /**
     * 根据catalogId上传历史记录
     */
    public void uploadHistory(String catalogID, int contentType) {
        // The request carries one content item with action 5 for the given catalog id and content
        // type.
        FeedbackRequest request = new FeedbackRequest(0, 0);
        request.setContentType(contentType);

        FeedbackRequest.ContentItem contentItem = new FeedbackRequest.ContentItem();
        contentItem.setAction(5);
        contentItem.setId(catalogID);

        request.setContentList(Arrays.asList(contentItem));

        ServiceManager.getService(QSXTService.class).feedback(request)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());

    }

    public void collect(FeedbackRequest request, final CallBack callback) {
        // The request must hold at least one content item; only the first one decides the local
        // update.
        final FeedbackRequest.ContentItem item = request.getContentList().get(0);

        ServiceManager.getService(QSXTService.class).feedback(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {
                    @Override
                    public void accept(JsonResult<FeedBackResponse> feedBackResponseJsonResult) throws Exception {
                        // Success needs hr 0 and null data. Action 2 then adds the id to
                        // collectIds, and any other action removes it; resourceList is not
                        // changed.
                        if (feedBackResponseJsonResult.getHr() == 0 && feedBackResponseJsonResult.getData() == null) {
                            if (item.getAction() == 2) {
                                collectIds.add(item.getId());
                            } else {
                                collectIds.remove(item.getId());
                            }
                            callback.onSuccess();
                        } else {
                            if (TextUtils.isEmpty(feedBackResponseJsonResult.getMessage())) {
                                callback.onError(CApplication.getAppContext().getString(R.string.api_error_tips));
                            } else {
                                callback.onError(feedBackResponseJsonResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                            callback.onError(CApplication.getAppContext().getString(R.string.net_fail));
                        } else {
                            callback.onError(CApplication.getAppContext().getString(R.string.api_error_tips));
                        }
                    }
                });
    }

    /**
     * 缓存下来收藏的数据
     *
     * @param behaviorRelatedItems
     */
    private void saveCollectIds(List<BehaviorRelatedItem> behaviorRelatedItems) {
        for (BehaviorRelatedItem item : behaviorRelatedItems) {
            collectIds.add(item.getId());
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by callers affect isCollected.
     */
    public HashSet<String> getCollectIds() {
        return collectIds;
    }

    public interface CallBack {
        void onSuccess();

        void onError(String message);
    }
}
