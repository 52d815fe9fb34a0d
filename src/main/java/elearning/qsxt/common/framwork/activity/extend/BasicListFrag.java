/*
 * Fragment base for a paged list on a MenuSwipeRecyclerView, with swipe menus, pull-to-refresh and
 * loading of the next page when scrolled to the bottom. onCreateView inflates and binds views,
 * onActivityCreated configures the recycler and calls initData, and setUserVisibleHint triggers
 * the first load when a created fragment becomes visible with an empty list. Subclasses fetch in
 * getResourseList and pass results to handleLoadLast or handleLoadMore, which replace or extend
 * mResourseList and refresh mAdapter. Paging is gated by isLastFilled, the private isLoadMore flag
 * and isCanLoadMore, which compares the page index with totalCount and PAGESIZE.
 */
package elearning.qsxt.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.userbehavior.AopFragment;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeAdapter;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeRecyclerView;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuCreator;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuItemClickListener;
import elearning.qsxt.utils.view.recyclerview.menuinterface.MenuSwitch;
import elearning.qsxt.utils.view.recyclerview.menuinterface.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带有下拉加载更多的列表样式
 * 抽出了请求并返回的逻辑
 */
public abstract class BasicListFrag<T> extends AopFragment {

    /**
     * Backing list read by BasicListAdapter; replaced on refresh, appended to on load-more, and
     * followed each time by notifyDataSetChanged.
     */
    protected List<T> mResourseList = new ArrayList<>();//列表显示的数据对象
    protected MenuSwipeAdapter mAdapter;//列表处理数据的适配器

    protected RelativeLayout mContainer;//容器
    /**
     * 空错误处理类（处理网络请求错误，数据为空错误,重试等操作,））
     */
    protected ErrorMsgComponent mErrComponent;


    /**
     * Zero-based page index; reset to 0 by updateLast, advanced by updateMore and stepped back
     * when a page fails or is empty.
     */
    protected int mCorrrentPageIndex = 0;// 列表请求到数据的当前页数索引
    protected boolean isLastFilled = false;// 防止逻辑处理过程中使用到的辅助参数（/是否填满当前数据，如果未填满（当前页请求的数据未填满）则不继续请求更多的）
    /**
     * Set once onCreateView has bound the views, so setUserVisibleHint calls that arrive earlier
     * do not touch null views.
     */
    protected boolean isFragActivityCreated = false;// 是否初始化标志位，由于Fragment的生命周期方法的原因，当Fragment 被预加载或是要显示的时候判断初始化情况。

    protected MenuSwipeRecyclerView mRecyclerView;// 列表控件

