/*
 * Shared behaviour for quiz questions backed by Question. The number view is hidden and the number
 * is prefixed to the subject instead. Answers are cached in UserCache under a key built from the
 * question id, and a factory picks the concrete view from the question type.
 */
package elearning.qsxt.degree.find.live.view.question;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import elearning.common.utils.cache.UserCache;
import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.utils.image.TextSizeMng;
import elearning.qsxt.utils.view.webview.WebViewSetting;

/**
 * 试题视图基类
 */
public abstract class BaseQuestionView extends AbstractQuestionView {
	// 试题对象
	protected Question question;


	public BaseQuestionView(Context context, Question question,
			int index) {
		super(context, question, index);
	}

	@Override
	protected void initData(BaseQuestion question) {
		// This is called from the superclass constructor, and the constructor's parameter type
		// ensures the cast gets a Question.
		this.question = (Question) question;
	}

	@Override
	protected void initQuestionNumber() {
		mQuestionNumber.setVisibility(View.GONE);
	}

	@Override
	protected void initSubject() {
		// A non-zero sequence wins over the position. Index 2 with sequence 0 gives "3.", and with
		// sequence 7 gives "7.".
		int num = index+1;
		if(question.getSequence() != 0){
			num = question.getSequence();
		}
		String string = num+"."+question.getDescription();
		if (!TextUtils.isEmpty(string)) {
			// Subjects containing an img tag in any letter case go to a WebView; all others become
			// an HtmlTextView that is filled asynchronously.
			if (string.toLowerCase().contains("<img")) {
				showSubject(string,mSubject);
			} else {
				showHtml(string, showTextView(null, mSubject, TextViewStyle.NORMAL));
			}
		}
	}
	
	protected String getAnswer(){
		return question.getSolution();
	}
	
	private void showSubject(String string,LinearLayout layout) {
		WebView webView = new WebView(getContext());
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setTextZoom(TextSizeMng.getZoom());
		WebViewSetting.set(webView);
		webView.loadDataWithBaseURL(null, string, "text/html", "UTF-8", null);
		layout.addView(webView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 保存学生答案到本地缓存
	 */
	@Override
	protected void save() {
		// This uses the same key format as refreshStudentAnswerFromCache, so changing one without
		// the other would lose saved answers.
		String key = "StudentAnswer_QuestionId:_" + question.getId();
		UserCache.cacheString(key, question.getStudentAnswer());
	}
	/**
	 * 从本地缓存中刷新学生答案
	 */
	@Override
	protected void refreshStudentAnswerFromCache() {
		String key = "StudentAnswer_QuestionId:_" + question.getId();
		String answer = UserCache.getString(key, null);
		// Without a cached value, the answer already on the question is kept.
		if (answer != null) {
			question.setStudentAnswer(answer);
		}
	}

	/**
	 * 试题视图工厂
	 */
	public static BaseQuestionView getQuestionView(Context context,
			Question question, int index) {
		if(question == null){
			return null;
		}
		// Type 1 builds a single-choice view and type 2 a multiple-choice view. A null question or
		// any other type gives null, which callers must handle.
		int type = question.getQuestionType();
		switch (type) {
		case 1:
			return new SingleQuestionView(context, question, index);
		case 2:
			return new MultiQuestionView(context, question, index);
		default:
			return null;
		}
	}

}
