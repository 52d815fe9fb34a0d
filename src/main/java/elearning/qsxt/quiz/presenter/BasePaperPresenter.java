/*
 * Runs a quiz paper report screen. It holds the paper's questions, loads the paper detail and any
 * stored answers through RxJava streams on the io scheduler, and sends results to the attached
 * view on the main thread. Call setQuizType before the update*Flag methods, because showScore,
 * recordWrong and showAnalysis are derived from quizType. recordWrong then gates subject syncing,
 * the wrong/correct bookkeeping and the behavior-cache writes. Loading goes loadQuizDetail, then
 * renumberQuestions, then handleAnswerType; submitting goes collectUploadAnswers, then the server
 * call, with a local save on failure. setPosition picks the question that collect, feedback and
 * rating calls act on.
 */
package elearning.qsxt.quiz.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.FeedbackRequest;
import elearning.bean.request.FeedbackRequest.ContentItem;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.QuizStudentAnswer;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.FeedBackResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.event.QuizAnswerEvent;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.answer.QuizAnswer;
import elearning.qsxt.answer.QuizAnswerRepository;
import elearning.qsxt.answer.QuizAnswerDao.QuestionIds;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.WrongQuestionHolder;
import elearning.qsxt.report.QuizReportPresenter;
import elearning.qsxt.report.QuizReportView;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.utils.ErrorDispatcher;
import elearning.qsxt.utils.QuizStudyTracker;
import elearning.qsxt.utils.cache.UserCache;
import elearning.qsxt.utils.cache.behavior.BehaviorCacheManager;
import elearning.qsxt.utils.misc.ListenerRegistry;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class BasePaperPresenter extends BasicPresenter<QuizReportView> implements QuizReportPresenter {
    /**
     * Last loaded paper detail. setDetail or loadQuizDetail set it, and ensureDetailLoaded may
     * fill it from WrongQuestionHolder; it stays null until one of these runs.
     */
    protected QuizDetailResponse quizDetail;
    /**
     * Final, so the list that getQuestions hands out stays the same object while setQuestions
     * replaces its contents in place.
     */
    private final List<Question> questions = new ArrayList<>();
    /**
     * Objective questions judged correct at the last collectUploadAnswers; only filled while
     * recordWrong is true, and passed to BehaviorCacheManager by recordSubmit.
     */
    private List<Question> correctObjectQuestions = new ArrayList<>();
    /**
     * Counterpart of correctObjectQuestions for wrong objective questions; cleared and refilled by
     * the same calls.
     */
    private List<Question> wrongObjectQuestions = new ArrayList<>();
    /**
     * Built by recordSubmit and broadcast again by buildResultIntent; stays null if no submit was
     * recorded.
     */
    private QuizAnswerEvent lastSubmitRecord;
    private int quizType;
    /**
     * Derived from quizType by the update*Flag methods; they stay false until those are called.
     */
    private boolean showScore, recordWrong, showAnalysis;
    /**
     * Index into questions of the question on screen; getCurrentQuestion returns null when it is
     * out of range.
     */
    private int currentIndex;
    /**
     * Index into the current question's sub-questions, used by getCurrentSubQuestionId.
     */
    private int subIndex;
    /**
     * Set true by every submit attempt, whatever its result, and returned to the caller as the
     * "refreshQuizList" extra.
     */
    private boolean refreshList = false;

    /**
     * Called only when a feedback or collect request succeeds; on failure the view shows an error
     * instead.
     */
    public interface Callback2 {
        void onComplete();
    }

    public void setQuizType(int type) {
        quizType = type;
    }

    /**
     * Recomputed from quizType on each call, so call it after setQuizType.
     */
    public void updateScoreFlag() {
        showScore = ItemViewFactory.isSpecialType(quizType);
    }

    /**
     * Only ever sets the flag; a later call with a different quizType never clears it. Types 21,
     * 23, 6, 9, 5 and 4 turn it on.
     */
    public void updateWrongFlag() {
        if (quizType == 21 || quizType == 23 ||
                quizType == 6 || quizType == 9 ||
                quizType == 5 || quizType == 4) {
            recordWrong = true;
        }
    }

    /**
     * Like updateWrongFlag it only sets the flag, here for types 21, 23 and 20.
     */
    public void updateAnalysisFlag() {
        if (quizType == 21 || quizType == 23 || quizType == 20) {
            showAnalysis = true;
        }
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    /**
     * Always clears first, so a null or empty list leaves the paper empty. Sequence numbers are
     * not assigned here; renumberQuestions does that.
     */
    public void setQuestions(List<Question> list) {
        questions.clear();
        if (!ListUtil.isEmpty(list)) {
            questions.addAll(list);
        }
    }

    /**
     * A null detail also nulls quizDetail and empties the paper. recordWrong must already be set,
     * or subject info is not copied onto the questions.
     */
    public void setDetail(QuizDetailResponse detail) {
        quizDetail = detail;
        questions.clear();

        if (detail != null) {
            WrongQuestionHolder.getInstance().setQuestions(detail.getStudentQuestions());

            setQuestions(detail.getStudentQuestions());

            // Numbering writes into the Question objects themselves, so it must run after they are
            // placed in questions.
            renumberQuestions();

            if (recordWrong) {
                syncSubjectInfo();
            }
        }
    }

    /**
     * Falls back to the detail kept by WrongQuestionHolder; returns false when neither source has
     * one, and recordSubmit then skips recording.
     */
    private boolean ensureDetailLoaded() {
        if (quizDetail == null) {
            quizDetail = WrongQuestionHolder.getInstance().getQuizDetail();
        }
        return quizDetail != null;
    }

    /**
     * Copies the paper's subjects and cats onto top-level questions only; sub-questions are left
     * as they are. Needs quizDetail to be non-null, which both callers ensure first.
     */
    private void syncSubjectInfo() {
        for (Question item : questions) {
            item.setSubjects(quizDetail.getSubjects());
            item.setCats(quizDetail.getCats());
        }
    }

    /**
     * Answer types -1 and 0 restore the stored answers and then the saved position. Types 1 to 3
     * finish the quiz at once with the scores from the detail. Any other value leaves the view
     * unchanged. Needs quizDetail to be non-null.
     */
    protected void handleAnswerType(QuizDetailRequest request) {
        switch (quizDetail.getAnswerType()) {
            case -1:
            case 0:
                loadObjectRecords(request);
                QuizStudyTracker.switchPage("AnswerPage", quizDetail.getId());
                break;
            case 1:
            case 2:
            case 3:
                getView().finishQuiz();
                getView().showSubmitDialog();
                getView().showScore(0, 0);
                getView().showSubmitResult(toSubmitResponse(quizDetail), false); // 显示分数和正确率
                break;
        }
    }

    /**
     * Copies only the correct rate, objective score and total score; all other fields keep
     * SubmitResponse defaults.
     */
    public SubmitResponse toSubmitResponse(QuizDetailResponse quizDetailResponse) {
        SubmitResponse submitResponse = new SubmitResponse();
        submitResponse.setCorrectRate(quizDetailResponse.getCorrectRate());
        submitResponse.setObjectiveScore(quizDetailResponse.getStudentObjectiveScore());
        submitResponse.setTotalScore(quizDetailResponse.getStudentScore());
        return submitResponse;
    }

    /**
     * Fetches the stored objective answers, merges them into the questions, then chains
     * loadRatings. The error consumer does nothing, so a failed fetch leaves the quiz unfinished
     * and loadRatings is never called.
     */
    public void loadObjectRecords(final QuizDetailRequest request) {
        ServiceManager.getService(QuizAnswerRepository.class)
                .getObjectiveAnswers(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<QuizAnswer>>() {
                    @Override
                    public void accept(List<QuizAnswer> answers) {
                        // The response arrives asynchronously; after the view detaches it is
                        // dropped without touching the questions.
                        if (!isViewAttached()) {
                            return;
                        }

                        // Answers are merged before finishQuiz so the finished view shows the
                        // restored answers.
                        mapStudentAnswers(questions, answers);

                        getView().finishQuiz();

                        getView().showSubmitDialog();

                        // Runs after the merge so the score position is resolved against questions
                        // that already hold their answers.
                        loadRatings(request);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });    // 客观题结果
    }

    /**
     * Builds an id map in which a parent with sub-questions is replaced by its subs. An answer
     * keyed by such a parent's id is therefore dropped, and so are answers whose id is not in the
     * paper. With duplicate ids the later question wins. Nothing happens if either list is empty.
     */
    private void mapStudentAnswers(List<Question> paperList, List<QuizAnswer> answerList) {
        if (!ListUtil.isEmpty(paperList) && !ListUtil.isEmpty(answerList)) {
            Map<String, Question> map = new HashMap<>();

            for (Question question : paperList) {
                if (!ListUtil.isEmpty(question.getSubQuestions())) {
                    for (Question subQuestion : question.getSubQuestions()) {
                        map.put(subQuestion.getQuestionId(), subQuestion);
                    }
                } else {
                    map.put(question.getQuestionId(), question);
                }
            }

            for (QuizAnswer answer : answerList) {
                Question question = map.get(answer.getQuestionId());
                if (question != null) {
                    question.setStudentAnswer(answer.getAnswer());
                    question.setStudentScore(answer.getStudentScore());
                }
            }
        }
    }

    /**
     * Resolves one stored (question id, sub-question id) pair to a position and calls
     * showScore(index, subIndex). Example: the main id matches questions[2] and the sub id matches
     * its second sub, giving showScore(2, 1). A null result, no match or an error falls back to
     * showScore(0, 0).
     */
    public void loadRatings(final QuizDetailRequest request) {
        ServiceManager.getService(QuizAnswerRepository.class)
                .getSubjectiveKeys(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<QuestionIds>() {
                    @Override
                    public void accept(QuestionIds questionIds) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (questionIds != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                Question question = questions.get(i);
                                // The first matching question wins, and the return below skips the
                                // showScore(0, 0) fallback.
                                if (question.getQuestionId().equals(questionIds.getQuestionId())) {
                                    if (TextUtils.isEmpty(questionIds.getSubQuestionId())) {
                                        getView().showScore(i, 0);
                                    } else {
                                        List<Question> subQuestions = questions.get(i).getSubQuestions();
                                        if (!ListUtil.isEmpty(subQuestions)) {
                                            notifyPosition(i, subQuestions, questionIds);
                                        } else {
                                            getView().showScore(i, 0);
                                        }
                                    }

                                    return;
                                }
                            }
                        }

                        // Reached when the ids are null or no question matched.
                        getView().showScore(0, 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().showScore(0, 0);
                    }
                });   // 主观题结果
    }

    /**
     * Scans the sub-questions for the stored sub id; if it is absent, the view is sent to the
     * parent's first sub (index 0).
     */
    private void notifyPosition(int index, List<Question> subQuestions, QuestionIds questionIds) {
        for (int i = 0; i < subQuestions.size(); i++) {
            if (questionIds.getSubQuestionId().equals(subQuestions.get(i).getQuestionId())) {
                getView().showScore(index, i);
                return;
            }
        }

        getView().showScore(index, 0);
    }

    /**
     * Picks action 3 when the question is already collected and 2 otherwise, so each request flips
     * the current state. The list always holds exactly one item, with grade 0.
     */
    private ArrayList<ContentItem> buildCollectItem(Question question) {
        ArrayList<ContentItem> list = new ArrayList<>();
        ContentItem contentItem = new ContentItem();
        contentItem.setId(question.getQuestionId());
        contentItem.setAction(question.isCollect() ? 3 : 2);
        contentItem.setGrade(0);
        list.add(contentItem);
        return list;
    }

    /**
     * Sets the flag on parents and on each of their sub-questions.
     */
    public void setShowQuestionScore(boolean flag) {
        for (Question item : questions) {
            item.setShowQuestionScore(flag);
            if (!ListUtil.isEmpty(item.getSubQuestions())) {
                for (Question subItem : item.getSubQuestions()) {
                    subItem.setShowQuestionScore(flag);
                }
            }
        }
    }

    /**
     * Uses content type 15 with one action-8 item for the current question. With no current
     * question the content list is left unset.
     */
    public FeedbackRequest buildFeedbackRequest() {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(15);
        if (getCurrentQuestion() != null) {
            request.setContentList(buildErrorItem(getCurrentQuestion()));
        }

        return request;
    }

    private ArrayList<ContentItem> buildErrorItem(Question question) {
        ArrayList<ContentItem> list = new ArrayList<>();
        ContentItem contentItem = new ContentItem();
        contentItem.setId(question.getQuestionId());
        contentItem.setAction(8);
        contentItem.setGrade(0);
        list.add(contentItem);
        return list;
    }

    /**
     * Builds the request from the current question's collect state, then flips that state locally
     * only after the server accepts. The callback runs only on success; failures show a toast.
     */
    public void toggleCollect(int type, final Callback2 callback) {
        final FeedbackRequest request = buildFeedbackRequestByType(type);
        ServiceManager.getService(ElearningRemoteApi.class).submitFeedbackWithResponse(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Response<JsonResult<FeedBackResponse>>>() {
                    @Override
                    public void accept(Response<JsonResult<FeedBackResponse>> r) {
                        JsonResult<FeedBackResponse> result = r.body();
                        if (result != null && result.isOk()) {
                            // The flip happens after the request was built, so updateCacheRecord
                            // still reads the pre-flip action: 2 means now collected, 3 means now
                            // not collected.
                            getCurrentQuestion().setCollect(!getCurrentQuestion().isCollect());

                            if (recordWrong && getCurrentQuestion() != null) {
                                updateCacheRecord(r, request, getCurrentQuestion());
                            }

                            callback.onComplete();
                        } else {
                            // Retrofit gives a null body for an unsuccessful HTTP response; that
                            // case gets the generic toast instead of the server message.
                            if (result == null) {
                                getView().showError(ErrorDispatcher.newError(ErrorResponse.ShowType.TOAST));
                                return;
                            }

                            getView().showError(
                                    new ErrorResponse()
                                            .erroType(ErrorResponse.ErrorType.API_ERROR)
                                            .errorMsg(result.getMessage())
                                            .showType(ErrorResponse.ShowType.TOAST)
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().showError(ErrorDispatcher.newError(ErrorResponse.ShowType.TOAST));
                    }
                });
    }

    /**
     * A successful load with no student questions counts as a NO_DATA error, not as an empty
     * paper. On success the questions are shuffled if allowed, stored and numbered, and then
     * handleAnswerType decides between restoring answers and showing stored scores.
     */
    public void loadQuizDetail(final QuizDetailRequest request) {
        ServiceManager.getService(ElearningRemoteApi.class).getQuizDetail(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> quizDetailResponseJsonResult) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (quizDetailResponseJsonResult != null && quizDetailResponseJsonResult.isOk()) {
                            QuizDetailResponse result = quizDetailResponseJsonResult.getData();
                            if (result != null && !ListUtil.isEmpty(result.getStudentQuestions())) {
                                // Shuffling reorders the response's own list in place before it is
                                // copied, so the holder and the numbering below both see the
                                // shuffled order.
                                shuffleByType(result);

                                setQuestions(result.getStudentQuestions());

                                getView().hideLoading();

                                WrongQuestionHolder.getInstance().setQuestions(result.getStudentQuestions());

                                // Assigned before syncSubjectInfo and handleAnswerType, because
                                // both read quizDetail.
                                quizDetail = result;

                                if (recordWrong) {
                                    syncSubjectInfo();
                                }

                                // Numbers follow the final, possibly shuffled order.
                                renumberQuestions();

                                handleAnswerType(request);
                            } else {
                                getView().showError(
                                        new ErrorResponse()
                                                .erroType(ErrorResponse.ErrorType.NO_DATA)
                                                .showType(ErrorResponse.ShowType.VIEW)
                                );
                            }
                        } else {
                            // Covers both a null result and a result that is not OK.
                            getView().showError(
                                    new ErrorResponse()
                                            .erroType(ErrorResponse.ErrorType.API_ERROR)
                                            .showType(ErrorResponse.ShowType.VIEW)
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().showError(ErrorDispatcher.newError(ErrorResponse.ShowType.VIEW));
                    }
                });
    }

    // 在连续的同类型题目内打乱顺序
    public void shuffleByType(final QuizDetailResponse quiz) {
        // Leaves the order unchanged unless every condition in shouldShuffle holds.
        if (!shouldShuffle(quiz)) {
            return;
        }

        final List<Question> paper = quiz.getStudentQuestions();
        final List<Question> shuffleList = new ArrayList<>();
        List<Question> tmp = new ArrayList<>();
        // The list is never empty here because shouldShuffle requires student questions. Types A,
        // A, B, A form three runs, [A, A], [B] and [A]. Each run is shuffled on its own, and
        // the two A runs are never merged.
        int lastType = paper.get(0).getQuestionType();

        for (Question questionItem : paper) {
            if (lastType != questionItem.getQuestionType()) {
                // A type change ends the current run: its members are shuffled and appended, then
                // the new type starts a fresh run.
                Collections.shuffle(tmp);
                shuffleList.addAll(tmp);
                tmp.clear();
                lastType = questionItem.getQuestionType();
            }

            tmp.add(questionItem);
        }

        // The loop only flushes on a type change, so the last run is flushed here.
        Collections.shuffle(tmp);
        shuffleList.addAll(tmp);

        // Writes back into the same list object, so anyone holding quiz.getStudentQuestions() sees
        // the new order.
        paper.clear();
        paper.addAll(shuffleList);
    }

    private boolean shouldShuffle(QuizDetailResponse quiz) {
        // True only for quiz type 33 with the out-of-order flag set, answer type -1, a non-null
        // view and at least one student question.
        return quiz != null
                && getView() != null
                && quizType == 33
                && quiz.getOutOfOrder()
                && quiz.getAnswerType() == -1
                && !ListUtil.isEmpty(quiz.getStudentQuestions());
    }

    /**
     * Empties every answer and then returns the view to the submit dialog at the first position.
     */
    public void reset() {
        clearAnswers();
        getView().showSubmitDialog();
        getView().showScore(0, 0);
    }

    /**
     * Uses an empty answer and a score of 0.0 on parents and all their sub-questions.
     */
    public void clearAnswers() {
        for (Question item : questions) {
            item.setStudentAnswer("");
            item.setStudentScore(0.0);

            if (!ListUtil.isEmpty(item.getSubQuestions())) {
                for (Question subItem : item.getSubQuestions()) {
                    subItem.setStudentAnswer("");
                    subItem.setStudentScore(0.0);
                }
            }
        }
    }

    /**
     * A parent shares its number with its first sub, and each further sub takes the next number.
     * Example: [A, B with 3 subs, C]. A gets 1. B gets 2 and its subs get 2, 3 and 4. C gets 5.
     * Parents with subs also record their sub count.
     */
    public void renumberQuestions() {
        Question item;
        int count = 0;
        int tmpCount;

        for (int i = 0; i < questions.size(); i++) {
            item = questions.get(i);
            List<Question> subList = item.getSubQuestions();

            // tmpCount starts at the next free number and is advanced once per sub.
            tmpCount = ++count;
            item.setSequence(tmpCount);
            if (!ListUtil.isEmpty(subList)) {
                item.setSubQuestionNum(subList.size());
                for (int j = 0; j < subList.size(); j++) {
                    subList.get(j).setSequence(tmpCount);
                    ++tmpCount;
                }
                // Undoes the extra increment after the last sub, so count holds the last sub's
                // number and the next parent continues from it.
                --tmpCount;
            }
            // 子题各占一个序号
            count = tmpCount;
        }
    }

    /**
     * Looks up the ids saved by saveRating under this key and returns that question's sequence. It
     * returns -1 when nothing was cached, when the parent is not in the paper, or when a sub id
     * was cached but that sub is not found.
     */
    public int findSequence(String questionId) {
        String mainId = getCachedQuestionId(questionId);
        if (TextUtils.isEmpty(mainId)) {
            return -1;
        }

        String subId = getCachedSubRating(questionId);

        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (mainId.equals(question.getQuestionId())) {
                if (TextUtils.isEmpty(subId)) {
                    return question.getSequence();
                } else {
                    if (ListUtil.isEmpty(question.getSubQuestions())) {
                        return -1;
                    } else {
                        for (Question sub : question.getSubQuestions()) {
                            if (subId.equals(sub.getQuestionId())) {
                                return sub.getSequence();
                            }
                        }

                        return -1;
                    }
                }
            }
        }

        return -1;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    /**
     * Questions can be collected for the same types whose screens bind the collect buttons.
     */
    public boolean canCollect() {
        return ItemViewFactory.isSpecialType(quizType);
    }

    /**
     * Papers opened from the exercise card, whose wrong questions are recorded; its counts are
     * reloaded when such a paper closes.
     */
    public boolean isFromExercise() {
        return recordWrong;
    }

    public boolean isTimedMode() {
        // The same six types that turn recordWrong on, tested directly on quizType.
        return quizType == 21
                || quizType == 23
                || quizType == 6
                || quizType == 9
                || quizType == 5
                || quizType == 4;
    }

    public boolean isNoAnswerType() {
        // Returns false until a detail is loaded; answer types -1 and 0 are the ones for which
        // handleAnswerType restores stored answers.
        if (quizDetail == null) {
            return false;
        }

        return quizDetail.getAnswerType() == -1 || quizDetail.getAnswerType() == 0;
    }

    public void submitAnswers(final SubmitRequest request) {
        // Answers are collected from the questions only when the caller supplied none, which also
        // refills the wrong/correct lists.
        if (request != null && ListUtil.isEmpty(request.getStudentAnswers())) {
            request.setStudentAnswers(collectUploadAnswers());
        }

        // Set before the request, so the result intent asks for a refresh even if the submit
        // fails.
        refreshList = true; // 刷新一次列表数据

        ServiceManager.getService(ElearningRemoteApi.class).submitAnswerWithResponse(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Response<JsonResult<SubmitResponse>>>() {
                    @Override
                    public void accept(Response<JsonResult<SubmitResponse>> r) {
                        if (!isViewAttached()) {
                            return;
                        }

                        JsonResult<SubmitResponse> result = r.body();
                        if (result != null && result.isOk()) {
                            // The listener registered under "DiscoverExerciseListActivity" gets a
                            // record whose submit time comes from the response's Date header.
                            ListenerRegistry.getInstance().notifyListeners(
                                    "DiscoverExerciseListActivity",
                                    buildLastSubmitRecord(r, request)
                            );

                            // Sent to the answer repository on io with no observeOn; if that
                            // upload fails, the answers are saved locally instead.
                            ServiceManager.getService(QuizAnswerRepository.class).uploadAnswers(request)
                                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) {
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            saveAnswersLocally(request);
                                        }
                                    });
                        } else {
                            // A rejected submit is still recorded when recordWrong is on, and the
                            // answers are kept locally for a later attempt.
                            if (recordWrong) {
                                recordSubmit(r, request);
                            }

                            saveAnswersLocally(request);
                        }

                        // Runs after success and after rejection alike.
                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // A network failure keeps the answers locally, the same as a rejected
                        // submit.
                        saveAnswersLocally(request);

                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }
                });
    }

    /**
     * Starts the submit and, separately on io, replaces the stored subjective answers with the
     * current position (question id plus sub id). The two jobs are not ordered against each other.
     */
    public void submitAndRecordPosition(final SubmitRequest request) {
        submitAnswers(request);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                ServiceManager.getService(QuizAnswerRepository.class).clearSubjectiveAnswers(request);
                ServiceManager.getService(QuizAnswerRepository.class)
                        .saveSubjectiveAnswer(request, getCurrentQuestion().getQuestionId(), getCurrentSubQuestionId());
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe();
    }

    /**
     * Resets the wrong/correct lists and builds the upload payload. A parent with subs contributes
     * one entry per sub and no entry of its own, and it is recorded only when at least one sub is
     * wrong. A plain question is recorded and contributes one entry. Example: B with subs [right,
     * wrong] gives two entries and records B.
     */
    public List<QuizStudentAnswer> collectUploadAnswers() {
        clearRecordedLists();

        List<QuizStudentAnswer> uploadList = new ArrayList<>();
        for (Question item : questions) {
            if (!ListUtil.isEmpty(item.getSubQuestions())) {
                boolean hasWrongItem = false;
                for (Question subItem : item.getSubQuestions()) {
                    uploadList.add(subItem.getUploadAnswer());

                    // Once a wrong sub is found the flag stays true; the remaining subs are still
                    // added to the payload.
                    if (!hasWrongItem) {
                        hasWrongItem = subItem.isWrong();
                    }
                }

                if (hasWrongItem) {
                    // Classification uses the parent's own isObjectQuestion and isWrong, not the
                    // subs'.
                    recordObjectQuestion(item);
                }
            } else {
                recordObjectQuestion(item);
                uploadList.add(item.getUploadAnswer());
            }
        }

        return uploadList;
    }

    /**
     * When recordWrong is off, recordObjectQuestion never adds anything, so the lists are already
     * empty.
     */
    private void clearRecordedLists() {
        if (recordWrong) {
            wrongObjectQuestions.clear();
            correctObjectQuestions.clear();
        }
    }

    /**
     * Only objective questions are sorted, and only while recordWrong is on.
     */
    private void recordObjectQuestion(Question question) {
        if (recordWrong && question.isObjectQuestion()) {
            if (question.isWrong()) {
                wrongObjectQuestions.add(question);
            } else {
                correctObjectQuestions.add(question);
            }
        }
    }

    /**
     * Does nothing for an empty paper. Otherwise it builds the records and hands them to the
     * repository on the io scheduler, reading questions from that background thread.
     */
    private void saveAnswersLocally(final SubmitRequest request) {
        if (ListUtil.isEmpty(questions)) {
            return;
        }

        Observable
                .create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        ArrayList<QuizAnswer> answerList = new ArrayList<>();

                        for (Question item : questions) {
                            // Parents are stored alongside their sub-questions, so a paper with
                            // subs yields a record for each level that passes addAnswerRecord.
                            addAnswerRecord(answerList, item, request.getQuizId());
                            if (!ListUtil.isEmpty(item.getSubQuestions())) {
                                for (Question subItem : item.getSubQuestions()) {
                                    addAnswerRecord(answerList, subItem, request.getQuizId());
                                }
                            }
                        }

                        ServiceManager
                                .getService(QuizAnswerRepository.class)
                                .saveAnswers(answerList, request);
                    }
                })
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    /**
     * A plain question counts 1 and a parent counts one per sub. Example: [A, B with 3 subs] gives
     * 4.
     */
    public int countTotalItems() {
        int itemCount = 0;
        for (Question item : questions) {
            itemCount += ListUtil.isEmpty(item.getSubQuestions()) ? 1 : item.getSubQuestions().size();
        }

        return itemCount;
    }

    /**
     * An empty paper counts as fully answered.
     */
    public boolean allAnswered() {
        for (Question item : questions) {
            if (!isQuestionAnswered(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A parent with subs is answered only when every sub is answered; its own isAnswered is
     * ignored.
     */
    private boolean isQuestionAnswered(Question item) {
        List<Question> list = item.getSubQuestions();
        if (ListUtil.isEmpty(list)) {
            return item.isAnswered();
        }

        for (Question subItem : list) {
            if (!subItem.isAnswered()) {
                return false;
            }
        }

        return true;
    }

    /**
     * The filter runs on the main thread. A rejected response saves the answers locally, shows the
     * empty state and stops the chain, so nothing is uploaded. An accepted one records the submit,
     * shows the result and clears the stored subjective answers; the upload to the answer
     * repository then runs on io.
     */
    public void submitWithFeedback(final SubmitRequest request) {
        if (request == null) {
            return;
        }

        refreshList = true;

        if (ListUtil.isEmpty(request.getStudentAnswers())) {
            request.setStudentAnswers(collectUploadAnswers());
        }

        ServiceManager.getService(ElearningRemoteApi.class).submitAnswerWithResponse(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .filter(new Predicate<Response<JsonResult<SubmitResponse>>>() {
                    @Override
                    public boolean test(Response<JsonResult<SubmitResponse>> listResponse) {
                        JsonResult<SubmitResponse> response = listResponse.body();

                        if (response == null || !response.isOk()) {
                            saveAnswersLocally(request);
                            if (isViewAttached()) {
                                getView().showEmptyState();
                            }
                            return false;
                        }

                        if (recordWrong) {
                            recordSubmit(listResponse, request);
                        }

                        // A success without data still shows a result, using an empty
                        // SubmitResponse.
                        SubmitResponse data = response.getData() == null ? new SubmitResponse() : response.getData();
                        if (isViewAttached()) {
                            getView().showSubmitResult(data, true);
                        }

                        saveAnswers(request);

                        return true;
                    }
                })
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(new Function<Response<JsonResult<SubmitResponse>>, ObservableSource<?>>() {
                    // Reached only for accepted responses, after the switch to the io scheduler.
                    @Override
                    public ObservableSource<?> apply(Response<JsonResult<SubmitResponse>> response) {
                        return ServiceManager.getService(QuizAnswerRepository.class).uploadAnswers(request);
                    }
                })
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network errors and repository upload errors both end here: the answers
                        // are saved locally and the empty state is shown.
                        if (!isViewAttached()) {
                            return;
                        }

                        saveAnswersLocally(request);

                        getView().showEmptyState();
                    }
                });
    }

    /**
     * Only clears the stored subjective answers for the request, on the io scheduler; it writes
     * nothing.
     */
    public void saveAnswers(final SubmitRequest request) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                ServiceManager.getService(QuizAnswerRepository.class).clearSubjectiveAnswers(request);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe();
    }

    /**
     * Skipped when no detail can be found. For action 1 the wrong/correct lists from the last
     * collectUploadAnswers are saved with the server's submit time.
     */
    private void recordSubmit(Response<JsonResult<SubmitResponse>> r, SubmitRequest request) {
        if (!ensureDetailLoaded()) {
            return;
        }

        lastSubmitRecord = buildLastSubmitRecord(r, request);
        if (request.getAction() == 1) {
            BehaviorCacheManager.getInstance().saveQuestions(correctObjectQuestions, wrongObjectQuestions, lastSubmitRecord.getSubmitTime());
        }
    }

    /**
     * Uses the HTTP Date header converted to epoch milliseconds, so the record carries server time
     * rather than the device clock. Needs a body with data and a Date header.
     */
    private QuizAnswerEvent buildLastSubmitRecord(Response<JsonResult<SubmitResponse>> r, SubmitRequest request) {
        SubmitResponse data = r.body().getData();

        QuizAnswerEvent record = new QuizAnswerEvent();
        long time = r.headers().getDate("Date").getTime();
        record.setQuizId(request.getQuizId());
        record.setTimeSpend(request.getTimeSpend());
        record.setAnswerStatus(request.getAction());
        record.setSubmitTime(time);
        record.setStudentScore(data.getTotalScore());
        record.setAnsweredCount(data.getAnsweredCount());
        record.setCorrectCount(data.getCorrectCount());

        return record;
    }

    private void addAnswerRecord(List<QuizAnswer> list, Question item, String quizId) {
        // Objective questions are stored only once answered; non-objective ones are always stored,
        // even with an empty answer.
        if (item.isAnswered() || !item.isObjectQuestion()) {
            QuizAnswer answer = new QuizAnswer();
            answer.setQuizId(quizId);
            answer.setQuestionId(item.getQuestionId());
            answer.setAnswer(item.getStudentAnswer());
            answer.setStudentScore(item.getStudentScore());

            list.add(answer);
        }
    }

    public int getSubIndex() {
        return subIndex;
    }

    /**
     * Neither index is checked here; getCurrentQuestion guards currentIndex when it is read.
     */
    public void setPosition(int index, int subIndex) {
        this.currentIndex = index;
        this.subIndex = subIndex;
    }

    public Question getCurrentQuestion() {
        if (ListUtil.isEmpty(questions)) {
            return null;
        }

        if (currentIndex < 0 || currentIndex >= questions.size()) {
            return null;
        }

        return questions.get(currentIndex);
    }

    /**
     * Returns "" when there is no current question or it has no subs; otherwise it returns the id
     * of the sub at subIndex.
     */
    protected String getCurrentSubQuestionId() {
        if (getCurrentQuestion() == null) {
            return "";
        }

        return ListUtil.isEmpty(getCurrentQuestion().getSubQuestions()) ? "" : getCurrentQuestion().getSubQuestions().get(subIndex).getQuestionId();
    }

    public QuizDetailResponse getQuizDetail() {
        return quizDetail;
    }

    /**
     * Counts answered leaf items, the same units as countTotalItems. Example: [A answered, B with
     * 2 of 3 subs answered] gives 3.
     */
    public int countAnsweredQuestions() {
        int count = 0;
        List<Question> questions = getQuestions();
        for (Question item : questions) {
            // A question with an empty sub list counts as a plain question.
            if (!ListUtil.isEmpty(item.getSubQuestions())) {
                for (Question subItem : item.getSubQuestions()) {
                    if (subItem.isAnswered()) {
                        ++count;
                    }
                }
            } else {
                if (item.isAnswered()) {
                    ++count;
                }
            }
        }

        return count;
    }

    public boolean hasAnswers() {
        return countAnsweredQuestions() > 0;
    }

    /**
     * Returns the presenter's own list, so changes made by the caller change the paper.
     */
    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Stores the current question's id and sub id under keys built from the given questionId;
     * findSequence reads them back and clearRatingCache removes them. Nothing is saved without a
     * current question.
     */
    public void saveRating(String questionId) {
        Question question = getCurrentQuestion();
        if (question == null) {
            return;
        }

        String mainKey = "RatingQuestionId_" + questionId;
        String subKey = "RatingSubQuestionId_" + questionId;

        UserCache.setString(mainKey, getCurrentQuestion().getQuestionId());
        UserCache.setString(subKey, getCurrentSubQuestionId());
    }

    private String getCachedQuestionId(String questionId) {
        String key = "RatingQuestionId_" + questionId;
        return UserCache.getString(key);
    }

    private String getCachedSubRating(String questionId) {
        String key = "RatingSubQuestionId_" + questionId;
        return UserCache.getString(key);
    }

    public void clearRatingCache(String questionId) {
        String mainKey = "RatingQuestionId_" + questionId;
        String subKey = "RatingSubQuestionId_" + questionId;

        UserCache.remove(mainKey);
        UserCache.remove(subKey);
    }

    /**
     * The content type comes from the caller; the single item toggles the collect state as in
     * buildCollectItem.
     */
    public FeedbackRequest buildFeedbackRequestByType(int type) {
        FeedbackRequest request = new FeedbackRequest();
        request.setContentType(type);
        if (getCurrentQuestion() != null) {
            request.setContentList(buildCollectItem(getCurrentQuestion()));
        }

        if (quizType == 12 || quizType == 11) { // 这两种情况需要 class id
            request.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        }

        return request;
    }

    /**
     * The cache is updated for any OK result. The callback then runs only when the data is null; a
     * non-null data payload is shown as an API error toast.
     */
    public void submitFeedback(final Question question, final FeedbackRequest request, final Callback2 callback) {
        ServiceManager.getService(ElearningRemoteApi.class).submitFeedbackWithResponse(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Response<JsonResult<FeedBackResponse>>>() {
                    @Override
                    public void accept(Response<JsonResult<FeedBackResponse>> r) {
                        JsonResult<FeedBackResponse> result = r.body();
                        if (result != null && result.isOk()) {
                            if (recordWrong) {
                                updateCacheRecord(r, request, question); // 更新本地缓存的操作记录
                            }

                            if (result.getData() == null) {
                                callback.onComplete();
                            } else {
                                getView().showError(
                                        new ErrorResponse()
                                                .erroType(ErrorResponse.ErrorType.API_ERROR)
                                                .showType(ErrorResponse.ShowType.TOAST)
                                );
                            }
                        } else {
                            if (result == null) {
                                getView().showError(ErrorDispatcher.newError(ErrorResponse.ShowType.TOAST));
                                return;
                            }

                            getView().showError(
                                    new ErrorResponse()
                                            .erroType(ErrorResponse.ErrorType.API_ERROR)
                                            .errorMsg(result.getMessage())
                                            .showType(ErrorResponse.ShowType.TOAST)
                            );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getView().showError(ErrorDispatcher.newError(ErrorResponse.ShowType.TOAST));
                    }
                });
    }

    /**
     * Only the first content item is checked. Action 2 saves the question as collected (1) and
     * action 3 as not collected (0), both with kind 2; action 8 saves it with 0 and kind 1. Any
     * other action is ignored. The time comes from the response's Date header.
     */
    private void updateCacheRecord(Response<JsonResult<FeedBackResponse>> r, FeedbackRequest request, Question question) {
        if (ListUtil.isEmpty(request.getContentList())) {
            return;
        }

        ContentItem item = request.getContentList().get(0);
        long time = r.headers().getDate("Date").getTime();

        if (item.getAction() == 2 || item.getAction() == 3) { // 收藏或取消收藏
            int isCollected = item.getAction() == 2 ? 1 : 0;
            BehaviorCacheManager.getInstance().saveQuestion(question, isCollected, time, 2);
        } else if (item.getAction() == 8) { // 反馈错题
            BehaviorCacheManager.getInstance().saveQuestion(question, 0, time, 1);
        }
    }

    public Intent buildResultIntent() {
        Intent data = new Intent();
        // Types 5 and 4 also record submits but are left out here, so their record is not
        // broadcast again.
        if (quizType == 21 || quizType == 23 || quizType == 6 || quizType == 9) {
            if (lastSubmitRecord != null) {
                ListenerRegistry.getInstance().notifyListeners("DiscoverExerciseListActivity", lastSubmitRecord);
            }
        }

        // The flag goes out even when no record exists, so the caller can still reload its list.
        data.putExtra("refreshQuizList", refreshList);

        return data;
    }

    public void setRefresh(boolean v) {
        this.refreshList = v;
    }

    /**
     * 是否存在客观题
     */
    public boolean hasObjectQuestion() {
        // Checks top-level questions only; objective sub-questions under a non-objective parent do
        // not count.
        if (ListUtil.isEmpty(questions)) {
            return false;
        }

        for (Question item : questions) {
            if (item.isObjectQuestion()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否存在主观题
     */
    public boolean hasSubjectiveQuestion() {
        // A non-objective question counts as subjective unless it is type 4 with no subs or with
        // only objective subs. Example: type 4 with [objective, objective] is skipped, while
        // [objective, subjective] returns true.
        if (ListUtil.isEmpty(questions)) {
            return false;
        }

        for (Question item : questions) {
            if (!item.isObjectQuestion()) {
                if (item.getQuestionType() == 4) {
                    if (ListUtil.isEmpty(item.getSubQuestions())) {
                        continue;
                    }

                    boolean isSubObjective = true;
                    for (Question subItem : item.getSubQuestions()) {
                        if (!subItem.isObjectQuestion()) {
                            isSubObjective = false;
                            break;
                        }
                    }

                    if (isSubObjective) {
                        continue;
                    }
                }

                return true;
            }
        }

        return false;
    }
}
