/*
 * Callbacks the quiz report screen offers for loading, empty and error states, score display and
 * quiz submission. The view is typed on ClassDetailPresenter, not QuizReportPresenter.
 */
package elearning.qsxt.report;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.classdetail.ClassDetailPresenter;

public interface QuizReportView extends BaseView<ClassDetailPresenter> {

    void finishQuiz();

    void hideLoading();

    void showEmptyState();

    void showError(ErrorResponse errorResponse);

    void showLoading();

    void showScore(int score, int percent);

    void showSubmitDialog();

    void showSubmitResult(SubmitResponse submitResponse, boolean isAutoSubmit);
}
