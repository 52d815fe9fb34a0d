/*
 * Base fragment for a list page whose rows are drawn by onBindItem from getItemLayoutId.
 * onActivityCreated runs setupViews and then setupAdapter, which builds the adapter and calls
 * requestData. requestData does nothing while the fragment is not visible to the user.
 * setUserVisibleHint requests again when the fragment becomes visible with an empty list, so pages
 * in a pager load on first view. Refresh sets pageIndex to 0 and calls the abstract loadData.
 * Error messages go to errorView when the list is empty and to a toast otherwise.
 */
package elearning.qsxt.common.framwork.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.recyclerview.listener.PositionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示列表数据界面封装
 */
public abstract class BasicListFrag<T> extends TrackedFragment {
    public TwinklingRefreshLayout refreshLayout;

    public RecyclerView mRecyclerView;

    protected ErrorMsgComponent errorView;

    RelativeLayout mContainer;

    protected BaseQuickAdapter adapter;
    protected final List<T> items = new ArrayList<>();
    private boolean hasMorePages = true;
    /**
     * Item count when load-more started; loadMore compares against it to tell that the requested
     * page has arrived.
     */
    private int itemCountAtLoadMore = 0;
    /**
     * Set in onCreateView so setUserVisibleHint cannot request data before the views exist.
     */
    private boolean rootCreated = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) returning false means the list is at its bottom; a subclass
            // opts in by overriding shouldLoadMore.
            if (recyclerView.canScrollVertically(1) || shouldLoadMore() == false) return;
            loadMore();
        }
    };

    /**
     * Relays adapter row positions to the subclass's onItemClick.
     */
    private final PositionListener itemClickListener = new PositionListener() {
        @Override
        public void onPosition(int position) {
            onItemClick(position);
        }
    };

    private boolean loadingMore = false;


    @Override
    protected int getLayoutId() {
        return 2131492900;
    }

    protected abstract void onItemClick(int position);

    private int pageIndex = 0;

    private void hideError() {
        errorView.hideError();
    }

    /**
     * A decoration is added only when getItemDecoration returns non-null; the method ends by
     * requesting the first page.
     */
    private void setupAdapter() {
        adapter = createAdapter();

        mRecyclerView.setAdapter(adapter);

        if (getItemDecoration() != null) {
            mRecyclerView.addItemDecoration(getItemDecoration());
        }
        requestData();
    }

    /**
     * Must run before setupAdapter, because requestData uses errorView, which is created here
     * inside mContainer.
     */
    private void setupViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(scrollListener);

        errorView = new ErrorMsgComponent(getActivity(), mContainer);
        // The refresh layout's own load-more is off; paging here is driven by the scroll listener.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                onRefreshRequested();
            }
        });
    }

    protected boolean shouldLoadMore() {
        ListUtil.isEmpty(items);
        return false;
    }

    /**
     * Stops the refresh spinner, and skips the toast when errorView already shows an error, so the
     * message is not doubled.
     */
    private void showNetworkError() {
        refreshLayout.finishRefreshing();
        if (errorView.isErrorShowing()) {
            return;
        }
        showToastMessage("网络错误，请检查网络");
    }

    private void showLoading() {
        errorView.onNetError();
    }

    private void showContent() {
        errorView.showLoading();
    }

    private void resetAndLoad() {
        pageIndex = 0;
        loadData();
    }

    private void loadMore() {
        // The in-flight flag clears once items has grown since the start. For example, a start at
        // 20 items sets the flag, further bottom scrolls at 20 items are ignored, and at 30 items
        // a new load is allowed.
        if (loadingMore && items.size() != itemCountAtLoadMore) loadingMore = false;
        if (!hasMorePages || loadingMore) return;
        showToastMessage("加载更多数据");
        loadingMore = true;
        itemCountAtLoadMore = items.size();
        pageIndex++;

        // Offline: the flag and the page increment are undone so the next attempt asks for the
        // same page.
        if (isNetworkError()) {
            loadingMore = false;
            pageIndex--;
            showNetworkError();
            return;
        }
        loadData();
    }


    protected void onRefreshRequested() {
        if (isNetworkError()) {
            showNetworkError();
            return;
        }
        resetAndLoad();
    }

    /**
     * Same as showErrorMessage except that, with an empty list and a working network, errorView
     * gets onApiError instead of onNoData; both allow load-more again.
     */
    protected void showMessage(String message) {
        loadingMore = false;
        if (ListUtil.isEmpty(items)) {
            if (isNetworkError()) {
                errorView.onNetError();
            } else {
                errorView.onApiError(message);
            }
        } else {
            showToastMessage(isNetworkError() ? getString(2131756582) : message);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the root view built by the base class; the flag lets later visibility changes
        // trigger loads.
        rootCreated = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when the list is empty, so returning to an already loaded tab does not
        // reload it.
        if (rootCreated && getUserVisibleHint() && ListUtil.isEmpty(items)) {
            requestData();
        }
    }

    protected BaseQuickAdapter createAdapter() {
        return new ItemAdapter(items);
    }

    protected void requestData() {
        // An invisible fragment skips the request; setUserVisibleHint retries it when the fragment
        // becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        // Offline, errorView's network error state is shown and no load starts.
        if (isNetworkError()) {
            showLoading();
            return;
        }
        if (errorView.isErrorShowing()) {
            hideError();
        }
        showContent();
        resetAndLoad();
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected abstract void loadData();

    protected void showErrorMessage(String message) {
        loadingMore = false;
        if (ListUtil.isEmpty(items)) {
            if (isNetworkError()) {
                errorView.onNetError();
            } else {
                errorView.onNoData(message);
            }
        } else {
            showToastMessage(isNetworkError() ? getString(2131756582) : message);
        }
    }

    /**
     * An inner class, so it reads the enclosing fragment's getItemLayoutId and shares its items
     * list.
     */
    class ItemAdapter extends BaseQuickAdapter<T, BasicListFrag<T>.ItemAdapter.ItemHolder> {

        ItemAdapter(List<T> data) {
            super(BasicListFrag.this.getItemLayoutId(), data);
        }

        @Override
        protected void convert(ItemHolder holder, T item) {
            holder.bind(item);
        }

        class ItemHolder extends BaseViewHolder implements View.OnClickListener {
            final View itemView;

            public ItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The whole row is clickable; the position is read at click time through
                // getAdapterPosition.
                itemView.setOnClickListener(this);
            }

            void bind(T item) {
                onBindItem(itemView, item);
            }

            @Override
            public void onClick(View view) {
                // RecyclerView's NO_POSITION (-1) is passed through unchanged if the holder is no
                // longer bound.
                itemClickListener.onPosition(getAdapterPosition());
            }
        }

    }

    protected abstract void onBindItem(View view, T item);

    protected abstract int getItemLayoutId();
}
