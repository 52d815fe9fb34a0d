/*
 * Lists the student's wrong questions from one quiz of type 7. loadData searches the quizzes, and
 * pickQuizId takes the first type 7 id. handleQuizId then either shows no data or calls
 * loadQuizQuestions, which fills items and hands them to QuestionBank.replaceSelected. Tapping a
 * row opens TrainWrongQuestionActivity with request code 501 and type 7. A result carrying
 * refreshQuizList reloads the questions for the same quiz id.
 */
package elearning.qsxt.course.train.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SearchQuizResponse;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicListFrag;
import elearning.qsxt.course.train.exam.group.QuestionBank;
import elearning.qsxt.course.train.view.WrongQuestionView;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.quiz.activity.other.TrainWrongQuestionActivity;
import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class WrongQuestionQuizFrag extends BasicListFrag<Question> {

    /**
     * Keyed by question id so that a recycled row reuses the view already built for that question.
     * Entries are dropped when the list reloads, so a row shows the reloaded question.
     */
    private final HashMap<String, WrongQuestionView> questionViews = new HashMap<>();

    /**
     * Set only by pickQuizId. It stays null until a type 7 quiz is found, and it keeps its last
     * value when a later search finds none.
     */
    private String quizId;

    @Override
    protected int getItemLayoutId() {
        return R.layout.wrong_question_item;
    }

    /**
     * 不需要分页
     */
    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    /**
     * 加载试题数据，更新 adapter
     */
    private void loadQuizQuestions() {
        // Callers make sure quizId is set. On the first load handleQuizId checks it, and
        // onActivityResult comes after a row tap, which needs a loaded list.
        ElearningRemoteApi quizService = ServiceManager.getService(ElearningRemoteApi.class);
        quizService.getQuizDetail(new QuizDetailRequest(quizId, Integer.MAX_VALUE, 0))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> jsonResult) {
                        // Results that arrive after the view is destroyed are dropped, because the
                        // callbacks touch errorView, items and adapter.
                        if (isViewDestroyed) return;

                        stopLoading();

                        // Failures go through showMessage, so the questions already listed stay on
                        // screen.
                        if (!jsonResult.isOk()) {
                            showMessage(TextUtils.isEmpty(jsonResult.getMessage()) ? getString(R.string.ea_server_error) : jsonResult.getMessage());
                            return;
                        }

                        if (jsonResult.getData() != null) {
                            QuizDetailResponse response = jsonResult.getData();
                            // The bank and the current list are cleared when the response has no
                            // questions.
                            if (ListUtil.isEmpty(response.getStudentQuestions())) {
                                // 清空错题本
                                QuestionBank.getInstance().replaceSelected(null);
                                questionViews.clear();
                                items.clear();
                                adapter.notifyDataSetChanged();

                                showErrorMessage(null);
                                return;
                            }
                            // Questions are kept in the order the response gives them, with no
                            // sorting.
                            List<Question> questionList = response.getStudentQuestions();
                            prepareOptions(questionList);
                            // Cached row views are dropped along with the old items, so no row
                            // keeps a view built for a replaced question.
                            questionViews.clear();
                            items.clear();
                            items.addAll(questionList);

                            // 替换错题集合
                            QuestionBank.getInstance().replaceSelected(items);
                            // The adapter is notified only after QuestionBank holds the new items.
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // Reached when the result is ok but has no data. The no-data message is
                        // shown while the current items remain.
                        showErrorMessage(getString(R.string.no_data));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) return;
                        stopLoading();
                        showMessage(getString(R.string.ea_server_error));
                    }
                });
    }

    /**
     * Called on each path that ends a request: it hides the error and loading views and ends the
     * pull-to-refresh gesture.
     */
    private void stopLoading() {
        errorView.hideError();
        errorView.hideLoading();
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 matches the request code in onItemClick. resultCode is ignored, and a reload happens
        // only when refreshQuizList is true.
        if (requestCode == 501
                && data != null ) {
            if(data.getBooleanExtra("refreshQuizList", false)) {
                errorView.showLoading();
                loadQuizQuestions();
            }
        }
    }

    @Override
    protected void loadData () {
        errorView.showLoading();

        ElearningRemoteApi quizService = ServiceManager.getService(ElearningRemoteApi.class);
        quizService.searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> jsonResult) {
                        if (isViewDestroyed) return;

                        // An ok result with no rows shows no data. A failed result shows the
                        // server message, or the generic error when that message is empty.
                        if (jsonResult.isOk()) {
                            if (jsonResult.getData() != null && !ListUtil.isEmpty(jsonResult.getData().getRows())) {
                                pickQuizId(jsonResult.getData().getRows());
                            } else {
                                stopLoading();
                                showErrorMessage(getString(R.string.no_data));
                            }
                            return;
                        }

                        stopLoading();
                        showMessage(TextUtils.isEmpty(jsonResult.getMessage()) ?
                                getString(R.string.ea_server_error) : jsonResult.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) return;
                        stopLoading();
                        showMessage(getString(R.string.ea_server_error));
                    }
                });
    }

    private void handleQuizId(String quizId) {
        // A null or empty id means no type 7 quiz was found, so loading ends with the no-data
        // message instead of a request.
        if (TextUtils.isEmpty(quizId)) {
            stopLoading();
            showErrorMessage(getString(R.string.no_data));
        } else{
            loadQuizQuestions();
        }
    }

    @Override
    protected void onItemClick(int position) {
        if (!ListUtil.isEmpty(items)) {
            Intent intent = new Intent(getActivity(), TrainWrongQuestionActivity.class);
            // type is fixed at 7, the same quiz type pickQuizId searches for.
            intent.putExtra("answer_category", 66);
            intent.putExtra("questionIndex", position);
            intent.putExtra("quizId", quizId);
            intent.putExtra("type", 7);
            startActivityForResult(intent, 501);
        }
    }

    private void pickQuizId(List<CourseQuizResponse> quizzes) {
        // Stops at the first type 7 quiz. For rows of types 6, 7, 7, the second row's id is taken.
        for (CourseQuizResponse quizResponse : quizzes) {
            if (quizResponse.getType() == 7) {
                quizId = quizResponse.getId();
                break;
            }
        }

        // When no row matched, quizId still holds its earlier value. On the first load that value
        // is null, so handleQuizId shows no data.
        handleQuizId(quizId);
    }

    @Override
    protected void onBindItem(final View itemView, final Question item) {
        String questionId = item.getQuestionId();// 用题目id作为唯一标识
        // The first bind of a question builds its view. Later binds re-attach that view to the
        // recycled itemView through refresh.
        if (questionViews.get(questionId) == null) {
            questionViews.put(questionId, new WrongQuestionView(getActivity(), itemView, item));
        } else {
            questionViews.get(questionId).refresh(itemView);
        }
    }

    /**
     * 初始化每道题的选项
     *
     * @param studentQuestions QuizDetailResponse.studentQuestions
     */
    private void prepareOptions(List<Question> studentQuestions) {
        // Each question's options are initialised before the questions are stored in items and
        // bound.
        for (Question question: studentQuestions) {
            question.initOption();
        }
    }
}
