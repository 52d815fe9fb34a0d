/*
 * Quiz screen for collected questions that, after the parent builds the title bar, calls
 * `bindCollectButtons` with 1.
 */
package elearning.qsxt.course.boutique.zk;

import elearning.qsxt.quiz.activity.quiz.DiscoverQuestionBaseActivity;

public class ZKCollectionQuestionQuizActivity extends DiscoverQuestionBaseActivity {
    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindCollectButtons(1);
    }
}
