/*
 * Builds the screen for one exercise question and is the base for the per-type question views. The
 * constructor inflates the layout and binds the widgets. It then fills the subject, the options (a
 * subclass hook), the answer, the analysis and the related knowledge points, and finally wires the
 * buttons. Text containing an "<img" tag is shown in a WebView; other text is converted by
 * HtmlRelolver and delivered to a TextView through a Handler. toggleAnalysis shows or hides the
 * answer area and switches the option group's display mode, and getQuestionView picks the subclass
 * by question type.
 */
package elearning.qsxt.train.study.knowlexercise.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesBaseActivity;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.OnSingleAnsweredListener;
import elearning.qsxt.train.study.listener.OnAnswerChangeListener;
import elearning.qsxt.utils.image.HtmlRelolver;
import elearning.qsxt.utils.image.HtmlRelolverEntity;
import elearning.qsxt.utils.view.webview.WebViewSetting;

/**
 * 练习题视图
 */
public class KnowlQuesBaseView extends LinearLayout {

    protected LinearLayout mAnalysisContainer;
    protected TextView mSubjectTv;
    protected LinearLayout mOptionLayout;
    protected LinearLayout mAnalysisContent;
    private TextView mAnalysisTv;
    protected WebView mAnalysisWeb;
    protected TextView mAnswerTv;
    protected WebView mAnswerWeb;
    protected TextView mGetAnswerTv;
    protected LinearLayout mKnowlContainer;
    protected LinearLayout mKnowlPoint;
    protected TextView mQuestionFeedbackTv;
    protected String mCourseId;

    /**
     * The question being shown; it must be non-null, since the constructor reads it right away.
     */
    protected Question mQuestion;
    /**
     * Must be a KnowlQuesBaseActivity, because the feedback button casts it to one.
     */
    protected Activity activity;
    protected WebView mSubjectWeb;
    /**
     * Not set in this class; toggleAnalysis changes its mode only after a subclass has assigned
     * it.
     */
    protected QuesOptionGroupView optionGroupView;

    protected OnSingleAnsweredListener singleAnsweredListener;
    protected OnAnswerChangeListener answerChangeListener;

    public KnowlQuesBaseView(Activity context, Question questionInfo) {
        super(context);
        activity = context;
        mQuestion = questionInfo;
        LayoutInflater.from(getContext())
                .inflate(R.layout.knowl_question_content_view, this);
        // Widgets are bound before initData uses them. initData calls the overridable initOption
        // during construction, so fields a subclass sets in its own constructor or initializers
        // are not yet available there.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mGetAnswerTv = (TextView) findViewById(R.id.get_answer_tv);
        mSubjectTv = (TextView) findViewById(R.id.subject);
        mSubjectWeb = (WebView) findViewById(R.id.subject_web);
        mOptionLayout = (LinearLayout) findViewById(R.id.option_layout);
        mAnalysisContainer = (LinearLayout) findViewById(R.id.analysis_container);
        mAnswerTv = (TextView) findViewById(R.id.answer);
        mAnswerWeb = (WebView) findViewById(R.id.answer_web);
        mAnalysisContent = (LinearLayout) findViewById(R.id.analysis_content);
        mAnalysisTv = (TextView) findViewById(R.id.analysis);
        mAnalysisWeb = (WebView) findViewById(R.id.analysis_web);
        mKnowlContainer = (LinearLayout) findViewById(R.id.knowledge_container);
        mKnowlPoint = (LinearLayout) findViewById(R.id.knowledge_point);
        mQuestionFeedbackTv = (TextView) findViewById(R.id.question_feed_back_tv);
    }

