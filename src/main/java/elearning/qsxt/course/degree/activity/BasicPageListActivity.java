/*
 * Base activity for a paged list backed by CustomPagingListView. onCreate finds the views, then
 * reads intent data, installs the adapter and shows loading while requesting page 0, then attaches
 * listeners. A subclass implements getResourceList to fetch page mCurrentPageIndex. It must hand
 * the result to handleLoadLast when the index is 0 and to handleLoadMore otherwise. Those methods
 * merge into mResourseList, update isLastFilled and refresh the adapter. Empty, error and loading
 * states go through ErrorMsgComponent.
 */
package elearning.qsxt.course.degree.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.ListUtil;
import com.obrario.libcommon.dialog.ProgressDialog;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasicPageListActivity<T> extends BasicActivity {
	protected CustomPagingListView mListView;
	protected PageListAdapter mAdapter;
	protected List<T> mResourseList = new ArrayList<T>();
	protected int mCurrentPageIndex = 0;
	/**
	 * True when the last received page held exactly 10 items. Load-more is allowed only while it
	 * is true.
	 */
	protected boolean isLastFilled = false;
	/**
	 * Blocks overlapping load-more requests; handleLoadMore resets it.
	 */
	private boolean isLoadMore = false;
	protected ProgressDialog mLoadingDlg;
	protected RelativeLayout mContainer;

	protected ErrorMsgComponent mErrComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData and initEvent use the list view and error component that
		// initView creates.
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are subtracted so that position 0 is the first data item. For
				// example, with one header, tapping row 1 reports 0.
				onItemClicked(parent,view,position-mListView.getHeaderViewsCount(),id);
			}
		});
		mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateMore() {
				updateMore();
			}

			@Override
			public void onUpdateLast() {
				// Pull-to-refresh without a network only stops the spinner and reports the error;
				// no request is made.
				if (isNetworkError()) {
					networkErrorOption();
				} else {
					updateLast();
				}
			}
		});
	}

	protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);

	private void networkErrorOption() {
		finishLoad();
		// The toast is skipped when the error view already explains the problem.
		if (!mErrComponent.isErrorShowing()) {
			showToast("网络错误，请检查网络");
		}
	}

	private void initData() {
		getIntentExtra();
		mAdapter = initAdapter();
		mListView.setAdapter(mAdapter);
		showProgressDialog();
		getLastData();
	}

	protected void getLastData() {
		updateLast();
	}

	protected abstract void getIntentExtra();

	protected void updateLast() {
		// Resetting to 0 makes the subclass route the result to handleLoadLast.
		mCurrentPageIndex = 0;
		getResourceList();
	}

	protected void updateMore() {
		// Load-more runs only after a full page and when no load-more is in flight; otherwise it
		// just ends the loading indicator.
		if (isLastFilled && !isLoadMore) {
			isLoadMore = true;
			// The index advances before the request so getResourceList fetches the next page, for
			// example 0 becomes 1.
			mCurrentPageIndex++;
			if (isNetworkError()) {
				// nothing was requested, so allow the next load-more attempt
				isLoadMore = false;
				mCurrentPageIndex--;
				networkErrorOption();
			} else {
				getResourceList();
			}
		} else {
			finishLoad();
		}
	}

	protected abstract void getResourceList();

	public void showProgressDialog() {
		mErrComponent.showLoading();
	}

	protected abstract PageListAdapter initAdapter();

	private void initView() {
		mListView = (CustomPagingListView) findViewById(R.id.listview);
		mContainer = (RelativeLayout) findViewById(R.id.container);
		mErrComponent = new ErrorMsgComponent(this, mContainer);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_with_page_list;
	}

	protected void finishLoad() {
		mListView.onUpdateLastComplete();
		mListView.onUpdateMoreComplete();
	}

	protected void handleLoadLast(Message msg) {
		// msg.obj must hold a List<T>; the cast is unchecked.
		List<T> lastList = (List<T>) msg.obj;
		handleLoadLast(lastList);
	}

	protected void handleLoadLast(List<T> lastList) {
		finishLoad();
		// A non-empty first page replaces the whole list; an empty one has already been handled
		// inside isResponseEmpty.
		if (!isResponseEmpty(lastList, true)) {
			isLastFilled = isFilled(lastList.size());
			mResourseList.clear();
			mResourseList.addAll(lastList);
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

	/**
	 * Returns true for a null or empty list. For a first page it also clears the list, then shows
	 * a network error or the empty view. For a later page with data already shown, it only toasts
	 * "no more data" and keeps the list. With no data shown, it falls through to the error or
	 * empty view.
	 */
	protected boolean isResponseEmpty(List<T> responeList, boolean isLast) {
		boolean isEmpty = false;
		if (ListUtil.isEmpty(responeList)) {
			isEmpty = true;
			if (ListUtil.isEmpty(responeList)) {
				if (isLast) {
					mResourseList.clear();
					mAdapter.notifyDataSetChanged();
				} else {
					if (!ListUtil.isEmpty(mResourseList)) {
						showToast("没有更多数据");
						return isEmpty;
					}
				}
				if (isNetworkError()) {
					showNetworkError();
				} else {
					showEmptyView();
				}
			}
		}
		return isEmpty;
	}

	protected void handleLoadMore(Message msg) {
		List<T> lastList = (List<T>) msg.obj;
		handleLoadMore(lastList);
	}

	protected void handleLoadMore(List<T> lastList) {
		// Clearing the flag first lets a new load-more start even when this page is empty.
		isLoadMore = false;
		finishLoad();
		if (isResponseEmpty(lastList, false)) {
			// Rolling back the index makes the next load-more retry the same page, for example 2
			// back to 1.
			if (mCurrentPageIndex > 0) {
				mCurrentPageIndex--;
			}
		} else {
			isLastFilled = isFilled(lastList.size());
			// When nothing is listed yet, the page is appended with no duplicate check.
			if (ListUtil.isEmpty(mResourseList)) {
				mResourseList.addAll(lastList);
				mAdapter.notifyDataSetChanged();
				hideErrorView();
			} else {
				// Removes entries that isSame matches against existing items from the passed list
				// itself, then appends the rest. This keeps rows that shifted between pages from
				// appearing twice.
				Iterator<T> iterator = lastList.iterator();
				while (iterator.hasNext()) {
					T t = iterator.next();
					for (T reT : mResourseList) {
						if (isSame(t,reT)) {
							iterator.remove();
							break;
						}
					}
				}
				mResourseList.addAll(lastList);
				mAdapter.notifyDataSetChanged();
				hideErrorView();
			}
		}
	}

	protected abstract boolean isSame(T re,T t);

	protected boolean isFilled(int size) {
		// The page size is fixed at 10: a size of 10 gives true, while 7 gives false and stops
		// further load-more.
		return 10 == size ? true : false;
	}

	@Override
	public void finish() {
		super.finish();
		// Loading indicators are dismissed when the activity finishes so they don't outlive it.
		finishLoading();
	}

	protected void finishLoading() {
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
		mErrComponent.hideLoading();
	}


	public abstract class PageListAdapter extends BaseAdapter {
		protected PageListAdapter() {
		}

		@Override
		public int getCount() {
			return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
		}

		@Override
		public Object getItem(int position) {
			// The position is not range-checked; callers rely on getCount.
			return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they are not stable across list changes.
			return position;
		}
	}
}
