/*
 * Provides the base layout for one quiz question. The constructor inflates the shared question
 * layout and finds the number, subject and option containers. It then hands the question to the
 * subclass and builds the view through fixed template steps. Subclasses decide how the data is
 * held, how each part is drawn and how answers are cached. Helpers add styled text rows and render
 * HTML asynchronously, and a Handler writes the result back into the target TextView.
 */
package elearning.qsxt.degree.find.live.view.question;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;
import elearning.qsxt.train.course.exercise.view.component.HtmlTextView;
import elearning.qsxt.utils.image.HtmlRelolver;
import elearning.qsxt.utils.image.HtmlRelolverEntity;
import elearning.qsxt.utils.image.TextSizeMng;

/**
 * 试题视图基类
 */
public abstract class AbstractQuestionView extends LinearLayout{
	
	public static enum TextViewStyle {
		NORMAL(Color.WHITE);
		public int color;

		private TextViewStyle(int color){
			this.color = color;
		}
		
	}
	// 试题序号
	protected TextView mQuestionNumber;
	// 题目
	protected LinearLayout mSubject;
	// 选项内容
	protected LinearLayout mOptionLayout;
	// 选项组
	protected OptionGroupView optionGroupView;
	
	protected int index;

	public AbstractQuestionView(Context context, BaseQuestion question,
			int index) {
		super(context);
		this.index = index;
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundResource(R.color.white);
		
		LayoutInflater.from(getContext()).inflate(R.layout.question_view, this);
		
		mQuestionNumber = (TextView) findViewById(R.id.question_number);
		mSubject = (LinearLayout) findViewById(R.id.subject);
		mOptionLayout = (LinearLayout) findViewById(R.id.option_layout);
		// initData runs inside this constructor, before subclass field initializers run. Any
		// subclass field it sets must therefore have no initializer, or that value would overwrite
		// it afterwards.
		initData(question);
		initView();
	}


	private void initView() {
		// The cached answer is loaded first so that initOption can mark the options the student
		// already picked.
		refreshStudentAnswerFromCache();
		initQuestionNumber();
		initSubject();
		initOption();
	}

	protected abstract void initData(BaseQuestion question);

	protected abstract void initQuestionNumber();


	protected abstract void initSubject();


	protected abstract void initOption();

	/**
	 * 从本地缓存中刷新学生答案
	 */
	protected abstract void refreshStudentAnswerFromCache();

	/**
	 * 保存学生答案到本地缓存
	 */
	protected abstract void save();

	/**
	 * A null view returns null and a null style falls back to NORMAL. Otherwise the view gets 15
	 * sp text in the style's color and the same view is returned.
	 */
	public  TextView setTextViewStyle(TextView textView, TextViewStyle style) {
		if (textView == null)
			return null;

		if (style == null)
			style = TextViewStyle.NORMAL;

		textView.setTextSize(15f);
		textView.setTextColor(style.color);
		return textView;
	}
	
	private static int getFontSize(){
		return TextSizeMng.getSize();
	}

	/**
	 * 显示html字符串
	 */
	public void showHtml(String html, final TextView textView) {
		// Empty or null html does nothing. Otherwise the value from getTextViewHeight goes to the
		// entity as its size argument, and HtmlRelolver reports the result through the handler.
		if (!TextUtils.isEmpty(html)) {
			int width = getTextViewHeight(textView);
			HtmlRelolverEntity entity = new HtmlRelolverEntity(html,
					getCallBackHandler(textView),
					null, width);
			HtmlRelolver.getInstance(getContext()).addTask(entity);
		}
	}

	/**
	 * 异步加载图片完成的回调
	 */
	protected Handler getCallBackHandler(final TextView textView) {
		// The no-argument Handler binds to the calling thread's Looper, so the text is set on that
		// thread. A msg.obj that is not a CharSequence is caught and logged.
		Handler callBackHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				try {
					CharSequence cs = (CharSequence) msg.obj;
					textView.setText(cs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return callBackHandler;
	}
	
	
	/**
	 * 获取文字高度
	 */
	protected int getTextViewHeight(TextView textView){
		// Adds one pixel to the text size, then takes descent minus ascent, where ascent is
		// negative. For example, descent 10.4 and ascent -38.1 give 48.5, which rounds up to 49.
		int fontSize = (int) textView.getTextSize()+1;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent-fm.ascent);
	}


	public TextView showTextView(String text, LinearLayout viewGroup,
			TextViewStyle style) {
		// A null text becomes empty. The view is added at full width and content height and is
		// returned so that showHtml can fill it later.
		if (null == text) {
			text = "";
		}
		TextView textView = new HtmlTextView(getContext());
		textView = setTextViewStyle(textView, style);
		textView.setText(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewGroup.addView(textView, params);
		return textView;
	}
	

}
