/*
 * Lists every lesson of the cached course, with pull-to-refresh and a toggle for sort order. The
 * presenter owns the lesson list, and the adapter is built on that same list, so reloading,
 * sorting or toggling in the presenter followed by notifyDataSetChanged updates what is shown. A
 * pull asks CourseDetailManager to reload. Because this activity is registered as its listener,
 * onDone then ends the refresh and either shows the manager's error or reloads and re-sorts the
 * lessons. The listener is registered in onCreate and removed in onDestroy.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.ErrorResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.course.adapter.CourseKnowledgeAdapter;
import elearning.qsxt.course.boutique.denglish.presenter.LessonListPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.newword.view.WordSavePresenter;
import elearning.qsxt.course.newword.view.WordSaveView;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

/**
 * 全部课时
 */
public class AllLessonListActivity extends MVPBaseActivity<WordSaveView, LessonListPresenter> implements WordSaveView, DoneCallback {

    /**
     * Assigned by AllLessonListActivity_ViewBinding; a click on mReSortTv calls reSort.
     */
    RelativeLayout mContainer;

    TwinklingRefreshLayout mRefreshLayout;
    TextView mReSortTv;
    RecyclerView mAllLessonRecyclerView;

    @Override
    protected int getContentViewResId() {
        return 2131492917;
    }

    @Override
    protected String getTitleBarTitle() {
        return "全部课时";
    }

    @Override
    public void setPresenter(WordSavePresenter presenter) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
    }

    /**
     * The presenter is created here, and the code below in onCreate relies on it. It must exist
     * before initLessonList and initData use it.
     */
    @Override
    protected void initPresenter() {
        presenter = new LessonListPresenter(this);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Returns a string resource in place of the class name.
     */
    @Override
    public String getLocalClassName() {
        return getString(2131756240);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built on the container before anything can report an error; onDone, showEmptyView and
        // showError all rely on it.
        errorComponent = new ErrorMsgComponent(this, mContainer);
        CourseDetailManager.getInstance().addListener(this);

        // initLessonList must run before initEvent, because initEvent sets the click listener on
        // lessonAdapter, which is null until then.
        initLessonList();
        initEvent();
        initData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                CourseDetailManager.getInstance().reload();
            }
        });
        mRefreshLayout.setEndBottomView(false);
        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the presenter's list, which is the same list the adapter
                // shows.
                presenter.openLesson(presenter.getLessons().get(position));
            }
        });
    }

    private void initData() {
        presenter.loadLessons();
    }

    /**
     * Called by CourseDetailManager after a reload. It ends the pull animation, clears any earlier
     * error, and then chooses the error or success path based on the manager's stored error.
     */
    @Override
    public void onDone() {
        mRefreshLayout.finishRefreshing();
        errorComponent.hideError();
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        if (error != null) {
            showError(error);
        } else {
            showSuccess();
        }
    }

    private ErrorMsgComponent errorComponent;

    /**
     * Reloads lessons from the presenter and applies the current sort order before redrawing; an
     * empty result shows the no-data view instead.
     */
    @Override
    public void showSuccess() {
        presenter.loadLessons();
        presenter.applySortOrder();
        mReSortTv.setVisibility(View.VISIBLE);
        if (!ListUtil.isEmpty(presenter.getLessons())) {
            lessonAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    /**
     * Toggles the order in the presenter, then redraws the list and the button. For example, when
     * ascending, one toggle makes isAscending false, so the button shows "课时倒序" with the second
     * icon.
     */
    public void reSort() {
        presenter.toggleLessonOrder();
        lessonAdapter.notifyDataSetChanged();
        updateSortButton();
    }

    private void updateSortButton() {
        mReSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, presenter.isAscending() ?
                2131231754 : 2131231755, 0);
        mReSortTv.setText(presenter.isAscending() ? "课时顺序" : "课时倒序");
        mReSortTv.setCompoundDrawablePadding(6);
    }

    public void showEmptyView() {
        mRefreshLayout.finishRefreshing();
        errorComponent.onNoData((String) null);
    }

    /**
     * With no lessons on screen the error takes over the view; otherwise it is shown as a toast so
     * the existing list stays visible.
     */
    public void showError(ErrorResponse error) {
        error.showType(
                ListUtil.isEmpty(presenter.getLessons()) ? ErrorResponse.ShowType.VIEW : ErrorResponse.ShowType.TOAST
        );
        ErrorDispatcher.dispatch(this, errorComponent, error);
    }

    private CourseKnowledgeAdapter lessonAdapter;

    /**
     * The adapter is given the presenter's own list, so the presenter must already exist when this
     * runs.
     */
    private void initLessonList() {
        lessonAdapter = new CourseKnowledgeAdapter(2131493128, presenter.getLessons(), this);
        lessonAdapter.enableHidePublishState();
        mAllLessonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAllLessonRecyclerView.setAdapter(lessonAdapter);
    }
}
