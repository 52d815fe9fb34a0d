/*
 * Fixed row showing one exercise's name, total score and score obtained, filled once from the
 * Exercise passed to the constructor.
 */
package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.course.exercise.model.Exercise;

public class ExerciseItemView extends RelativeLayout {
    private TextView titleTxt;
    private TextView scoreTxt;
    private TextView tokenScoreTxt;
    private Exercise exercise;

    public ExerciseItemView(Context context, Exercise exercise) {
        super(context);
        this.exercise = exercise;
        // Inflation happens before init because init looks up the child text views by id.
        LayoutInflater.from(context).inflate(R.layout.exercise_item, this);
        init();
    }

    /**
     * function:初始化数据
     */
    private void init() {
        titleTxt = (TextView) findViewById(R.id.exercise_item_title);
        scoreTxt = (TextView) findViewById(R.id.exercise_item_totalscore);
        tokenScoreTxt = (TextView) findViewById(R.id.exercise_item_tokenscore);
        titleTxt.setText(exercise.getExerciseName());
        // The int cast drops any fraction, so a score of 89.5 reads as 89.
        scoreTxt.setText("总分 " + (int) exercise.getTotalScore() + " 分");
        tokenScoreTxt
                .setText("得分 " + (int) exercise.getTokenScore() + " 分");
    }

}
