/*
 * Binds each knowledge point to a list row: its name, a click listener on one child view, and a
 * rating bar that scales how much of the point is mastered to its importance.
 */
package elearning.qsxt.course.adapter4;

import android.view.View;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

public class CourseKnowledgeAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {
    public CourseKnowledgeAdapter(int layoutResId, List<CourseKnowledgeResponse> knowledges) {super(layoutResId, knowledges);}

    @Override protected void convert(BaseViewHolder helper, CourseKnowledgeResponse knowledge) {
        helper.setText(2131297440, knowledge.getName()).addOnClickListener(2131297020);
        RatingBar bar = helper.getView(2131297942);
        // An importance of 0 hides the bar; otherwise the number of stars equals the importance.
        if (knowledge.getImportantIndex() == 0)
            bar.setVisibility(View.GONE);
        else {
            bar.setVisibility(View.VISIBLE);
            bar.setNumStars(knowledge.getImportantIndex());
            bar.setMax(10);
            // The cast keeps the division in floating point. With importance 5, the step is 0.5,
            // so each of the 10 progress units is half a star. A mastered percent of 73 gives
            // round(7.3) = 7, which shows as 3.5 of 5 stars.
            bar.setStepSize((float) knowledge.getImportantIndex() / 10);
            bar.setProgress(Math.round(knowledge.getMasterdPercent() / 10.0F));
        }
    }
}
