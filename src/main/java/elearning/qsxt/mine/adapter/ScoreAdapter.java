/*
 * Binds each course score to a row. The usual, exam and other scores are each formatted to one
 * decimal into the student_score string, alongside the three weight percentages from the final
 * score rule and a final result line. The exam column shows the larger of the exam and markup exam
 * scores. Study status 4 replaces the final score with the cheat text.
 */
package elearning.qsxt.mine.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.StudentScoreResponse;
import elearning.disposable.R;

import java.util.List;

public class ScoreAdapter extends BaseQuickAdapter<StudentScoreResponse.Score, BaseViewHolder> {

    private final Context context;

    public ScoreAdapter(int layoutResId, List<StudentScoreResponse.Score> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentScoreResponse.Score score) {
        // For the exam column, an exam score of 55 with a markup score of 62 shows 62.0. The
        // weight lines format their percentages into string resources passed by numeric id.
        helper.setText(butterknife.R.id.title, score.getName())
                .setText(R.id.tv_usual, context.getString(R.string.student_score, formatScore(score.getTotalUsualScore())))
                .setText(R.id.tv_exam, context.getString(R.string.student_score, formatScore(Math.max(score.getExamScore(), score.getMarkupExamScore()))))
                .setText(R.id.tv_other, context.getString(R.string.student_score, formatScore(score.getTotalOtherScore())))
                .setText(R.id.tv_usual_weight, context.getResources().getString(2131756951, formatScore(score.getFinalScoreRule().getUsualscorePercent())))
                .setText(R.id.tv_exame_weight, context.getResources().getString(2131756829, formatScore(score.getFinalScoreRule().getExamscorePercent())))
                .setText(R.id.tv_other_weight, context.getResources().getString(2131756227, formatScore(score.getFinalScoreRule().getOtherscorePercent())));

        // Any status other than 4 shows the raw final score with 分 appended, without the
        // one-decimal formatting.
        helper.setText(R.id.tv_sum_result, score.getStudyStatus() == 4 ? context.getString(R.string.student_score_cheat) : score.getFinalScore() + "分");
    }

    private String formatScore(double score) {
        // "%.1f" rounds to one decimal, so 87.25 gives 87.3; the decimal separator follows the
        // default locale.
        return String.format("%.1f", score);
    }
}
