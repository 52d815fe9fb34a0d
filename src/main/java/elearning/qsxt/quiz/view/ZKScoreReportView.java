/*
 * A score report that shows only the objective result. showIn puts this report into the given
 * root, hides the time and subjective rows, and fills in the objective score and accuracy rate
 * from the response inherited from ScoreReportView. That response has to be set before showIn is
 * called.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import elearning.disposable.R;
import elearning.qsxt.utils.misc.ResourceUtils;

public class ZKScoreReportView extends ScoreReportView {

    public ZKScoreReportView(Context context, ScoreReportView.ActionListener actionListener) {
        super(context, actionListener);
    }


    @Override
    public ScoreReportView showIn(ViewGroup rootView, ViewGroup.LayoutParams lp) {
        container = rootView;
        container.setOnClickListener(null);
        container.setVisibility(View.VISIBLE);
        // The root is cleared first, so this report ends up as its only child.
        container.removeAllViews();
        container.addView(this, lp);
        timeContainer.setVisibility(GONE);

        mSubjectiveLayout.setVisibility(GONE);
        updateProgress();
        mObjectiveLayout.setVisibility(View.VISIBLE);
        mObScoreTv.setText(getContext().getString(R.string.objective_score1, String.valueOf(response.getObjectiveScore())));

        mScoreOrAccuracyTxtTv.setText(ResourceUtils.getString(R.string.accuracy_rate));
        mScoreOrAccuracyTv.setText(formatScore(response.getCorrectRate() + "%"));

        return this;
    }
}
