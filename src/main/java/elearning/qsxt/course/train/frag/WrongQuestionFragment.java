/*
 * Shows the student's wrong questions as a list, in two network steps. loadData asks for the quiz
 * list, and onQuizListLoaded picks the quiz of type 7 and keeps its id in quizId. loadQuizDetail
 * then fetches that quiz's questions into items, the shared WrongQuestionCache and the adapter.
 * Tapping a row opens the question screen at that index with request code 501, and a result asking
 * for a refresh repeats only the detail step with the stored quizId. Both requests run on the io
 * scheduler and report on the main thread, and each callback does nothing once isViewDestroyed is
 * set.
 */
package elearning.qsxt.course.train.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.qsxt.common.framwork.activity.BasicListFrag;
import elearning.qsxt.course.train.exam.group.WrongQuestionCache;
import elearning.qsxt.course.train.view.WrongQuestionView;
import elearning.qsxt.quiz.activity.TrainModuleWrongQuestionActivity;
import elearning.qsxt.question.bean.Question;

import java.util.HashMap;
import java.util.List;

public class WrongQuestionFragment extends BasicListFrag<Question> {

    /**
     * Set by onQuizListLoaded and read by loadQuizDetail and onItemClick, so both later steps rely
     * on the quiz-list step having run first.
     */
    private String quizId;

    /**
     * Holds one WrongQuestionView per question id, so a recycled row is refreshed through the view
     * already built for that question instead of being rebuilt; it is cleared before each new
     * question list is bound.
     */
    private HashMap<String, WrongQuestionView> questionViews = new HashMap<>();

    @Override
    protected void onItemClick(int position) {
        // Does nothing when the list is empty. Otherwise the extras tell the question screen which
        // quiz to load and which question to open first, and 501 is the code onActivityResult
        // checks.
        if (!ListUtil.isEmpty(items)) {
            Intent intent = new Intent(getActivity(), TrainModuleWrongQuestionActivity.class);
            intent.putExtra("canCollect", false);
            intent.putExtra("questionIndex", position);
            intent.putExtra("title", getString(R.string.my_wrong_question));
            intent.putExtra("quizId", quizId);
            intent.putExtra("type", 7);
            startActivityForResult(intent, 501);
        }
    }

    @Override
    protected boolean shouldLoadMore() {
        // The whole wrong-question list arrives in one detail request, so no further pages are
        // asked for.
        return false;
    }

    @Override
    protected void onBindItem(View convertView, Question question) {
        // The first bind of a question id builds its view from this row; a later bind of the same
        // id, such as after scrolling, only points the existing view at the new convertView.
        String questionId = question.getQuestionId();
        if (questionViews.get(questionId) == null) {
            WrongQuestionView view = new WrongQuestionView(getActivity(), convertView, question);
            questionViews.put(questionId, view);
        }
        else {
            questionViews.get(questionId).refresh(convertView);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.wrong_question_view;
    }

    @Override
    protected void loadData() {

        // Clears an error left by an earlier load before the new request starts.
        errorView.hideError();
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> result) throws Exception {
                        if (!isViewDestroyed) {
                            if (result.isOk()) {
                                // A successful reply with no data or no quiz rows counts as empty,
                                // and the refresh ends with the empty-data tip.
                                if (result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
                                    onQuizListLoaded(result.getData().getRows());
                                } else {
                                    stopRefreshing();
                                    showErrorMessage(getString(R.string.empty_data_tips));
                                }
                            } else {
                                stopRefreshing();
                                // The server's message is shown when present; an empty one falls
                                // back to the generic API error tip.
                                showMessage(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewDestroyed) {
                            stopRefreshing();
                            showMessage(getString(R.string.api_error_tips));
                        }
                    }
                });
    }

    /**
     * Takes the first quiz of type 7 and ignores any later match.
     */
    private void onQuizListLoaded(List<CourseQuizResponse> quizList) {

        // the quiz of type 7 holds the wrong questions
        for (CourseQuizResponse quiz : quizList) {
            if (quiz.getType() == 7) {
                quizId = quiz.getId();
                break;
            }
        }

        onQuizIdResolved(quizId);
    }

    private void onQuizIdResolved(String quizId) {

        // No detail request can be made without an id, so an empty id ends the refresh with the
        // empty-data tip.
        if (TextUtils.isEmpty(quizId)) {
            stopRefreshing();
            showErrorMessage(getString(R.string.empty_data_tips));
        }
        else {
            loadQuizDetail();
        }
    }

    protected void loadQuizDetail() {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getQuizDetail(new QuizDetailRequest(quizId, Integer.MAX_VALUE, 0))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> result) throws Exception {
                        if (!isViewDestroyed) {
                            // Ends the refresh state before every outcome below, including the
                            // early return for an empty question list.
                            stopRefreshing();
                            if (result.isOk()) {
                                if (result.getData() != null) {
                                    QuizDetailResponse detail = result.getData();
                                    // When there are no questions, the list and the shared cache
                                    // are cleared and the plain empty state is shown.
                                    if (ListUtil.isEmpty(detail.getStudentQuestions())) {
                                        items.clear();
                                        adapter.notifyDataSetChanged();
                                        WrongQuestionCache.getInstance().setAllQuestions(null);
                                        showErrorMessage(null);
                                        return;
                                    }
                                    List<Question> questions = detail.getStudentQuestions();
                                    initOptions(questions);
                                    // Its views were built for the previous Question objects, and
                                    // keeping them would bind rows to stale data.
                                    questionViews.clear();
                                    items.clear();
                                    items.addAll(questions);
                                    // The cache gets the same items list the adapter shows, so it
                                    // is set only after items holds the new questions.
                                    WrongQuestionCache.getInstance().setAllQuestions(items);
                                    adapter.notifyDataSetChanged();
                                }
                                else {
                                    showErrorMessage(getString(R.string.empty_data_tips));
                                }
                            }
                            else {
                                showMessage(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewDestroyed) {
                            stopRefreshing();
                            showMessage(getString(R.string.api_error_tips));
                        }
                    }
                });
    }

    protected void initOptions(List<Question> questions) {
        for (Question question : questions) {
            question.initOption();
        }
    }

    /**
     * Every finished load goes through here, so the error view, the loading view and the
     * pull-to-refresh indicator all end together before any message is shown.
     */
    protected void stopRefreshing() {
        errorView.hideError();
        errorView.hideLoading();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the question screen opened in onItemClick with code 501 is handled,
        // and a missing intent is ignored.
        if (requestCode == 501 && data != null) {
            boolean refreshQuizList = data.getBooleanExtra("refreshQuizList", false);
            if (refreshQuizList) {
                errorView.hideError();
                // Reuses the stored quizId and skips the quiz-list request.
                loadQuizDetail();
            }
        }
    }
}
