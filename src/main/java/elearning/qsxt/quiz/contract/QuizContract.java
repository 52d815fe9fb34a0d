/*
 * Declares the callbacks a quiz screen implements: progress, errors, loading state and the two
 * submit outcomes. QuizView takes CourseDetailContract.Presenter2 as its presenter type, while the
 * nested Presenter2 adds nothing to BasePresenter.
 */
package elearning.qsxt.quiz.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.course.coursecommon.contract.CourseDetailContract;

public interface QuizContract {
    interface QuizView extends BaseView<CourseDetailContract.Presenter2> {
        void showProgress(int color, int porgress);

        void showError(ErrorResponse error);

        void finishAfterSubmit();

        void showLoading();

        void hideLoading();

        /**
         * Either this or onSubmitFailed reports how a submit ended.
         */
        void onSubmitSuccess(SubmitResponse data);

        void onSubmitFailed();
    }

    interface Presenter2 extends BasePresenter {
    }
}
