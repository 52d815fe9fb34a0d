/*
 * Shows the popular wrong questions of one quiz, ordered by how often they were answered wrongly.
 * Loading is two requests chained together: searchQuiz fills the quiz rows, the current type picks
 * one quiz id from them, and getQuizDetail loads that quiz's student questions into items. The
 * loaded list is also stored in WrongQuestionCache under the current type. Tapping a row opens the
 * wrong-question activity at that index; when that activity returns refreshQuizList, only the
 * detail is reloaded. setType switches between two quiz types by reusing the rows from the last
 * search.
 */
package elearning.qsxt.course.train.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PopularQuestionFragment extends BasicListFrag<Question> {
    /**
     * Empty when no quiz row matches the type. loadQuizDetail then only ends the loading state and
     * leaves items as they were.
     */
    private String quizId;
    private int type = 0;
    /**
     * One WrongQuestionView per question id. Later binds of the same id call refresh on the stored
     * view instead of building a new one.
     */
    private HashMap<String, WrongQuestionView> viewCache = new HashMap<>();
    private List<CourseQuizResponse> questions = new ArrayList<>();

    /**
     * Passes the current type and quiz id along with the tapped index; request code 501 is the one
     * handled in onActivityResult.
     */
    @Override
    protected void onItemClick(int position) {
        if (!ListUtil.isEmpty(items)) {
            Intent intent = new Intent(getActivity(), TrainModuleWrongQuestionActivity.class);
            intent.putExtra("canCollect", false);
            intent.putExtra("questionIndex", position);
            intent.putExtra("quizId", quizId);
            intent.putExtra("title", getString(R.string.popular_wrong_question));
            intent.putExtra("type", type);
            startActivityForResult(intent, 501);
        }
    }

    /**
     * The loading indicator stays on through both requests. Every outcome of either request ends
     * it through finishLoading.
     */
    @Override
    protected void loadData() {
        errorView.showLoading();

        InstanceCache.getInstance(ElearningRemoteApi.class).searchQuiz(new SearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                    @Override
                    public void accept(JsonResult<SearchQuizResponse> jsonResult) {
                        onResult(jsonResult);
                    }

                    public void onResult(JsonResult<SearchQuizResponse> result) {
                        if (!isViewDestroyed) {
                            if (result.isOk()) {
                                if (result.getData() != null && !ListUtil.isEmpty(result.getData().getRows())) {
                                    // questions is replaced on each load, so findQuizIdByType
                                    // reads the fresh rows.
                                    questions.clear();
                                    questions.addAll(result.getData().getRows());

                                    // Type 1 picks quiz type 8; any other type picks quiz type 6.
                                    PopularQuestionFragment.this.quizId = findQuizIdByType(type == 1 ? 8 : 6);
                                    // The detail request is chained here, so a quiz id is always
                                    // resolved from fresh rows before it is used.
                                    loadQuizDetail();
                                } else {
                                    // finishLoading hides the error view, so the message has to be
                                    // shown after it.
                                    finishLoading();
                                    showErrorMessage(getString(R.string.empty_data_tips));
                                }

                            } else {
                                finishLoading();
                                showMessage(TextUtils.isEmpty(result.getMessage()) ?
                                        getString(R.string.api_error_tips) : result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        if (!isViewDestroyed) {
                            finishLoading();
                            showMessage(getString(R.string.api_error_tips));
                        }
                    }
                });
    }

    /**
     * Returns the id of the first row whose type matches, or an empty string when none matches or
     * no rows are loaded yet.
     */
    private String findQuizIdByType(int type) {
        if (!ListUtil.isEmpty(questions)) {
            for (CourseQuizResponse quiz : questions) {
                if (quiz.getType() == type) {
                    return quiz.getId();
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * The empty-id check prevents a detail request with no quiz, which happens when setType runs
     * before any search has returned rows.
     */
    protected void loadQuizDetail() {
        if (TextUtils.isEmpty(quizId)) {
            finishLoading();
        } else {
            InstanceCache.getInstance(ElearningRemoteApi.class).getQuizDetail(new QuizDetailRequest(quizId, Integer.MAX_VALUE, 0))
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                        @Override
                        public void accept(JsonResult<QuizDetailResponse> jsonResult) {
                            onResult(jsonResult);
                        }

                        public void onResult(JsonResult<QuizDetailResponse> result) {
                            if (!isViewDestroyed) {
                                // Loading ends before the result is examined, so every error view
                                // shown below is shown after the loading view is hidden.
                                finishLoading();

                                if (result.isOk()) {
                                    if (result.getData() != null) {
                                        // Old questions are cleared before the check, so a quiz
                                        // with no student questions leaves the list empty and
                                        // shows the error message.
                                        items.clear();

                                        QuizDetailResponse data = result.getData();
                                        if (data == null || ListUtil.isEmpty(data.getStudentQuestions())) {
                                            showErrorMessage(null);
                                        } else {
                                            List<Question> questions = data.getStudentQuestions();
                                            initOptions(questions);
                                            sortByWrongTimes(questions);
                                            items.addAll(questions);
                                        }
                                        // The cache is written even when the list is empty, which
                                        // replaces any earlier questions stored for this type.
                                        WrongQuestionCache.getInstance().setQuestionsByType(type, items);

                                        adapter.notifyDataSetChanged();
                                    } else {
                                        showEmpty();
                                    }
                                } else {
                                    showError(TextUtils.isEmpty(result.getMessage()) ? getString(R.string.api_error_tips) : result.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable e) {
                            if (!isViewDestroyed) {
                                finishLoading();
                                showError(getString(R.string.api_error_tips));
                            }
                        }
                    });
        }
    }

    protected void initOptions(List<Question> questions) {
        for (Question question : questions) {
            question.initOption();
        }
    }

    /**
     * Sorts in place, highest wrong count first. Example: wrong times 2, 5, 3 become 5, 3, 2;
     * questions with equal counts keep their relative order.
     */
    protected void sortByWrongTimes(List<Question> questions) {
        Collections.sort(questions, new Comparator<Question>() {
            @Override
            public int compare(Question question1, Question question2) {
                return (question2.getWrongTimes() - question1.getWrongTimes());
            }
        });
    }

    /**
     * Empties the list before showing the error, so stale questions never show beneath it. A
     * network error takes priority over the API message.
     */
    protected void showError(String errorMsg) {
        items.clear();
        adapter.notifyDataSetChanged();

        if (isNetworkError()) {
            errorView.onNetError();
        } else {
            errorView.onApiError(errorMsg);
        }
    }

    /**
     * Same clearing as showError, but when there is no network error it shows the no-data message.
     */
    private void showEmpty() {
        items.clear();
        adapter.notifyDataSetChanged();

        if (isNetworkError()) {
            errorView.onNetError();
        } else {
            errorView.onNoData(getString(R.string.empty_data_tips));
        }
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    /**
     * The cache lookup is by question id, not by position, so a recycled itemView is rebound to
     * the view object already built for that question.
     */
    @Override
    protected void onBindItem(View itemView, Question item) {
        final String questionId = item.getQuestionId();
        WrongQuestionView view = viewCache.get(questionId);

        if (view == null) {
            view = new WrongQuestionView(getActivity(), itemView, item);
            viewCache.put(questionId, view);
        } else {
            viewCache.get(questionId).refresh(itemView);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.wrong_question_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 501:
                if (data != null) {
                    // A missing intent or a false flag leaves the list untouched.
                    boolean refresh = data.getBooleanExtra("refreshQuizList", false);
                    if (refresh) {
                        errorView.showLoading();
                        loadQuizDetail();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the error as well as the loading view, so any message meant to stay visible must be
     * shown after this call.
     */
    private void finishLoading() {
        errorView.hideError();
        errorView.hideLoading();
        refreshLayout.finishRefreshing();
    }

    /**
     * Does nothing when the type is unchanged. It resolves the quiz id from the last search rows
     * without searching again.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;

            // Types other than 0 and 1 keep the previous quiz id, whereas loadData maps every type
            // except 1 to quiz type 6.
            switch (type) {
                case 0:
                    quizId = findQuizIdByType(6);
                    break;
                case 1:
                    quizId = findQuizIdByType(8);
                    break;
                default:
                    break;
            }

            errorView.hideError();
            errorView.showLoading();
            loadQuizDetail();
        }
    }

    /**
     * The answer comes from the error view, not from items: it is true whenever the error view
     * exists and is not showing an error.
     */
    public boolean hasItems() {
        return errorView != null && !errorView.isErrorShowing();
    }

}
