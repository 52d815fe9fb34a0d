/*
 * Loads a list of quizzes for a grid, opens the picked quiz, and sends the user to a purchase flow
 * when payment is needed. requestQuizList calls the remote searchQuiz endpoint on an io scheduler
 * and handles the result on the main thread. Only rows of type 12 go into quizList, which backs
 * the grid adapter. An empty list puts error or no-data states in the container area; a non-empty
 * list gets toasts instead. The list reloads on pull-to-refresh, when the fragment becomes visible
 * with no data, and when the quiz screen returns asking for a refresh.
 */
package elearning.qsxt.course.degree.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.bean.response.HistoryResponse;
import elearning.bean.response.Offer;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.course.coursecommon.manager.CourseOrderChecker;
import elearning.qsxt.course.degree.view.ExamSprintItemView;
import elearning.qsxt.quiz.activity.SimulationActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.util.dialog.CoursePayDialog;
import elearning.qsxt.utils.view.gridview.CustomLGridView;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamFrag extends BaseFragment {

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.exam_grid_view)
    CustomLGridView mExamGirdView;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    private BaseAdapter adapter;
    private List<CourseQuizResponse> quizList = new ArrayList();
    private ErrorMsgComponent errorComponent;
    /**
     * Item views are kept per key and reused by getView instead of convertView. The key is the
     * fragment tag plus the quiz id. Nothing in this class removes entries.
     */
    private HashMap<String, ExamSprintItemView> itemViewCache = new HashMap<>();

    /** 标记view是否已经完成初始化 */
    protected boolean viewCreated = false;

    private final int pageType = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.exam_sprint_exam_frag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Order matters: errorComponent and the adapter must exist before requestQuizList, because
        // its handlers call both.
        initViews();
        initAdapter();
        requestQuizList();
        initListeners();
    }

    public void initViews() {
        errorComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    public void initAdapter() {
        adapter = createAdapter();
        mExamGirdView.setAdapter(adapter);
    }

    public void requestQuizList() {
        // Each call starts a new subscription and drops the returned Disposable. Overlapping
        // refreshes both deliver, and each replaces the list.
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> jsonResult) {
                        handleQuizzes(jsonResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });
    }

    private void handleQuizzes(JsonResult<SearchQuizResponse> jsonResult) {
        // A response that arrives after the view is gone returns here and touches no views.
        if (isViewDestroyed) {
            return;
        }
        // Ends the refresh animation and clears earlier loading and error states before the new
        // outcome is shown.
        hideLoading();
        if (jsonResult.isOk()) {
            if (jsonResult.getData() != null && !ListUtil.isEmpty(jsonResult.getData().getRows())) {
                // The list is cleared only when the response has rows. A successful response with
                // no rows keeps the old list and just shows a message.
                quizList.clear();
                for (CourseQuizResponse cou : jsonResult.getData().getRows()) {
                    // Filters by type. For example, rows typed 12, 5 and 12 leave two quizzes.
                    if (cou.getType() == 12) {
                        quizList.add(cou);
                    }
                }
                // Rows arrived but none had type 12, so the no-data state is shown in place of the
                // grid.
                if (ListUtil.isEmpty(quizList)) {
                    errorComponent.onNoData(getString(R.string.empty_data_tips));
                }
                adapter.notifyDataSetChanged();
            } else {
                showMessage(getString(R.string.empty_data_tips));
            }
        } else {
            // Uses the server message when there is one, otherwise the generic API error text.
            showError(TextUtils.isEmpty(jsonResult.getMessage()) ? getString(R.string.api_error_tips) : jsonResult.getMessage());
        }
    }

    private void handleError(Throwable throwable) {
        if (isViewDestroyed) {
            return;
        }
        hideLoading();
        showError(getString(R.string.api_error_tips));
    }

    /**
     * With no items, the message fills the container through errorComponent. Otherwise a toast
     * keeps the existing grid visible.
     */
    private void showMessage(String msg) {
        if (ListUtil.isEmpty(quizList)) {
            errorComponent.onNoData(msg);
        } else {
            ToastUtil.toast(getActivity(), msg);
        }
    }

    private void showError(String msg) {
        if (ListUtil.isEmpty(quizList)) {
            errorComponent.onApiError(msg);
        } else {
            ToastUtil.toast(getActivity(), msg);
        }
    }

    public void initListeners() {
        mExamGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter maps positions one to one onto quizList, so the click position
                // indexes it directly.
                CourseQuizResponse quiz = quizList.get(i);
                HistoryResponse history = ClassDetailManager.getInstance().getSelectedHistory();
                // The payment check uses the history currently selected in the shared
                // ClassDetailManager, not the clicked quiz. When payment is needed, the quiz is
                // not opened.
                if (history != null && history.isZKNeedPay()) {
                    checkOrder(history.getCatalogId());
                } else {
                    openSimulation(quiz);
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestQuizList();
            }
        });
        mRefreshLayout.setEnableLoadmore(false); //设置不可加载更多
    }

    /**
     * Loads the offer for the catalog asynchronously. Both callbacks bail out once the view is
     * destroyed, since they may arrive late.
     */
    protected void checkOrder(String catalogId) {
        CourseOrderChecker.getInstance().loadCourseOffer(catalogId, new CourseOrderChecker.OrderCallback() {
            @Override
            public void onOffer(final Offer offer) {
                if (isViewDestroyed) {
                    return;
                }
                showOfferDialog(offer);
            }

            @Override
            public void onError(String message) {
                if (isViewDestroyed) {
                    return;
                }
                // When the network is down, shows the generic network-failure text instead of the
                // checker's message.
                if (isNetworkError()) {
                    showToast(getString(R.string.net_fail));
                } else {
                    showToast(message);
                }
            }
        });
    }

    private void showToast(String message) {
        ToastUtil.toast(getActivity(), message);
    }

    private void showOfferDialog(final Offer offer) {
        CoursePayDialog dialog = new CoursePayDialog(getActivity());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                // The offer travels to OrderConfirmActivity under the "currentOffer" extra.
                intent.putExtra("currentOffer", offer);
                getActivity().startActivity(intent);
            }
        });
        dialog.showBuyNowDialog();
    }

    protected void hideLoading() {
        mRefreshLayout.finishRefreshing();
        errorComponent.hideLoading();
        errorComponent.hideError();
    }

    public void openSimulation(CourseQuizResponse mockExamItem) {
        Intent intent = new Intent(getActivity(), SimulationActivity.class);
        intent.putExtra("title", "备考冲刺");
        intent.putExtra("quizId", mockExamItem.getId());
        intent.putExtra("quizTitle", mockExamItem.getTitle());
        intent.putExtra("canCollect", false);
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.predegree_real_quiz));
        // Request code 2 is the one onActivityResult checks for.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the quiz screen finishes with RESULT_OK and sets refreshQuizList to
        // true. Any other result leaves the list as it is.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("refreshQuizList", false)) {
            requestQuizList();
        }
    }

    protected BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return quizList.size();
            }

            @Override
            public Object getItem(int position) {
                return quizList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The item id is simply the position, which matches the position-based lookups
                // above.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CourseQuizResponse quiz = quizList.get(position);
                // convertView is ignored. A cached view is rebound to the current quiz, so a quiz
                // id that moves to another position keeps the same view object.
                ExamSprintItemView itemView = itemViewCache.get(getTag() + "_" + quiz.getId());
                if (itemView == null) {
                    itemView = new ExamSprintItemView(getActivity(), quiz);
                    itemViewCache.put(getTag() + "_" + quiz.getId(), itemView);
                } else {
                    itemView.rebind(quiz);
                }
                return itemView;
            }
        };
    }

    private boolean isNetworkError() {
        return NetReceiver.isNetworkError(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts as a lazy retry. It needs viewCreated, because this callback can arrive before
        // onViewCreated, when the bound views and errorComponent do not exist yet.
        if (viewCreated && ListUtil.isEmpty(quizList) && isVisibleToUser) {
            requestQuizList();
        }
    }
}
