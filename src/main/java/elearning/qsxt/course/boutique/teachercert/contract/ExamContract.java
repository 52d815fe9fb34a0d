/*
 * Lists what the exam screen must offer its presenter: a progress indicator around submission,
 * moving between questions by index, the result page, errors, the submit result, plain messages
 * and a two-button confirm dialog. The presenter adds nothing to BasePresenter.
 */
package elearning.qsxt.course.boutique.teachercert.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

public interface ExamContract {

    interface View extends BaseView<Presenter> {

        /**
         * 显示提交中
         */
        void showSubmitting();

        /**
         * 隐藏提交中
         */
        void hideSubmitting();

        /**
         * 获取当前阅读的是第几道题
         */
        int getQuestionIndex();

        /**
         * 显示考试结果页面
         */
        void showResultPage();

        /**
         * 显示具体某一道题
         */
        void showQuestion(int index);

        /**
         * 显示错误
         */
        void showError(ErrorResponse error);

        /**
         * Unlike showResultPage, which takes no data, this one receives the submission response
         * itself.
         */
        void showSubmitResult(SubmitResponse result);

        void showMessage(String message);

        /**
         * leftStr and rightStr label the two dialog buttons, and the listener is passed along with
         * them.
         */
        void showConfirmDialog(
                              String title,
                              String message,
                              String leftStr,
                              String rightStr,
                              ConfirmListener listener);

    }

    interface Presenter extends BasePresenter {

    }
}
