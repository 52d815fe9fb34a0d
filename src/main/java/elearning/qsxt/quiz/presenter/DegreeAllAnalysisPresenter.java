/*
 * For the all-analysis answer type, loads the object records for the request and then reports a
 * switch to the AllAnalysisPage page, using the current quiz detail id.
 */
package elearning.qsxt.quiz.presenter;

import elearning.bean.request.QuizDetailRequest;
import elearning.qsxt.utils.QuizStudyTracker;

public class DegreeAllAnalysisPresenter extends BasePaperPresenter {

    @Override
    protected void handleAnswerType(QuizDetailRequest request) {
        loadObjectRecords(request);
        QuizStudyTracker.switchPage("AllAnalysisPage", quizDetail.getId());
    }
}
