/*
 * Drives a four-part exercise flow: it loads a quiz's details from the remote API, copies its
 * student questions into a shared list, overlays answers saved on the device, builds one fragment
 * per part, and then resumes at the question recorded as in progress. The questions list is the
 * state that every check and submit path reads. The confirm methods scan it for answers still
 * marked as uploading or holding plain text, then call submitAnswers (an interim save with flag 0)
 * or submitFinal (flag 1). Successful submissions are recorded through the answer repository, and
 * failures cache the non-empty answers locally so the next load can restore them. Either
 * loadQuizDetail or setQuizDetail has to run first, because building fragments and every submit
 * path read quizDetail.
 */
package elearning.qsxt.course.boutique.teachercert.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.QuizStudentAnswer;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.course.boutique.teachercert.activity.ExerciseInterviewPrepareActivity;
import elearning.qsxt.course.boutique.teachercert.fragment.PrepareCourseFragment;
import elearning.qsxt.course.boutique.teachercert.fragment.TeacherCertSendExamFragment;
import elearning.qsxt.course.boutique.teachercert.fragment.TryTeachingFragment;
import elearning.qsxt.course.boutique.teachercert.fragment.VoiceSendExamFragment;
import elearning.qsxt.course.contract2.DetailPresenter;
import elearning.qsxt.course.contract2.DetailView;
import elearning.qsxt.course.media.AnswerSubmitter;
import elearning.qsxt.answer.QuizAnswer;
import elearning.qsxt.answer.QuizAnswerDao;
import elearning.qsxt.answer.QuizAnswerRepository;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;


import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for a DetailView. Most asynchronous callbacks check isViewAttached before using the
 * view, because the view may go away while a request is in flight.
 */
public class ExerciseBeforeExamPresenter extends BasicPresenter<DetailView> implements DetailPresenter {
    private final Context context;
    /**
     * Filled by buildFragments and returned as the same list instance, so callers holding it see
     * its contents change after a rebuild.
     */
    private final List<BaseFragment> fragments;
    /**
     * Filled from quizDetail by loadQuestions. Its order matters: index 0 goes to
     * PrepareCourseFragment and indexes 1 to 3 go to the voice, trial-teaching and exam fragments.
     */
    private final List<Question> questions;
    private QuizDetailResponse quizDetail;
    /**
     * String resources indexed by question position and read only by joinQuestionNames. Indexes
     * beyond the fourth entry have no label and are skipped there.
     */
    private final int[] labelResIds = {
            2131756404,
            2131756714,
            2131756885,
            2131755243
    };

    /**
     * The context is used for strings, toasts and startActivity. showErrorDialog casts it to
     * FragmentActivity, so that path needs an activity context.
     */
    public ExerciseBeforeExamPresenter(Context context) {
        fragments = new ArrayList<>();
        questions = new ArrayList<>();
        this.context = context;
    }

