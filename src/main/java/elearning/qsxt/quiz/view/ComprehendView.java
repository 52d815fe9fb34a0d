/*
 * Question view with no answer area of its own, shown where only sub-questions matter: binding
 * adds nothing and it never reports a photo path.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;

/**
 * 类描述:
 * 阅读理解题的布局,因为只是用于显示子题目
 **/
public class ComprehendView extends AbstractQuestionView {
    public ComprehendView(Context context) {
        super(context);
    }

    @Override
    protected void onBindQuestion() {
        /*do nothing*/
    }

    @Override
    public String getPhotoPath() {
        return null;
    }
}
