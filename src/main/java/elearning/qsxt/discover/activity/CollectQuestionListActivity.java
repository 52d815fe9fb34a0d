/*
 * Configures the shared question list for collected questions. configController sets the request
 * with fixed arguments. openSelectedQuestion opens DiscoverCollectQuestionQuizActivity with
 * request code 1001, and an OK result from it re-syncs the cached list.
 */
package elearning.qsxt.discover.activity;

import android.app.Activity;
import android.content.Intent;

import elearning.bean.request.QuizDetailRequest;
import elearning.qsxt.quiz.activity.quiz.DiscoverCollectQuestionQuizActivity;

/**
 * 收藏题
 */
public class CollectQuestionListActivity extends QuestionBaseActivity {

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756529);
    }

    @Override
    public int getBehaviorType() {
        return 2;
    }

    @Override
    public void configController() {
        request = QuizDetailRequest.newDiscoverQuizRequest("0_5", 10, 0);
    }

    @Override
    public void openSelectedQuestion() {
        // The 1001 passed here must match the request code checked in onActivityResult, or
        // returning from the quiz never re-syncs.
        startDetailActivity(DiscoverCollectQuestionQuizActivity.class, 1001, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the screen started with 1001 re-syncs the cached questions. Any
        // other result keeps this list open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            syncCachedQuestions();
        }
    }

}
