/*
 * Lists the user's order history and lets a listed order continue to payment. The presenter loads
 * orders into a list it shares with the adapter and reports success, empty or failure through
 * showCacheSize, clearCache and onCacheCleared, each of which ends the pull-to-refresh. A tap on
 * the pay button stores the order in selectedOrder, which every later step reads. Code-only orders
 * go to the activation screen; others are rebuilt into an Offer and sent to the confirm screen,
 * with an original price fetched first for share-gain and discount types. Both screens use request
 * code 201, and returning from either one reloads the list.
 */
package elearning.qsxt.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.login.activity.ActiveActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.mine.adapter.HistoryAdapter;
import elearning.qsxt.mine.contract.CachePresenter;
import elearning.qsxt.mine.contract.CacheView;
import elearning.qsxt.mine.presenter.OrderListPresenter;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderListActivity extends MVPBaseActivity<CacheView, OrderListPresenter> implements CacheView {

    RecyclerView mRecyclerView;
    RelativeLayout mContainer;
    TwinklingRefreshLayout mRefreshLayout;

    private HistoryAdapter adapter;

    private ErrorMsgComponent errorMessage;

    /**
     * Set on each pay-button tap; all payment steps read it instead of taking the order as a
     * parameter.
     */
    private HistoryResponse selectedOrder;

    private ProgressDialog progressDialog;

    /**
     * Copies the order's offer fields into a new Offer. Share-gain and discount orders need the
     * original price from a remote fetch before confirming, shown with a progress dialog; other
     * types open the confirm screen at once.
     */
    private void rebuildOfferAndConfirm() {
        Offer currentOffer = new Offer();

        currentOffer.setId(selectedOrder.getOfferId());
        currentOffer.setName(selectedOrder.getOfferName());
        currentOffer.setPrice(selectedOrder.getOfferPrice());
        currentOffer.setType(selectedOrder.getOfferType());
        currentOffer.setSchoolName(selectedOrder.getSchoolName());
        currentOffer.setIconImg(selectedOrder.getIconImg());
        currentOffer.setSchoolId(selectedOrder.getSchoolId());
        fillAllowPayTypes(currentOffer);

        if (selectedOrder.isShareGainType() || selectedOrder.isDiscountType()) {
            showProgress(true);
            loadOriginPrice(currentOffer);
        } else {
            openConfirm(currentOffer);
        }
    }

    private void initRecyclerView() {
        adapter = new HistoryAdapter(presenter.getOrderItems(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Orders limited to code payment go to activation instead of the confirm screen.
     */
    private void continuePayment() {
        if (selectedOrder.isOnlyAllowCodePay()) {
            openActivation();
        } else {
            rebuildOfferAndConfirm();
        }
    }

    private void openActivation() {
        Intent intent = new Intent(this, ActiveActivity.class);
        intent.putExtra("offerId", selectedOrder.getOfferId());
        intent.putExtra("offerType", selectedOrder.getOfferType());
        intent.putExtra("schoolId", selectedOrder.getSchoolId());
        intent.putExtra("isFromMyOrderList", true);
        // Request code 201 is shared with openConfirm; onActivityResult reloads on it whatever the
        // result code is.
        startActivityForResult(intent, 201);
    }

    private void initData() {
        presenter.loadOrders();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }
        });
        // Only pull-to-refresh is enabled, and the list has no load-more.
        mRefreshLayout.setEnableLoadmore(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the pay button act; taps on other child views are ignored.
                if (view.getId() == 2131297748) {
                    selectedOrder = presenter.getOrderItems().get(position);
                    // An expiry of 0 means none is set; otherwise an expiry earlier than the
                    // current epoch milliseconds shows a toast and stops. For example, expiredTime
                    // 0 continues, while a time one hour in the past is rejected.
                    if (selectedOrder.getExpiredTime() != 0 && selectedOrder.getExpiredTime() < System.currentTimeMillis()) {
                        ToastUtil.toast(MyOrderListActivity.this, getString(2131756224));
                        return;
                    }

                    continuePayment();
                }
            }
        });
    }

    /**
     * With an empty list, the failure fills the page as a network or API error; with orders shown,
     * it becomes a toast so the list stays visible.
     */
    private void showErrorMessage(String message) {
        if (ListUtil.isEmpty(presenter.getOrderItems())) {
            if (isNetworkError()) {
                errorMessage.onNetError();
            } else {
                errorMessage.onApiError(message);
            }
        } else {
            showToast(isNetworkError() ? getString(2131756582) : message);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderListPresenter();
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756279);
    }

    /**
     * Success callback: ends the refresh, then shows the empty state when there are no orders, or
     * clears errors and calls disposeAll on the adapter before redrawing.
     */
    @Override
    public void showCacheSize() {
        mRefreshLayout.finishRefreshing();

        errorMessage.hideLoading();
        if (ListUtil.isEmpty(presenter.getOrderItems())) {
            errorMessage.onNoData(getString(2131756583));
        } else {
            errorMessage.hideError();

            adapter.disposeAll();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            // startRefresh shows the refresh header while initData reloads; the presenter
            // callbacks end it with finishRefreshing.
            mRefreshLayout.startRefresh();
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorMessage = new ErrorMsgComponent(this, mContainer);
        initRecyclerView();
        initEvent();
        errorMessage.showLoading();
        initData();
    }

    /**
     * Calls disposeAll on the adapter on exit, as showCacheSize does before each redraw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.disposeAll();
    }

    /**
     * Copies the order's allowed pay types into a new list; a null array gives an empty list,
     * never null.
     */
    private void fillAllowPayTypes(Offer currentOffer) {
        List<Integer> allowPayType = new ArrayList<>();
        Integer[] allowPayTypeInts = selectedOrder.getAllowPayType();
        if (selectedOrder.getAllowPayType() != null && allowPayTypeInts != null) {
            allowPayType.addAll(Arrays.asList(allowPayTypeInts));
        }
        currentOffer.setAllowPayType(allowPayType);
    }

    private void loadOriginPrice(final Offer target) {
        // Fetches by the order's catalog id. On success the fetched offer's price becomes target's
        // original price, and target then opens the confirm screen.
        OfferManager.getInstance().fetchOfferByType(selectedOrder.getCatalogId(), 2, new OfferManager.OfferCallback() {
            @Override
            public void onOffer(Offer offer) {
                showProgress(false);
                target.setOriginPrice(offer.getPrice());
                openConfirm(target);
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                // Offline errors become a fixed network message; showErrorMessage then picks
                // between a page error and a toast.
                if (isNetworkError()) {
                    showErrorMessage(getString(2131756582));
                } else {
                    showErrorMessage(error);
                }
            }
        });
    }

    private void openConfirm(Offer offer) {
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("schoolId", selectedOrder.getSchoolId());
        intent.putExtra("isFromMyOrderList", true);
        intent.putExtra("shareId", selectedOrder.getShareId());
        intent.putExtra("catalogId", selectedOrder.getCatalogId());
        intent.putExtra("currentOffer", offer);
        startActivityForResult(intent, 201);
    }

    /**
     * Creates the dialog on first use and shows the same one again later; hiding does nothing if
     * the dialog was never created.
     */
    private void showProgress(boolean isShow) {
        if (isShow) {
            if (progressDialog == null) {
                progressDialog = CustomDialogUtils.showProgressDialog(this);
            } else {
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismissSafety();
            }
        }
    }

    /**
     * Empty-result callback: ends the refresh and shows the no-data message.
     */
    @Override
    public void clearCache() {
        mRefreshLayout.finishRefreshing();

        errorMessage.hideLoading();
        errorMessage.onNoData("暂无数据");
    }

    /**
     * Failure callback: uses the same page-or-toast split as showErrorMessage, with a fixed
     * message.
     */
    @Override
    public void onCacheCleared() {
        mRefreshLayout.finishRefreshing();

        errorMessage.hideLoading();
        if (ListUtil.isEmpty(presenter.getOrderItems())) {
            if (isNetworkError()) {
                errorMessage.onNetError();
            } else {
                errorMessage.onApiError(getString(2131755257));
            }
        } else {
            showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
        }
    }

    @Override
    public void setPresenter(CachePresenter presenter) {
    }

    @Override
    protected int getContentViewResId() {
        return 2131492956;
    }

    @Override
    protected String getTitleBarTitle() {
        return "我的订单";
    }
}
