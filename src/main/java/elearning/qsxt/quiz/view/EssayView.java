/*
 * Shows a short-answer question with a single free-text option view, plus a self-rating bar once
 * submitted. The option view is built once in the constructor and kept across binds, and
 * onBindQuestion only loads the stored answer into it. The mode hooks set the option view's mode
 * and show or hide the result and rating areas.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;

import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.question.bean.PicItem;

/**
 * 类描述: 简答
 **/

public class EssayView extends AbstractQuestionView {
    private SelfRatingSeekBarView selfRatingView;
    private CommonOptionView optionView;
    private String photoPath;

    public EssayView(Context context) {
        super(context);
        // Built here rather than on bind, so the mode hooks can use it before any question is
        // bound. The callback reads the question field when it is called, so it follows later
        // binds.
        optionView = new CommonOptionView(context);
        optionContainer.addView(optionView);
        optionView.setOptionCallback(new CommonOptionView.OptionCallback() {
            @Override
            public void onContentChanged(String content) {
                question.setStudentAnswer(content);
            }

            @Override
            public String getTempPhotoPath() {
                photoPath = ImageUtils.createPhotoPath();
                return photoPath;
            }

            @Override
            public void onCheckAnswer() {
                answerChecked = true;
                setResultVisible(true);
            }
        });
    }

    @Override
    public void onModeReadOnly() {
        super.onModeReadOnly();
        setResultVisible(true);
    }

    @Override
    public void onModeEdit() {
        super.onModeEdit();
        optionView.setMode(1);
        setResultVisible(false);
    }

    @Override
    public void onModeNormal() {
        super.onModeNormal();
        // The rating area is cleared only after onModeSubmitted has made a rating view.
        if (selfRatingView != null) {
            selfRatingContainer.removeAllViews();
            selfRatingContainer.setVisibility(GONE);
        }
        setResultVisible(false);
        optionView.setMode(0);
    }

    @Override
    public void onModeSubmitted() {
        super.onModeSubmitted();
        selfRatingView = new SelfRatingSeekBarView(context, question.getScore(), question.getStudentScore());
        selfRatingView.setCallback(new SelfRatingSeekBarView.OnScoreChangedListener() {
            @Override
            public void onScoreChanged(double score) {
                question.setStudentScore(score);
            }
        });
        selfRatingContainer.setVisibility(VISIBLE);
        selfRatingContainer.removeAllViews();
        selfRatingContainer.addView(selfRatingView);
        setResultVisible(true);
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    protected void onBindQuestion() {
        // Unlike CompletionView, a null or empty answer is passed through unchanged.
        optionView.setAnswer(question.getStudentAnswer());
    }

    @Override
    public void onPicChanged(PicItem currentPicItem) {
        optionView.setPaths(currentPicItem);
    }
}
