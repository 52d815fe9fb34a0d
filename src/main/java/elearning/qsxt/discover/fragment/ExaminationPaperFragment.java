/*
 * Shows an exam paper entry built from CatalogTreeManager's current catalog detail. It then
 * fetches the paper's quiz detail from ElearningRemoteApi and uses it to label the start button
 * and to choose which answering screen to open. Control runs from onViewCreated to initData, then
 * bindTopView and loadQuizDetail, then showQuizDetail. The buttons only act once quizDetail holds
 * questions, and before a screen opens the quiz detail or its questions are placed in the
 * WrongQuestionHolder singleton. The answering screen is started with request code 1, and its
 * result can trigger refreshCatalog, which reloads the catalog and then the quiz detail again, or
 * notify the study-list listener.
 */
package elearning.qsxt.discover.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.response.CatalogDetailResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.behavior.CatalogTreeManager;
import elearning.qsxt.callback.ActionCallback;
import elearning.qsxt.catalog.CatalogDetailLoader;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.discover.view.DiscoverDetailTopView;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.quiz.activity.analysis.AllAnalysisActivity;
import elearning.qsxt.quiz.activity.quiz.RecommendQuizDetailActivity;
import elearning.qsxt.quiz.activity.simulation.RecommendSimulationActivity;
import elearning.qsxt.utils.misc.ResourceUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

public class ExaminationPaperFragment extends TrackedFragment {
    /**
     * Catalog entry read from CatalogTreeManager in initData and replaced by refreshCatalog; its
     * quiz detail id is what loadQuizDetail requests.
     */
    private CatalogDetailResponse catalogDetail;
    /**
     * Stays null until a load succeeds; onButtonClicked treats null, or a paper without questions,
     * as not ready.
     */
    private QuizDetailResponse quizDetail;
    /**
     * 开始考卷的活动类
     */
    private Class activityClass;
    /**
     * Set together with activityClass in showQuizDetail and passed as the answer_category extra to
     * both the answering and the analysis screen.
     */
    private int answerCategory;
    /**
     * Copied from the fromStudyManifestOwner argument and forwarded unchanged to the answering
     * screen.
     */
    private boolean fromStudyManifest;
    /**
     * Optional host callback, run when a returning screen sets exitShowStudyList; while it is null
     * that flag has no effect.
     */
    private ActionCallback studyListListener;

