/*
 * Shows the user's wrong questions on the shared question-list screen, configured with a discover
 * quiz request and behavior type 1. It opens a chosen question in
 * DiscoverWrongQuestionQuizActivity and re-syncs cached questions when that screen returns
 * RESULT_OK.
 */
package elearning.qsxt.discover.activity;

import android.content.Intent;

import elearning.bean.request.QuizDetailRequest;
import com.obrario.libcommon.R;
import elearning.qsxt.quiz.activity.quiz.DiscoverWrongQuestionQuizActivity;

/**
 * 错题中心
 */
public class WrongQuestionListActivity extends QuestionBaseActivity {

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.wrong_question_mine);
    }

    @Override
    public void configController() {
        request = QuizDetailRequest.newDiscoverQuizRequest("0_6", 10, 0);
    }

    @Override
    public int getBehaviorType() {
        return 1;
    }

    @Override
    public void openSelectedQuestion() {
        // Request code 1001 is the one onActivityResult checks for.
        startDetailActivity(DiscoverWrongQuestionQuizActivity.class, 1001, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen refreshes the cached questions; a
        // cancelled return leaves the list as it is.
        if (requestCode == 1001
                && resultCode == RESULT_OK) {
            syncCachedQuestions();
        }
    }
}
