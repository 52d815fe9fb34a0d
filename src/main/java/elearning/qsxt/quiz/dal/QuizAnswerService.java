/*
 * Ties the quiz_answer DAO to the current user and to request objects: it copies the user, school,
 * class and course ids onto rows before writing, and builds DAO filter arguments from quiz-detail
 * or submit requests. Reads return the DAO's Singles, the answer delete is deferred in an
 * Observable, and the other writes run synchronously on the calling thread.
 */
package elearning.qsxt.quiz.dal;

import com.obrario.libbase.bll.BaseService;
import com.obrario.libbase.db.DatabaseManager;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.qsxt.mine.model.UserInfoRepository;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class QuizAnswerService extends BaseService {

    /**
     * Read once when the service is constructed; an instance keeps this id even if the
     * repository's user changes later.
     */
    private int userId = UserInfoRepository.getInstance().getUserId();

    public Single<List<QuizAnswer>> getQuizAnswers(
            QuizDetailRequest quizDetailRequest
    ) {
        return DatabaseManager.getDao(QuizAnswerDao.class)
                .getQuizAnswers(userId, quizDetailRequest.getSchoolId()
                        , quizDetailRequest.getClassId(), quizDetailRequest.getCourseId(),
                        quizDetailRequest.getQuizId());
    }

    public void insertQuizAnswers(List<QuizAnswer> quizAnswers, SubmitRequest submitRequest) {

        // Mutates the caller's objects in place; quizId, questionId, answer and type are left as
        // the caller set them.
        for (QuizAnswer quizAnswer : quizAnswers) {
            quizAnswer.setUserId(userId);
            quizAnswer.setSchoolId(submitRequest.getSchoolId());
            quizAnswer.setClassId(submitRequest.getClassId());
            quizAnswer.setCourseId(submitRequest.getCourseId());
        }
        getDao(QuizAnswerDao.class).insertQuizAnswers(quizAnswers);
    }

    public Observable deleteQuizAnswers(SubmitRequest submitRequest) {
        // The delete runs on subscription, emits true once and completes; an exception thrown by
        // the DAO reaches the subscriber as onError.
        return Observable.create(e -> {

            getDao(QuizAnswerDao.class).deleteQuizAnswers(userId, submitRequest.getSchoolId()
                    , submitRequest.getClassId()
                    , submitRequest.getCourseId(), submitRequest.getQuizId());
            e.onNext(true);
            e.onComplete();
        });
    }
    /**
     * The parameter shadows the field, so this deletes the given user's rows, not necessarily
     * those of the user held by this service.
     */
    public void deleteQuizAnswersByUserId(int userId){
            getDao(QuizAnswerDao.class).deleteQuizAnswersByUserId(userId);
    }

    public Single<QuizAnswerDao.QuestionIdCombination> getQuestionIdOfLastPosition(QuizDetailRequest quizDetailRequest) {
        return getDao(QuizAnswerDao.class)
                .getQuestionIdOfLastPosition(userId, quizDetailRequest.getSchoolId(),
                        quizDetailRequest.getClassId(), quizDetailRequest.getCourseId(),
                        quizDetailRequest.getQuizId());
    }

    public void deleteQuestionIdOfLastPosition(SubmitRequest submitRequest) {
        getDao(QuizAnswerDao.class).deleteQuestionIdOfLastPosition(userId, submitRequest.getSchoolId(),
                submitRequest.getClassId(), submitRequest.getCourseId(), submitRequest.getQuizId());
    }

    public void  insertQuestionIdOfLastPosition(SubmitRequest submitRequest, String questionId, String subQuestionId) {
        QuizAnswer quizAnswer = new QuizAnswer();
        quizAnswer.setUserId(userId);
        quizAnswer.setSchoolId(submitRequest.getSchoolId());
        quizAnswer.setClassId(submitRequest.getClassId());
        quizAnswer.setCourseId(submitRequest.getCourseId());
        quizAnswer.setQuizId(submitRequest.getQuizId());
        quizAnswer.setQuestionId(questionId);
        quizAnswer.setSubQuestionId(subQuestionId);
        // Type 1 marks the row as the last-position record, which getQuestionIdOfLastPosition and
        // deleteQuestionIdOfLastPosition filter on.
        quizAnswer.setType(1);
        getDao(QuizAnswerDao.class).insertQuestionIdOfLastPosition(quizAnswer);
    }
}
