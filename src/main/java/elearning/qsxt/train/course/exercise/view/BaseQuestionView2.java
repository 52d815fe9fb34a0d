/*
 * Shared rendering for views built from a Question. It builds the header from number, score and
 * type name, and shows the stem and the analysis either as HTML in a TextView or in a WebView. It
 * keeps the student answer in UserCache, keyed by question id. Subclasses add the answer area and
 * may override getAnswer to reformat the solution. getQuestionView chooses the subclass from the
 * question type.
 */
package elearning.qsxt.train.course.exercise.view;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.common.ExerciseConstant;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.image.TextSizeMng;
import elearning.qsxt.utils.view.webview.WebViewSetting;

public abstract class BaseQuestionView2 extends AbstractQuestionView {
    protected Question question;

    public BaseQuestionView2(Context context, Question question, int index) {
        super(context, question, index);

    }

    @Override
    protected void initData(BaseQuestion question) {
        // Runs from the superclass constructor before any other hook, so every later method relies
        // on this field.
        this.question = (Question) question;
    }

    @Override
    protected void initQuestionNumber() {
        // An explicit sequence takes priority over position. Index 0 with sequence 0 shows "1.";
        // index 0 with sequence 7 shows "7.".
        int questionIndex = (index + 1);
        if (question.getSequence() != 0) {
            questionIndex = question.getSequence();
        }
        String orderNums = questionIndex == 0 ? null : questionIndex + ".";
        double score = question.getScore();
        // A zero score is left out. Number 1, score 5.0 and type 1 give " 1.  [ 5.0分   单选题 ] ",
        // while score 0 gives " 1.  [ 单选题 ] ".
        String scoreStr = score == 0 ? null : (score + "分 ");
        String typeStr = "";
        switch (question.getQuestionType()) {
            case 1:
                typeStr = "单选题";
                break;
            case 2:
                typeStr = "多选题";
                break;
            case 3:
                typeStr = "简答题";
                break;
            case 4:
                typeStr = "阅读理解";
                break;
            case 5:
                typeStr = "填空题";
                break;
        }
        String msg = addSpace(orderNums) + " [" + addSpace(scoreStr) + addSpace(typeStr) + "] ";
        mQuestionNumber.setText(msg);
    }

    @Override
    protected void initSubject() {
        String description = question.getDescription();
        if (!TextUtils.isEmpty(description)) {
            // Any description containing an image tag, matched case-insensitively, goes to a
            // WebView. Other descriptions go to an asynchronously filled TextView.
            if (description.toLowerCase().contains("<img")) {
                showSubject(description, mSubject);
            } else {
                showHtml(description, showTextView(null, mSubject, TextViewStyle.NORMAL));
            }
        }
    }

    @Override
    protected void initAnalysis() {
        String analysis = question.getAnalysis();
        String solution = question.getSolution();
        String bindStr = "";
        if (!TextUtils.isEmpty(solution)) {
            // The answer part comes from getAnswer, so subclasses can reformat it. The placeholder
            // is used only when both the solution and the analysis are empty.
            bindStr += ("正确答案:　" + getAnswer());
        }
        if (!TextUtils.isEmpty(analysis)) {
            bindStr += ("　　　解题思路:　" + analysis);
        }
        if (TextUtils.isEmpty(bindStr)) {
            bindStr = "暂无提示";
        }

        // Only GIF images are routed to the WebView. Other images stay on the HtmlRelolver path.
        if (bindStr.toLowerCase().contains("<img") && bindStr.toLowerCase().contains(".gif")) {
            //gif格式动图，webview展示
            showSubject(bindStr, mAnalysis);
        } else {
            showHtml(bindStr, showTextView(null, mAnalysis, TextViewStyle.NORMAL));
        }
    }

    /**
     * 获取解析中的答案部分
     *
     * @return
     */
    protected String getAnswer() {
        return question.getSolution();
    }

    /**
     * 使用webview解析题目详细内容
     *
     * @param content
     * @param rootLayout
     */
    private void showSubject(String content, LinearLayout rootLayout) {
        // Each call adds a new WebView that loads the content as UTF-8 HTML with no base URL,
        // using text zoom from TextSizeMng.
        WebView webView = new WebView(getContext());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(TextSizeMng.getZoom());
        WebViewSetting.set(webView);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        rootLayout.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void save() {
        UserCache.cacheString(ExerciseConstant.STUDENT_ANSWER_TAG + question.getId(), question.getStudentAnswer());
    }

    @Override
    protected void refreshStudentAnswerFromCache() {
        String answer = UserCache.getString(ExerciseConstant.STUDENT_ANSWER_TAG + question.getId(), null);
        // A cached value, even an empty one, replaces the question's own answer. Only a missing
        // key keeps the answer that came with the question.
        if (answer != null) {
            question.setStudentAnswer(answer);
        }
    }

    public static BaseQuestionView2 getQuestionView(Context context, Question question, int index) {
        if (question == null)
            return null;
        BaseQuestionView2 qV = null;
        // A null question or a type outside 1 to 5 gives null, so callers must check the result.
        switch (question.getQuestionType()) {
            case 1:
                qV = new SingleQuestionView(context, question, index);
                break;
            case 2:
                qV = new MultiQuestionView(context, question, index);
                break;
            case 3:
                qV = new QandaQuestionView(context, question, index);
                break;
            case 4:
                qV = new ComprehendQandaQuestionView(context, question, index);
                break;
            case 5:
                qV = new CompletionView(context, question, index);
                break;
        }
        return qV;
    }
}
