/*
 * Base view for a single quiz question, filling the hooks of AbstractQuestionView. initData casts
 * the incoming question to StudentQuestion and keeps it in studentQuestion, which every other hook
 * dereferences, so it has to run first. The header, stem and solution hooks render HTML: content
 * with images goes into a WebView, and anything else goes through HtmlRelolver into a TextView.
 * save writes the current answer to UserCache under a key built from the quiz and question ids.
 * getQuestionView maps type codes 1 to 5 to the subclasses, which build the answer controls in
 * initOption.
 */
package elearning.qsxt.degree.course.quiz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.common.App;
import elearning.qsxt.degree.course.quiz.model.StudentQuestion;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.utils.image.HtmlRelolver;
import elearning.qsxt.utils.image.HtmlRelolverEntity;
import elearning.qsxt.utils.image.HtmlResolverAction;
import elearning.qsxt.utils.image.TextSizeMng;
import elearning.qsxt.utils.view.webview.WebViewSetting;

public abstract class BaseQuizView extends AbstractQuestionView {

    /**
     * Null until initData runs; subclasses read and update the answer through it.
     */
    protected StudentQuestion studentQuestion;

    public BaseQuizView(Context context, BaseQuestion question,
                        int sequenceNumber) {
        super(context, question, sequenceNumber);
    }

    @Override
    protected void initData(BaseQuestion question) {
        studentQuestion = (StudentQuestion) question;
    }

    @Override
    protected void initQuestionNumber() {
        // index comes from the superclass. order is zero only when index is -1, and in that case
        // the number prefix becomes null.
        int order = index + 1;
        String order_str = (order == 0 ? null : (order + "."));
        double score = studentQuestion.getQuestionScore();
        // A zero score drops the score part. For example, index 2, score 5.0 and type 1 give the
        // parts "3.", "5.0分 " and "单选题". A type outside 1–5 leaves the name empty.
        String score_str = (score == 0 ? null : (score + "分 "));
        String name_str = "";
        switch (studentQuestion.getQuestionType()) {
            case 1:
                name_str = "单选题";
                break;
            case 2:
                name_str = "多选题";
                break;
            case 3:
                name_str = "简答题";
                break;
            case 4:
                name_str = "阅读理解";
                break;
            case 5:
                name_str = "填空题";
                break;
        }
        String question_number = addSpace(order_str) + " [" + addSpace(score_str) + addSpace(name_str) + "] ";
        mQuestionNumber.setText(question_number);
    }

    // 处理题目
    @Override
    protected void initSubject() {
        String subject = studentQuestion.getDescription();
        // The case-insensitive "<img" test sends image-bearing stems to a WebView. An empty stem
        // renders nothing at all.
        if (!TextUtils.isEmpty(subject) && subject.toLowerCase().contains("<img")) {
            showSubject(new SubjectHtmlReloverAction(), subject, mSubject);
        } else if (!TextUtils.isEmpty(subject)) {
            showHtml(subject, showTextView(null, mSubject, TextViewStyle.NORMAL));
        }
    }

    // 在WebView中显示含图片的内容
    private void showSubject(SubjectHtmlReloverAction action, String subject, LinearLayout parentView) {
        // Applies the relative-download rewrite to the whole HTML string, because the WebView
        // below is loaded with a null base URL and could not resolve relative paths.
        final String subjectUrl = action.getImageUrl(subject);

        WebView webView = new WebView(getContext());

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true); // 可以缩放
        settings.setTextZoom(TextSizeMng.getZoom()); // 设置当前的缩放比例
        settings.setBuiltInZoomControls(true); // 使用内置缩放机制
        settings.setUseWideViewPort(true); // 使用宽视口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        WebViewSetting.set(webView);

