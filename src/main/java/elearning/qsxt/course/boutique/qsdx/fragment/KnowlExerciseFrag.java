/*
 * Lists a knowledge point's exercise quizzes, first from the fragment arguments and then from the
 * remote quiz search on pull-down. Tapping a quiz pauses any playing media and opens the quiz
 * screen. If that screen comes back asking for a refresh, the pull-down refresh is started from
 * code, which runs the same network load. A load either replaces quizList, or reports through an
 * overlay when the list is empty and through a toast when items are already shown.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libbase.bean.JsonResult;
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
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.teachercert.bll.MediaService;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.course.adapter2.CourseQuizAdapter;
import elearning.qsxt.quiz.activity.quiz.CommonQuizActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KnowlExerciseFrag extends BaseFragment {

    RecyclerView mRecyclerView;
    RelativeLayout mContainer;
    TwinklingRefreshLayout mRefreshLayout;
    /**
     * Shared with the adapter; always changed in place and followed by notifyDataSetChanged.
     */
    private final List<CourseQuizResponse> quizList = new ArrayList<>();
    /**
     * -1 means no id was passed; the quiz screen then gets no knowledge id, but the search request
     * still sends -1.
     */
    private int knowledgeId;
    private CourseQuizAdapter adapter;
    private int courseType;
    private ErrorMsgComponent errorComponent;


    @Override
    protected int getLayoutId() {
        return 2131493341;
    }

    /**
     * Hides any error overlay before ending the spinner, so the showError or showEmptyState call
     * that follows decides what is shown.
     */
    private void stopRefreshing() {
        errorComponent.hideError();
        mRefreshLayout.finishRefreshing();
    }

    private MediaService.AudioBinder getMediaController() {
        return ServiceManager.getService(StudyRecordManager.class).getMediaService();
    }

    private void initAdapter() {
        courseType = getArguments().getInt("courseType", -1);
        // Only courseType 5 turns example mode off; a missing argument (-1) leaves it on.
        boolean isExample = !(courseType == 5);
        adapter = new CourseQuizAdapter(2131493342, quizList, getActivity(), isExample);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built before loadArguments, which may call onNoData on it.
        errorComponent = new ErrorMsgComponent(getActivity(), mContainer);
        initAdapter();
        setListeners();
        loadArguments();
        return view;
    }

    private void loadArguments() {
        knowledgeId = getArguments().getInt("knolwId", -1);
        List<CourseQuizResponse> quizzes = (List<CourseQuizResponse>) getArguments().getSerializable("arrayList");
        quizList.clear();
        if (!ListUtil.isEmpty(quizzes)) {
            quizList.addAll(quizzes);
            adapter.notifyDataSetChanged();
        } else {
            // no quiz case
            errorComponent.onNoData(getString(2131755688));
        }
    }

    private void setListeners() {
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh fetches from the network directly; without a network it only shows a
                // toast and ends the spinner.
                if (NetReceiver.isNetworkError(getActivity())) {
                    ToastUtil.toast(getActivity(), getString(2131756582));
                    mRefreshLayout.finishRefreshing();
                }else {
                    loadQuizzes(); // use network data to refresh
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Anonymous users get a toast and cannot open quizzes.
                if(UserManager.getInstance().isAnonymous()){
                    ToastUtil.toast(getActivity(), getString(2131756071));
                    return;
                }
                if (getMediaController() != null) {
                    getMediaController().pause();// 停止播放当前视频
                }
                CourseQuizResponse quizResponse = quizList.get(position);
                Intent intent = new Intent(getActivity(), CommonQuizActivity.class);
                intent.putExtra("answer_category", 8);
                intent.putExtra("quizId", quizResponse.getId());
                // The id extra is left out when no id was passed.
                if (knowledgeId != -1) {
                    intent.putExtra("knolwId", knowledgeId);// 知识点ID
                }
                intent.putExtra("dataTrackQuizType", ResourceUtils.getString(2131756823));
                // 501 is the code matched in onActivityResult.
                startActivityForResult(intent, 501);
            }
        });
    }

    private boolean isNetworkError(){
        return NetReceiver.isNetworkError(getActivity());
    }

    /**
     * Runs the search on an IO scheduler and handles the result on the main thread. Both callbacks
     * return early once the view is destroyed, so no view is touched after teardown. A successful
     * response with rows replaces the list. A successful response with no rows goes to
     * showEmptyState and keeps the current items. A failed response shows its own message, or a
     * default string if that message is empty.
     */
    private void loadQuizzes() {
        ElearningRemoteApi api = ServiceManager.getService(ElearningRemoteApi.class);
        api.searchQuiz(new SearchQuizRequest(knowledgeId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                               @Override
                               public void accept(JsonResult<SearchQuizResponse> response) {
                                   if (isViewDestroyed) {
                                       return;
                                   }
                                   stopRefreshing();
                                   if (response.isOk()) {
                                       if (response.getData() != null && !ListUtil.isEmpty(response.getData().getRows())) {
                                           quizList.clear();
                                           quizList.addAll(response.getData().getRows());
                                           adapter.notifyDataSetChanged();
                                       } else {// no quiz case: 正常请求，没有数据
                                           showEmptyState();
                                       }
                                   } else {
                                       showError(TextUtils.isEmpty(response.getMessage()) ? getString(2131755257) : response.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (isViewDestroyed) {
                                    return;
                                }
                                stopRefreshing();
                                showError(getString(2131755257));//网络错误，服务器错误
                            }
                        });
    }

    /**
     * The overlay appears only when the list is empty: a network error when offline, otherwise the
     * no-data message. If items are shown, a toast is used so the rows stay visible.
     */
    private void showEmptyState() { // 正常请求，没有数据显示
        if (ListUtil.isEmpty(quizList)) {
            if (isNetworkError()) {
                errorComponent.onNetError();
            } else {
                errorComponent.onNoData(getString(2131755688));
            }
        } else {
            ToastUtil.toast(getContext(), getString(isNetworkError() ? 2131756582 : 2131755688));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501 && data != null) {
            boolean refreshQuizList = data.getBooleanExtra("refreshQuizList", false);
            if (refreshQuizList) {
                // startRefresh fires the refresh listener, which reloads from the network.
                mRefreshLayout.startRefresh();
            }
        }
    }

    /**
     * Same rule as showEmptyState: an overlay for an empty list and a toast otherwise, and being
     * offline overrides the given message.
     */
    private void showError(String errmsg) {
        if (ListUtil.isEmpty(quizList)) {
            if (isNetworkError()) {
                errorComponent.onNetError();
            } else {
                errorComponent.onApiError(errmsg);
            }
        } else {
            ToastUtil.toast(getContext(), isNetworkError() ? getString(2131756582) : errmsg);
        }
    }
}
