/*
 * Base view for one question. It inflates the shared question layout, then builds the number line,
 * stem, answer area and analysis through abstract hooks that subclasses supply. The constructor
 * runs initData before initView. initView restores a cached answer before drawing anything, so
 * hooks that draw inputs see the restored answer. HTML text is rendered asynchronously by
 * HtmlRelolver and written back into the target TextView through a Handler. An optional
 * OnAnswerChangeListener is reached through onAnswerChange.
 */
package elearning.qsxt.train.course.exercise.view;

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
import elearning.qsxt.train.course.exercise.model.OnAnswerChangeListener;
import elearning.qsxt.train.course.exercise.view.component.HtmlTextView;
import elearning.qsxt.utils.image.HtmlRelolver;
import elearning.qsxt.utils.image.HtmlRelolverEntity;
import elearning.qsxt.utils.image.TextSizeMng;

public abstract class AbstractQuestionView extends LinearLayout {

    protected TextView mQuestionNumber;
    protected LinearLayout mSubject;
    protected LinearLayout mAnalysis;
    /**
     * Null unless a subclass assigns it, which is why toggleAnalysis checks it first.
     */
    protected OptionGroupView optionGroupView;
    protected LinearLayout mOptionLayout;
    protected int index;
    private OnAnswerChangeListener listener;
    protected LinearLayout picContainer;

    public AbstractQuestionView(Context context, BaseQuestion question, int index) {
        super(context);
        this.index = index;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        this.setBackgroundResource(R.color.white);

        LayoutInflater.from(getContext()).inflate(R.layout.question_view, this);
        mQuestionNumber = (TextView) this.findViewById(R.id.question_number);
        mSubject = (LinearLayout) this.findViewById(R.id.subject);
        mAnalysis = (LinearLayout) this.findViewById(R.id.analysis);
        mOptionLayout = (LinearLayout) this.findViewById(R.id.option_layout);
        picContainer=(LinearLayout)this.findViewById(R.id.pic_container);
        // These hooks run inside the superclass constructor, before subclass field initializers
        // run. A subclass field declared with an initializer would overwrite whatever initData
        // set.
        initData(question);
        initView();
    }

    private void initView() {
        // Must come first, because later hooks read the student answer to prefill their inputs.
        refreshStudentAnswerFromCache();
        initQuestionNumber();
        initSubject();
        initOption();
        initAnalysis();
    }

    /**
     * Shows or hides the analysis block and its divider together. It switches the option group to
     * mode 2 when the analysis is shown and to mode 1 when it is hidden.
     */
    public void toggleAnalysis(boolean showAnalysis) {
        if (showAnalysis) {
            mAnalysis.setVisibility(VISIBLE);
            findViewById(R.id.analysis_line).setVisibility(VISIBLE);
            if (optionGroupView != null) {
                optionGroupView.changeDisplayMode(2);
            }
        } else {
            mAnalysis.setVisibility(GONE);
            findViewById(R.id.analysis_line).setVisibility(GONE);
            if (optionGroupView != null) {
                optionGroupView.changeDisplayMode(1);
            }
        }
    }

    /**
     * 为了浮动显示，左右添加一个空格
     *
     * @param text
     * @return
     */
    protected String addSpace(String text) {
        // Example: "3." becomes " 3. " and null becomes "", so an absent part adds nothing to the
        // header.
        return text == null ? "" : (" " + text + " ");
    }

    public enum TextViewStyle {
        NORMAL(Color.BLACK), LABEL(Color.RED);

        TextViewStyle(int color) {
            this.color = color;
        }

        public int color;
    }

    /**
     * 抽象方法 初始化数据
     */
    protected abstract void initData(BaseQuestion question);

    /**
     * 抽象方法 初始化题号信息
     */
    protected abstract void initQuestionNumber();

    /**
     * 抽象方法 初始化题目信息
     */
    protected abstract void initSubject();

    /**
     * 抽象方法 初始化选项
     */
    protected abstract void initOption();

    /**
     * 抽象方法 初始解析
     */
    protected abstract void initAnalysis();

    /**
     * 从缓存重置学生答案
     */
    protected abstract void refreshStudentAnswerFromCache();

    /**
     * 抽象方法 保存学生答案到缓存
     */
    protected abstract void save();

    /**
     * 根据风格修改textView(字体大小/字体颜色)
     *
     * @param textview
     * @param style
     * @return
     */
    public TextView setTextViewStyle(TextView textview, TextViewStyle style) {
        // A null style falls back to NORMAL. The size is reapplied on every call, so views pick up
        // the current global text size.
        if (textview == null) return null;
        if (style == null) style = TextViewStyle.NORMAL;
        textview.setTextSize(getFontSize());
        textview.setTextColor(style.color);
        return textview;
    }

    /**
     * 获取字体大小
     *
     * @return
     */
    private static int getFontSize() {
        return TextSizeMng.getSize();
    }

    /**
     * 显示HTML
     *
     * @param text
     * @param tv
     */
    public void showHtml(String text, TextView tv) {
        // Empty or null text queues no task and leaves the view unchanged. Otherwise the rendered
        // text arrives later through the Handler.
        if (!TextUtils.isEmpty(text)) {
            HtmlRelolverEntity entity = new HtmlRelolverEntity(text, getCallBackHandler(tv), null,
                    getTextViewHeight(tv));
            HtmlRelolver.getInstance(getContext()).addTask(entity);
        }
    }

    /**
     * 返回回调函数
     *
     * @param textView
     * @return
     */
    protected Handler getCallBackHandler(final TextView textView) {
        // Created without a Looper argument, so the Handler binds to the calling thread, normally
        // the UI thread while views are built, and setText runs there.
        return new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    Object result = msg.obj;
                    // A payload that is not a CharSequence throws here. The exception is printed,
                    // and the text is left as it was.
                    CharSequence obj = (CharSequence) result;
                    textView.setText(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 获取一个textview的高度(仅限单行)
     *
     * @param textView
     * @return
     */
    protected int getTextViewHeight(TextView textView) {
        // Measures with a paint one unit larger than the view's text size and rounds the
        // ascent-to-descent span up. This gives a single-line height at least as tall as the real
        // text.
        int textSize = (int) textView.getTextSize() + 1;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 显示标签
     */
    public TextView showTextView(String label, LinearLayout rootLayout, TextViewStyle style) {
        if (label == null) label = "";
        // Always an HtmlTextView, styled before its text is set and added at full width with
        // wrapped height. It is returned so callers can fill it later.
        TextView mLabel = new HtmlTextView(getContext());
        mLabel = setTextViewStyle(mLabel, style);
        mLabel.setText(label);
        rootLayout.addView(mLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return mLabel;
    }

    public void setOnAnswerChangeListener(OnAnswerChangeListener listener){
        this.listener=listener;
    }

    public void onAnswerChange(){
        if(listener!=null){
            listener.onChange();
        }
    }

}
