/*
 * Shows the student's wrong questions for one of two quiz types, sorted by how often each was
 * answered wrong. loadData searches the quizzes, caches them in quizzes and picks the first of
 * type 6. loadQuizQuestions then fetches that quiz's questions, fills items and stores them in
 * QuestionBank under the current mode index. switchMode picks the type 6 or type 8 quiz from the
 * same cache and reloads, so it relies on loadData having filled quizzes first. Tapping a row
 * opens TrainWrongQuestionActivity with request code 501, and a result carrying refreshQuizList
 * reloads the list.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WrongQuestionListFrag extends BasicListFrag<Question> {

    /**
     * Id of the quiz whose questions are listed. It is "" when the chosen type has no quiz, and
     * null until a search has run.
     */
    private String quizId;

    /**
     * 0 对应类型 6 的测验，1 对应类型 8 的测验
     */
    private int mode = 0;

    /**
     * Keyed by question id so that a recycled row reuses the view already built for that question.
     * Cleared with each loaded list, whose questions carry their own wrong counts.
     */
    private final HashMap<String, WrongQuestionView> questionViews = new HashMap<>();

    /**
     * Replaced by each successful search in loadData. findQuizIdByType returns the first match.
     */
    private final List<CourseQuizResponse> quizzes = new ArrayList<>();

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
        // With no quiz of the chosen type there is nothing to fetch, so the loading state ends
        // and the current items are cleared.
        if (TextUtils.isEmpty(quizId)) {
            stopLoading();
            items.clear();
            questionViews.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        ElearningRemoteApi quizService = ServiceManager.getService(ElearningRemoteApi.class);
        // The quiz id is sent with Integer.MAX_VALUE and 0. Since shouldLoadMore returns false,
        // this single request is the only fetch made for the list.
        quizService.getQuizDetail(new QuizDetailRequest(quizId, Integer.MAX_VALUE, 0))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> jsonResult) {
                        // Results that arrive after the view is destroyed are dropped, because
                        // both callbacks touch errorView, items and adapter.
                        if (isViewDestroyed) return;
                        stopLoading();
                        // A failed result clears the list and shows the server's message, or the
                        // generic server error when that message is empty.
                        if (!jsonResult.isOk()) {
                            showError(TextUtils.isEmpty(jsonResult.getMessage()) ? getString(R.string.ea_server_error) : jsonResult.getMessage());
                            return;
                        }

                        if (jsonResult.getData() != null) {
                            // questionViews is cleared together with items, so views built for the
                            // previous list are not reused for rows of the new one.
                            items.clear();
                            questionViews.clear();
                            QuizDetailResponse response = jsonResult.getData();

                            if (response != null && !ListUtil.isEmpty(response.getStudentQuestions())) {
                                List<Question> questions = response.getStudentQuestions();
                                // Options are initialised before sorting and binding, so every row
                                // binds a question whose options are already prepared.
                                prepareOptions(questions);

                                // 按照错误次数排序
                                sortByWrongTimes(questions);

                                items.addAll(questions);
                            } else {
                                // items is now empty and is still passed to QuestionBank below, so
                                // this mode's bank gets the empty list.
                                showErrorMessage(null);
                            }

                            // 保存错题
                            QuestionBank.getInstance().setListByIndex(mode, items);

                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // Reached only when the result is ok but carries no data.
                        setupViews();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewDestroyed) return;
                        stopLoading();
                        showError(getString(R.string.ea_server_error));
                    }
                });
    }

    /**
     * 不存在错误历史试题，显示 "无数据" 或 "网络错误"
     */
    private void setupViews() {
        items.clear();
        adapter.notifyDataSetChanged();
        // items was cleared just above, so the no-data view is the one shown.
        if (ListUtil.isEmpty(items)) {
            errorView.onNoData(getString(R.string.no_data));
        } else {
            errorView.onNetError();
        }
    }

    /**
     * Reports whether errorView is currently in its loading state, and returns false before
     * errorView exists.
     */
    public boolean hideError() {
        if (errorView != null) {
            return errorView.isLoading();
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code used by onItemClick. resultCode is not checked, and the list
        // reloads only when the returned intent sets refreshQuizList to true.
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

                        if (jsonResult.isOk()) {
                            // The cache is replaced only on an ok result. A failed search keeps
                            // the earlier quizzes, which switchMode can still use.
                            quizzes.clear();
                            if (jsonResult.getData() != null && !ListUtil.isEmpty(jsonResult.getData().getRows())) {
                                quizzes.addAll(jsonResult.getData().getRows());
                                // The first load always uses the type 6 quiz. If none exists,
                                // findQuizIdByType returns "" and loadQuizQuestions clears the
                                // list.
                                quizId = findQuizIdByType(6);
                                loadQuizQuestions();
                            } else {
                                stopLoading();
                                showErrorMessage(getString(R.string.no_data));
                            }
                            return;
                        }

                        stopLoading();
                        // Search failures use showMessage rather than showError, so the items
                        // already shown are not cleared here.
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

    /**
     * Called on every path that ends a request: it hides the error and loading views and ends the
     * pull-to-refresh gesture before data or an error is shown.
     */
    private void stopLoading() {
        errorView.hideError();
        errorView.hideLoading();
        refreshLayout.finishRefreshing();
    }

    /**
     * Returns the id of the first quiz with the given type, or "" when none matches.
     * loadQuizQuestions treats "" as nothing to load.
     */
    private String findQuizIdByType(int type) {
        if (ListUtil.isEmpty(quizzes)) {
            return "";
        }
        // The first match wins. For example, quizzes of types 8, 6, 6 yield the id of the second
        // entry.
        for(CourseQuizResponse quiz : quizzes) {
            if(quiz.getType() == type) {
                return quiz.getId();
            }
        }
        return "";
    }

    @Override
    protected void onItemClick(int position) {
        if (!ListUtil.isEmpty(items)) {
            Intent intent = new Intent(getActivity(), TrainWrongQuestionActivity.class);
            // The tapped position, the current quiz id and the mode go along so the activity can
            // open the same list at that question.
            intent.putExtra("answer_category", 66);
            intent.putExtra("questionIndex", position);
            intent.putExtra("quizId", quizId);
            intent.putExtra("type", mode);
            startActivityForResult(intent, 501);
        }
    }

    public void switchMode(int mode) {
        // Choosing the mode already shown returns without reloading.
        if(this.mode != mode) {
            this.mode = mode;
        } else {
            return;
        }
        // A mode other than 0 or 1 is stored, but quizId keeps its previous value and the same
        // quiz is reloaded.
        switch(mode) {
            case 0:
                quizId = findQuizIdByType(6);
                break;
            case 1:
                quizId = findQuizIdByType(8);
                break;
        }
        // Any earlier error is hidden and the loading view is shown before the asynchronous reload
        // starts.
        errorView.hideError();
        errorView.showLoading();
        loadQuizQuestions();
    }

    /**
     * 初始化每道题的选项
     *
     * @param studentQuestions QuizDetailResponse.studentQuestions
     */
    private void prepareOptions(List<Question> studentQuestions) {
        for (Question question: studentQuestions) {
            question.initOption();
        }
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

    private void showError(String message) {
        items.clear();
        adapter.notifyDataSetChanged();
        // A network failure shows the net-error view. Any other failure shows the given message.
        if (isNetworkError()) {
            errorView.onNetError();
        } else {
            errorView.onApiError(message);
        }
    }

    private void sortByWrongTimes(List<Question> studentQuestions) {
        Collections.sort(studentQuestions, new Comparator<Question>() {
            @Override
            public int compare(Question q1, Question q2) {
                // Sorts in descending order: for questions wrong 2 and 5 times, the one wrong 5
                // times comes first.
                return q2.getWrongTimes() - q1.getWrongTimes();
            }
        });
    }
}
