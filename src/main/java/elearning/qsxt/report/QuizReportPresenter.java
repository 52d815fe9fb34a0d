/*
 * Presenter interface for the quiz report screen that adds nothing to BasePresenter.
 */
package elearning.qsxt.report;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface QuizReportPresenter extends BasePresenter {
}
