/*
 * Fetches the user's order history and turns it into one flat list, split into sections, for the
 * view. loadOrders requests the history on the io scheduler and handles the result on the main
 * thread. For an ok, non-empty result it clears all three lists, lets classifyOrders split the
 * orders into pending and paid, and calls showCacheSize. An empty result calls clearCache, and a
 * failed result or an error calls onCacheCleared. Each order's orderItemType marks what kind of
 * row it is.
 */
package elearning.qsxt.mine.presenter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.HistoryResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.mine.contract.CachePresenter;
import elearning.qsxt.mine.contract.CacheView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BasicPresenter<CacheView> implements
        CachePresenter {

    /**
     * pendingOrders and paidOrders are staging lists. orderItems is the flat list the view shows,
     * returned live from getOrderItems.
     */
    private final List<HistoryResponse> pendingOrders = new ArrayList<>();
    private final List<HistoryResponse> paidOrders = new ArrayList<>();
    private final List<HistoryResponse> orderItems = new ArrayList<>();

    /**
     * 返回订单列表
     *
     * @return list
     */
    public List<HistoryResponse> getOrderItems() {
        return orderItems;
    }

    /**
     * 载入历史记录
     */
    public void loadOrders() {
        // Both filter arguments are passed as null.
        ServiceManager.getService(ElearningRemoteApi.class).getHistoryCourses(null, null)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<List<HistoryResponse>>>() {
                    @Override
                    public void accept(JsonResult<List<HistoryResponse>> result) throws Exception {
                        if (isViewAttached()) {
                            if (result != null && result.isOk()) {
                                List<HistoryResponse> list = result.getData();
                                // An empty history leaves the three lists as they were before this
                                // load.
                                if (ListUtil.isEmpty(list)) {
                                    getView().clearCache();
                                } else {
                                    // Clearing before classifying keeps orderItems from repeating
                                    // entries when loadOrders runs again.
                                    pendingOrders.clear();
                                    paidOrders.clear();
                                    orderItems.clear();
                                    classifyOrders(list);
                                    getView().showCacheSize();
                                }
                            } else {
                                getView().onCacheCleared();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewAttached()) {
                            getView().onCacheCleared();
                        }
                    }
                });
    }

    /**
     * 将历史记录分类
     *
     * @param orders 历史记录
     */
    private void classifyOrders(List<HistoryResponse> orders) {
        for (HistoryResponse order : orders) {
            // 跳过无效订单, 以及类型为 13 且未支付的订单
            if (!order.invalidOffer() && (order.getCatalogType() != 13 || order.payComplete())) {
                // A paid order whose resource still needs payment goes to the pending section with
                // type 0, not the paid one with type 1.
                if (order.payComplete() && !order.isResourceNeedPay()) {
                    order.setOrderItemType(1);
                    paidOrders.add(order);
                } else {
                    order.setOrderItemType(0);
                    pendingOrders.add(order);
                }
            }
        }
        // Each non-empty section gets an added header row of type 3, whose payStatus tells the
        // view which section it heads; pending always comes first. For example, paid P, unpaid U,
        // unpaid type-13 X and paid-but-resource-unpaid R give [header 0, U, R, header 1, P].
        if (!ListUtil.isEmpty(pendingOrders)) {
            HistoryResponse pending = new HistoryResponse();
            pending.setOrderItemType(3);
            pending.setPayStatus(0);
            orderItems.add(pending);
            orderItems.addAll(pendingOrders);
        }
        if (!ListUtil.isEmpty(paidOrders)) {
            HistoryResponse paid = new HistoryResponse();
            paid.setOrderItemType(3);
            paid.setPayStatus(1);
            orderItems.add(paid);
            orderItems.addAll(paidOrders);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
