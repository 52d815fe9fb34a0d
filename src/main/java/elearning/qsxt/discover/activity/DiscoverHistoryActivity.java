/*
 * Shows the browsing history list as the view for DiscoverHistoryPresenter, implementing the
 * DetailView callbacks for it. The presenter owns the item list and the loading. onCreate builds
 * the error component, list and refresh listeners, then asks the presenter to refresh.
 * Pull-to-refresh repeats that and load-more calls presenter.loadMore; both are skipped with a
 * toast when offline. Whether load-more is enabled is set only through setLoadingVisible.
 */
package elearning.qsxt.discover.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.discover.presenter.DiscoverHistoryPresenter;
import elearning.qsxt.discover.view.SectionDividerDecoration;
import elearning.qsxt.adapter.BehaviorRelatedAdapter;
import elearning.qsxt.contract.CatalogListener;
import elearning.qsxt.contract.DetailView;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class DiscoverHistoryActivity
    extends MVPBaseActivity<DetailView, DiscoverHistoryPresenter>
    implements DetailView {
    TwinklingRefreshLayout refreshLayout;
    RelativeLayout container;
    RecyclerView mRecyclerView;

    private ErrorMsgComponent errorMsgComponent;
    private BehaviorRelatedAdapter adapter;

    @Override
    protected int getContentViewResId() {
        return 2131492926;
    }

    @Override
    protected String getTitleBarTitle() {
        return "浏览历史";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorMsgComponent = new ErrorMsgComponent(this, container);
        // Load-more starts disabled and stays off until setLoadingVisible enables it.
        refreshLayout.setEnableLoadmore(false);

        initRecyclerView();
        initEvent();
        // The loader shows before the first refresh request is made.
        errorMsgComponent.showLoading();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Throttle records are dropped whenever the screen stops.
        ClickThrottle.clearRecords();
    }

    private void initRecyclerView() {
        // The adapter shows the list returned by presenter.getItems(). showError checks the
        // same call for emptiness.
        adapter = new BehaviorRelatedAdapter(this, presenter.getItems());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicks that ClickThrottle rejects for this view never reach the presenter.
            if (ClickThrottle.allowByViewTag(view)) {
                presenter.onItemClick(position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Half-dp dividers, converted to pixels for the screen density.
        SectionDividerDecoration decoration = new SectionDividerDecoration(DensityUtil.dp2px(0.5f), getResources().getColor(2131099874));
        mRecyclerView.addItemDecoration(decoration);
    }

    private void initData() {
        presenter.refresh();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() { //设置下拉刷新和加载更多事件
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (NetReceiver.isNetworkError(DiscoverHistoryActivity.this)) {
                    ToastUtil.toast(DiscoverHistoryActivity.this, getResources().getString(2131756582));
                    refreshLayout.finishLoadmore();
                    return;
                }
                presenter.loadMore();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (NetReceiver.isNetworkError(DiscoverHistoryActivity.this)) {
                    ToastUtil.toast(DiscoverHistoryActivity.this, getResources().getString(2131756582));
                    refreshLayout.finishRefreshing();
                    return;
                }
                // Refresh goes through initData, the same presenter.refresh call used on open.
                initData();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // initRecyclerView and initData both dereference presenter, so it must exist before
        // onCreate reaches them.
        presenter = new DiscoverHistoryPresenter(this);
    }

    @Override
    public void setPresenter(CatalogListener presenter) {

    }

    @Override
    public void showError(String msg) {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        errorMsgComponent.hideLoading();

        if (ListUtil.isEmpty(presenter.getItems())) {
            if (isNetworkError()) {
                errorMsgComponent.onNetError();
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(2131755257);
                }
                errorMsgComponent.onApiError(msg);
            }
        } else {
            if (isNetworkError()) {
                msg = getString(2131756582);
            } else if (TextUtils.isEmpty(msg)) {
                msg = getString(2131755257);
            }
            showToast(msg);
        }
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756278);
    }

    @Override
    public void showLoading() {
        refreshLayout.finishRefreshing();
        errorMsgComponent.hideLoading();
        errorMsgComponent.onNoData("暂无数据");
    }

    @Override
    public void showEmpty() {
        if (errorMsgComponent.isErrorShowing()) {
            errorMsgComponent.hideError();
        }
        errorMsgComponent.hideLoading();
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingVisible(boolean hasMore) {
        refreshLayout.setEnableLoadmore(hasMore);
    }
}