    /**
     * 注册事件监听器
     */
    private void initEvent() {
        mGetAnswerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAnalysis();
            }
        });

        // Sets the pressed background on down, the normal background on any other action, and
        // uploads the feedback on up; returning true consumes the gesture so that the up event
        // reaches this listener.
        mQuestionFeedbackTv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mQuestionFeedbackTv
                                .setBackgroundResource(R.drawable.feed_back__question_answer_tounched);
                        break;
                    case MotionEvent.ACTION_UP:
                        mQuestionFeedbackTv
                                .setBackgroundResource(R.drawable.feed_back__question_answer);
                        ((KnowlQuesBaseActivity) activity).uploadQuestionFeedBack();
                        break;
                    default:
                        mQuestionFeedbackTv
                                .setBackgroundResource(R.drawable.feed_back__question_answer);
                        break;
                }
                return true;
            }
        });
    }

    private void initData() {
        initSubject();
        initOption();
        initAnalysis();
    }

    /**
     * 显示题目描述
     */
    protected void initSubject() {
        String subject = mQuestion.getDescription();
        setDisplayMode(mSubjectTv, mSubjectWeb, subject);
    }

    private void setDisplayMode(TextView mContentTv, WebView mContentWebview, String content) {
        // Null or empty content leaves both views' visibility as the layout set it.
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("<img")) {
                mContentTv.setVisibility(View.GONE);
                mContentWebview.setVisibility(View.VISIBLE);
                WebViewSetting.set(mContentWebview);
                // Content with an image is loaded as HTML with no base URL.
                mContentWebview.loadDataWithBaseURL(null, content, "text/html",
                        "UTF-8", null);
            } else {
                mContentTv.setVisibility(View.VISIBLE);
                mContentWebview.setVisibility(View.GONE);
                showHtml(content, mContentTv);
            }
        }
    }

    /**
     * 显示题目选项
     */
    protected void initOption() {

    }

    /**
     * 显示解析界面
     */
    private void initAnalysis() {
        initAnswer();
        String analysis = mQuestion.getAnalysis();
        // The analysis area is hidden when there is no analysis text.
        mAnalysisContent.setVisibility(TextUtils.isEmpty(analysis) ? View.GONE : View.VISIBLE);
        setDisplayMode(mAnalysisTv, mAnalysisWeb, analysis);

        // 相关知识点
        if (ListUtil.isEmpty(mQuestion.getKnowledgePoints())) {
            mKnowlContainer.setVisibility(GONE);
        } else {
            mKnowlContainer.setVisibility(VISIBLE);
            KnowlPointView view;
            for (KnowlModel knowlModel : mQuestion.getKnowledgePoints()) {
                view = new KnowlPointView(activity, knowlModel.getName(), knowlModel.getContent());
                mKnowlPoint.addView(view);
            }
        }
    }

    /**
     * 显示答案界面
     */
    protected void initAnswer() {
        String displayAnswer = "";
        // The student-answer suffix is added only once an answer exists; e.g. solution "A" with a
        // wrong student answer "B" fills the template with "A" and a suffix carrying "B" and the
        // wrong-answer label. Without an answer the suffix is empty.
        if (!TextUtils.isEmpty(mQuestion.getStudentAnswer())) {
            displayAnswer = ";你的答案: "
                    + mQuestion.getStudentAnswer() + ","
                    + (mQuestion.isCorrect() ? "回答正确" : "回答错误");
        }

        String answer = String.format(getResources().getString(
                R.string.knowledge_question_answer), mQuestion.getSolution(), displayAnswer);
        setDisplayMode(mAnswerTv, mAnswerWeb, answer);
    }

    /**
     * 改变显示模式（是否显示解析），刷新显示区域
     */
    public void toggleAnalysis(boolean isShow) {
        // Showing requires isShow and a question type other than 4, so a composite question always
        // takes the hide branch. The answer is rebuilt first so that the latest student answer and
        // result appear; the option group goes to mode 2 when shown and to mode 1 when hidden.
        if (isShow && mQuestion.getQuestionType() != 4) {
            refreshAnswer();
            mGetAnswerTv.setVisibility(GONE);
            mAnalysisContainer.setVisibility(VISIBLE);
            if (null != optionGroupView) {
                optionGroupView.changeDisplayMode(2);
            }
        } else {
            mGetAnswerTv.setVisibility(VISIBLE);
            mAnalysisContainer.setVisibility(GONE);
            if (null != optionGroupView) {
                optionGroupView.changeDisplayMode(1);
            }
        }
    }

    /**
     * 取反
     */
    public void toggleAnalysis() {
        // Shows when the container is GONE and hides otherwise, so an INVISIBLE container counts
        // as shown.
        toggleAnalysis(mAnalysisContainer.getVisibility() == View.GONE);
    }

    /**
     * 刷新答案
     */
    protected void refreshAnswer() {
        // Rebuilds only the answer text, not the knowledge points, so it can run repeatedly
        // without adding duplicate views.
        initAnswer();
    }

    public void showHtml(String content, TextView textView) {
        // Empty content leaves the TextView unchanged.
        if (!TextUtils.isEmpty(content)) {
            HtmlRelolver.getInstance(getContext()).addTask(new HtmlRelolverEntity(content,
                    getCallBackHandler(textView), null));
        }
    }

    protected Handler getCallBackHandler(final TextView textView) {
        // A Handler built without a Looper binds to the calling thread's Looper, so this must be
        // called on a thread that has one, normally the UI thread, where setText then runs.
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    // msg.obj is expected to hold the converted CharSequence; any other type
                    // throws, and the exception is only printed.
                    CharSequence html = (CharSequence) msg.obj;
                    textView.setText(html);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return handler;
    }


    /**
     * 按题型创建对应的题目视图，未知题型返回null
     */
    public static KnowlQuesBaseView getQuestionView(Activity activity, Question questionInfo) {
        // Type 1 gives a SingleView, 2 a MultiView, 3 and 5 a SubjectiveView and 4 a
        // ComprehendView. A null question or any other type returns null, which callers must
        // handle.
        if (questionInfo == null) {
            return null;
        }

        switch (questionInfo.getQuestionType()) {
            case 1:
                return new SingleView(activity, questionInfo);

            case 2:
                return new MultiView(activity, questionInfo);

            case 3:
            case 5:
                return new SubjectiveView(activity, questionInfo);

            case 4:
                return new ComprehendView(activity, questionInfo);

            default:
                return null;
        }
    }

    /**
     * 设置选中项改变的事件
     */
    public void setOnSingleAnsweredListener(OnSingleAnsweredListener listener) {
        // Only one listener is kept: setting another replaces it, and null turns the callback off.
        this.singleAnsweredListener = listener;
    }

    /**
     * 当一个选项响应后调用，暴露给外部调用
     */
    public void hasAnsweredAction() {
        // Does nothing when no listener has been set.
        if (this.singleAnsweredListener != null) {
            this.singleAnsweredListener.hasAnswered();
        }
    }

    public void setOnAnswerChangeListener(OnAnswerChangeListener listener) {
        this.answerChangeListener = listener;
    }

    public void hasAnswerChangeAction() {
        // Does nothing when no answer-change listener has been set.
        if (this.answerChangeListener != null) {
            this.answerChangeListener.answerChangeAction();
        }
    }
}
