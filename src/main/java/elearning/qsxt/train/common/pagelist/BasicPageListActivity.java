/*
 * Base screen for a paged list. Subclasses supply the adapter, the intent extras, the request for
 * the current page and an item equality test, then pass results back to handleLoadLast or
 * handleLoadMore. onCreate sets up the views, then the data, then the listeners. The first load
 * resets the page index to 0 and replaces the list, while scrolling for more raises
 * mCorrrentPageIndex and appends, dropping items that isSame reports as already shown. Another
 * page is requested only when the previous response was full and no load is pending, and each
 * result path calls finishLoad and sets the error component.
 */
package elearning.qsxt.train.common.pagelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasicPageListActivity<T> extends BasicActivity {

    protected CustomPagingListView mListView;
    protected PageListAdapter mAdapter;

    /**
     * Backing list that PageListAdapter reads directly; it is replaced on a first-page load and
     * appended to on later pages.
     */
    protected List<T> mResourseList = new ArrayList<>();

    protected RelativeLayout mContainer;
    protected ErrorMsgComponent mErrComponent;

    // 当前页码
    protected int mCorrrentPageIndex = 0;

    // 上次数据是否充满,用来判断是否有新数据
    protected boolean isLastFilled = false;

    /**
     * Set while a next-page request is in flight so repeated scroll events do not request the same
     * page twice; it is cleared in handleLoadMore or when the network check fails.
     */
    private boolean isLoadMore = false;
    
    protected ProgressDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData sets the adapter on mListView and shows loading
        // through mErrComponent, and initEvent attaches listeners to the same list view.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift adapter positions, so the header count is subtracted to give
                // an index into mResourseList; a click on a header gives a negative position.
                onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });
        
        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                updateMore();
            }

            @Override
            public void onUpdateLast() {
                // A refresh with no network ends the indicators instead of sending a request.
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
        // The toast is skipped when the error view is already showing.
        if (!mErrComponent.isErrorShowing()) {
            showToast("网络错误，请检查网络");
        }
    }
    
    private void initData() {
        // Extras are read before initAdapter, so the adapter can depend on them.
        getIntentExtra();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        showProgressDialog();
        getLastData();
    }
    
    
    protected void getLastData() {
    	updateLast();
    }

    protected void updateLast() {
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    protected void updateMore() {
        // Example: the last response had 10 items and nothing is loading, so the index goes from 0
        // to 1 and page 1 is requested; with 7 items, or with a load pending, only the indicators
        // stop.
        if (isLastFilled && !isLoadMore) {
            isLoadMore = true;
            mCorrrentPageIndex++;
            if (isNetworkError()) {
                isLoadMore = false;
                // The increment is undone so the next attempt asks for the same page.
                mCorrrentPageIndex--;
                networkErrorOption();
            } else {
                getResourseList();
            }
        } else {
            finishLoad();
        }
    }
    
    protected void showProgressDialog() {
        mErrComponent.showLoading();
    }
    
    private void initView() {
        mListView = (CustomPagingListView) findViewById(R.id.listview);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(this, mContainer);
    }
    
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_with_page_list;
    }

    protected abstract BasicPageListActivity<T>.PageListAdapter initAdapter();

    protected abstract void getIntentExtra();
    
    protected abstract void getResourseList();

    protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
    
    /**
     * 判断两条数据是否为同一条
     */
    protected abstract boolean isSame(T dataFirst, T dataSecond);

    /**
     * Inner, non-static class that reads the outer mResourseList, so its counts follow every
     * change once notifyDataSetChanged is called.
     */
    public abstract class PageListAdapter extends BaseAdapter {

        protected PageListAdapter() {
        }

        @Override
        public int getCount() {
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when items move.
            return position;
        }
    }

    protected void finishLoad() {
        // Both indicators are stopped, whichever request finished.
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    protected void handleLoadLast(Message msg) {
        @SuppressWarnings("unchecked")
        List<T> lastList = (List<T>) msg.obj;
        handleLoadLast(lastList);
    }

    protected void handleLoadLast(List<T> lastList) {
        finishLoad();
        // On an empty first page, isResponseEmpty has already cleared the list and shown the empty
        // or error view, so nothing more is done here.
        if (!isResponseEmpty(lastList, true)) {
            isLastFilled = isFilled(lastList.size());
            mResourseList.clear();
            mResourseList.addAll(lastList);
            // Hook that runs after the list is replaced and before the adapter is notified, so
            // subclasses can post-process mResourseList.
            detailData();
            mAdapter.notifyDataSetChanged();
            hideErrorView();
        }
    }

    protected void detailData() {
    }

    protected void showEmptyView() {
        mErrComponent.onNoData(null);
    }

    protected void showNetworkError() {
        mErrComponent.onNetError();
    }

    protected void showNoResponse() {
        mErrComponent.onNetError();
    }

    protected void hideErrorView() {
        mErrComponent.hideError();
    }

    protected boolean isResponseEmpty(List<T> responeList, boolean isLast) {
        // True when the response is null or empty.
        boolean result = !ListUtil.isEmpty(responeList) ? false : true;
        if (ListUtil.isEmpty(responeList)) {
            // For a first page, the old items are cleared and the empty or network view is shown.
            // For a later page with items already shown, only a toast appears and the list stays.
            // A later page with nothing shown falls through to the empty or network view.
            if (isLast) {
                mResourseList.clear();
                mAdapter.notifyDataSetChanged();
            } else if (!ListUtil.isEmpty(mResourseList)) {
                showToast("没有更多数据");
                return result;
            }
            if (isNetworkError()) {
                showNetworkError();
            } else {
                showEmptyView();
            }
        }
        return result;
    }

    protected void handleLoadMore(Message msg) {
        // Reset first, so another page can be requested whatever the outcome.
        isLoadMore = false;
        finishLoad();
        List<T> list = null;
        if (msg.obj != null) {
            @SuppressWarnings("unchecked")
			List<T> temp = (List<T>) msg.obj;
            list = temp;
        }
        if (isResponseEmpty(list, false)) {
            // An empty page reverts the earlier increment; the guard keeps the index from going
            // below 0.
            if (mCorrrentPageIndex > 0) {
                mCorrrentPageIndex--;
            }
        } else {
            isLastFilled = isFilled(list.size());
            if (ListUtil.isEmpty(mResourseList)) {
                mResourseList.addAll(list);
                mAdapter.notifyDataSetChanged();
                hideErrorView();
            } else {
                // Drops each incoming item that isSame matches with any shown item, comparing it
                // against the whole list; removal goes through the iterator, so the delivered list
                // must allow removal.
                Iterator<T> iterator = list.iterator();
                while (iterator.hasNext()) {
                	T t = iterator.next();
                	for (T reT : mResourseList) {
                		if (isSame(t, reT)) {
                            iterator.remove();
                            break;
                        }
					}
                }
                // If every item was a duplicate, nothing is added, but isLastFilled was already
                // set from the original size, so further pages may still be requested.
                mResourseList.addAll(list);
                mAdapter.notifyDataSetChanged();
                hideErrorView();
            }

        }

    }

    protected boolean isFilled(int size) {
        // The page size is fixed at 10: exactly 10 items means another page may exist.
        return 10 == size;
    }
    
    @Override
    public void finish() {
    	super.finish();
        // The dialog and the loading view are cleared when the screen closes.
        if (mLoadingDlg != null) {
        	mLoadingDlg.dismiss();
        }
        mErrComponent.hideLoading();
    }
    
    @Override
    protected void handleStateMessage(Message msg) {
    	// The loading indicators are hidden before the base class handles the message.
    	if (mLoadingDlg != null) {
    		mLoadingDlg.dismiss();
    	}
    	mErrComponent.hideLoading();
    	super.handleStateMessage(msg);
    }
}