        // 初始化webview
        webView.loadDataWithBaseURL(null, subjectUrl, "text/html", "UTF-8", null);
        parentView.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 添加长按监听
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the same HTML in a larger dialog. Returning false leaves the
                // event unconsumed.
                showContentInWebView(subjectUrl);
                return false;
            }
        });
    }

    /**
     * Casts the context to Activity for the display size, so this only works when the view lives
     * in an Activity. The size and alpha are applied after show(): full screen width, half the
     * height, and 0.8 opacity.
     */
    protected void showContentInWebView(String html) {
        //  初始化WebView
        WebView contentView = new WebView(getContext());

        WebViewSetting.set(contentView);

        //  初始化webview
        contentView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        Dialog mShowContentDialog = new Dialog(getContext(), R.style.bubble_dialog);
        mShowContentDialog.setContentView(contentView);
        mShowContentDialog.show();
        mShowContentDialog.setCanceledOnTouchOutside(true);

        WindowManager windowManager = ((Activity) getContext()).getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = mShowContentDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = (int) (d.getHeight() * 0.5);
        p.alpha = 0.8f;
        mShowContentDialog.getWindow().setAttributes(p);
    }

    @Override
    public void showHtml(String html, TextView textView) {
        if (!TextUtils.isEmpty(html)) {
            // Resolution is queued on HtmlRelolver, and the result reaches textView through the
            // callback handler. Empty HTML is ignored.
            HtmlRelolver.getInstance(getContext()).addTask(new HtmlRelolverEntity(
                    html,
                    getCallBackHandler(textView),
                    new SubjectHtmlReloverAction(),
                    getTextViewHeight(textView)));
        }
    }

    // 处理答案解析
    @Override
    protected void initAnalysis() {
        String analysis = studentQuestion.getAnalysis();
        String solution = studentQuestion.getSolution();

        String result = "";
        if (!TextUtils.isEmpty(solution)) result += "正确答案：" + "<br/>　　" + solution;
        if (!TextUtils.isEmpty(analysis)) result += "<br/>解题思路：" + "<br/>　　" + analysis;
        if (TextUtils.isEmpty(result)) result = "暂无提示";
        // A ".gif" reference also forces the WebView path, in addition to "<img".
        if (!result.toLowerCase().contains("<img") && !result.toLowerCase().contains(".gif")) {
            showHtml(result, showTextView(null, mAnalysis, TextViewStyle.NORMAL));
        } else {
            showSubject(new SubjectHtmlReloverAction(), result, mAnalysis);
        }
    }

    @Override
    protected void save() {
        Log.e("getStudentAnswer", studentQuestion.getAnswer());
        // Each question's answer is cached separately and overwritten on every save.
        String cacheKey = getAnswerCacheKey(studentQuestion.getQuizId(), studentQuestion.getQuizQuestionId());
        UserCache.cacheString(cacheKey, studentQuestion.getAnswer());
    }

    /**
     * For example, quizId "q7" and questionId 12 give "StudentAnswer_QuizId_q7_12".
     */
    private String getAnswerCacheKey(String quizId, int questionId) {
        return "StudentAnswer_QuizId_" + quizId + "_" + questionId;
    }

    @Override
    protected void refreshStudentAnswerFromCache() {
    }


    /**
     * Resolver action with an empty host that returns the HTML unchanged. Only getImageUrl alters
     * its input.
     */
    class SubjectHtmlReloverAction extends HtmlResolverAction {

        @Override
        public String getHost() {
            return "";
        }

        @Override
        public String getHtml(String htmlStr) {
            return htmlStr;
        }

        @Override
        public String getImageUrl(String mImgUrlStr) {
            // Absolute http or https input is returned as is. Otherwise every occurrence of the
            // relative download path, matched as a regex, is replaced with an absolute prefix
            // containing the user's school symbol, and any other input passes through unchanged.
            if (mImgUrlStr.startsWith("http://") || mImgUrlStr.startsWith("https://")) {
                return mImgUrlStr;
            } else if (mImgUrlStr.contains("../Content/Download?contentId=")) {
                return mImgUrlStr.replaceAll("../Content/Download\\?contentId=",
                        "http://degree.learning.example/" + App.getUser().getSchoolSymbol() + "/Content/Download?contentId=");
            }

            return mImgUrlStr;
        }
    }


    /**
     * Returns null for a null question or for an unknown type code, so callers receive no view in
     * those cases.
     */
    public static BaseQuizView getQuestionView(Context context, StudentQuestion studentQuestion, int sequenceNumber) {
        if (studentQuestion == null) return null;
        BaseQuizView view = null;
        switch (studentQuestion.getQuestionType()) {
            case 1:
                view = new SingleQuizView(context, studentQuestion, sequenceNumber);
                break;
            case 2:
                view = new MultiQuizView(context, studentQuestion, sequenceNumber);
                break;
            case 3:
                view = new QandaQuizView(context, studentQuestion, sequenceNumber);
                break;
            case 4:
                view = new ComprehendQandaQuizView(context, studentQuestion, sequenceNumber);
                break;
            case 5:
                view = new CompletionView(context, studentQuestion, sequenceNumber);
                break;
        }
        return view;
    }
}