    /**
     * These views are assigned by ExaminationPaperFragment_ViewBinding and set back to null by its
     * unbind.
     */
    DiscoverDetailTopView detailTopView;
    TextView startQuizButton;
    TextView analysisButton;
    LinearLayout paperContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_paper;
    }

    /**
     * A missing catalog detail or a missing quiz reference stops here with the network error
     * toast, so neither bindTopView nor loadQuizDetail runs and quizDetail stays null.
     */
    private void initData() {
        catalogDetail = CatalogTreeManager.getInstance().getDetail();
        fromStudyManifest = getArguments().getBoolean("fromStudyManifestOwner");
        if (catalogDetail == null || catalogDetail.getQuizDetail() == null) {
            showError(getString(R.string.app_network_error_toast));
            return;
        }
        bindTopView();
        loadQuizDetail();
    }

    /**
     * 从后端服务器加载 catalogDetail{@link elearning.qsxt.discover.fragment.ExaminationPaperFragment#catalogDetail}
     * 对应的 quiz{@link elearning.qsxt.discover.fragment.ExaminationPaperFragment#quizDetail}<br/>
     * 加载到之后触发 {@link elearning.qsxt.discover.fragment.ExaminationPaperFragment#showQuizDetail(QuizDetailResponse)}
     * 进行视图渲染
     */
    private void loadQuizDetail() {
        QuizDetailRequest request = new QuizDetailRequest();
        // The quiz id is read from the current catalogDetail, so after refreshCatalog replaces it,
        // the new entry's quiz is the one fetched.
        request.setQuizId(catalogDetail.getQuizDetail().getId());
        // The request runs on the io scheduler and its result is handled on the main thread, each
        // scheduler first passed through SchedulerHelper.selectScheduler.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getQuizDetail(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(
                        (resp) -> {
                            // Results that arrive after the view is gone are dropped, because
                            // showQuizDetail and showError both touch bound views.
                            if (isViewDestroyed) return;
                            // A response that is not ok, or that carries no data, gets the same
                            // network error toast as a thrown failure.
                            if (resp.isOk() && resp.getData() != null) {
                                quizDetail = resp.getData();
                                showQuizDetail(quizDetail);
                            } else {
                                showError(getString(R.string.app_network_error_toast));
                            }
                        },
                        (e) -> {
                            if (isViewDestroyed) return;
                            showError(getString(R.string.app_network_error_toast));
                        }
                );
    }

    private void bindTopView() {
        // Each setter returns the top view, so one chain fills title, source flag, description,
        // course, campaign, catalog id and tags, and calls checkFoldable last.
        detailTopView.setResourceTitle(catalogDetail.getName())
                .setResourceFromNet(catalogDetail.isSelfSupport())
                .setResourceDescription(catalogDetail.getDescription())
                .setOwnCourseName(catalogDetail.getCourseName())
                .setPendingCourseId(catalogDetail.getReferCampaign())
                .setCatalogId(catalogDetail.getCourseId())
                .setTags(catalogDetail.getTags())
                .checkFoldable();
    }

    /**
     * 重新加载目录详情，加载成功后再次调用 {@link #loadQuizDetail()}
     */
    private void refreshCatalog() {
        // On success the new detail replaces catalogDetail and the quiz is fetched again; the top
        // view is not rebound here, so it keeps the earlier entry's text. A null detail leaves
        // catalogDetail null and skips the reload.
        new CatalogDetailLoader(new CatalogDetailLoader.CatalogDetailCallback() {
            @Override
            public void onLoaded(CatalogDetailResponse detail) {
                if (isViewDestroyed) {
                    return;
                }
                catalogDetail = detail;
                if (catalogDetail != null) {
                    loadQuizDetail();
                }
            }

            @Override
            public void onError(String message) {
                if (isViewDestroyed) {
                    return;
                }
                // NetReceiver decides which toast appears: one for a device without network,
                // another for a request that failed while the network was up.
                ToastUtil.toast(CApplication.getAppContext(), NetReceiver.isNetworkError(CApplication.getAppContext()) ? R.string.app_network_down : R.string.app_network_error);
            }
        }).loadCatalog(catalogDetail.getId(), 6);
    }

    /**
     * 答题界面返回时：requestCode 为 1、结果为 RESULT_OK，且带有 "refreshQuizList" 为 true 时，
     * 调用 {@link #refreshCatalog()} 重新加载数据；
     * 带有 "exitShowStudyList" 为 true 时，若 {@link #studyListListener} 不为 null，则调用
     * {@link ActionCallback#onAction()}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the answering screen started with request code 1 in launchQuizActivity, finishing
        // with RESULT_OK, can ask for a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("refreshQuizList", false)) {
                refreshCatalog();
            }
        }
        // This check runs for any request and result code, so a canceled screen can still send the
        // user back to the study list.
        if (data != null && data.getBooleanExtra("exitShowStudyList", false)) {
            if (studyListListener != null) {
                studyListListener.onAction();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * 开始答题或查看解析；试卷详情未加载或没有题目时给出提示
     */
    public void onButtonClicked(View view) {

        // quizDetail is only ever set on the way into showQuizDetail, so passing this check also
        // means activityClass and answerCategory have been set.
        if (quizDetail == null || ListUtil.isEmpty(quizDetail.getStudentQuestions())) {
            ToastUtil.toast(getActivity(), R.string.wrong_book_no_available);
            return;
        }

        switch (view.getId()) {
            case R.id.start_quiz_button:
                // The answering path hands over the whole quiz detail, while the analysis path
                // below hands over only the question list, turns off showing the user's answers
                // and calls assignSequence.
                WrongQuestionHolder.getInstance().setQuizDetail(quizDetail);
                launchQuizActivity();
                break;
            case R.id.analysis_button:
                WrongQuestionHolder.getInstance().setQuestions(quizDetail.getStudentQuestions());
                WrongQuestionHolder.getInstance().setAllShowMyAnswer(false);
                WrongQuestionHolder.getInstance().assignSequence();
                openAnalysisActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 视图已经被创建，进一步调用
     * {@link #initData()}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public String getPageName() {
        // The resourceId argument is the page name used for tracking.
        return getArguments().getString("resourceId");
    }

    @Override
    public String getContentType() {
        return "quiz";
    }

    /**
     * 启动答题界面{@link #activityClass}，并传入启动参数，
     * 返回结果在 {@link #onActivityResult(int, int, Intent)} 中处理
     */
    private void launchQuizActivity() {
        // activityClass is RecommendSimulationActivity or RecommendQuizDetailActivity, chosen by
        // paper type in showQuizDetail.
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("answer_category", answerCategory);
        intent.putExtra("isSelfSupport", catalogDetail.isSelfSupport());
        intent.putExtra("campaignId", catalogDetail.getReferCampaign());
        intent.putExtra("paper_name", quizDetail.getTitle());
        intent.putExtra("primaryCategory", catalogDetail.getPrimaryCategory());
        intent.putExtra("secondCategory", catalogDetail.getSecondCategory());
        intent.putExtra("fromStudyManifestOwner", fromStudyManifest);
        // quiz_page_type falls back to 1 when the argument is absent.
        intent.putExtra("quiz_page_type", getArguments().getInt("quiz_page_type", 1));
        addDataTrackType(intent);
        // Request code 1 must match the check in onActivityResult, or refreshCatalog is never
        // triggered.
        startActivityForResult(intent, 1);
    }

    /**
     * 启动试卷解析界面
     */
    public void openAnalysisActivity() {
        // Started with startActivity, so this screen sends no result back to onActivityResult.
        Intent intent = new Intent(getActivity(), AllAnalysisActivity.class);
        intent.putExtra("answer_category", answerCategory);
        intent.putExtra("Jump_To_Analysis_No_Result_Page", true);
        intent.putExtra("paper_name", quizDetail.getTitle());
        intent.putExtra("primaryCategory", catalogDetail.getPrimaryCategory());
        intent.putExtra("secondCategory", catalogDetail.getSecondCategory());
        intent.putExtra("quizId", catalogDetail.getQuizDetail().getId());
        // Only self-supported entries get maxReviewCount 3 and a campaignId; other entries open
        // the analysis screen without either.
        if (catalogDetail.isSelfSupport()) {
            intent.putExtra("maxReviewCount", 3);
            intent.putExtra("campaignId", catalogDetail.getReferCampaign());
        }
        addDataTrackType(intent);
        startActivity(intent);
    }

    public void setStudyListListener(ActionCallback studyListListener) {
        this.studyListListener = studyListListener;
    }

    /**
     * 显示数据加载失败提示
     */
    private void showError(String message) {
        // The content area is shown even on failure, so the top view and buttons appear; the
        // buttons then only toast while quizDetail is null.
        paperContent.setVisibility(View.VISIBLE);
        ToastUtil.toast(getActivity(), message);
    }

    /**
     * 显示试卷数据，根据 {@link QuizDetailResponse#getAnswerType()} 将 {@link #startQuizButton}
     * 的文字设为
     * "开始答题"
     * "继续答题"
     * "查看答题结果"
     * @param detail 服务器加载到的 {@link QuizDetailResponse}
     * @see #loadQuizDetail()
     */
    private void showQuizDetail(QuizDetailResponse detail) {
        paperContent.setVisibility(View.VISIBLE);
        this.quizDetail = detail;
        // 是否已经开始答题，0 已开始答题（继续答题），-1 首次答题（开始答题）
        switch (detail.getAnswerType()) {
            case -1:
                startQuizButton.setText("开始答题");
                break;
            case 0:
                startQuizButton.setText("继续答题");
                break;
            case 1:
            case 2:
            case 3:
                startQuizButton.setText("查看答题结果");
                break;
            default:
                break;
        }

        // 类型 12、13 的试卷使用模拟考试界面
        if (detail.getType() == 12 ||
                detail.getType() == 13) {
            activityClass = RecommendSimulationActivity.class;
            answerCategory = 23;
        } else {
            activityClass = RecommendQuizDetailActivity.class;
            answerCategory = 9;
        }
    }

    private void addDataTrackType(Intent intent) {
        // A non-empty dataTrackQuizType argument is passed through; a missing or empty one is
        // replaced by the exam paper card type string resource.
        if (!TextUtils.isEmpty(getArguments().getString("dataTrackQuizType"))) {
            intent.putExtra("dataTrackQuizType", getArguments().getString("dataTrackQuizType"));
        } else {
            intent.putExtra("dataTrackQuizType", ResourceUtils.getString(R.string.app_card_type_exam_paper));
        }
    }
}
