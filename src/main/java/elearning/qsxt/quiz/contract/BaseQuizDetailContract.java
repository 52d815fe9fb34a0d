/*
 * Defines the contract between a quiz-detail screen and its presenter. The presenter side takes
 * the question list and request objects to load quiz details, restore saved answers and the last
 * viewed position, save answers or a position record, and submit. It also reports whether
 * subjective, objective or any answers exist. The view side hands out the current question view
 * and receives position, error, refresh and submit-result callbacks.
 */
package elearning.qsxt.quiz.contract;

import android.content.Intent;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.coursecommon.contract.CourseCommonContract;
import elearning.qsxt.quiz.bean.Question;
import elearning.qsxt.quiz.view.AbstractQuestionView;

import java.util.List;

public interface BaseQuizDetailContract {

    /**
     * The view's presenter type is CourseCommonContract.Presenter, so implementations receive that
     * presenter rather than the Presenter nested below.
     */
    interface View extends BaseView<CourseCommonContract.Presenter> {

        AbstractQuestionView getCurrentQuestionView();

        void setCurrentPosition(int position, int questionSum);

        void showErrorResponse(ErrorResponse response);

        void notifyDataSetChanged();

        void showResultPage(SubmitResponse submitResponse);

        void submitFailed();

        void finishSetSubmitResult();
    }

    interface Presenter extends BasePresenter {

        void setQuestionList(List<Question> questionList);

        void getQuizDetail(QuizDetailRequest request);

        void initStudentAnswers(QuizDetailRequest request);

        void setToLastPosition(QuizDetailRequest request);

        void saveStudentAnswers(SubmitRequest request);

        void submitQuiz(SubmitRequest request);

        boolean hasSubjectiveQuestion();

        boolean hasObjectiveQuestion();

        boolean hasAnswered();

        void clearAnswer();

        void saveRecord(SubmitRequest request, String questionId, String subQuestionId);

        Intent getSubmitResultIntent();

    }
}
