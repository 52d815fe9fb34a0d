/*
 * Base search screen with a keyword box, a paged result list and an error view. The editor action
 * listener and the list's pull-to-refresh listener both call search, which subclasses override to
 * start a query. Results come back through handleLoadLast, which replaces the shared
 * mResourseList. The anonymous adapter reads that list, and subclasses supply the row views and
 * click handling.
 */
package elearning.qsxt.common.homepage.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.homepage.logic.IHomePageLogic;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import elearning.qsxt.utils.view.listview.CustomPagingListView;
import elearning.qsxt.utils.view.textview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class BaseSearchActivity<T> extends BasicActivity {
    protected ClearEditText mClearEditText;
    private TextView cancel;

    //logic
    protected IHomePageLogic mHomePageLogic;

    /**
     * UI组件
     */
    protected CustomPagingListView mListView;

    protected BaseAdapter mAdapter;

    protected RelativeLayout mContainer;

    // 加载提示
    protected ProgressDialog mLoadingDlg;

    //错误消息
    protected ErrorMsgComponent mErrComponent;
    /**
     * Backing data for mAdapter; handleLoadLast empties and refills it, so each delivered result
     * replaces the previous one.
     */
    protected List<T> mResourseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData sets the adapter on mListView, initEvent attaches
        // listeners to it, and mErrComponent needs mContainer.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initTitleBar() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        cancel = (TextView) findViewById(R.id.cancel);
        mClearEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Handles both the keyboard's search action and a hardware Enter key; for
                        // an IME action the event can be null, hence the null check.
                        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // Enter produces both a down and an up event, so searching only on
                            // ACTION_DOWN (or a null event) runs one search per press. Returning
                            // true consumes both events.
                            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                                search(mClearEditText.getText().toString(), false);
                            }
                            return true;
                        }
                        return false;
                    }
                });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hook for subclasses; isLoad is false when the editor triggers it and true when
     * pull-to-refresh triggers it.
     */
    protected void search(String keyword, boolean isLoad) {

    }

    private void initView() {
        mListView = (CustomPagingListView) findViewById(R.id.listview);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(this, mContainer);
    }

    private void initData() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The size comes from mResourseList at each call, so the list shows three rows
                // after handleLoadLast stores three items.
                return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
            }

            @Override
            public Object getItem(int i) {
                return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Row creation is delegated to subclasses; the base getsearchItemView returns
                // null.
                return getsearchItemView(view, i);

            }
        };
        mListView.setAdapter(mAdapter);

    }

    /**
     * Subclasses return the row view for the given position, reusing view when it is not null.
     */
    protected View getsearchItemView(View view, int position) {
        return null;
    }


    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions from the list view include header rows, so with one header a tap on
                // the first result arrives as 1 and is passed on as 0, an index into
                // mResourseList.
                onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);


            }
        });

        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                // Loading more is not implemented here; the indicator is closed at once so it does
                // not spin.
                finishLoad();
            }

            @Override
            public void onUpdateLast() {
                // With an empty keyword there is nothing to refresh, so only the indicator is
                // stopped; otherwise the current text is searched again with isLoad true.
                if (mClearEditText.getText().toString().equals("")) {
                    finishLoad();
                } else {
                    search(mClearEditText.getText().toString(), true);
                }
            }
        });
    }

    /**
     * Completes both the refresh and load-more indicators, whichever one was active.
     */
    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    protected void onItemClicked(AdapterView<?> parent, View view,
                                 int position, long id) {

    }

    /**
     * Expects msg.obj to be a List of T, or null. Null or empty results show either the network
     * error or the no-data view.
     */
    protected void handleLoadLast(Message msg) {

        this.finishLoad();
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }

        mResourseList.clear();

        if (msg.obj != null && !ListUtil.isEmpty((List) msg.obj)) {
            mResourseList.addAll((List) msg.obj);
            mErrComponent.hideError(); // 不显示错误信息

        } else {
            //错误消息处理
            // 网络异常
            if (isNetworkError())
                mErrComponent.onNetError();

                // 显示无内容错误
            else
                mErrComponent.onNoData(null);
        }

        // Runs on both branches, so after an error the list redraws with zero rows instead of
        // stale results.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_view;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initLogics() {
        // The logic is fetched by interface type through the base activity and left for subclasses
        // to call from search.
        mHomePageLogic = (IHomePageLogic) getLogicByInterfaceClass(IHomePageLogic.class);
    }
}
