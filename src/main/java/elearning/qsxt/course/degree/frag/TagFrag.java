/*
 * Shows a list of quiz tags gathered from a quiz search, and opens the exercise list for a tapped
 * tag, or a purchase offer when the selected history needs payment. onViewCreated builds the error
 * component and adapter, sends the first request and attaches listeners. A successful response is
 * filtered to type 11 quizzes, their tags are merged by id into tags, and the adapter is notified.
 * Failures show a full-page state while tags is empty, otherwise only a toast. Pull-to-refresh
 * repeats the request, and becoming visible with an empty list after the view exists requests
 * again.
 */
package elearning.qsxt.course.degree.frag;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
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
import elearning.qsxt.course.boutique.qsdx.adapter.TagListAdapter;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.course.coursecommon.manager.ClassDetailManager;
import elearning.qsxt.course.coursecommon.manager.CourseOrderChecker;
import elearning.qsxt.course.degree.activity.ExercisesListActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.util.dialog.CoursePayDialog;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagFrag extends BaseFragment {
    @BindView(R.id.container)
    RelativeLayout mContainer;
    @BindView(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    protected ErrorMsgComponent errorComponent;
    private TagListAdapter adapter;
    /**
     * Guards setUserVisibleHint, which can run before onViewCreated, when the views, adapter and
     * errorComponent do not exist yet.
     */
    protected boolean viewCreated = false;
    /**
     * Passed to the adapter at construction and never reassigned, only cleared and refilled;
     * whether it is empty decides between a full-page error state and a toast.
     */
    private List<CourseTab> tags = new ArrayList<>();
    /**
     * Holds only the type 11 quizzes of the latest non-empty response; extractTags reads from it.
     */
    private List<CourseQuizResponse> quizResponses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.degree_tag_list_frag;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // The error component must exist before requestQuizList, whose callbacks use it, and the
        // adapter must exist before setupListeners attaches its click listener.
        errorComponent = new ErrorMsgComponent(getActivity(), mContainer);
        setupRecyclerView();
        requestQuizList();
        setupListeners();
    }

    private void requestQuizList() {
        // Sends an empty SearchQuizRequest, with the work and the result delivery on schedulers
        // chosen by SchedulerHelper from io and the main thread.
        InstanceCache.getInstance(ElearningRemoteApi.class).searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> listJsonResult) {
                        handleResult(listJsonResult);
                    }

                    public void handleResult(JsonResult<SearchQuizResponse> result) {
                        // Results that arrive after the fragment's views are gone are dropped so
                        // no view is touched.
                        if (isViewDestroyed) {
                            return;
                        }
                        // Runs first so the refresh spinner, loading view and any earlier error
                        // are cleared before the new state is shown.
                        finishLoading();
                        if (result.isOk()) {
                            // A null body or empty rows go to showEmptyState, and any tags already
                            // shown are left in place.
                            if (result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
                                processQuizList(result.getData().getRows());
                            } else {
                                showEmptyState();
                            }
                        } else {
                            // A blank server message falls back to the generic API error text.
                            String msg = TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage();
                            showError(msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        finishLoading();
                        // Any throwable gets the generic text; showError still prefers the network
                        // error state when the device is offline.
                        String msg = getString(R.string.api_error_tips);
                        showError(msg);
                    }
                });
    }

    /**
     * Example: rows with types 11, 3 and 11 leave two quizzes in quizResponses. If those quizzes
     * carry no tags, the no-data page is shown, but tags keeps its old entries and the adapter is
     * not notified.
     */
    private void processQuizList(List<CourseQuizResponse> data) {
        quizResponses.clear();
        for (CourseQuizResponse quiz : data) {
            if (quiz.getType() == 11) {
                quizResponses.add(quiz);
            }
        }
        List<CourseTab> tagList = extractTags();
        if (ListUtil.isEmpty(tagList)) {
            errorComponent.onNoData(getString(R.string.empty_data_tips));
        } else {
            tags.clear();
            tags.addAll(tagList);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyState() {
        // With nothing on screen the whole page shows the state; with tags already listed, a toast
        // keeps the list visible.
        if (ListUtil.isEmpty(tags)) {
            if (isNetworkError()) {
                errorComponent.onNetError();
            } else {
                errorComponent.onNoData(getString(R.string.empty_data_tips));
            }
        } else {
            String msg = isNetworkError() ? getString(R.string.net_fail) : getString(R.string.empty_data_tips);
            ToastUtil.toast(getContext(), msg);
        }
    }

    private void showError(String errorMsg) {
        // Same split as showEmptyState, but a non-network failure shows the given API message.
        if (ListUtil.isEmpty(tags)) {
            if (isNetworkError()) {
                errorComponent.onNetError();
            } else {
                errorComponent.onApiError(errorMsg);
            }
        } else {
            String msg = isNetworkError() ? getString(R.string.net_fail) : errorMsg;
            ToastUtil.toast(getContext(), msg);
        }
    }

    // Collects the quiz tags by id, keeping the first occurrence and its order
    public List<CourseTab> extractTags() {
        // Example: a quiz with tag ids 5 and 7 followed by one with 7 and 9 gives [5, 7, 9], the 7
        // taken from the first quiz, since the LinkedHashMap keeps insertion order and a later tag
        // with a known id is skipped.
        List<CourseTab> duplicatedTags = new ArrayList<>();
        Map<Integer, CourseTab> tagsMap = new LinkedHashMap<>();
        for (CourseQuizResponse quiz : quizResponses) {
            if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                for (CourseTab tag : quiz.getQuizTags()) {
                    if (tagsMap.get(tag.getId()) == null) {
                        tagsMap.put(tag.getId(), tag);
                    }
                }
            }
        }
        // An empty map returns an empty list, which processQuizList treats as no data.
        if (tagsMap.size() != 0) {
            for (Integer key : tagsMap.keySet()) {
                duplicatedTags.add(tagsMap.get(key));
            }
        }
        return duplicatedTags;
    }

    private void setupRecyclerView() {
        adapter = new TagListAdapter(R.layout.qsdx_tag_item, tags, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    protected void setupListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter _adapter, View view, int position) {
                // When the globally selected history needs payment, a tap on any tag loads the
                // offer for that history's catalog, and the position is ignored.
                HistoryResponse selectedHistory = ClassDetailManager.getInstance().getSelectedHistory();
                if (selectedHistory != null && selectedHistory.isZKNeedPay()) {
                    requestOffer(selectedHistory.getCatalogId());
                } else {
                    // position indexes tags, the list the adapter was given.
                    CourseTab quizTag = tags.get(position);
                    Intent intent = new Intent(getContext(), ExercisesListActivity.class);
                    // The tag id, name and a tracking label are passed to ExercisesListActivity
                    // under these extra keys.
                    intent.putExtra("quiz_tag", quizTag.getId());
                    intent.putExtra("title", quizTag.getName());
                    intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.predegree_exercise));
                    startActivity(intent);
                }
            }
        });
        // Pull-down repeats the full request; finishLoading ends the refresh animation when it
        // answers.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestQuizList();
            }
        });
        // Only pull-down refresh is offered; the whole list comes from the single request.
        mRefreshLayout.setEnableLoadmore(false);
    }

    /**
     * Both callbacks do nothing once the view is destroyed; on error the offline message replaces
     * the server message when the network is down.
     */
    protected void requestOffer(String catalogId) {
        CourseOrderChecker.getInstance().loadCourseOffer(catalogId, new CourseOrderChecker.OrderCallback() {
            @Override
            public void onOffer(Offer offer) {
                if (!isViewDestroyed) {
                    showOrderDialog(offer);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (!isViewDestroyed) {
                    if (isNetworkError()) {
                        showToast(getString(R.string.net_fail));
                    } else {
                        showToast(errorMsg);
                    }
                }
            }
        });
    }

    private void showToast(String message) {
        ToastUtil.toast(getActivity(), message);
    }

    /**
     * The dialog's button opens OrderConfirmActivity, passing the loaded offer as the
     * "currentOffer" extra.
     */
    private void showOrderDialog(final Offer offer) {
        final CoursePayDialog dialog = new CoursePayDialog(getActivity());
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                intent.putExtra("currentOffer", offer);
                getActivity().startActivity(intent);
            }
        });
        dialog.showBuyNowDialog();
    }

    private boolean isNetworkError() {
        // Every error path uses this check to choose between the network failure text or state and
        // the API message.
        return NetReceiver.isNetworkError(getActivity());
    }

    protected void finishLoading() {
        // Clears every loading and error overlay, so each response path starts from a bare list.
        mRefreshLayout.finishRefreshing();
        errorComponent.hideLoading();
        errorComponent.hideError();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the call before the view exists or once tags are loaded, so only an empty page,
        // for example after a failed request, reloads when shown.
        if (!viewCreated || !ListUtil.isEmpty(tags)) {
            return;
        }
        if(isVisibleToUser){
            requestQuizList();
        }
    }

}
