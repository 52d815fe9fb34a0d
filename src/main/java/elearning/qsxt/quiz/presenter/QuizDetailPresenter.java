/*
 * Presenter for a quiz detail screen: it loads a quiz and its questions from the remote API,
 * restores answers and a scroll position saved locally through QuizAnswerRepository, and submits
 * answers to the server, storing them locally again when a submit fails. The shared state is the
 * questions list, which the view edits and which every counting, collecting and checking method
 * reads, plus originalQuestions, quizDetail, pendingReset and submitted. loadQuizDetail must run
 * first, since it fills these fields; for answer types -1 and 0 it then chains loadStudentAnswers
 * and scrollToQuestion. Network and repository work is subscribed on the io scheduler and results
 * are handled on the Android main thread. Rating positions are kept per quiz in UserCache under
 * keys built from the quiz id.
 */
package elearning.qsxt.quiz.presenter;

import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.QuizStudentAnswer;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.answer.QuizAnswer;
import elearning.qsxt.answer.QuizAnswerDao;
import elearning.qsxt.answer.QuizAnswerRepository;
import elearning.qsxt.quiz.contract.QuizContract;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.ErrorUtils;
import elearning.qsxt.utils.PageTracker;
import elearning.qsxt.utils.cache.UserCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizDetailPresenter extends BasicPresenter<QuizContract.QuizView> implements QuizContract.Presenter2 {

    /**
     * Working list of top-level questions; parents may hold sub-questions. It is cleared and
     * refilled in place, never reassigned, so a reference from getQuestions stays current.
     */
    private List<Question> questions = new ArrayList<>();
    /**
     * Filled from the same source list as questions, so both lists hold the same Question objects:
     * answer edits and getWrongQuestions changes made through one are seen through the other, and
     * only list membership can differ.
     */
    private List<Question> originalQuestions = new ArrayList<>();
    /**
     * When true, the next successful loadQuizDetail wipes answers and shows the first question
     * instead of restoring saved answers, then clears the flag.
     */
    protected boolean pendingReset = false;
    /**
     * Set to true by submitQuiz and saveAnswers as soon as a submit starts, whatever its outcome;
     * buildResultIntent reports it.
     */
    protected boolean submitted = false;
    /**
     * Null until setQuizDetail or a successful loadQuizDetail stores a response.
     */
    private QuizDetailResponse quizDetail;

    @Override
    public void subscribe() {
        // Empty
    }

    @Override
    public void unsubscribe() {
        // Empty
    }

    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * A null or empty argument leaves the list empty.
     */
    public void replaceQuestions(List<Question> newQuestions) {
        this.questions.clear();
        if (!ListUtil.isEmpty(newQuestions)) {
            this.questions.addAll(newQuestions);
        }
    }

    /**
     * Same null and empty handling as replaceQuestions, applied to originalQuestions.
     */
    public void setOriginalQuestions(List<Question> Questions) {
        this.originalQuestions.clear();
        if (!ListUtil.isEmpty(Questions)) {
            this.originalQuestions.addAll(Questions);
        }
    }

    public boolean isPendingReset() {
        return pendingReset;
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    public QuizDetailResponse getQuizDetail() {
        return quizDetail;
    }

    /**
     * Both lists are cleared first, so a null detail leaves them empty. Unlike loadQuizDetail, it
     * accepts a detail with no questions and starts no loading of saved answers.
     */
    public void setQuizDetail(QuizDetailResponse quizDetail) {
        this.quizDetail = quizDetail;
        questions.clear();
        originalQuestions.clear();
        if (quizDetail != null) {
            replaceQuestions(quizDetail.getStudentQuestions());
            setOriginalQuestions(quizDetail.getStudentQuestions());
        }
    }

    /**
     * Needs quizDetail to be set; with a null quizDetail this throws NullPointerException.
     */
    public boolean isSpecialAnswerType() {
        return quizDetail.getAnswerType() == 3;
    }

    public Intent buildResultIntent() {
        Intent data = new Intent();
        // The extra is true once any submit has been started, even one that later failed.
        data.putExtra("refreshQuizList", submitted);

        return data;
    }

    public List<Question> getOriginalQuestions() {
        return originalQuestions;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /**
     * Fetches the quiz on the io scheduler and handles the result on the main thread. Nothing is
     * done if the view has detached meanwhile.
     */
    public void loadQuizDetail(final QuizDetailRequest request) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getQuizDetail(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {

                    @Override
                    public void accept(JsonResult<QuizDetailResponse> result) {
                        if (isViewAttached()) {
                            if (result != null && result.isOk()) {
                                QuizDetailResponse response = result.getData();
                                // A response without questions is treated as no data, and the
                                // stored detail and lists are left untouched.
                                if (response != null && !ListUtil.isEmpty(response.getStudentQuestions())) {
                                    quizDetail = response;
                                    questions.clear();
                                    originalQuestions.clear();
                                    questions.addAll(response.getStudentQuestions());
                                    originalQuestions.addAll(response.getStudentQuestions());
                                    // The loading view is hidden here and shown again on each
                                    // branch below, before progress or results are pushed.
                                    getView().hideLoading();
                                    // A pending reset takes priority over the answer type: answers
                                    // are cleared, no saved answers are read, and the view jumps
                                    // to (0, -1), the same position scrollToQuestion falls back
                                    // to.
                                    if (pendingReset) {
                                        clearAnswers();
                                        getView().showLoading();
                                        getView().showProgress(0, -1);
                                        pendingReset = false;
                                    } else {
                                        // Types -1 and 0 go to answering: saved answers are
                                        // restored, then the saved position. Types 1, 2 and 3 go
                                        // straight to the result, built from scores in the detail.
                                        // Any other type does nothing after hideLoading.
                                        switch (quizDetail.getAnswerType()) {
                                            case -1:
                                            case 0:
                                                loadStudentAnswers(request);
                                                // The page switch is recorded only on the answering
                                                // path.
                                                PageTracker.switchPage("AnswerPage", quizDetail.getId());
                                                break;
                                            case 1:
                                            case 2:
                                            case 3:
                                                getView().showLoading();
                                                getView().onSubmitSuccess(buildSubmitResponse(quizDetail));
                                                break;
                                            default:
                                        }
                                    }
                                } else {
                                    getView().showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NO_DATA).showType(ErrorResponse.ShowType.VIEW));
                                }
                            } else {
                                getView().showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR).showType(ErrorResponse.ShowType.VIEW));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached()) {
                            // Any thrown error, network or parsing, becomes a generic error shown
                            // in the view.
                            getView().showError(ErrorUtils.createError(ErrorResponse.ShowType.VIEW));
                        }
                    }
                });
    }

    /**
     * Copies the correct rate, objective score and total score from the detail, so a quiz already
     * answered can show its result without a new submit.
     */
    public SubmitResponse buildSubmitResponse(QuizDetailResponse quizDetail) {
        SubmitResponse response = new SubmitResponse();
        response.setCorrectRate(quizDetail.getCorrectRate());
        response.setObjectiveScore(quizDetail.getStudentObjectiveScore());
        response.setTotalScore(quizDetail.getStudentScore());

        return response;
    }

    /**
     * A null request does nothing. Otherwise the current answers are attached and posted. The
     * filter reports the server result to the view. Only a successful result reaches flatMap,
     * which then calls the repository upload.
     */
    public void submitQuiz(final SubmitRequest request) {
        if (request != null) {
            submitted = true;
            request.setStudentAnswers(collectStudentAnswers());
            InstanceCache.getInstance(ElearningRemoteApi.class)
                    .submitAnswer(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .filter(new Predicate<JsonResult<SubmitResponse>>() {

                        @Override
                        public boolean test(JsonResult<SubmitResponse> result) {
                            boolean isOk;
                            if (result != null && result.isOk()) {
                                // A null payload is swapped for an empty SubmitResponse, so
                                // onSubmitSuccess never receives null.
                                SubmitResponse response = result.getData() == null ? new SubmitResponse() : result.getData();
                                if (isViewAttached()) {
                                    getView().onSubmitSuccess(response);
                                }
                                // Runs even when the view has detached, so local records are
                                // cleared after any accepted submit.
                                deleteLocalRecord(request);
                                isOk = true;
                            } else {
                                // On a rejected submit the answers are saved locally before the
                                // failure is reported, and returning false stops the chain before
                                // the repository upload.
                                uploadAnswers(request);
                                if (isViewAttached()) {
                                    getView().onSubmitFailed();
                                }
                                isOk = false;
                            }
                            return isOk;
                        }
                    })
                    .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .flatMap(new Function<JsonResult<SubmitResponse>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(JsonResult<SubmitResponse> response) {
                            return InstanceCache.getInstance(QuizAnswerRepository.class).uploadAnswers(request);
                        }
                    })
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any error in the chain, from the network call or the repository
                            // upload, stores answers locally and reports failure, but only while
                            // the view is attached.
                            if (isViewAttached()) {
                                uploadAnswers(request);
                                getView().onSubmitFailed();
                            }
                        }
                    });
        }
    }

    /**
     * Same behaviour as replaceQuestions: cleared in place, and a null or empty list leaves it
     * empty.
     */
    public void setQuestions(List<Question> questions) {
        this.questions.clear();

        if (!ListUtil.isEmpty(questions)) {
            this.questions.addAll(questions);
        }
    }

    /**
     * Return a boolean value indicating if any question or sub question is answered.
     */
    public boolean hasAnyAnswer() {
        // Each parent is checked before its sub-questions, and the first answered one ends the
        // scan; an empty list gives false.
        if (!ListUtil.isEmpty(questions)) {
            for (Question question : questions) {
                if (question.isAnswered()) {
                    return true;
                }

                if (ListUtil.isEmpty(question.getSubQuestions())) {
                    continue;
                }

                for (Question subQuestion : question.getSubQuestions()) {
                    if (subQuestion.isAnswered()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * 提交答案，并替换本地保存的记录
     */
    public void replaceSubmitRecord(final SubmitRequest request, final String questionId, final String subQuestionId) {
        // saveAnswers starts the network submit and finishAfterSubmit first; the local record work
        // is then queued on the io scheduler without waiting for that submit. The observable never
        // emits, since all its work is done inside subscribe.
        saveAnswers(request);
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                // Both calls run in order on the same io thread, so the save always follows the
                // clear.
                InstanceCache.getInstance(QuizAnswerRepository.class).clearSubjectiveAnswers(request);
                InstanceCache.getInstance(QuizAnswerRepository.class).saveSubjectiveAnswer(request, questionId, subQuestionId);
            }
        })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    /**
     * 删除本地保存的答案记录
     */
    public void deleteLocalRecord(final SubmitRequest request) {
        // Removal is queued on the io scheduler and not waited for; the caller gets no completion
        // signal.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                InstanceCache.getInstance(QuizAnswerRepository.class).clearSubjectiveAnswers(request);
            }
        })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    /**
     * Only top-level questions are tested; for a parent with sub-questions, the parent's own flag
     * decides. An empty list gives false.
     */
    public boolean hasObjectiveQuestion() {
        if (!ListUtil.isEmpty(questions)) {
            for (Question question : questions) {
                if (question.isObjectQuestion()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Mirror of hasObjectiveQuestion with the test negated, with the same top-level-only scope.
     */
    public boolean hasSubjectiveQuestion() {
        if (!ListUtil.isEmpty(questions)) {
            for (Question question : questions) {
                if (!question.isObjectQuestion()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears all student answers and scores.
     */
    public void clearAnswers() {
        // Resets answers to an empty string and scores to 0.0 on parents and sub-questions alike.
        // Locally stored records are not touched.
        if (!ListUtil.isEmpty(questions)) {
            for (Question question : questions) {
                question.setStudentAnswer("");
                question.setStudentScore(0.);
                if (!ListUtil.isEmpty(question.getSubQuestions())) {
                    for (Question subQuestion : question.getSubQuestions()) {
                        subQuestion.setStudentAnswer("");
                        subQuestion.setStudentScore(0.);
                    }
                }
            }
        }
    }

    /**
     * Gives one answer per leaf question in list order: a parent with sub-questions adds only its
     * subs' answers. For example [A, B with B1 and B2] gives the answers of A, B1 and B2.
     */
    public List<QuizStudentAnswer> collectStudentAnswers() {
        List<QuizStudentAnswer> answers = new ArrayList<>();

        for (Question question : questions) {
            if (!ListUtil.isEmpty(question.getSubQuestions())) {
                for (Question subQuestion : question.getSubQuestions()) {
                    answers.add(subQuestion.getUploadAnswer());
                }
            } else {
                answers.add(question.getUploadAnswer());
            }
        }

        return answers;
    }

    /**
     * Counts leaf questions the same way collectStudentAnswers does; the example [A, B with B1 and
     * B2] counts 1 + 2 = 3.
     */
    public int countQuestions() {
        int count = 0;
        for (Question question : questions) {
            count += ListUtil.isEmpty(question.getSubQuestions()) ? 1 : question.getSubQuestions().size();
        }

        return count;
    }

    /**
     * Success requires an OK result with a null payload. An OK result that carries a payload is
     * shown as an API error toast, and a failed result passes the server message to the toast.
     */
    public void submitFeedback(FeedbackRequest request, final FeedbackCallback callback) {
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .submitFeedback(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<FeedBackResponse>>() {

                    @Override
                    public void accept(JsonResult<FeedBackResponse> result) {
                        if (result != null && result.isOk()) {
                            if (result.getData() == null) {
                                callback.onSuccess();
                            } else {
                                getView().showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR).showType(ErrorResponse.ShowType.TOAST));
                            }
                        } else {
                            getView().showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR).errorMsg(result.getMessage()).showType(ErrorResponse.ShowType.TOAST));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showError(ErrorUtils.createError(ErrorResponse.ShowType.TOAST));
                        }
                    }
                });
    }

    /**
     * Stops at the first question that is not fully answered. An empty list gives true.
     */
    public boolean allAnswered() {
        boolean isAllAnswered = true;
        for (Question question : questions) {
            if (!isQuestionAnswered(question)) {
                isAllAnswered = false;
                break;
            }
        }

        return isAllAnswered;
    }

    /**
     * For a parent with sub-questions, the parent's own answer is ignored and every sub must be
     * answered; otherwise the question's own flag decides.
     */
    private boolean isQuestionAnswered(Question question) {
        List<Question> subQuestions = question.getSubQuestions();
        if (!ListUtil.isEmpty(subQuestions)) {
            for (Question subQuestion : subQuestions) {
                if (!subQuestion.isAnswered()) {
                    return false;
                }
            }
            return true;
        }

        return question.isAnswered();
    }

    /**
     * Changes parents in place: a parent keeps only its wrong sub-questions and is listed only if
     * at least one is wrong. For example P with S1 wrong and S2 right becomes P with [S1]. Because
     * both lists share these objects, originalQuestions sees the trimmed sub lists too.
     */
    public List<Question> getWrongQuestions() {
        List<Question> wrongQuestions = new ArrayList<>();
        for (Question question : questions) {
            List<Question> subQuestions = question.getSubQuestions();
            if (!ListUtil.isEmpty(subQuestions)) {
                List<Question> wrongSubs = new ArrayList<>();
                for (Question sub : subQuestions) {
                    if (sub.isWrong()) {
                        wrongSubs.add(sub);
                    }
                }
                if (!ListUtil.isEmpty(wrongSubs)) {
                    question.setSubQuestions(wrongSubs);
                    wrongQuestions.add(question);
                }
            } else if (question.isWrong()) {
                wrongQuestions.add(question);
            }
        }

        return wrongQuestions;
    }

    /**
     * Unlike getWrongQuestions, parents are not changed: a new parent copies the description, id,
     * type and source and receives only the subjective subs. A parent with no subjective subs is
     * dropped, and a plain subjective question is added as the same object.
     */
    public List<Question> filterSubjectiveQuestions(List<Question> questionList) {
        List<Question> subjectiveQuestions = new ArrayList<>();
        for (Question question : questionList) {
            List<Question> subQuestions = question.getSubQuestions();
            if (!ListUtil.isEmpty(subQuestions)) {
                Question parent = new Question();
                parent.setDescription(question.getDescription());
                parent.setQuestionId(question.getQuestionId());
                parent.setQuestionType(question.getQuestionType());
                parent.setQuestionSource(question.getQuestionSource());
                List<Question> subjectiveSubs = new ArrayList<>();
                for (Question sub : subQuestions) {
                    if (!sub.isObjectQuestion()) {
                        subjectiveSubs.add(sub);
                    }
                }
                if (!ListUtil.isEmpty(subjectiveSubs)) {
                    parent.setSubQuestions(subjectiveSubs);
                    subjectiveQuestions.add(parent);
                }
            } else if (!question.isObjectQuestion()) {
                subjectiveQuestions.add(question);
            }
        }

        return subjectiveQuestions;
    }

    /**
     * 加载本地保存的答案
     */
    public void loadStudentAnswers(final QuizDetailRequest request) {
        // Either outcome ends in showLoading and scrollToQuestion, so a failed read of saved
        // answers still restores the position. The answers are applied to questions even if the
        // view has detached.
        InstanceCache.getInstance(QuizAnswerRepository.class).getObjectiveAnswers(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<QuizAnswer>>() {
                    @Override
                    public void accept(List<QuizAnswer> answers) {
                        applyStudentAnswers(questions, answers);
                        if (isViewAttached()) {
                            getView().showLoading();
                            scrollToQuestion(request);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showLoading();
                            scrollToQuestion(request);
                        }
                    }
                });
    }

    /**
     * The map is keyed by leaf question id; parents with sub-questions are not keys. With
     * duplicate ids the later question wins. Saved answers with unknown ids are skipped, and a
     * later answer for the same id overwrites an earlier one.
     */
    private void applyStudentAnswers(List<Question> questions, List<QuizAnswer> answers) {
        if (!ListUtil.isEmpty(questions) && !ListUtil.isEmpty(answers)) {
            Map<String, Question> answerMap = new HashMap<>();
            for (Question question : questions) {
                if (!ListUtil.isEmpty(question.getSubQuestions())) {
                    for (Question subQuestion : question.getSubQuestions()) {
                        answerMap.put(subQuestion.getQuestionId(), subQuestion);
                    }
                } else {
                    answerMap.put(question.getQuestionId(), question);
                }
            }

            for (QuizAnswer answer : answers) {
                Question question = answerMap.get(answer.getQuestionId());
                if (question != null) {
                    question.setStudentAnswer(answer.getAnswer());
                    question.setStudentScore(answer.getStudentScore());
                }
            }
        }
    }

    /**
     * Upload student's answers to server.
     */
    public void saveAnswers(final SubmitRequest request) {
        // Answers are attached only when the request is non-null, but submitted is set and the
        // call is made in both cases.
        if (request != null) {
            request.setStudentAnswers(collectStudentAnswers());
        }
        submitted = true;
        InstanceCache.getInstance(ElearningRemoteApi.class)
                .submitAnswer(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<SubmitResponse>>() {

                    @Override
                    public void accept(JsonResult<SubmitResponse> result) {
                        // A failed or rejected save keeps the answers locally, and
                        // finishAfterSubmit is sent in both cases.
                        if (isViewAttached()) {
                            // A failed or null result stores answers locally; the view is closed
                            // through finishAfterSubmit whether or not the save succeeded.
                            if (result == null || !result.isOk()) {
                                uploadAnswers(request);
                            }

                            if (getView() != null) {
                                getView().finishAfterSubmit();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached()) {
                            // A thrown error is handled like a rejected result: answers are stored
                            // locally and the view is closed.
                            uploadAnswers(request);
                            if (getView() != null) {
                                getView().finishAfterSubmit();
                            }
                        }
                    }
                });

    }

    /**
     * 恢复存储的student answer对应的题目位置
     */
    public void scrollToQuestion(QuizDetailRequest request) {
        // Reads the saved question and sub-question ids and pushes a (question index, sub index)
        // pair to the view. A null key, an id not in the list, or an error all give (0, -1). When
        // the view has detached, nothing is pushed.
        InstanceCache.getInstance(QuizAnswerRepository.class).getSubjectiveKeys(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<QuizAnswerDao.QuestionIds>() {
                    @Override
                    public void accept(QuizAnswerDao.QuestionIds answer) {
                        if (isViewAttached()) {
                            if (answer != null) {
                                for (int i = 0; i < questions.size(); i++) {
                                    // Only top-level ids are compared here; sub-question ids are
                                    // matched in scrollToSubQuestion.
                                    if (questions.get(i).getQuestionId().equals(answer.getQuestionId())) {
                                        // 满足条件的试题
                                        if (TextUtils.isEmpty(answer.getSubQuestionId())) {
                                            // 没有子问题的情况
                                            getView().showProgress(i, 0);
                                        } else {
                                            // 有子问题的情况
                                            List<Question> subs = questions.get(i).getSubQuestions();
                                            if (!ListUtil.isEmpty(subs)) {
                                                // A saved sub-question id with no subs in the list
                                                // falls back to sub index 0.
                                                scrollToSubQuestion(i, subs, answer);
                                            } else {
                                                getView().showProgress(i, 0);
                                            }
                                        }
                                        return;
                                    }
                                }
                            }

                            getView().showProgress(0, -1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showProgress(0, -1);
                        }
                    }
                });
    }

    /**
     * An unmatched sub-question id falls back to sub index 0 of the same question.
     */
    private void scrollToSubQuestion(int index, List<Question> subs, QuizAnswerDao.QuestionIds answer) {
        for (int i = 0; i < subs.size(); i++) {
            if (answer.getSubQuestionId().equals(subs.get(i).getQuestionId())) {
                getView().showProgress(index, i);
                return;
            }
        }

        getView().showProgress(index, 0);
    }

    /**
     * 将本次用户最新答案保存到本地。
     * 一道题目作为一条记录保存
     */
    public void uploadAnswers(final SubmitRequest request) {
        // Records are built on the io thread from the live questions list. An empty list stores
        // nothing.
        if (!ListUtil.isEmpty(questions)) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) {
                    List<QuizAnswer> answers = new ArrayList<>();
                    for (Question question : questions) {
                        // The parent is offered as a record as well as each sub, so a parent and
                        // its subs can be stored together; addAnswerRecord decides which are kept.
                        addAnswerRecord(answers, question, request.getQuizId());
                        if (!ListUtil.isEmpty(question.getSubQuestions())) {
                            for (Question subItem : question.getSubQuestions()) {
                                addAnswerRecord(answers, subItem, request.getQuizId());
                            }
                        }
                    }
                    // All records of one pass go to the repository in a single call.
                    InstanceCache.getInstance(QuizAnswerRepository.class).saveAnswers(answers, request);
                }
            })
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .subscribe();
        }

    }

    private void addAnswerRecord(List<QuizAnswer> answers, Question question, String qid) {
        // Subjective questions are stored even when unanswered; objective ones only when answered.
        if (question.isAnswered() || !question.isObjectQuestion()) {
            QuizAnswer answer = new QuizAnswer();
            answer.setQuizId(qid);
            answer.setQuestionId(question.getQuestionId());
            answer.setAnswer(question.getStudentAnswer());
            answer.setStudentScore(question.getStudentScore());
            answers.add(answer);
        }
    }

    public FeedbackRequest buildFeedbackRequest(Question mQuestion) {
        FeedbackRequest request = new FeedbackRequest();
        // The request always carries one item for the given question.
        request.setContentType(1);
        request.setContentList(buildContentItems(mQuestion));

        return request;
    }

    private ArrayList<FeedbackRequest.ContentItem> buildContentItems(Question mQuestion) {
        ArrayList<FeedbackRequest.ContentItem> items = new ArrayList<>();
        FeedbackRequest.ContentItem item = new FeedbackRequest.ContentItem();
        item.setId(mQuestion.getQuestionId());
        // The action is 3 when the question is collected and 2 otherwise; the grade is fixed at 0.
        item.setAction(mQuestion.isCollect() ? 3 : 2);
        item.setGrade(0);
        items.add(item);

        return items;
    }

    public void saveRatingIds(String quizId, String questionId, String subQuestionId) {
        // Keys are scoped by quiz id, e.g. quiz "q1" uses "RatingQuestionId_q1" and
        // "RatingSubQuestionId_q1".
        String sId = "RatingQuestionId_" + quizId;
        String subId = "RatingSubQuestionId_" + quizId;
        UserCache.setString(sId, questionId);
        UserCache.setString(subId, subQuestionId);
    }

    /**
     * The key must match the one written in saveRatingIds.
     */
    public String loadRatingQuestionId(String quizId) {
        String sId = "RatingQuestionId_" + quizId;
        return UserCache.getString(sId);
    }

    public String loadRatingSubQuestionId(String quizId) {
        String sId = "RatingSubQuestionId_" + quizId;
        return UserCache.getString(sId);
    }

    /**
     * Removes both keys, so indexOfRatedQuestion then falls back to 1.
     */
    public void clearRatingIds(String quizId) {
        String sId = "RatingQuestionId_" + quizId;
        String subId = "RatingSubQuestionId_" + quizId;
        UserCache.remove(sId);
        UserCache.remove(subId);
    }

    /**
     * Returns a 1-based position counted over leaf questions. For [A, B with B1 and B2, C]: C
     * gives 1 + 2 + 1 = 4; B with B2 gives 3; B with an empty sub id gives 2, the position of B1.
     * An id not found gives the total leaf count, here 4. If the question is found but its sub id
     * is not, counting goes on past it.
     */
    public int indexOfQuestion(String questionId, String subQuestionId, List<Question> questionList) {
        int index = 0;
        for (int i = 0, count = questionList.size(); i < count; i++) {
            Question item = questionList.get(i);
            // item.getQuestionId() is dereferenced, so every listed question needs a non-null id.
            if (item.getQuestionId().equals(questionId)) {
                if (!ListUtil.isEmpty(item.getSubQuestions()) && !TextUtils.isEmpty(subQuestionId)) {
                    for (Question sub : item.getSubQuestions()) {
                        index++;
                        if (sub.getQuestionId().equals(subQuestionId)) {
                            return index;
                        }
                    }
                } else {
                    // 主问题
                    return index + 1;
                }
            } else {
                index += ListUtil.isEmpty(item.getSubQuestions()) ? 1 : item.getSubQuestions().size();
            }
        }

        return index;
    }

    /**
     * Without a saved question id the first position, 1, is returned.
     */
    public int indexOfRatedQuestion(String quizId, List<Question> questionList) {
        String questionId = loadRatingQuestionId(quizId);
        String subQuestionId = loadRatingSubQuestionId(quizId);
        return TextUtils.isEmpty(questionId) ? 1 : indexOfQuestion(questionId, subQuestionId, questionList);
    }

    /**
     * Called by submitFeedback only when the server returns OK with no payload.
     */
    public interface FeedbackCallback {

        void onSuccess();

    }

}