    public void confirmFinalSubmit() {
        String unansweredMessage;
        List<Integer> uploadingIndexes = getUploadingIndexes();
        if (!ListUtil.isEmpty(uploadingIndexes)) {
            unansweredMessage = context.getString(2131755340, joinQuestionNames(uploadingIndexes));
        } else {
            unansweredMessage = "";
        }
        final List<Integer> textIndexes = getTextAnswerIndexes();
        // The text list is still computed when uploading answers exist, so the confirm handler
        // below can jump to a text question in either case.
        if (TextUtils.isEmpty(unansweredMessage) && !ListUtil.isEmpty(textIndexes)) {
            unansweredMessage = context.getString(2131755339, joinQuestionNames(textIndexes));
        }
        if (!TextUtils.isEmpty(unansweredMessage)) {
            getView().showAnswerDetail(context.getString(2131756779), unansweredMessage,
                    context.getString(R.string.cancel), context.getString(2131755779), new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // When only uploading answers triggered the dialog, the text list is
                            // empty and confirming does nothing more.
                            if (!ListUtil.isEmpty(textIndexes)) {
                                getView().showCountdown(textIndexes.get(0));
                            }
                        }
                    });
            return;
        }

        // Unlike the dialog above, this one lets the user submit anyway with questions left blank.
        final List<Integer> unanswerIndexes = getUnansweredIndexes();
        if (!ListUtil.isEmpty(unanswerIndexes)) {
            String unansweredQuestions = joinQuestionNames(unanswerIndexes);
            getView().showAnswerDetail(context.getString(2131756079),
                    context.getString(2131755338, unansweredQuestions),
                    context.getString(2131756146), context.getString(2131757037), new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            submitFinal();
                        }
                    });
            return;
        }
        submitFinal();
    }

    /**
     * The scan starts at index 1, so the first question is never reported. A null or empty answer
     * both count as unanswered.
     */
    private List<Integer> getUnansweredIndexes() {
        List<Integer> unanswredIndexes = new ArrayList<>();
        for (int i = 1; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (TextUtils.isEmpty(question.getStudentAnswer())) {
                unanswredIndexes.add(i);
            }
        }
        return unanswredIndexes;
    }

    private List<Integer> getTextAnswerIndexes() {
        List<Integer> textAnswerIndexes = new ArrayList<>();
        for (int i = 1; i < questions.size(); i++) {
            Question question = questions.get(i);
            String answer = question.getStudentAnswer();
            if (!TextUtils.isEmpty(answer) && !answer.toLowerCase().contains("https://")
                    && !answer.toLowerCase().contains("http://")) {
                textAnswerIndexes.add(i);
            }
        }
        return textAnswerIndexes;
    }

    /**
     * The marker match is case-sensitive and may occur anywhere in the answer string. Like the
     * other scans, this one skips index 0.
     */
    private List<Integer> getUploadingIndexes() {
        List<Integer> uploadingIndexes = new ArrayList<>();
        for (int i = 1; i < questions.size(); i++) {
            Question question = questions.get(i);
            String answer = question.getStudentAnswer();
            if (!TextUtils.isEmpty(answer) && answer.contains("?uploading=true")) {
                uploadingIndexes.add(i);
            }
        }
        return uploadingIndexes;
    }

    /**
     * Reads questions 0 to 3 directly, so it relies on the size-at-least-4 checks in
     * loadQuizDetail and setQuizDetail. The list is cleared first so that a second load replaces
     * the fragments instead of appending four more.
     */
    private void buildFragments() {
        fragments.clear();
        fragments.add(PrepareCourseFragment.newInstance(questions.get(0), quizDetail.getPreparationUrl()));
        fragments.add(VoiceSendExamFragment.newInstance(questions.get(1), quizDetail.getId()));
        fragments.add(TryTeachingFragment.newInstance(questions.get(2), quizDetail.getId()));
        fragments.add(TeacherCertSendExamFragment.newInstance(questions.get(3), quizDetail.getId()));
    }


    public List<BaseFragment> getFragments() {
        return fragments;
    }

    public QuizDetailResponse getQuizDetail() {
        return quizDetail;
    }

    /**
     * Submits an empty answer for every question, including index 0, using the three-argument
     * SubmitRequest. On success it records the submission, opens ExerciseInterviewPrepareActivity
     * with the quiz id under "quizId", and clears the page. It reads quizDetail's id, so details
     * must already be loaded.
     */
    public void submitForInterview() {
        if (NetReceiver.isNetworkError(context)) {
            ToastUtil.toast(context, 2131756582);
            return;
        }
        if (ListUtil.isEmpty(questions)) {
            return;
        }
        final List<QuizStudentAnswer> studentAnswers = new ArrayList<>();
        for (Question question : questions) {
            studentAnswers.add(question.getEmptyAnswer());
        }
        final SubmitRequest request = new SubmitRequest(quizDetail.getId(), 0, 0);
        request.setStudentAnswers(studentAnswers);
        AnswerSubmitter.submitRequest(request, new AnswerSubmitter.SubmitCallback() {
            @Override
            public void onSubmitSuccess(SubmitResponse response) {
                // Progress is recorded before navigating away. The activity is started even if the
                // view has detached; only the view update is guarded.
                saveProgress(request);
                Intent intent = new Intent(context, ExerciseInterviewPrepareActivity.class);
                intent.putExtra("quizId", quizDetail.getId());
                context.startActivity(intent);
                if (isViewAttached()) {
                    getView().showEmptyState();
                }
            }

            @Override
            public void onSubmitFailure(String msg, int errorCode) {
                ToastUtil.toast(context, msg);
            }
        });
    }

    /**
     * Interim save using flag 0. The current question is marked as in progress before the network
     * check, so the offline path also records where the user was.
     */
    public void submitAnswers() {
        if (quizDetail == null) {
            return;
        }
        getView().onSubmitStart();
        final SubmitRequest request = new SubmitRequest(quizDetail.getId(), 0);
        // Writes the "0" key that restoreProgress later reads to choose the starting question.
        saveAnswerAt(request, getView().getCurrentIndex());
        if (NetReceiver.isNetworkError(context)) {
            // Offline, nothing is sent: the answers go to local storage and the page closes as if
            // the save had failed.
            cacheAnswers(request);
            showToast(context, 2131756592);
            getView().showEmptyState();
            return;
        }
        AnswerSubmitter.submitAnswers(questions, request, new AnswerSubmitter.SubmitCallback() {
            @Override
            public void onSubmitSuccess(SubmitResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                saveProgress(request);
                showToast(context, 2131756595);
                getView().showEmptyState();
            }

            @Override
            public void onSubmitFailure(String msg, int errorCode) {
                if (!isViewAttached()) {
                    return;
                }
                cacheAnswers(request);
                showToast(context, 2131756592);
                getView().showEmptyState();
            }
        });
    }


    /**
     * Final submission using flag 1. The offline check comes before onSubmitStart, so no progress
     * is shown when it bails out. On success, locally saved subjective answers are cleared on the
     * IO scheduler, and the result is shown only if the view is still attached.
     */
    public void submitFinal() {
        if (quizDetail == null) {
            return;
        }
        if (NetReceiver.isNetworkError(context)) {
            ToastUtil.toast(context, 2131756582);
            return;
        }
        getView().onSubmitStart();
        final SubmitRequest request = new SubmitRequest(quizDetail.getId(), 1);
        AnswerSubmitter.submitAnswers(questions, request, new AnswerSubmitter.SubmitCallback() {
            @Override
            public void onSubmitSuccess(SubmitResponse response) {
                saveProgress(request);
                // Fire-and-forget cleanup on the IO scheduler. Nothing observes its completion or
                // errors.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        ServiceManager.getService(QuizAnswerRepository.class).clearSubjectiveAnswers(request);
                    }
                }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe();
                if (isViewAttached()) {
                    showToast(context, 2131755904);
                    getView().showSubmitResult(response);
                }
            }

            @Override
            public void onSubmitFailure(String msg, int errorCode) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideProgress();
                cacheAnswers(request);
                // On failure the answers are kept locally and the current position is re-marked,
                // so a later load resumes at the same question.
                saveAnswerAt(request, getView().getCurrentIndex());
                showToast(context, 2131756780);
                if (isRetryableError(errorCode)) {
                    showErrorDialog(msg);
                } else {
                    getView().showEmptyState();
                }
            }
        });
    }

    /**
     * Maps each index to its label and joins them with "、", then drops the trailing separator.
     * Example: [1, 3] builds "A、C、" and returns "A、C", where A and C are the labels at positions 1
     * and 3. An empty list returns "".
     */
    private String joinQuestionNames(List<Integer> answerIndex) {
        StringBuilder sbNames = new StringBuilder();
        for (Integer index : answerIndex) {
            // Guards against indexes past the four labels; such questions are silently omitted
            // from the message.
            if (index >= labelResIds.length) {
                continue;
            }
            String name = context.getString(labelResIds[index]);
            sbNames.append(name);
            sbNames.append("、");
        }
        // Skipped when nothing was appended, so an empty list never has a character removed.
        if (!TextUtils.isEmpty(sbNames.toString())) {
            sbNames = new StringBuilder(sbNames.substring(0, sbNames.length() - 1));
        }
        return sbNames.toString();
    }

    /**
     * When offline it reports NET_ERROR without sending a request. A null, failed or data-less
     * response, or one with fewer than four questions, reports API_ERROR. A thrown error rechecks
     * connectivity to choose between the two error types.
     */
    public void loadQuizDetail(final QuizDetailRequest quizDetailRequest) {
        if (NetReceiver.isNetworkError(context)) {
            getView().showSubmitError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR));
            return;
        }
        ServiceManager.getService(ElearningRemoteApi.class).getQuizDetail(quizDetailRequest)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response == null || !response.isOk() || response.getData() == null) {
                            getView().showSubmitError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                            return;
                        }
                        // Stored before the question-count check, so a rejected response still
                        // replaces any earlier detail.
                        quizDetail = response.getData();
                        if (quizDetail == null || ListUtil.isEmpty(quizDetail.getStudentQuestions()) || quizDetail.getStudentQuestions().size() < 4) {
                            getView().showSubmitError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                            return;
                        }
                        loadQuestions(quizDetailRequest);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (NetReceiver.isNetworkError(context)) {
                            getView().showSubmitError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR));
                        } else {
                            getView().showSubmitError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                        }
                    }
                });
    }

    /**
     * Replaces the whole list rather than merging, then continues to overlay locally saved
     * answers.
     */
    private void loadQuestions(QuizDetailRequest request) {
        questions.clear();
        questions.addAll(quizDetail.getStudentQuestions());
        loadSavedAnswers(request);
    }

    /**
     * Reads the stored progress key. If its question id matches a top-level question, the
     * countdown starts there; otherwise, or on error, it starts at index 0. Subquestion ids are
     * not compared here.
     */
    private void restoreProgress(final QuizDetailRequest request) {
        ServiceManager.getService(QuizAnswerRepository.class).getSubjectiveKeys(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<QuizAnswerDao.QuestionIds>() {
                    @Override
                    public void accept(QuizAnswerDao.QuestionIds answerId) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (answerId != null) {
                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i).getQuestionId().equals(answerId.getQuestionId())) {
                                    getView().showCountdown(i);
                                    return;
                                }
                            }
                        }
                        getView().showCountdown(0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showCountdown(0);
                    }
                });
    }

    /**
     * The answer list is built on the IO thread from the shared questions list at run time.
     * Questions with empty answers are dropped by addAnswer. An empty questions list writes
     * nothing.
     */
    private void cacheAnswers(final SubmitRequest request) {
        if (ListUtil.isEmpty(questions)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                ArrayList<QuizAnswer> answers = new ArrayList<>();
                for (Question question : questions) {
                    addAnswer(answers, question, request.getQuizId());
                }
                ServiceManager.getService(QuizAnswerRepository.class).saveAnswers(answers, request);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    /**
     * The order matters: saved answers are applied before the fragments are built, so the
     * fragments receive questions with restored answers, and only then is the resume position
     * restored. On error it only prints the stack trace, so no fragments are built and the view is
     * not updated.
     */
    public void loadSavedAnswers(final QuizDetailRequest request) {
        ServiceManager.getService(QuizAnswerRepository.class).getObjectiveAnswers(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<QuizAnswer>>() {
                    @Override
                    public void accept(List<QuizAnswer> answers) {
                        applySavedAnswers(questions, answers);
                        buildFragments();
                        getView().onSubmitStart();
                        restoreProgress(request);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Lifecycle hooks required by DetailPresenter; nothing is started or released here.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * The context is cast to FragmentActivity. The confirm action does nothing further.
     */
    public void showErrorDialog(String msg) {
        CommonDialogs.showTitledDialog((FragmentActivity) context,
                ResourceUtils.getString(2131756779),
                msg, ResourceUtils.getString(2131755842), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }

    /**
     * Produces one of two names instead of per-question labels: indexes 1 and 3 map to the media
     * name, index 2 to the video name, and other indexes add nothing. Example [1, 2, 3]: media,
     * then media plus video, then media is stripped and re-appended, giving video followed by
     * media.
     */
    private String joinPendingNames(List<Integer> answerIndex) {
        String mediaName = context.getString(2131755268);
        String videoName = context.getString(2131756957);
        StringBuilder sbNames = new StringBuilder();
        for (Integer index : answerIndex) {
            // Questions 1 and 3 share one name, so it is added only once
            if (index == 1 || index == 3) {
                sbNames = new StringBuilder(sbNames.toString().replace(mediaName, ""));
                sbNames.append(mediaName);
            }
            if (index == 2) {
                sbNames.append(videoName);
            }
        }
        if (!TextUtils.isEmpty(sbNames.toString())) {
            sbNames = new StringBuilder(sbNames.substring(0, sbNames.length() - 1));
        }
        return sbNames.toString();
    }

    /**
     * Alternative entry point when the details are already in hand. It applies the same minimum of
     * four questions and then builds its own request from the quiz id. As in loadQuizDetail, the
     * detail is stored even when it is rejected.
     */
    public void setQuizDetail(QuizDetailResponse quizDetail) {
        this.quizDetail = quizDetail;
        if (quizDetail == null || ListUtil.isEmpty(quizDetail.getStudentQuestions()) || quizDetail.getStudentQuestions().size() < 4) {
            getView().showSubmitError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
            return;
        }
        loadQuestions(new QuizDetailRequest(quizDetail.getId()));
    }

    /**
     * Same uploading-then-text precedence as confirmFinalSubmit, but names come from
     * joinPendingNames and confirming either dialog performs an interim submitAnswers. There is no
     * unanswered-question check on this path.
     */
    public void confirmAndSubmitAnswers() {
        String unansweredMessage;
        List<Integer> uploadingIndexes = getUploadingIndexes();
        if (!ListUtil.isEmpty(uploadingIndexes)) {
            unansweredMessage = context.getString(2131755337, joinPendingNames(uploadingIndexes));
        } else {
            unansweredMessage = "";
        }
        final List<Integer> textAnswerIndex = getTextAnswerIndexes();
        if (TextUtils.isEmpty(unansweredMessage) && !ListUtil.isEmpty(textAnswerIndex)) {
            unansweredMessage = context.getString(2131755336, joinPendingNames(textAnswerIndex));
        }
        if (!TextUtils.isEmpty(unansweredMessage)) {
            getView().showAnswerDetail(context.getString(2131756080),unansweredMessage, context.getString(R.string.cancel), context.getString(2131756518), new ConfirmListener() {
                @Override
                public void onConfirm() {
                    submitAnswers();
                }
            });
        } else {
            submitAnswers();
        }

    }

    /**
     * Runs on the IO scheduler with no subscriber callbacks, so the caller never learns whether
     * the upload completed.
     */
    public void saveProgress(SubmitRequest request) {
        ServiceManager.getService(QuizAnswerRepository.class).uploadAnswers(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }


    /**
     * Stores "0" under the question at the given index as a subjective key. The question is read
     * on the IO thread when the work runs, so the index must still be valid for the list at that
     * time.
     */
    private void saveAnswerAt(final SubmitRequest request, final int index) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                ServiceManager.getService(QuizAnswerRepository.class).saveSubjectiveAnswer(request, questions.get(index).getQuestionId(), "0");
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe();
    }

    /**
     * Questions with no answer are skipped, so cached data holds only answered questions. The
     * score is unboxed with doubleValue, so an answered question needs a non-null score.
     */
    private void addAnswer(List<QuizAnswer> answers, Question question, String quizId) {
        if (TextUtils.isEmpty(question.getStudentAnswer())) {
            return;
        }
        QuizAnswer answer = new QuizAnswer();
        answer.setQuizId(quizId);
        answer.setQuestionId(question.getQuestionId());
        answer.setAnswer(question.getStudentAnswer());
        answer.setStudentScore(question.getStudentScore().doubleValue());
        answer.setTimeSpend(question.getTimeSpend());
        answers.add(answer);
    }

    /**
     * Indexes questions by id. A question with subquestions is indexed only through its
     * subquestions, so a saved answer keyed by the parent id is ignored. With duplicate ids, the
     * later put wins, and answers whose id matches nothing are dropped.
     */
    private void applySavedAnswers(List<Question> questions, List<QuizAnswer> answers) {
        if (ListUtil.isEmpty(questions) || ListUtil.isEmpty(answers)) {
            return;
        }
        Map questionMap = new HashMap<>();
        for (Question question : questions) {
            if (ListUtil.isEmpty(question.getSubQuestions())) {
                questionMap.put(question.getQuestionId(), question);
                continue;
            }
            for (Question subquestion : question.getSubQuestions()) {
                questionMap.put(subquestion.getQuestionId(), subquestion);
            }
        }
        for (QuizAnswer answer : answers) {
            Question question = (Question) questionMap.get(answer.getQuestionId());
            if (question != null) {
                question.setStudentAnswer(answer.getAnswer());
                question.setStudentScore(answer.getStudentScore());
            }
        }
    }

    private void showToast(Context context, int textResId) {
        ToastUtil.toast(context, textResId);
    }

    // Error codes whose message is shown in a dialog instead of closing the page
    public boolean isRetryableError(int errorCode) {
        return errorCode == -1828716542 ||
                errorCode == -1828716541 ||
                errorCode == -1828716540;
    }

}
