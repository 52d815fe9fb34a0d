/*
 * Shows a course's lessons in two lists: a horizontal strip of free lessons and a vertical list of
 * all lessons. For trial users it also shows a pay bar that leads to order confirmation. The
 * presenter owns both lesson lists, and each adapter is built over the list the presenter returns,
 * so after the presenter changes the data the activity only has to call notifyDataSetChanged.
 * Loading starts in initData, and CourseDetailManager calls onDone when its request finishes;
 * onDone then chooses the error, empty or success state.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.course.boutique.denglish.presenter.LessonListPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.adapter.CourseKnowledgeAdapter;
import elearning.qsxt.course.newword.view.WordSavePresenter;
import elearning.qsxt.course.newword.view.WordSaveView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;


/**
 * Serves as the view for its presenter and as a DoneCallback that is registered with
 * CourseDetailManager from initEvent until onDestroy.
 */
public class LessonExperimentActivity extends MVPBaseActivity<WordSaveView, LessonListPresenter> implements WordSaveView, DoneCallback {

    /**
     * These view fields are assigned by LessonExperimentActivity_ViewBinding and set back to null
     * by its unbind. initAdapters and initEvent use them, so they must be set by the time
     * super.onCreate returns.
     */
    RelativeLayout mContainer;
    TwinklingRefreshLayout mRefreshLayout;

    RecyclerView mAllLessonRecyclerView;

    RecyclerView mFreeLessonRecyclerView;

    ScrollView mContentContainer;

    TextView mReSortTv;

    PayBottomCommonView payBottom;

    ImageView chat;

    private ErrorMsgComponent errorMsgComponent;

    /**
     * Both adapters use the same item layout; initAdapters switches only the free one to the
     * compact layout.
     */
    private CourseKnowledgeAdapter freeLessonAdapter;
    private CourseKnowledgeAdapter allLessonAdapter;

