/*
 * Shows the user's collected questions grouped by question type, chapter or exam, and opens a
 * group's questions when it is tapped. loadPage first searches quizzes and keeps the id of the
 * first row whose type is 5. loadQuizDetail then fetches that quiz's question list and loads it
 * into the QuestionClassifier singleton. Every rendering path, including tab clicks in onClick and
 * the return in onResume, reads the groups back from that singleton for the current filterType, so
 * changing tabs regroups without a new request. Both requests run on the io scheduler and deliver
 * on the main thread, each passed through SchedulerHelper.selectScheduler.
 */
package elearning.qsxt.course.train.exam;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SearchQuizResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.framwork.activity.BasicListActivity;
import elearning.qsxt.course.train.exam.group.QuestionClassifier;
import elearning.qsxt.course.train.exam.group.QuestionGroup;
import elearning.qsxt.quiz.activity.other.TrainCollectQuestionActivity;

import io.reactivex.functions.Consumer;

import com.obrario.libbase.bll.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class CollectQuestionsActivity extends BasicListActivity<QuestionGroup> {

    /**
     * Set by the generated view binding; onClick recolors these three tabs to mark the selected
     * one.
     */
    TextView questionTypeTv;
    TextView chapterTv;
    TextView examTv;

    /**
     * Only loadPage assigns this, so it stays null until a type-5 quiz has been found;
     * loadQuizDetail refuses a null or empty id.
     */
    private String collectQuizId;
    /**
     * Grouping key read by the classifier and passed to the detail screen: 0 by question type, 1
     * by chapter, 2 by exam. It starts at 0, so the first rendering groups by question type.
     */
    private int filterType = 0;


    @Override
    protected int getContentViewResId() {
        return R.layout.favorite_question_list_activity;
    }

    @Override
    protected String getTitleBarTitle() {
        return "我的收藏";
    }

    private List<QuestionGroup> getFilteredGroups() {
        // 获取上次拉取的数据
        return QuestionClassifier.getInstance().getGroups(filterType); // filterType 1:按章节/2:按试卷/0:按题型
    }

    private void showFilteredGroups() {
        // 重新读取，适配filter type
        List<QuestionGroup> data = getFilteredGroups();
        handleListData(data, getString(R.string.request_failed));
    }


    @Override
    protected void loadPage() {
        // 获取试卷id
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(
                        io.reactivex.schedulers.Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> response) {
                        // There are three outcomes. An OK response with rows goes on to the detail
                        // request, an OK response with no rows shows exam_result_empty, and a
                        // non-OK response is reported as an API error carrying the server message.
                        if (response != null && response.isOk()) {
                            if (response.getData() != null
                                    && !ListUtil.isEmpty(response.getData().getRows())) {
                                // 取第一个类型为 5 的试卷 id
                                for (CourseQuizResponse quiz : response.getData().getRows()) {
                                    if (quiz.getType() == 5) {
                                        // Only the first match is kept. If no row has type 5, the
                                        // field keeps its earlier value, and loadQuizDetail
                                        // decides from that.
                                        collectQuizId = quiz.getId();
                                        break;
                                    }
                                }
                                loadQuizDetail(collectQuizId);
                            } else {
                                showErrorMessage(getString(R.string.exam_result_empty));
                            }
                        } else {
                            onRequestError(
                                    new ErrorResponse()
                                            .erroType(ErrorResponse.ErrorType.API_ERROR)
                                            .errorMsg(response.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any error signalled by the stream is reported as an API error without a
                    // message.
                    @Override
                    public void accept(Throwable throwable) {
                        onRequestError(new ErrorResponse()
                            .erroType(ErrorResponse.ErrorType.API_ERROR));
                    }
                });
    }

    private void loadQuizDetail(String quizId) {
        // A missing id ends the load with the request_failed message and makes no network call.
        if (TextUtils.isEmpty(quizId)) {
            showErrorMessage(getString(R.string.request_failed));
            return;
        }
        QuizDetailRequest request = new QuizDetailRequest(quizId, Integer.MAX_VALUE, 0);


        // 获取收藏试卷中的题目清单
       ServiceManager
                .getService(ElearningRemoteApi.class)
                .getQuizDetail(request)
                .subscribeOn(SchedulerHelper.selectScheduler(
                        io.reactivex.schedulers.Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> response) {
                        // 该错误码同样按成功处理
                        if (null != response &&
                                (response.isOk()
                                    || response.getHr() == -2147475455)) {
                            // A null payload leaves data as the empty list, so the classifier is
                            // still loaded, with no questions.
                            QuizDetailResponse detail = response.getData();
                            List data = new ArrayList<>();
                            if (null != detail) {
                                data = detail.getStudentQuestions();
                            }
                            // The classifier must be loaded before showFilteredGroups, because
                            // showFilteredGroups reads its groups back from the classifier.
                            QuestionClassifier.getInstance().load(data);
                            showFilteredGroups();
                        }
                        else if (null != response) {
                            // A non-OK response is reported with the server message. A null
                            // response matches neither branch and leaves the screen unchanged.
                            onRequestError(new ErrorResponse()
                                    .erroType(ErrorResponse.ErrorType.API_ERROR)
                                    .errorMsg(response.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Unlike the error handler in loadPage, a stream error here shows the
                        // empty state instead of an error message.
                        showEmptyState();
                    }
                });
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        // Each row shows the group name and a count line built from collect_question_group_length.
        // For example, a group holding 12 questions passes 12 into that format string.
        return new BaseQuickAdapter<QuestionGroup, BaseViewHolder>(R.layout.favorite_question_list_item,
            items) {
            @Override
            protected void convert(BaseViewHolder helper, QuestionGroup item) {
                helper.setText(R.id.title, item.getName());
                String dataStr = getString(R.string.collect_question_group_length,
                        item.getQuestions().size());
                helper.setText(R.id.sub_title, dataStr);

            }
        };
    }


    @Override
    public String getLocalClassName() {
        // Replaces the class-derived name with the collect_analytics_tag string, so any caller of
        // getLocalClassName gets that tag.
        return getString(R.string.collect_analytics_tag);
    }

    public void onClick(View view) {
        // The generated binding wires this to the three tabs. For example, tapping the chapter tab
        // sets filterType to 1, paints chapterTv with base_blue_color and the other two with
        // my_help_title_color, then re-renders the chapter groups. An unknown id leaves filterType
        // unchanged but still repaints and re-renders.
        switch (view.getId()) {
            case R.id.test_tab_question_type:
                filterType = 0;
                break;
            case R.id.test_tab_chapter:
                filterType = 1;
                break;
            case R.id.test_tab_exam:
                filterType = 2;
                break;
            default:
                break;
        }

        questionTypeTv.setTextColor(pickColor(filterType == 0));
        chapterTv.setTextColor(pickColor(1 == filterType));
        examTv.setTextColor(pickColor(2 == filterType));
        showFilteredGroups();
    }

    private int pickColor(boolean select) {
        return select ? getResources().getColor(R.color.base_blue_color) :
                getResources().getColor(R.color.my_help_title_color);
    }


    @Override
    protected void onResume() {
        // paused comes from the base class. After a pause, for example on return from the detail
        // screen, the groups are rebuilt from the classifier with the current filter and no new
        // request.
        if (paused) {
            showFilteredGroups();
        }
        super.onResume();
    }

    @Override
    protected void onItemClick(View view, int position) {
        // position indexes the adapter's items, which hold the groups currently shown for
        // filterType.
        QuestionGroup group = items.get(position);


        // The detail screen gets the fixed category 65, the current filterType under curType and
        // the group name under collection_key_name.
        Intent intent = new Intent(this, TrainCollectQuestionActivity.class);
        intent.putExtra("answer_category", 65);
        intent.putExtra("curType", filterType);
        intent.putExtra("collection_key_name", group.getName());
        startActivity(intent);
    }
}
