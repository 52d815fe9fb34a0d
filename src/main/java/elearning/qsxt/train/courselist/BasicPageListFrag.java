/*
 * Base fragment for a paged list that reloads its first page on pull-down and can load more on
 * pull-up. onCreateView runs initView, initData and initEvent in that order, since initData needs
 * the list view and starts the first load with a progress dialog. Subclasses supply the adapter,
 * fetch data in getResourseList and hand the first page to handleLoadLast. handleLoadLast either
 * replaces mResourseList or, for an empty result, shows a network error view, an empty view or a
 * toast, depending on network state and existing data.
 */
package elearning.qsxt.train.courselist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.userbehavior.AopFragment;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicPageListFrag<T> extends AopFragment {

    protected BasicPageListFrag<T>.PageListAdapter mAdapter;

    protected List<T> mResourseList = new ArrayList<T>();  // 数据列表
    /**
     * Reset to 0 by updateLast; advancing it for further pages is left to subclasses.
     */
    protected int mCorrrentPageIndex = 0;   // 记录当前页的索引

    // 数据加载进度条
    protected ProgressDialog mLoadingDlg;

    // view
    protected CustomPagingListView mListView;  // 可加载下一页数据的listview
    private RelativeLayout mContainer; // 异常消息布局

    // 异常消息管理
    private ErrorMsgComponent mErrComponent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootContainer = inflater.inflate(getContentViewId(), container, false);
        initView(rootContainer);
        initData();
        initEvent();
        return rootContainer;
    }

    protected int getContentViewId() {
        return R.layout.frag_courselist;
    }

    protected void initView(View rootContainer) {
        mListView = (CustomPagingListView) rootContainer.findViewById(R.id.listview);
        mContainer = (RelativeLayout) rootContainer.findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    protected void initData() {
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        showProgressDialog();
        getLastData();
    }

    protected final void showProgressDialog() {
        mLoadingDlg = DialogUtils.showProgressDialog(getActivity(), "请稍候");
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift ListView positions, so the header count is subtracted to give
                // an index into mResourseList.
                BasicPageListFrag.this.onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });

        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

            @Override
            public void onUpdateMore() {
                // Both pull directions skip loading when isNetworkError reports true and only end
                // the loading indicators.
                if (isNetworkError()) {
                    networkErrorOption();
                } else {
                    updateMore();
                }
            }

            @Override
            public void onUpdateLast() {

                if (isNetworkError()) {
                    networkErrorOption();
                } else {
                    updateLast();
                }
            }
        });
    }

    private void networkErrorOption() {
        finishLoad();
        // The toast is skipped while the error view is already shown, so the same failure is not
        // reported twice.
        if(!mErrComponent.isErrorShowing()){
            showToast("网络错误，请检查网络");
        }
    }

    protected void getLastData() {
        updateLast();
    }

    /**
     * By default, loading more just ends the indicators; subclasses that page override it.
     */
    protected void updateMore() {
        finishLoad();
    }

    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    protected void updateLast() {
        // A refresh always starts again from the first page.
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    /**
     * dismiss the loading Dlg  
     */
    private boolean dismissDlg(boolean isSuccess, String msg) {
        // Returns false when no dialog is showing, which lets callers fall back to a toast so each
        // message appears once.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            if (isSuccess) {
                mLoadingDlg.dismissWithSuccess(msg);
            } else {
                mLoadingDlg.dismissWithToast(msg);
            }
            return true;
        }
        return false;
    }

    protected void handleLoadLast(Message msg) {

        // Indicators end before the empty check so they stop even when nothing new arrived.
        finishLoad();

        List<T> lastList = (List<T>) msg.obj;

        if (isResponseEmpty(lastList)) {
            return;
        }

        // Non-empty data is still shown while isNetworkError reports true, with a no-network
        // notice instead of a success message.
        if (isNetworkError()) {
            if (!dismissDlg(false, "当前无网络")) {
                showToast("当前无网络");
            }
        } else {
            dismissDlg(true, "更新成功");
        }
        // The first page replaces the whole list. detailData then lets subclasses adjust it before
        // the adapter redraws.
        mResourseList.clear();
        mResourseList.addAll(lastList);
        detailData();
        mAdapter.notifyDataSetChanged();
        hideEmptyView();
    }

    /**
     * 判断返回的数据是否为空
     */
    private boolean isResponseEmpty(List<T> responeList) {
        // Four outcomes: no network and no local data shows the network error view; no network
        // with local data shows a notice; network fine and no local data shows the empty view;
        // network fine with local data shows a no-new-data notice. Each returns true, so the
        // caller keeps the old list.
        if (ListUtil.isEmpty(responeList)) {
            if (isNetworkError()) {
                // 网络问题，判断本地数据是否为空
                if (ListUtil.isEmpty(mResourseList)) {
                    showNetworkError();
                    if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                } else {
                    if (!dismissDlg(false, "网络错误")) {
                        ToastUtil.toast(getActivity(), "当前无网络");
                    }
                }
            } else {
                if (ListUtil.isEmpty(mResourseList)) {
                    showEmptyView();
                    if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                } else {
                    if (!dismissDlg(false, "没有新数据")) {
                        ToastUtil.toast(getActivity(), "没有新数据");
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 数据处理操作
     * @attention 各个页面若有不同需求，则调用父类的空方法，然后做自己特定的操作
     */
    protected void detailData() {

    }

    protected void showEmptyView() {
        mErrComponent.onNoData(null);
    }

    protected void showNetworkError() {
        mErrComponent.onNetError();
    }

    protected void hideEmptyView() {
        mErrComponent.hideError();
    }

    protected abstract BasicPageListFrag<T>.PageListAdapter initAdapter();

    protected abstract void getResourseList();

    protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);

    /**
     * judge whether the request get full data of this page
     * 
     * @return true if the request data get full of the page, otherwise false.
     */
    protected boolean isFilled(int size) {
        // A full page is 10 items: size 10 gives true, 7 gives false.
        return 10 == size;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still open when the fragment is destroyed.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    protected abstract boolean isSame(T obj1, T obj2);

    /**
     * An inner class, so each instance reads the enclosing fragment's mResourseList and shows list
     * changes after notifyDataSetChanged; subclasses still provide getView.
     */
    public abstract class PageListAdapter extends BaseAdapter {

        protected PageListAdapter() {
        }

        @Override
        public int getCount() {
            // An empty list counts as zero rows, and getItem then returns null.
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change when the list is replaced.
            return position;
        }
    }

}