    @Override
    protected void initPresenter() {
        presenter = new LessonListPresenter(this);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756264);
    }

    @Override
    protected String getTitleBarTitle() {
        return "试学《学位英语》";
    }

    @Override
    protected int getContentViewResId() {
        return 2131492918;
    }

    @Override
    public void onDone() {
        // Stops the pull-to-refresh spinner and clears any earlier error, whichever outcome
        // follows.
        mRefreshLayout.finishRefreshing();
        errorMsgComponent.hideError();
        ErrorResponse errorResponse = CourseDetailManager.getInstance().getError();
        // On an error, return before loadLessons so lessons already on screen stay as they are.
        if (errorResponse != null) {
            showErrorState(errorResponse);
            return;
        }
        presenter.loadLessons();
        // The list from getLessons is the one allLessonAdapter was built with. Whether it is
        // empty decides between the empty and success states.
        if (ListUtil.isEmpty(presenter.getLessons())) {
            showEmptyState();
        } else {
            showSuccess();
        }
    }

    /**
     * Bound to the chat icon; opens help and feedback with feedbackAppType set to 1.
     */
    public void onChatClick(View view) {
        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        intent.putExtra("feedbackAppType", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Error and empty messages are drawn inside mContainer.
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);

        // Order matters: the adapters must exist before initEvent sets their click listeners.
        // initEvent also registers for onDone before initData starts the request, so a finished
        // request can reach this activity.
        initAdapters();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the singleton manager stops calling onDone on a destroyed activity and
        // stops holding a reference to it.
        CourseDetailManager.getInstance().removeListener(this);
    }

    @Override
    public void setPresenter(WordSavePresenter presenter) {
    }

    @Override
    public void showSuccess() {
        // Filtering and sorting run on the presenter's lists first, so the notify calls below
        // redraw the updated data.
        presenter.filterFreeLessons();
        presenter.applySortOrder();

        mContentContainer.setVisibility(View.VISIBLE);
        // The pay bar and chat icon stay hidden here; showPayBar reveals them only if loadOffer
        // gets an offer.
        payBottom.setVisibility(View.GONE);
        chat.setVisibility(View.GONE);
        freeLessonAdapter.notifyDataSetChanged();
        allLessonAdapter.notifyDataSetChanged();

        // Trial users are offered the full course
        if (CourseClassManager.getInstance().getCurrentHistory().isTrial()) {
            loadOffer();
        }
    }

    public void showEmptyState() {
        mRefreshLayout.finishRefreshing();
        // Shows a no-data message through the error component in mContainer.
        errorMsgComponent.onNoData("暂无数据");
    }

    public void showErrorState(ErrorResponse errorResponse) {
        // With no lessons loaded, the error takes over the view; otherwise it is shown as a toast
        // so the current list stays visible. For example, a failed refresh over 10 shown lessons
        // gives only a toast.
        errorResponse.showType(ListUtil.isEmpty(presenter.getLessons()) ? ErrorResponse.ShowType.VIEW : ErrorResponse.ShowType.TOAST);
        ErrorDispatcher.dispatch(this, errorMsgComponent, errorResponse);
    }

    private void initData() {
        presenter.loadLessons();
        presenter.requestKnowledge();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }
        });

        mRefreshLayout.setEndBottomView(false);

        freeLessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes getFreeLessons because freeLessonAdapter was built over
                // that list.
                presenter.openLesson(presenter.getFreeLessons().get(position));
            }
        });

        allLessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes getLessons, the list allLessonAdapter was built over, so it
                // follows the current sort order.
                presenter.openLesson(presenter.getLessons().get(position));
            }
        });

        CourseDetailManager.getInstance().addListener(this);
    }


    private void initAdapters() {
        freeLessonAdapter = new CourseKnowledgeAdapter(2131493128, presenter.getFreeLessons(), this);
        // The free lessons scroll sideways in a single row.
        mFreeLessonRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        freeLessonAdapter.enableCompactLayout();
        mFreeLessonRecyclerView.setAdapter(freeLessonAdapter);

        allLessonAdapter = new CourseKnowledgeAdapter(2131493128, presenter.getLessons(), this);
        mAllLessonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling and focus are turned off so the list scrolls as part of the enclosing
        // ScrollView and does not take focus, which could move the scroll position.
        mAllLessonRecyclerView.setNestedScrollingEnabled(false);
        mAllLessonRecyclerView.setFocusable(false);
        mAllLessonRecyclerView.setAdapter(allLessonAdapter);
    }

    public void reSort() {
        // After the toggle, only allLessonAdapter is notified.
        presenter.toggleLessonOrder();
        updateSortButton();
        allLessonAdapter.notifyDataSetChanged();
    }

    private void updateSortButton() {
        // The icon and label both read isAscending after the toggle, so they show the new order.
        mReSortTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, presenter.isAscending() ? 2131231754 : 2131231755, 0);
        mReSortTv.setText(presenter.isAscending() ? "课时顺序" : "课时倒序");
        mReSortTv.setCompoundDrawablePadding(6);
    }

    private void loadOffer() {
        // Requests the best offer for the current class's catalog id; a success shows the pay bar.
        OfferManager.getInstance().fetchBestOffer(CourseClassManager.getInstance().getCurrentClass().getCatalogId(), new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer offer) {
                showPayBar(offer);
            }

            @Override
            public void onError(String msg) {
                // A network failure shows a fixed string resource instead of the message passed
                // in.
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                } else {
                    showToast(msg);
                }
            }
        });
    }

    private void showPayBar(Offer offer) {
        payBottom.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
        // Each call replaces the listener, so a tap always uses the most recently loaded offer.
        payBottom.setPayListener(new PayBottomCommonView.PayListener() {
            @Override
            public void onPayClick() {
                startOrderConfirm(offer);
            }
        });
        payBottom.updatePrice(offer);
    }

    private void startOrderConfirm(Offer offer) {
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        // OrderConfirmActivity receives class type 5 and the chosen offer as extras.
        intent.putExtra("classType", 5);
        intent.putExtra("currentOffer", offer);
        startActivity(intent);
    }
}
