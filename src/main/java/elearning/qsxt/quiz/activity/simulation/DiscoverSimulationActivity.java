/*
 * Simulation quiz screen that builds its option menu from the answer category, marks submit
 * requests with page type 1, and binds collect buttons with 15. It fetches the unfinished message
 * after the base submit dialog, and its back handling picks one exit path from the screen's
 * current state.
 */
package elearning.qsxt.quiz.activity.simulation;

import android.view.View;

import elearning.bean.request.SubmitRequest;
import elearning.qsxt.question.view.ItemViewFactory;
import elearning.qsxt.quiz.activity.BaseSimulationActivity;

/**
 * discover 发现
 */

public class DiscoverSimulationActivity extends BaseSimulationActivity {

    @Override
    protected View createOptionMenu() {
        return ItemViewFactory.inflateQuestionView(this, answerCategory);
    }

    @Override
    protected SubmitRequest createSubmitRequest() {
        SubmitRequest submitRequest = super.createSubmitRequest();
        submitRequest.setPageType(1);
        return submitRequest;
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(15);
    }

    @Override
    public void showSubmitDialog() {
        super.showSubmitDialog();
        getUnfinishedMessage();
    }

    @Override
    protected void back() {
        // Checks run in priority order, so an error or loading state closes the screen even with
        // the answer sheet open. With 3 answered questions showComprehendOption runs; with 2,
        // showLoading runs.
        if (errorMsgComponent.isErrorShowing() || errorMsgComponent.isLoading()) {
            finish();
        } else if (answerSheet.isShowing()) {
            dismissAnswerSheet();
        } else if (resultContainer.getVisibility() == View.VISIBLE) {
            showLoading();
        } else if (presenter.countAnsweredQuestions() >= 3) {
            showComprehendOption();
        } else {
            showLoading();

        }
    }
}
