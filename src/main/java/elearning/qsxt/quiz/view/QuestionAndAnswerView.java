/*
 * An answer view for open questions that wraps a CommonOptionView. Its callbacks write the typed
 * answer into the question, provide a new camera file path, and switch to result mode when the
 * check button is clicked. In result mode the view builds a self-rating seek bar from the
 * question's score and the student's score, and it writes each moved value back as the student
 * score. The edit and default modes set the option view to mode 1 and mode 0.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;

import elearning.qsxt.common.support.PhotoUtils;
import elearning.qsxt.question.bean.PicItem;

/**
 * 问答题作答view
 */

public class QuestionAndAnswerView extends AbstractQuestionView {

    CommonOptionView commonOption;
    SelfRatingSeekBarView selfRatingSeekBar;

    String photoPath;

    public QuestionAndAnswerView(Context context) {
        super(context);
        commonOption = new CommonOptionView(context);
        optionContainer.addView(commonOption);
        commonOption.setOptionCallback(new CommonOptionView.OptionCallback() {

            @Override
            public String newPhotoPath() {
                // The path is stored so that getPhotoPath can return it after the camera writes to
                // it, before onPhotoAdded hands the picture to commonOption.
                photoPath = PhotoUtils.buildCameraFilePath();
                return photoPath;
            }

            @Override
            public void onAnswerUpdated(String answer) {
                question.setStudentAnswer(answer);
            }

            @Override
            public void onCheckAnswerClick() {
                answerChecked = true;
                setResultMode(true);
            }
        });
    }


    @Override
    protected void onQuestionSet() {
        commonOption.setAnswer(question.getStudentAnswer());
    }

    @Override
    public void onModeResult() {
        super.onModeResult();
        // intValue drops the fraction, so a score of 10.0 and a student score of 7.5 start the bar
        // with 10 and 7.
        selfRatingSeekBar = new SelfRatingSeekBarView(context, question.getScore().intValue(), question.getStudentScore().intValue());
        selfRatingSeekBar.setCallback(new SelfRatingSeekBarView.ScoreChangeListener() {
            @Override
            public void onScoreChanged(int score) {
                question.setStudentScore((double) score);
            }
        });
        selfRatingContainer.setVisibility(VISIBLE);
        // Clearing the container first keeps a second entry into result mode from stacking a
        // second bar.
        selfRatingContainer.removeAllViews();
        selfRatingContainer.addView(selfRatingSeekBar);

        setResultMode(true);

    }

    @Override
    public void onModeDefault() {
        super.onModeDefault();
        // The rating container is only cleared once a bar has been created in result mode.
        if (selfRatingSeekBar != null) {
            selfRatingContainer.removeAllViews();
            selfRatingContainer.setVisibility(GONE);
        }
        setResultMode(false);
        commonOption.setMode(0);
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public void onPhotoAdded(PicItem picItem) {
        commonOption.setPaths(picItem);
    }


    @Override
    public void onModeReview() {
        super.onModeReview();
        setResultMode(true);
    }

    @Override
    public void onModeEditable() {
        super.onModeEditable();
        commonOption.setMode(1);
    }
}
