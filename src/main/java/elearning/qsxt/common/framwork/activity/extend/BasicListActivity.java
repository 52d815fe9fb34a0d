/*
 * Base activity for a paged, pull-to-refresh ListView whose subclasses fetch data in
 * getResourseList and report results back through handleLoadLast or handleLoadMore. onCreate binds
 * views, then initData builds the adapter and requests page 0, and initEvent hooks item clicks and
 * the refresh gesture. The first page replaces mResourseList, while later pages are appended after
 * dropping items that isSame matches. The shared fields mCorrrentPageIndex, isLastFilled and
 * isLoadMore decide whether another page may be requested, and ErrorMsgComponent overlays loading,
 * empty, network and API error states on the container.
 */
package elearning.qsxt.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带有下拉加载更多的列表样式
 * 抽出了请求并返回的逻辑
 */
public abstract class BasicListActivity<T> extends BasicActivity {

    /**
     * Backing list read by PageListAdapter; it is replaced on refresh and appended to on
     * load-more, and each change is followed by notifyDataSetChanged.
     */
    protected List<T> mResourseList = new ArrayList<>();//列表显示的数据对象
    protected ListView mListView;// ListView控件
    protected PageListAdapter mAdapter;//ListView 处理数据的适配器

    private SwipeRefreshLayout mRefreshLayout;//下拉刷新控件文件

    protected RelativeLayout mContainer;//容器
    /**
     * 空错误处理类（处理网络请求错误，数据为空错误,重试等操作,））
     */
    protected ErrorMsgComponent mErrComponent;


    /**
     * Zero-based page number for subclasses to send with their request; updateLast resets it to 0
     * and updateMore raises it by one, rolling back when the page fails or comes back empty.
     */
    protected int mCorrrentPageIndex = 0;// ListView 请求到数据的当前页数索引
    /**
     * Set from isFilled after each successful page; while false, updateMore refuses to load
     * further pages.
     */
    protected boolean isLastFilled = false;// 防止逻辑处理过程中使用到的辅助参数（/是否填满当前数据，如果未填满（当前页请求的数据未填满）则不继续请求更多的）


    //校验是否为同一个item
    protected abstract boolean isSame(T item1, T item2);

    /**
     * 获取传递的参数
     */
    protected abstract void getIntentExtra();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData needs mListView from initView, and initEvent needs
        // mRefreshLayout, which initRefreshView sets.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        //描述细节可以查看ErrorMsgComponent类
        mErrComponent = new ErrorMsgComponent(this, mContainer);
        initRefreshView();
    }

    /**
     * 初始化下拉刷新的View
     */
    protected void initRefreshView() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    }

    /**
     * 进行初始化数据
     */
    protected void initData() {
        // getIntentExtra runs first so subclass request parameters are ready before initAdapter
        // and the first getResourseList call.
        getIntentExtra();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);

        showProgressDialog();//弹出加载提示
        getLastData();
    }

    protected void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift ListView positions, so subtracting getHeaderViewsCount makes
                // the position an index into mResourseList; with one header, a tap on row 3
                // arrives as 2.
                onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped and a toast is shown instead of starting
                // a request.
                if (isNetworkError()) {
                    networkErrorOption();
                } else {
                    updateLast();
                }
            }
        });
    }

    /**
     * 下拉或加载更多时网络错误的处理方法
     */
    private void networkErrorOption() {
        finishLoad();
        // Avoids a toast on top of an error view that already reports the failure.
        if (!mErrComponent.isErrorShowing()) {
            showToast("网络错误，请检查网络");
        }
    }


    /**
     * 获取UI层显示的数据真实列表数据（重点方法在此处）
     */
    protected abstract void getResourseList();

    /**
     * 处理ListView 的Adapter
     *
     * @return
     */
    protected abstract PageListAdapter initAdapter();

    public abstract class PageListAdapter extends BaseAdapter {

        protected PageListAdapter() {
        }

        @Override
        public int getCount() {
            // ListUtil.isEmpty makes a null or empty list count as 0 rows.
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position.
            return position;
        }
    }

    /**
     * 点击ListView  行的额处理方法
     *
     * @param parent   点 击项的ListView视图
     * @param view     点击的Item（行）视图
     * @param position 点击项下标，已减去headerView的个数
     * @param id       点击项的行id
     */
    protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);

    /**
     * 加载最新页面数据
     */
    protected void getLastData() {
        updateLast();
    }

    /**
     * 更新最新数据
     */
    protected void updateLast() {
        mCorrrentPageIndex = 0;
        getResourseList();
    }


    /**
     * Blocks a second load-more request while one is pending; cleared at the start of
     * handleLoadMore or when the network check fails.
     */
    private boolean isLoadMore = false;

    /**
     * 进行2-n页的数据加载加载
     */
    protected void updateMore() {
        // Stops when the last page was short or a load is pending; if page 0 returned 7 items,
        // isLastFilled is false and only the spinner is stopped.
        if (!isLastFilled || isLoadMore) {
            finishLoad(); // 停止菊花
            return;
        }
        isLoadMore = true;
        //请求前先预先自增页码，请求失败时在handleLoadMore中回退
        mCorrrentPageIndex++;
        if (isNetworkError()) {
            isLoadMore = false;
            // Rolls back the increment so the index still matches the last loaded page.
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

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_with_more_list;
    }


    /**
     * 完成下拉或者是加载更多操作的下拉加载效果
     */
    protected void finishLoad() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * 处理加载更新最新的数据
     *
     * @param msg
     */
    protected void handleLoadLast(Message msg) {
        // Unchecked cast: msg.obj must hold a List of T or be null, and null is handled as an
        // empty response.
        handleLoadLast((List<T>) msg.obj);
    }

    protected void handleLoadLast(List<T> lastList) {
        // The spinner stops before the empty check, so it also stops when nothing came back.
        finishLoad();
        if (isResponseEmpty(lastList, true)) {
            return;
        }
        // Evaluated from the new page before the list is replaced; a first page of exactly 10
        // items enables load-more.
        isLastFilled = isFilled(lastList.size());
        mResourseList.clear();
        mResourseList.addAll(lastList);
        // Runs after the new items are in mResourseList and before the adapter is notified, so
        // subclass filtering shows in the same redraw.
        detailData();
        mAdapter.notifyDataSetChanged();
        hideErrorView();//隐藏错误的底层视图
    }

    /**
     * 需要对数据进行过滤、排除等操作后实现的方法
     */
    protected void detailData() {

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
        // list, and then shows a network error or the empty view depending on the network state.
        boolean result = true; // false 表示有返回的结果，并且不为空
        if (ListUtil.isEmpty(responeList)) {
            if (isLast) {
                mResourseList.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                // 加载下一页内容且此次没有数据返回更新,并且列表里有数据
                if (!ListUtil.isEmpty(mResourseList)) {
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
            // Undoes the increment made by updateMore; the guard keeps the index from going below
            // 0.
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
                // from responeList itself on a match, so 10 new items of which 2 repeat add 8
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
        // A page counts as full only at exactly 10 items; any other size ends paging.
        return 10 == size;
    }

    @Override
    public void finish() {
        // The loading overlay is also hidden as the activity closes.
        super.finish();
        // 结束所有的加载
        mErrComponent.hideLoading();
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

    @Override
    protected void showNetError() {
        // Network and API errors reported through these base-class hooks use the same overlay as
        // the loading and empty states.
        mErrComponent.onNetError();
    }

    @Override
    protected void showApiError(String errorMsg) {
        mErrComponent.onApiError(errorMsg);
    }
}
