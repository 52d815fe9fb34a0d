/*
 * Shows past weekly lessons as an expandable list built by LessonListPresenter from course data
 * held in CourseDetailManager. onCreate registers the activity as a DoneCallback listener, creates
 * the error view, connects the adapter to the presenter and asks the presenter to build groups.
 * showSuccess then fills the adapter and expands every group, or falls back to showEmpty. A pull
 * refresh asks the manager to reload. onDone ends the refresh and either shows the manager's error
 * or rebuilds the groups.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.course.boutique.denglish.presenter.LessonListPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.adapter.KnowledgeExpandableAdapter;
import elearning.qsxt.course.newword.view.WordSavePresenter;
import elearning.qsxt.course.newword.view.WordSaveView;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

public class HistoryLessonListActivity extends MVPBaseActivity<WordSaveView, LessonListPresenter> implements WordSaveView, DoneCallback {

    TwinklingRefreshLayout mRefreshLayout;
    ExpandableListView     mWeekLessonListView;
    RelativeLayout         mContainer;
    private ErrorMsgComponent      errorView;
    private KnowledgeExpandableAdapter adapter;

    @Override
    protected void initPresenter() {
        presenter = new LessonListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseDetailManager.getInstance().addListener(this);
        // Created before initData so showEmpty and showError can use it; onDone calls hideError on
        // it without a null check.
        errorView = new ErrorMsgComponent(this, mContainer);
        initAdapter();
        initEvent();
        initData();
    }

    @Override
    protected int getContentViewResId() {
        return 2131492919;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    protected String getTitleBarTitle() {
        return "历史计划";
    }

    private void expandAllGroups() {
        // Expands each group the adapter reports; combined with the swallowed group clicks below,
        // groups stay open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mWeekLessonListView.expandGroup(i);
        }
    }

    private void initAdapter() {
        adapter = new KnowledgeExpandableAdapter(this);
        adapter.setPresenter(presenter);
        mWeekLessonListView.setAdapter(adapter);
    }

    private void initData() {
        presenter.buildGroups();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                CourseDetailManager.getInstance().reload();
            }
        });
        mRefreshLayout.setEndBottomView(false);
        mWeekLessonListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // Indexes the presenter's groups with the adapter's positions, so the adapter must
                // hold the same group list set in showSuccess; returning true marks the click
                // handled.
                presenter.openLesson(presenter.getGroups().get(groupPosition).getItems().get(childPosition));
                return true;
            }
        });
        mWeekLessonListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so ExpandableListView doesn't collapse a group
                // on click.
                return true;
            }
        });
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onDone() {
        // Clears the refresh animation and any old error first; a non-null manager error then
        // takes precedence over rebuilding the groups.
        mRefreshLayout.finishRefreshing();
        errorView.hideError();
        ErrorResponse errorResponse = CourseDetailManager.getInstance().getError();
        if (errorResponse != null) {
            showError(errorResponse);
        } else {
            initData();
        }
    }

    @Override
    public void showSuccess() {
        // An empty group list skips the adapter and shows the no-data view instead.
        if (!ListUtil.isEmpty(presenter.getGroups())) {
            adapter.setGroups(presenter.getGroups());
            adapter.notifyDataSetChanged();
            expandAllGroups();
        } else {
            showEmpty();
        }
    }

    public void showEmpty() {
        mRefreshLayout.finishRefreshing();
        errorView.onNoData(null);
    }

    public void showError(ErrorResponse errorResponse) {
        // With nothing listed, the error fills the view; once groups are shown it becomes a toast,
        // so the list stays visible.
        errorResponse.showType(ListUtil.isEmpty(presenter.getGroups()) ? ErrorResponse.ShowType.VIEW :
                ErrorResponse.ShowType.TOAST);
        ErrorDispatcher.dispatch(this, errorView, errorResponse);
    }

    @Override
    public void setPresenter(WordSavePresenter presenter) {

    }
}
