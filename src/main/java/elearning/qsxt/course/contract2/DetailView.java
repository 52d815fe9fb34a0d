/*
 * View contract, typed on DetailPresenter, through which a presenter drives an answer-submission
 * screen: it signals submit start, a countdown in seconds, the result or error, and an answer
 * detail with a ConfirmListener. It can also switch to retry or empty states, and it reads back
 * the current index.
 */
package elearning.qsxt.course.contract2;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.ErrorResponse;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.utils.callback.ConfirmListener;

public interface DetailView extends BaseView<DetailPresenter> {

    void onSubmitStart();

    void showCountdown(int second);

    void hideProgress();

    void showSubmitResult(SubmitResponse submitResult);

    void showSubmitError(ErrorResponse errorResponse);

    void showAnswerDetail(String currentRightAnswer,
                          String lastOptions,
                          String analyzeString,
                          String createString,
                          ConfirmListener confirmListener);

    void showRetry();
    void showEmptyState();
    int getCurrentIndex();//获取当前的index


}