    protected int invalidValue = -1;//无效值
    /**
     * isCanLoadMore treats 0 as no known total and then disables scroll paging; it stays 0 unless
     * a subclass assigns it.
     */
    protected int totalCount = 0;// 数据总数
    /**
     * Read only by isCanLoadMore; isFilled compares against its own literal 10.
     */
    protected int PAGESIZE = 10;//每页最多数据量


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootContainer = inflater.inflate(getContentViewId(), container, false);
        initView(rootContainer);
        isFragActivityCreated = true;
        return rootContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Layout manager, menu creator and menu click listener are set before initData attaches
        // the adapter and requests data.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setMenuCreator(swipeMenuCreator);
        mRecyclerView.setMenuItemClickListener(menuItemClickListener);
        initData();
    }

    /**
     * @param isVisibleToUser fragment显示隐藏的时候执行
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the view exists, the fragment is visible and nothing is listed yet, so
        // returning to a tab that already shows rows does not fetch again.
        if (isFragActivityCreated && getUserVisibleHint() && ListUtil.isEmpty(mResourseList)) {
            getLastData();
        }
    }

    /**
     * 获取最新的数据
     */
    protected void getLastData() {
        // Skips the request while hidden; a preloaded tab therefore waits for
        // setUserVisibleHint(true) to fetch its first page.
        if (getUserVisibleHint()) {
            showProgressDialog();
            updateLast();
        }
    }

    protected int getContentViewId() {
        return R.layout.activity_basic_frag;
    }

    protected void initView(View rootContainer) {
        mRecyclerView = (MenuSwipeRecyclerView) rootContainer.findViewById(R.id.recycler_view);
        // The scroll listener drives load-more and the refresh listener drives pull-to-refresh.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRefreshLayout = (SwipeRefreshLayout) rootContainer.findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mContainer = (RelativeLayout) rootContainer.findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }


    /**
     * 进行初始化数据
     */
    private void initData() {
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        getLastData();
    }

    /**
     * @return 列表的Adapter
     */
    protected MenuSwipeAdapter getAdapter() {
        // Default adapter; subclasses may return their own MenuSwipeAdapter.
        return new BasicListAdapter();
    }


    /**
     * 默认的列表适配器
     */
    protected class BasicListAdapter extends MenuSwipeAdapter<BasicListAdapter.DefaultViewHolder> {

        @Override
        public int getItemCount() {
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View CoverView, int viewType) {
            return new DefaultViewHolder(CoverView);
        }

        @Override
        public void onBindViewHolder(DefaultViewHolder holder, int position) {
            // Row binding is passed to initItemData with the item at this position.
            holder.setData(mResourseList.get(position));
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View itemView;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The whole row is clickable, and clicks reach onItemClicked through
                // onItemClickListener.
                itemView.setOnClickListener(this);

            }

            public void setData(T data) {
                initItemData(itemView, data);
            }

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the holder's current index in the adapter at click
                    // time.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }


    /**
     * 获取列表的item（行）视图layoutId
     *
     * @return
     */
    protected abstract int getItemLayoutId();






    //=======支持侧滑=============

    private MenuCreator swipeMenuCreator = new MenuCreator() {
        @Override
        public int onCreateMenu() {
            return getMenuLayoutId();
        }
    };

    /**
     * @return 获取侧滑item的视图layoutId
     */
    protected int getMenuLayoutId() {
        return 0;
    }


    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false once the list cannot scroll further down, so this
            // fires at the bottom, and isCanLoadMore then checks that more items exist.
            if (!recyclerView.canScrollVertically(1) && isCanLoadMore()) {
                // The toast appears only when updateMore will pass its own guard, so repeated
                // scroll events during a pending load stay silent.
                if (isLastFilled && !isLoadMore) {
                    showToast("加载更多数据");
                }
                updateMore();
            }
        }
    };


    /**
     * 菜单点击事件
     */
    private MenuItemClickListener menuItemClickListener = new MenuItemClickListener() {
        @Override
        public void onItemClick(MenuSwitch menuSwitch, int adapterPosition, int menuPosition) {
            // The menu is closed before deleteAction so the row leaves the open-menu state before
            // the subclass acts on the data.
            menuSwitch.closeMenu();
            deleteAction(adapterPosition);
        }
    };

    /**
     * 主体点击事件
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            onItemClicked(position);
        }
    };

    /**
     * item具体点击事件
     * @param position
     */
    protected abstract void onItemClicked(int position);

    /**
     * 初始化item的数据
     *
     * @param itemView 对应下标item
     * @param data 对应的数据列表的实体
     */
    protected abstract void initItemData(View itemView, T data);

    /**
     * @return 是否可以更新本地或是网络加载数据的判断标准
     */
    protected boolean isCanLoadMore() {
        // Example with totalCount 25 and PAGESIZE 10: index 0 gives 10 < 25 and index 1 gives 20 <
        // 25, both true, while index 2 gives 30 < 25, false, so scrolling stops loading after the
        // third page.
        return !ListUtil.isEmpty(mResourseList) && totalCount != 0 && (mCorrrentPageIndex + 1) * PAGESIZE < totalCount;
    }

    /**
     * 侧滑菜单点击时的删除操作，子类按需重写
     */
    protected void deleteAction(int adapterPosition) {
    }

    protected SwipeRefreshLayout mRefreshLayout;//下拉刷新控件文件
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshAction();
        }
    };

    protected void refreshAction() {
        // With no network the spinner is stopped and a toast shown instead of requesting page 0.
        if (isNetworkError()) {
            networkErrorOption();
        } else {
            updateLast();
        }
    }

    /**
     * 下拉或加载更多时网络错误的处理方法
     */
    private void networkErrorOption() {
        mRefreshLayout.setRefreshing(false);
        // Avoids a toast on top of an error view that already reports the failure.
        if (!mErrComponent.isErrorShowing()) {
            showToast("网络错误，请检查网络");
        }
    }


    /**
     * 获取UI层显示的数据真实列表数据（重点方法在此处）
     */
    protected abstract void getResourseList();




    //=====================数据支持==========================

    /**
     * 更新最新数据
     */
    protected void updateLast() {
        // The index is reset so getResourseList requests the first page again.
        mCorrrentPageIndex = 0;
        getResourseList();
    }


    private boolean isLoadMore = false;

    /**
     * 进行2-n页的数据加载加载
     */
    protected void updateMore() {
        // Returns quietly when the last page was short or a load is pending.
        if (!isLastFilled || isLoadMore) {
            return;
        }
        isLoadMore = true;
        //请求前先预先自增页码，请求失败时在handleLoadMore中回退
        mCorrrentPageIndex++;
        // When offline, the increment is undone at once, keeping the index on the last loaded
        // page.
        if (isNetworkError()) {
            isLoadMore = false;
            mCorrrentPageIndex--;
            networkErrorOption();
        } else {
            getResourseList();
        }
    }

    /**
     * 显示提示或是加载对话框
     */
    protected void showProgressDialog() {
        mErrComponent.showLoading();
    }

    /**
     * @param msg 处理加载更新最新的数据
     */
    protected void handleLoadLast(Message msg) {
        // Unchecked cast: msg.obj must hold a List of T or be null, and null is handled as an
        // empty response.
        handleLoadLast((List<T>) msg.obj);
    }

    protected void handleLoadLast(List<T> lastList) {
        // The spinner stops before the empty check, so an empty result also ends the refresh.
        mRefreshLayout.setRefreshing(false);
        if (isResponseEmpty(lastList, true)) {
            return;
        }
        // A first page of exactly 10 items enables further paging.
        isLastFilled = isFilled(lastList.size());
        mResourseList.clear();
        mResourseList.addAll(lastList);
        mAdapter.notifyDataSetChanged();
        hideErrorView();//隐藏错误的底层视图
    }


    //==================================以下是关于UI层控件的逻辑处理==========================================


    /**
     * 显示列表数据为空的UI层处理
     */
    protected void showEmptyView() {
        mErrComponent.onNoData(null);
    }

    /**
     * 显示网络UI错误的UI层处理
     */
    protected void showNetworkError() {
        mErrComponent.onNetError();
    }

    /**
     * 网络交互中（请求服务器过程中）没有返回值的UI层处理
     */
    protected void showNoResponse() {
        mErrComponent.onNetError();
    }

    /**
     * 隐藏UI错误层
     */
    protected void hideErrorView() {
        mErrComponent.hideError();
    }


    /**
     * 对返回数据的相关检测
     *
     * @param responeList
     * @param isLast
     * @return
     */
    protected boolean isResponseEmpty(List<T> responeList, boolean isLast) {
        // Returns true when responeList is null or empty; on a refresh it also empties the shown
        // list, then shows a network error or the empty view depending on the network state.
        boolean result = true; // false 表示有返回的结果，并且不为空
        if (ListUtil.isEmpty(responeList)) {
            if (isLast) {
                mResourseList.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                // 加载下一页内容且此次没有数据返回更新,并且列表里有数据
                if (!ListUtil.isEmpty(mResourseList)) {
                    // On load-more with rows already listed, only a toast is shown and the current
                    // rows stay.
                    showToast("没有更多数据");
                    return result;
                }
            }
            if (isNetworkError()) {//网络错误
                showNetworkError();
            } else {//数据为空
                showEmptyView();
            }
        } else {//真实数据
            result = false;
        }
        return result;
    }


    /**
     * 加载更多时的操作逻辑处理
     *
     * @param msg
     */
    protected void handleLoadMore(Message msg) {
        isLoadMore = false;
        List<T> responeList = null;


        if (null != msg.obj) {
            responeList = (List<T>) msg.obj;
        }


        if (isResponseEmpty(responeList, false)) {//返回无效的值
            // Undoes the increment from updateMore; the guard keeps the index from going below 0.
            if (mCorrrentPageIndex > 0) {
                mCorrrentPageIndex--;
            }
        } else {
            //设置是否填满
            isLastFilled = isFilled(responeList.size());

            // With nothing listed yet, the page is added as it is and the duplicate scan is
            // skipped.
            if (ListUtil.isEmpty(mResourseList)) {//列表中没有数据
                mResourseList.addAll(responeList);
                mAdapter.notifyDataSetChanged();
                hideErrorView();
            } else {
                //校验是否有数据重复，有重复移除返回值中的相同数据
                Iterator<T> iterator = responeList.iterator();
                // Each incoming item is compared with every listed item through isSame and removed
                // from responeList itself on a match, so 10 new items of which 3 repeat add 7
                // rows.
                while (iterator.hasNext()) {
                    T t = iterator.next();
                    for (T reT : mResourseList) {
                        if (isSame(t, reT)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                mResourseList.addAll(responeList);
                mAdapter.notifyDataSetChanged();
                hideErrorView();
            }
        }

    }

    /**
     * 通过返回数据的长度判断是否填满
     *
     * @param size
     * @return
     */
    protected boolean isFilled(int size) {
        // A page counts as full only at exactly 10 items.
        return 10 == size;
    }

    protected boolean isSame(T re, T t) {
        // By default no two items are equal, so the duplicate scan keeps every incoming item
        // unless a subclass overrides this.
        return false;
    }


    /**
     * 统一处理加载请求和返回，在网络请求结束后，应当停止加载对话框
     *
     * @param msg
     */
    @Override
    protected void handleStateMessage(Message msg) {
        // Hides the loading overlay before the base class handles the message, so each state
        // message ends the initial loading display.
        mErrComponent.hideLoading();
        super.handleStateMessage(msg);
    }
}
