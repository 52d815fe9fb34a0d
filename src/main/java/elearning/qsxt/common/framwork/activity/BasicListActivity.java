/*
 * Base screen for a paged list with pull-down refresh and optional load-more. onCreate calls
 * initParams, then init, which builds the adapter and refresh listeners, shows a progress dialog
 * and calls the subclass's loadPage. loadPage reads pageIndex and reports back through
 * onDataLoaded or handleListData, showEmptyState, or onRequestError. Each result path stops the
 * loading indicators. Failure paths step pageIndex back so the same page is asked for again. While
 * items is empty, messages appear as a placeholder set as the adapter's empty view; once rows
 * exist, they appear as toasts.
 */
package elearning.qsxt.common.framwork.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载的列表界面基类
 */
public abstract class BasicListActivity<T> extends BasicActivity {

    /**
     * Inflated lazily by the first showPlaceholder call and reused after that, so only the text
     * and icon change.
     */
    private TextView emptyText;
    private View emptyView;

    public TwinklingRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    protected BaseQuickAdapter adapter;

    /**
     * Collects rows across pages; it is cleared only when a page-0 result reaches handleListData.
     */
    protected final List<T> items = new ArrayList<>();

    /**
     * Zero-based page number that loadPage reads; 0 means the first page.
     */
    protected int pageIndex = 0;

    @Override
    protected int getContentViewResId() {
        return 2131492943;
    }

    /**
     * Also forwards row clicks to the abstract onItemClick and child-view clicks to the
     * overridable onItemChildClick.
     */
    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                BasicListActivity.this.onItemClick(view, position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                BasicListActivity.this.onItemChildClick(baseQuickAdapter, view, i);
            }
        });
    }

    protected abstract void onItemClick(View view, int position);

    protected void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

    }

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract void loadPage();


    private void setupRefresh() {
        // Load-more stays off until a subclass calls enableLoadMore, so a new screen supports only
        // pull-down refresh.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // When offline the spinner is finished at once and pageIndex is not touched, so
                // there is nothing to roll back.
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                    refreshLayout.finishRefreshing();
                    return;
                }
                reloadFromFirstPage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadNextPage();
            }
        });
    }

    /**
     * The adapter must exist before loadPage runs, because every result path notifies it; the
     * progress dialog is dismissed later by hideLoading.
     */
    private void init() {
        setupAdapter();
        setupRefresh();
        showProgressDialog();
        loadPage();
    }

    /**
     * 下拉刷新：页码重置为第一页并重新加载
     */
    protected void reloadFromFirstPage() {
        pageIndex = 0;
        loadPage();
    }

    /**
     * Increments before loading, and the failure handlers undo it: at page 2 this asks for page 3,
     * and if that request fails the index goes back to 2.
     */
    protected void loadNextPage() {
        pageIndex++;
        loadPage();
    }

    protected void enableLoadMore() {
        refreshLayout.setEnableLoadmore(true);
    }

    /**
     * Rolls back a load-more step; shows a placeholder when nothing is listed yet and a toast
     * otherwise, with the message chosen by network state.
     */
    protected void showEmptyState() {
        hideLoading();
        if (pageIndex > 0) pageIndex--;
        if (ListUtil.isEmpty(items)) {
            if (isNetworkError()) {
                showPlaceholder(2131231815, getString(2131756582));
            } else {
                showPlaceholder(2131231214, getString(2131755257));
            }
        } else {
            showToastRes(isNetworkError() ? 2131756582 : 2131755257);
        }

    }

    protected void onDataLoaded(List<T> data) {
        // The hint differs between an empty first page and an empty later page.
        String defaultMsg = pageIndex == 0 ? getString(2131755651) : getString(2131755792);
        handleListData(data, defaultMsg);
    }

    /**
     * A page-0 result clears items even when it is empty, so a refresh that returns nothing shows
     * the placeholder. For example, page 0 with no data shows the placeholder with emptyHint,
     * while page 3 with no data keeps the rows and toasts. An empty later page does not roll
     * pageIndex back.
     */
    protected void handleListData(List<T> data, String emptyHint) {
        if (pageIndex == 0) items.clear();

        if (ListUtil.isEmpty(data)) {
            adapter.notifyDataSetChanged();
            showErrorMessage(emptyHint);
        } else {
            hideLoading();
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finishes both the refresh and load-more animations, whichever one was started.
     */
    protected void hideLoading() {
        hideProgress();
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    protected void showErrorMessage(String message) {
        hideLoading();
        if (ListUtil.isEmpty(items)) {
            showPlaceholder(2131231838, message);
        } else {
            showToast(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        init();
    }

    protected void initParams() {
    }

    protected void showPlaceholder(int drawableId, String text) {
        if (emptyView == null) {
            // The parent is passed only for layout params; the view is not attached here, and
            // setEmptyView places it.
            emptyView = getLayoutInflater().inflate(2131492944, (ViewGroup) recyclerView.getParent(), false);
            emptyText = (TextView) emptyView.findViewById(2131296985);
        }

        emptyText.setText(text);

        // The drawable goes in the top slot, above the text.
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);

        adapter.setEmptyView(emptyView);
    }

    /**
     * Reads getErrorMsg, so errResponse must be non-null; it rolls back pageIndex in the same way
     * as showEmptyState.
     */
    protected void onRequestError(ErrorResponse errResponse) {
        hideLoading();
        if (pageIndex > 0) pageIndex--;
        if (ListUtil.isEmpty(items)) {
            showPlaceholder(2131231214, errResponse.getErrorMsg());
        } else {
            showToast(errResponse.getErrorMsg());
        }
    }

}
