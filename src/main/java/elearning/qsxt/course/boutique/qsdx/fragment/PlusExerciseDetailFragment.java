/*
 * Lists the quizzes of type 11 that carry a given tag and opens them, sending anonymous users to
 * login and users without a purchase to an order screen. onViewCreated sets things up in a fixed
 * order: the error component and refresh layout, the adapter over quizzes, then readArguments,
 * which shows the loading dialog and starts the request, and last the listeners. Each request
 * result goes through hideLoading and then into showQuizzes, showEmptyState or showError. These
 * choose a full error view when nothing is listed and a toast when a list is already shown. Paid
 * quizzes are gated by the isPaused flag of the shared DownloadManager, which onActivityResult
 * sets once the purchase check reports the course bought.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.adapter2.QuizTitleAdapter;
import elearning.qsxt.course.download.DownloadManager;
import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.quiz.activity.quiz.CommonQuizActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.BuyNowDialog;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlusExerciseDetailFragment extends BaseFragment {
    /**
     * Its flag gates paid quizzes: false means clicks on non-free quizzes open the purchase
     * dialog, and true lets them start.
     */
    private final DownloadManager purchaseManager = DownloadManager.getInstance();
    private QuizTitleAdapter adapter;
    /**
     * From "school_type", or -1 when absent; it decides answer_category in startQuiz and is passed
     * to the purchase check.
     */
    private int schoolType;
    /**
     * Tag id that filterByTag matches against each quiz's tags.
     */
    private int quizTag;

    TwinklingRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    RelativeLayout mContainer;
    private ErrorMsgComponent errorComponent;


    /**
     * Backing list of the adapter; it is replaced only in showQuizzes, so failed or empty loads
     * keep whatever was listed before.
     */
    private final List<CourseQuizResponse> quizzes = new ArrayList<>();
    /**
     * Scratch list rebuilt from every successful response before the tag filter runs.
     */
    private final List<CourseQuizResponse> typeElevenQuizzes = new ArrayList<>();

    ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return 2131493447;
    }

    private void initAdapter() {
        adapter = new QuizTitleAdapter(getContext(), 2131493446, quizzes);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }


    private void readArguments() {
        quizTag = getArguments().getInt("quiz_tag");
        schoolType = getArguments().getInt("school_type", -1);
        // The request starts at once, so errorComponent and the adapter must already exist;
        // onViewCreated calls initRefresh and initAdapter first.
        showLoading();
        loadQuizzes();
    }

    private boolean isNetworkError() {
        return NetReceiver.isNetworkError(getActivity());
    }


    private void setListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseQuizResponse item = quizzes.get(position);
                if (UserManager.getInstance().isAnonymous()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);

                } else {
                    // Free quizzes always start; a paid one starts only once the purchase flag is
                    // set.
                    if (!item.isFree() && !purchaseManager.isPaused()) {
                        showPurchaseDialog();
                        return;
                    }
                    startQuiz(item);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                    // Returning here skips the request, so the refresh indicator has to be stopped
                    // here; otherwise only hideLoading stops it.
                    mRefreshLayout.finishRefreshing();
                    return;
                }

                loadQuizzes();
            }
        });
    }

    private void initRefresh() {
        errorComponent = new ErrorMsgComponent(getContext(), mContainer);

        mRefreshLayout.setTargetView(mRecyclerView);
        // Only pull-to-refresh is used, because loadQuizzes has no paging.
        mRefreshLayout.setEnableLoadmore(false);
    }

    private void showLoading() {
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = CustomDialogUtils.showProgressDialog(getActivity());
        } else {
            progressDialog.show();
        }
    }

    private void hideLoading() {
        // Called on every result, success or failure, so one place ends the refresh, clears any
        // earlier error view and closes the dialog.
        mRefreshLayout.finishRefreshing();
        errorComponent.hideError();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissSafety();
        }
    }

    private void showEmptyState() {
        // With nothing listed the error component fills the screen; when a list is already showing
        // it is kept and only a toast appears.
        if (ListUtil.isEmpty(quizzes)) {
            if (isNetworkError()) {
                errorComponent.onNetError();
            } else {
                errorComponent.onNoData(getString(2131755651));
            }
        } else {
            String hint = isNetworkError() ? getString(2131756582) : getString(2131755651);
            showToast(hint);
        }
    }

    private void showError(String message) {
        if (ListUtil.isEmpty(quizzes)) {
            if (isNetworkError()) {
                errorComponent.onNetError();
            } else {
                errorComponent.onApiError(message);
            }
        } else {
            String hint = isNetworkError() ? getString(2131756582) : message;
            showToast(hint);
        }
    }


    private void loadQuizzes() {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        SearchQuizRequest request = new SearchQuizRequest();
        api.searchQuiz(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> jsonResult) {
                        // A response that arrives after the view is gone returns here before
                        // touching views or the dialog.
                        if (isViewDestroyed) {
                            return;
                        }
                        hideLoading();
                        if (jsonResult.isOk()) {
                            // A successful response with null data or no rows counts as empty
                            // rather than as an error.
                            if (jsonResult.getData() == null || ListUtil.isEmpty(jsonResult.getData().getRows())) {
                                showEmptyState();
                            } else {
                                showQuizzes(jsonResult.getData().getRows());
                            }
                        } else {
                            // The server message is used when it has text, otherwise a fixed
                            // fallback string.
                            showError(TextUtils.isEmpty(jsonResult.getMessage()) ? getString(2131755257) : jsonResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) {
                            return;
                        }
                        hideLoading();

                        // Every thrown error ends in the same fallback message, though showError
                        // still shows the network error view or toast when the device is offline.
                        showError(getString(2131755257));
                    }
                });
    }

    private void showQuizzes(List<CourseQuizResponse> data) {
        typeElevenQuizzes.clear();
        // keep only quizzes of type 11
        for (CourseQuizResponse quiz : data) {
            if (quiz.getType() == 11) {
                typeElevenQuizzes.add(quiz);
            }
        }

        // Type filter first, tag filter second.
        List<CourseQuizResponse> filteredQuizzes = filterByTag(quizTag);
        // When nothing matches, the method returns before clearing quizzes, so the adapter keeps
        // its previous items under the no-data view.
        if (ListUtil.isEmpty(filteredQuizzes)) {
            errorComponent.onNoData(getString(2131755651));
            return;
        }
        quizzes.clear();
        quizzes.addAll(filteredQuizzes);
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with tag 5, a quiz tagged [3, 5] is kept and one tagged [3] or with no tags is
     * dropped; a quiz with two tags of id 5 is added twice, because each matching tag adds the
     * quiz again.
     */
    private List<CourseQuizResponse> filterByTag(int tag) {
        List<CourseQuizResponse> type11Result = new ArrayList<>();
        if (!ListUtil.isEmpty(typeElevenQuizzes)) {
            for (CourseQuizResponse quiz : typeElevenQuizzes) {
                if (!ListUtil.isEmpty(quiz.getQuizTags())) {
                    for (CourseTab courseTab : quiz.getQuizTags()) {
                        if (courseTab.getId() == tag) {
                            type11Result.add(quiz);
                        }
                    }
                }
            }
        }
        return type11Result;
    }

    private void showPurchaseDialog() {
        BuyNowDialog buyNowDialog = new BuyNowDialog(getContext());
        buyNowDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOrder();
            }
        });
        buyNowDialog.show();
    }

    private void requestOrder() {
        // Fetches the best offer for the current catalog; the order screen opens only when an
        // offer loads.
        OfferManager.getInstance().fetchBestOffer(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer currentOffer) {
                if (isViewDestroyed) {
                    return;
                }

                Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                intent.putExtra("currentOffer", currentOffer);
                intent.putExtra("classType", 2);
                // Started from the fragment with code 1001, so the result comes back to
                // onActivityResult below.
                startActivityForResult(intent, 1001);
            }

            @Override
            public void onError(String message) {
                if (isViewDestroyed) {
                    return;
                }

                // When offline, the network string replaces the callback's message.
                showToast(isNetworkError() ? getString(2131756582) : message);
            }
        });
    }

    private void showToast(String message) {
        ToastUtil.toast(getActivity(), message);
    }


    private void startQuiz(CourseQuizResponse quiz) {
        Intent intent = new Intent(getActivity(), CommonQuizActivity.class);
        // schoolType 3 gives answer_category 3; any other value, including the -1 default, gives
        // 2.
        intent.putExtra("answer_category", schoolType != 3 ? 2 : 3);
        intent.putExtra("quizId", quiz.getId());
        intent.putExtra("dataTrackQuizType", ResourceUtils.getString(2131756402));

        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // re-check the purchase after returning from the order screen
        if (requestCode == 1001) {
            // resultCode is not checked, so any return from the order screen triggers the check,
            // and only a positive answer changes the flag.
            OfferManager.getInstance().checkPurchaseType(LocalCacheUtils.getCourseDetailRequest().getCatalogId(), schoolType, new OfferManager.PurchaseCallback() {
                @Override
                public void onResult(boolean isBought) {
                    if (isBought) {
                        purchaseManager.setPaused(true);
                        // Other holders of the shared DownloadManager are told that the flag has
                        // changed.
                        purchaseManager.notifyListeners();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefresh();

        initAdapter();

        readArguments();

        setListeners();
    }
}
