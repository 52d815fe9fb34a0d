/*
 * Fills the user, school, class and course of quiz answers from the current UserManager user and
 * the given request, then hands them to QuizAnswerDao. Reads return the DAO's Singles unchanged.
 * The save and clear methods write synchronously on the calling thread, while uploadAnswers defers
 * its objective-answer delete until its Observable is subscribed.
 */
package elearning.qsxt.answer;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.qsxt.common.user.UserManager;

import com.obrario.libbase.bll.BaseService;
import app.locator.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.util.List;

public class QuizAnswerRepository extends BaseService {

    public QuizAnswerRepository() {
    }

    public Single<List<QuizAnswer>> getObjectiveAnswers(QuizDetailRequest quizDetailRequest) {
        UserManager um = UserManager.getInstance();
        // Unlike the other methods here, this one finds the DAO through ServiceLocator rather than
        // getDao.
        return ServiceLocator.get(QuizAnswerDao.class)
            .getObjectiveAnswers(um.getUserId(), quizDetailRequest.getSchoolId(), quizDetailRequest.getClassId(),
                quizDetailRequest.getCourseId(), quizDetailRequest.getQuizId());
    }

    public Single<QuizAnswerDao.QuestionIds> getSubjectiveKeys(QuizDetailRequest quizDetailRequest) {
        UserManager um = UserManager.getInstance();
        QuizAnswerDao dao = getDao(QuizAnswerDao.class);
        return dao
            .getSubjectiveKeys(um.getUserId(), quizDetailRequest.getSchoolId(), quizDetailRequest.getClassId(),
                quizDetailRequest.getCourseId(), quizDetailRequest.getQuizId());
    }

    public void saveAnswer(QuizAnswer answer, SubmitRequest request) {
        // The caller must already have set quizId, questionId and the answer content; only the
        // four context fields are overwritten here.
        answer.setUserId(UserManager.getInstance().getUserId());
        answer.setSchoolId(request.getSchoolId());
        answer.setClassId(request.getClassId());
        answer.setCourseId(request.getCourseId());
        getDao(QuizAnswerDao.class).replaceAnswer(answer);
    }

    public void saveSubjectiveAnswer(SubmitRequest request, String questionId, String subQuestionId) {
        QuizAnswerDao dao = getDao(QuizAnswerDao.class);
        UserManager um = UserManager.getInstance();
        // Stores a subjective key row (type 1) with no answer text. selfRating, studentScore and
        // timeSpend keep their default 0.
        QuizAnswer answer = new QuizAnswer();
        answer.setUserId(um.getUserId());
        answer.setSchoolId(request.getSchoolId());
        answer.setClassId(request.getClassId());
        answer.setCourseId(request.getCourseId());
        answer.setQuizId(request.getQuizId());
        answer.setQuestionId(questionId);
        answer.setSubQuestionId(subQuestionId);
        answer.setType(1);
        dao.insertAnswer(answer);
    }

    public void clearSubjectiveAnswers(SubmitRequest request) {
        UserManager um = UserManager.getInstance();
        QuizAnswerDao dao = getDao(QuizAnswerDao.class);
        dao.deleteSubjectiveAnswers(um.getUserId(), request.getSchoolId(), request.getClassId(), request.getCourseId(),
            request.getQuizId());
    }

    public void saveAnswers(List<QuizAnswer> list, SubmitRequest submitRequest) {
        UserManager um = UserManager.getInstance();
        // Mutates the caller's answer objects in place before the batch insert. An empty list
        // still opens and commits an empty transaction.
        for (QuizAnswer answer : list) {
            answer.setUserId(um.getUserId());
            answer.setSchoolId(submitRequest.getSchoolId());
            answer.setClassId(submitRequest.getClassId());
            answer.setCourseId(submitRequest.getCourseId());
        }
        QuizAnswerDao dao = getDao(QuizAnswerDao.class);
        dao.insertAnswers(list);
    }

    /**
     * On each subscription, deletes the user's stored objective answers for this quiz and
     * completes without emitting any item. An exception thrown by the delete reaches the
     * subscriber as an error.
     */
    public Observable uploadAnswers(SubmitRequest submitRequest) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                QuizAnswerDao dao = getDao(QuizAnswerDao.class);
                UserManager um = UserManager.getInstance();
                dao.deleteObjectiveAnswers(um.getUserId(), submitRequest.getSchoolId(), submitRequest.getClassId(),
                    submitRequest.getCourseId(), submitRequest.getQuizId());
                emitter.onComplete();
            }
        });

    }
}
