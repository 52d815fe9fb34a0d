/*
 * Shows a fill-in-the-blank question whose blanks are all answered inside one option view. It
 * keeps the question's student answer, pictures and self-rated score in step with that view.
 * onBindQuestion builds a plain CommonOptionView when there is exactly one blank, and a
 * MultiCompletionOptionView otherwise. The mode hooks then set the option view's mode and show or
 * hide the result and rating areas, so they rely on optionView having been created by a bind
 * first.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.text.TextUtils;

import elearning.qsxt.common.utils.ImageUtils;
import elearning.qsxt.question.bean.PicItem;

/**
 * 类描述:
 * 所有子题目显示在一个Item中的填空题
 **/
public class CompletionView extends AbstractQuestionView {
    private SelfRatingSeekBarView selfRatingView;
    private CommonOptionView optionView;
    /**
     * Path handed out by the most recent getTempPhotoPath call; it stays null until the option
     * view asks for one.
     */
    private String photoPath;

    public CompletionView(Context context) {
        super(context);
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
        // The container is only cleared once onModeSubmitted has built a rating view, so leaving
        // submitted mode removes the seek bar and hides its area.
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
        // A fresh rating view is built on every submit, seeded with the question's full score and
        // its current student score. Each slider change is written straight back to the question.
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
        optionContainer.removeAllViews();
        int questionNum = question.getCompletionQuestionNum();
        // Only a count of exactly 1 takes the plain view; any other count, including 0, goes to
        // the multi-blank view, which splits the stored answer per blank.
        if (questionNum == 1) {
            optionView = new CommonOptionView(context);
            // An empty stored answer is skipped, so setAnswer is never called with null or "".
            if (!TextUtils.isEmpty(question.getStudentAnswer()))
                optionView.setAnswer(question.getStudentAnswer());
            optionView.setOptionCallback(new CommonOptionView.OptionCallback() {
                @Override
                public void onContentChanged(String content) {
                    // 这里的无论是图片标签还是文字其实都是content的一部分，从content里区分
                    question.setStudentAnswer(content);
                }

                @Override
                public String getTempPhotoPath() {
                    // Each request gets a new path, kept so that getPhotoPath returns the one
                    // handed out last.
                    photoPath = ImageUtils.createPhotoPath();
                    return photoPath;
                }

                @Override
                public void onCheckAnswer() {
                    answerChecked = true;
                    setResultVisible(true);
                }
            });
        } else {
            optionView = new MultiCompletionOptionView(context, questionNum);
            // The answer is restored only when the question reports its multi-blank answer as
            // answered.
            if (question.isMultiCompletionQuestionAnswered()) {
                optionView.setAnswer(question.getStudentAnswer());
            }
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
        // The option view's picture list is read once, at bind time, and given to the question.
        question.setPicItems(optionView.getPicItems());
        optionContainer.addView(optionView);
    }

    @Override
    public void onPicChanged(PicItem currentPicItem) {
        optionView.setPaths(currentPicItem);
    }
}
