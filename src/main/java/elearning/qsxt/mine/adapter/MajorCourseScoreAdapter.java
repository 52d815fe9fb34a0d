/*
 * Fills one score row per course with the course name and the total score inserted into a string
 * template. It also shows the usual, exam and other scores, each followed by 分, and the weight of
 * each category as a percentage taken from the item's final score rule. The layout id comes from
 * the caller, so that layout must contain all eight view ids.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.StudentScoreResponse;

import java.util.List;

public class MajorCourseScoreAdapter extends BaseQuickAdapter<StudentScoreResponse.Score, BaseViewHolder> {

    protected Context context;

    public MajorCourseScoreAdapter(int layoutResId, @Nullable List<StudentScoreResponse.Score> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentScoreResponse.Score item) {
        // Each score is appended unformatted, and each percent string is built before
        // String.format fills the template. With a usual-score weight of 30 the template receives
        // "30%".
        helper.setText(R.id.title, item.getName())
                .setText(R.id.total_score, String.format(context.getResources().getString(R.string.total_score_with_param), "" + item.getFinalScore()))
                .setText(R.id.usually_score, item.getTotalUsualScore() + "分")
                .setText(R.id.term_score, item.getExamScore() + "分")
                .setText(R.id.other_score, item.getTotalOtherScore() + "分")
                .setText(R.id.usually_rang, String.format(context.getResources().getString(R.string.usually_score), item.getFinalScoreRule().getUsualscorePercent() + "%"))
                .setText(R.id.term_rang, String.format(context.getResources().getString(R.string.term_end_score), item.getFinalScoreRule().getExamscorePercent() + "%"))
                .setText(R.id.other_rang, String.format(context.getResources().getString(R.string.other_score), item.getFinalScoreRule().getOtherscorePercent() + "%"));


    }
}
