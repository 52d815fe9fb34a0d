/*
 * Runs a swipeable practice session for one knowledge point, showing the questions in mQuestions
 * one at a time inside a ViewFlipper, plus one extra page after the last question. That extra page
 * holds an answer card, or a result report once upload has succeeded. Horizontal flings caught by
 * the gesture detector, and stepTo calls, move between questions through loadContent, which
 * updates the header, builds and caches each question view on first visit, and switches the
 * flipper to it. mDisplayedIndex is the shared cursor, and a value equal to the question count
 * marks the extra page. Answers, collect toggles, feedback and wrong-question answers are turned
 * into JSON and handed to mStudyLogic, while subclasses supply the question list, the collect
 * request bundle and back handling.
 */
package elearning.qsxt.train.study.knowlexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.exam.model.UploadAnswerResult;
import elearning.qsxt.train.study.knowlexercise.model.KnowlModel;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.train.study.knowlexercise.model.UploadResult;
import elearning.qsxt.train.study.knowlexercise.view.KnowlQuesBaseView;
import elearning.qsxt.train.study.knowlexercise.view.QuestionCardView;
import elearning.qsxt.train.study.knowlexercise.view.QuestionReportCard;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descroption:知识点练习模块基础类
 */
public abstract class KnowlQuesBaseActivity extends BasicActivity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    protected TextView mIndexTv, mTotalTv, mQuestionFromTv, mCollectTv;
    protected ViewFlipper mViewFlipper;
    protected ErrorMsgComponent mErrComponent;
    protected IStudyLogic mStudyLogic;
    protected QuestionCardView mCardView;//答题卡
    protected QuestionReportCard mReportCardView;//答案上传结果
    protected List<Question> mQuestions = new ArrayList<Question>();
    /**
     * Once true, question views show their analysis, and the page after the last question becomes
     * the report instead of the answer card; clearData resets it.
     */
    protected boolean hasUploadSuccess = false;
    private GestureDetector mDetector;
    protected ProgressDialog dialog;
    /**
     * Ranges over 0..size-1 for questions; equal to mQuestions.size() while the answer card or
     * report page is showing.
     */
    public int mDisplayedIndex = 0;//当前显示的问题下标
    public int INVALID = -1;
    /**
     * Holds the index captured when a collect request starts, so the toggle and refresh act on
     * that question even if the user swipes away meanwhile.
     */
    public int curCollectIndex = INVALID;//记录要当前正在操作收藏的题目的编号
    protected String mClassId;
    protected String mCourseId;//课程id
    protected int mKnowledgeId;
    protected String mKnowledgeName;
    protected TextView mKnowlNameTv;
    /**
     * Passed to the report card together with uploadResult when the report page is built.
     */
    protected int mKnowledgeImport;// 知识点重要性
    protected RelativeLayout mContainer;
    protected LinearLayout mQuesTitleContainer;//顶部问题头

    //联网成功后，上传测试答案的结果数据
    protected UploadAnswerResult uploadExamAnswerResult;
    /**
     * Read by the report page and by keepOnExercise to decide which knowledge point to reload.
     */
    protected UploadResult uploadResult;
    protected String knowledgeName;

    /**
     * Keys are question indices, and each cached view also has its index set as its view id, so
     * getRealIndexById can find its position in the flipper.
     */
    protected Map<Integer, KnowlQuesBaseView> viewMap = new HashMap<Integer, KnowlQuesBaseView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into mKnowlNameTv and
        // getQuestionList may fill views.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        mQuesTitleContainer = (LinearLayout) findViewById(R.id.question_title_container);
        mKnowlNameTv = (TextView) findViewById(R.id.knowledge_name);
        mTotalTv = (TextView) findViewById(R.id.question_total);
        mIndexTv = (TextView) findViewById(R.id.question_index);
        mQuestionFromTv = (TextView) findViewById(R.id.question_from);
        mCollectTv = (TextView) findViewById(R.id.collect);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(this, mContainer);
        mViewFlipper = (ViewFlipper) findViewById(R.id.exercise_container);
    }

    protected void initData() {
        // Missing int extras default to 0, so a caller that omits importantIndex gets importance
        // 0.
        mClassId = getIntent().getStringExtra("classId");
        mCourseId = getIntent().getStringExtra("courseId");
        mKnowledgeId = getIntent().getIntExtra("knowledgeId", 0);
        mKnowledgeName = getIntent().getStringExtra("knowledgeName");
        mKnowledgeImport = getIntent().getIntExtra("importantIndex", 0);
        // The detector is created here, after the views exist; flings are only interpreted once
        // this has run.
        mDetector = new GestureDetector(this, this);
        mKnowlNameTv.setText(mKnowledgeName);
        // Hook for subclasses; the base version loads nothing, so mQuestions stays empty and
        // swiping stays disabled.
        getQuestionList();
    }

    protected void initEvent() {
        mCollectTv.setOnClickListener(this);
    }
    
    /**
     * 获取问题列表
     */
    protected void getQuestionList(){

    }

    @Override
    protected void showNetError() {
        mErrComponent.onNetError();
    }

    @Override
    protected void showNoDataError() {
        mErrComponent.onNoData(getResources().getString(R.string.study_no_exercise));
    }

    @Override
    protected void showApiError(String errorMsg) {
        // Falls back to a fixed message when the server gave an empty or null error text.
        mErrComponent.onApiError(TextUtils.isEmpty(errorMsg) ? "接口未响应，请稍后重试" : errorMsg);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.knowl_question_view;
    }

    @Override
    protected void initLogics() {
        mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before child views see it, so flings are detected even
        // when a question view consumes the events.
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isFling = false;
        // No question is loaded yet, so there is nothing to swipe between.
        if (isUnSlide()) {
            return false;
        }
        float x = Math.abs(e1.getX() - e2.getX());
        float y = Math.abs(e1.getY() - e2.getY());
        // e1 is the start and e2 the end, so a positive difference means the finger moved left.
        // For example, a start at x=400 and an end at x=250 give 150, which is over 100, and if
        // vertical travel is smaller the next question is shown.
        if ((e1.getX() - e2.getX() > 100) && (x > y)) {//右滑
            isFling = rightFling();
        } else if ((e1.getX() - e2.getX() < -100) && (x > y)) {//左滑
            isFling = leftFling();
        }
        return isFling;
    }

    /**
     * 是否禁止滑动
     *
     * @return
     */
    protected boolean isUnSlide() {
        return ListUtil.isEmpty(mQuestions);
    }

    /**
     * 加载该题目布局
     *
     * @param index
     */
    protected void loadContent(int index) {
        // The cursor still points at the extra page, so the header hidden by the card or report
        // must be shown again before moving to a real question.
        if (mDisplayedIndex == mQuestions.size()) {//如果是从答题卡或结果页返回
            //重新显示问题头
            mQuesTitleContainer.setVisibility(View.VISIBLE);
            updateTitle("课后练习");
        }
        // The cursor must be updated before refreshCollectState and showQuestionView, which read
        // it.
        mDisplayedIndex = index;
        mTotalTv.setText("/" + getTotalSize());
        // Displayed numbering is 1-based, so index 0 appears as 1 next to the total.
        mIndexTv.setText("" + (index + 1));
        refreshCollectState(mDisplayedIndex);
        mQuestionFromTv.setText(getCurQuestion(index).getSourceName());
        showQuestionView(index);
        // Flipper children are in the order they were first visited, not question order. After
        // visiting 0, then 3, then 1, the children ids are [0,3,1], so question 1 is child 2.
        int realIndex = getRealIndexById(index);
        mViewFlipper.setDisplayedChild(realIndex);
    }

    protected Question getCurQuestion(int index) {
        return mQuestions.get(index);
    }

    /**
     * 获取当前问题的状态
     * true:正确
     * null:未作答
     * false:错误
     *
     * @param index
     * @return
     */
    public Boolean getQuestionState(int index) {
        // Returns true for correct, false for wrong, and null for not yet answered, reading the
        // student answer stored on the question.
        Question question = getCurQuestion(index);
        if (question.isObjective()) {//客观题返回是否正确
            if (TextUtils.isEmpty(question.getStudentAnswer())) {//未作答
                return null;
            } else {
                return question.isCorrect();
            }
        } else if (question.getQuestionType() == 4 && !ListUtil.isEmpty(question.getSubQuestions())) {//复合题，@其他题型 可获取非客观题中客观小题的对错
            return getComprehendState(question.getSubQuestions());
        } else {//默认返回false,灰色
            return getDefaultState();
        }
    }

    ;

    public Boolean getDefaultState() {
        return false;
    }

    ;


    /**
     * Returns null when no objective sub-question has an answer. Otherwise it returns true only if
     * every objective sub-question is answered and correct. For example, [correct, unanswered]
     * gives false, [correct, correct] gives true, and a list with no objective items gives null.
     */
    private Boolean getComprehendState(List<Question> list) {
        boolean isCorrect = true;
        boolean finishAnswer = false;

        for (Question q : list) {
            if (q.isObjective()) {// 客观题
                boolean answered = false;
                if (!TextUtils.isEmpty(q.getStudentAnswer())) {//已作答
                    answered = true;
                }

                if (finishAnswer || answered) {//其中一个小题已作答
                    finishAnswer = true;
                }

                // 全部小题都作答了正确,才为对
                if (answered) {
                    if (isCorrect && q.isCorrect()) {
                        isCorrect = true;
                    } else {
                        isCorrect = false;
                    }
                } else {
                    // An unanswered objective sub-question makes the whole item not correct, even
                    // if others are right.
                    isCorrect = false;
                }
            }
        }
        return finishAnswer ? isCorrect : null;
    }

    /**
     * 显示问题视图
     *
     * @param index
     */
    protected void showQuestionView(int index) {
        // Looks up the cache by mDisplayedIndex, so callers set the cursor to index before
        // calling, as loadContent does.
        KnowlQuesBaseView kqbv = viewMap == null ? null : viewMap.get(mDisplayedIndex);
        if (kqbv == null) {
            //根据题型获取视图
            kqbv = KnowlQuesBaseView.getQuestionView(this, getCurQuestion(index));
            if (kqbv != null) {//缓存
                addQuestionView(index, kqbv);
            }
        }
        if (kqbv != null) {
            kqbv.toggleAnalysis(hasUploadSuccess);
        }
        refreshCollectState(index);
    }

    protected void addQuestionView(int index, KnowlQuesBaseView kqbv) {
        viewMap.put(index, kqbv);//缓存视图
        // The id equals the question index, which is how getRealIndexById later locates this view.
        kqbv.setId(index);
        mViewFlipper.addView(kqbv);
    }

    /**
     * 获取该问题id对应的调用该view的顺序号
     *
     * @param index
     * @return
     */
    protected int getRealIndexById(int index) {
        int viewCount = mViewFlipper.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            View view = mViewFlipper.getChildAt(i);
            if (view.getId() == index) {
                return i;
            }
        }
        // When no child carries that id, the first child is shown.
        return 0;
    }

    /**
     * 题目导航跳转
     *
     * @param index
     */
    public void stepTo(int index) {
        // Jumping to the question already showing is ignored, so no animation or reload happens.
        if (index != mDisplayedIndex) {
            leftAnim();
            loadContent(index);
        }
    }

    /**
     * 左滑操作
     */
    protected boolean leftFling() {
        boolean isFling = false;
        // On the first question the swipe is refused with a toast, and false is returned so the
        // gesture is not reported as handled.
        if (mDisplayedIndex != 0) {
            leftAnim();
            loadContent(mDisplayedIndex - 1);
            isFling = true;
        } else {
            mViewFlipper.stopFlipping();
            ToastUtil.toast(this, "这是第一页哦");
        }
        return isFling;
    }

    ;

    /**
     * 右滑操作
     */
    protected boolean rightFling() {
        boolean isFling = false;
        // On the extra page a further forward swipe does nothing.
        if (mDisplayedIndex != mQuestions.size()) {//如果不是返回答案页面
            if (mDisplayedIndex == mQuestions.size() - 1) {//如果是最后一题
                mViewFlipper.stopFlipping();
                // Swiping past the last question opens the answer card or report page, and returns
                // false because no question was loaded.
                showViewCard();
            } else {
                rightAnim();
                loadContent(mDisplayedIndex + 1);
                isFling = true;
            }
        }
        return isFling;
    }

    ;

    protected void rightAnim() {
        // Forward moves use the left-in and left-out animations, and backward moves use the
        // right-side pair.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_left_out));
    }

    protected void leftAnim() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.homework_right_out));
    }

    /**
     * 显示最后一题右划的视图
     */
    protected void showViewCard() {
        // Moves the cursor to mQuestions.size(), the extra page, which is also the id given to the
        // card or report view below.
        mDisplayedIndex++;
        rightAnim();
        if (hasUploadSuccess) {// 已上传课后结果结果
            showUploadAnswerResultView();
        } else {
            showQuestionCard();
        }
    }

    /**
     * 显示问题卡片
     */
    protected void showQuestionCard() {
        mQuesTitleContainer.setVisibility(View.GONE);//隐藏进度
        // 提交标题
        updateTitle("确认提交");// 更新为确认交卷标题
        // The card is created once and reused with refresh until clearData drops it.
        if (mCardView == null) {
            mCardView = new QuestionCardView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mCardView.setLayoutParams(lp);
            // The id is mQuestions.size(), which cannot clash with any question view id
            // (0..size-1).
            mCardView.setId(mDisplayedIndex);
            mViewFlipper.addView(mCardView);
        } else {
            mCardView.refresh();
        }
        int realId = getRealIndexById(mDisplayedIndex);
        mViewFlipper.setDisplayedChild(realId);
    }

    /**
     * 展示上传结果视图
     */
    protected void showUploadAnswerResultView() {
        // 答案上传结果标题
        mQuesTitleContainer.setVisibility(View.GONE);//隐藏问题头
        updateTitle("");
        if (mReportCardView == null) {
            mReportCardView = new QuestionReportCard(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mReportCardView.setLayoutParams(lp);
            mReportCardView.setId(mDisplayedIndex);
            mViewFlipper.addView(mReportCardView);
        }
        // Data is rebound on every visit, so a newer uploadResult is reflected even when the view
        // already exists.
        mReportCardView.initData(uploadResult, mKnowledgeImport);
        // Looked up by reference instead of by id, because the answer card, if already added,
        // carries the same id.
        int realId = mViewFlipper.indexOfChild(mReportCardView);
        mViewFlipper.setDisplayedChild(realId);
    }

    /**
     * 跳转到推荐知识点的练习
     */
    public void turnToExerciseActivity() {
        Intent intent = new Intent(this, KnowlQuesActivity.class);
        intent.putExtra("classId", mClassId);
        intent.putExtra("courseId", mCourseId);
        // The new activity receives no importantIndex, so its importance defaults to 0 in
        // initData.
        intent.putExtra("knowledgeId", uploadExamAnswerResult.getRecommendKnowledgeId());
        intent.putExtra("knowledgeName", knowledgeName);
        this.startActivity(intent);
    }

    /**
     * 更新收藏状态
     */
    private void updateCollect() {
        if (isNetworkError()) {
            showToast(getResources().getString(R.string.net_fail));
        } else {
            // The state is toggled locally before the request is sent, so the button changes at
            // once. getBundle therefore sees the new collect state.
            curCollectIndex = mDisplayedIndex;// 记录当前样本,error,success返回时取当前block
            responseToCollect();
            mStudyLogic.getBooleanAction(getBundle());
        }
    }
    
    /**
     * 提供给逻辑层收藏请求的参数
     */
    protected Bundle getBundle(){
        // Subclasses supply the request parameters; the base passes null to the logic layer.
        return null;
    }

    /**
     * 根据响应的变化，影响问题状态
     */
    protected void responseToCollect() {
        // Flips the stored flag, so calling this twice restores the original state.
        getCurQuestion(curCollectIndex).setCollect(!getCurQuestion(curCollectIndex).isCollect());
        refreshCollectState(curCollectIndex);
    }

    /**
     * 获取收藏提交后上传数据json字符串
     */
    protected String getUploadCollect() {
        try {
            User user = App.getUser();
            JSONObject object = new JSONObject();
            object.put("userId", user.getId());
            object.put("schoolId", user.getSchoolId());
            object.put("studentId", user.getStudentId());
            object.put("courseId", mCourseId);
            object.put("classId", mClassId);
            object.put("questionId", mQuestions.get(mDisplayedIndex).getId());
            // Reads the displayed question's state at call time: "1" when it is now collected, "0"
            // when it is not.
            object.put("handleType", mQuestions.get(mDisplayedIndex).isCollect() ? "1" : "0");//0 取消 1 收藏
            object.put("collectType", "1");
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a JSON error while building the object, yields null.
        return null;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 8213://提交成功
                showToast("提交成功");
                break;
            case 8204://提交失败
                // Closes the progress dialog opened by uploadAnswer before showing the failure
                // toast; the success branch leaves dismissal to other code.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismissSafety();
                }
                showToast("提交失败，请稍后重试");
                break;
            case 8214:
                showToast("提交反馈失败，请稍后重试~");
                break;
            default:
                // Codes not listed here fall through to the base activity's handling.
                super.handleStateMessage(msg);
                break;
        }
    }


    /**
     * 记录题目本地被收藏的次数
     *
     * @param question
     */
    protected void saveCollectNumber(Question question) {
        // Counts are stored per course under one cache name, with the question id as the key
        // inside it.
        String spName = IntentParam.QuestionParam.collectQuestionCount() + "_" + mCourseId;
        int number = UserReqCache.getInt(spName, question.getId());
        // Call this after the toggle: a question now collected adds 1, and one just uncollected
        // subtracts 1. For example, 2 becomes 3 after collecting and 1 after uncollecting.
        number = number + (question.isCollect() ? +1 : -1);
        UserReqCache.putInt(spName, question.getId(), number);
    }

    protected void refreshCollectState(int index) {
        // The icon and the label both follow the same isCollect flag of the question at that
        // index.
        mCollectTv.setCompoundDrawablesWithIntrinsicBounds(getCurQuestion(index).isCollect() ? R.drawable.collected_btn : R.drawable.collect_btn, 0, 0, 0);
        mCollectTv.setText(getCurQuestion(index).isCollect() ? "取消收藏" : "收藏本题");
    }

    public int getTotalSize() {
        return mQuestions.size();
    }

    /**
     * 上传作答结果
     */
    public void uploadAnswer() {
        if (isNetworkError()) {
            showToast(getResources().getString(R.string.net_fail));
        } else {
            // Null here means either no answered question or a failure while building JSON, and
            // both lead to the "not answered" toast.
            String content = generalUploadJsonString();
            if (content != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                // The dialog is kept in a field so the failure message handler can dismiss it.
                dialog = showProgressDialog("正在提交");
                mStudyLogic.uploadAnswer(bundle);
            } else {
                showToast("亲！你还没有答题哟~");
            }
        }
    }

    /**
     * 生成json上传对象
     *
     * @return
     */
    public String generalUploadJsonString() {
        try {
            User user = App.getUser();
            JSONObject object = new JSONObject();
            object.put("userId", user.getId());
            object.put("studentId", user.getStudentId());
            object.put("schoolId", user.getSchoolId());
            object.put("trainingClassId", mClassId);
            object.put("courseId", mCourseId);
            object.put("knowledgeId", mKnowledgeId);
            // Send time is in milliseconds since the epoch from the device clock.
            object.put("answerTime", System.currentTimeMillis());
            JSONArray array = getAnswerList();
            // A null array means nothing was answered, so no upload string is produced.
            if (array != null) {
                object.put("answers", array);
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 作答结果列表
     *
     * @return
     * @throws JSONException
     */
    protected JSONArray getAnswerList() throws JSONException {
        JSONArray array = new JSONArray();
        for (Question question : mQuestions) {
            // A parent and its sub-questions are checked separately, so a composite question with
            // no answer of its own still contributes its answered sub-questions.
            if (isCanUpload(question)) {
                array.put(getAnswerObject(question));
            }
            if (!ListUtil.isEmpty(question.getSubQuestions())) {
                for (Question sub : question.getSubQuestions()) {
                    if (isCanUpload(sub)) {
                        array.put(getAnswerObject(sub));
                    }
                }
            }
        }
        // Null is returned instead of an empty array so callers can tell that nothing was
        // answered.
        if (array.length() == 0) {
            array = null;
        }
        return array;
    }

    /**
     * 获取题目的json对象
     *
     * @param question
     * @return
     * @throws JSONException
     */
    public JSONObject getAnswerObject(Question question) throws JSONException {
        return question.getAnswerObject();
    }

    /**
     * 是否是可以上传的题目
     *
     * @param question
     * @return
     */
    protected boolean isCanUpload(Question question) {
        // Only questions with a non-empty student answer are uploaded; null and "" are both
        // skipped.
        if (!TextUtils.isEmpty(question.getStudentAnswer())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 点击答题解析后，继续练习。
     * 根据answerresult数据刷新下数据
     */
    public void keepOnExercise() {
        updateTitle("课后练习");
        if (isNextKnowlExercise()) {// 如果有下一个知识点，重新加载数据
            // Adopts the recommended id first; if the lookup below fails, mKnowledgeId already
            // holds the new id while the screen still shows the old questions.
            mKnowledgeId = uploadResult.getRecKnowledgeId();
            KnowlModel knowlModel = KnowledgeData.getInstance().getKnowledge(mKnowledgeId);
            if (knowlModel == null) {
                showToast("未找到相应知识点");
            } else {
                mKnowledgeName = knowlModel.getName();
                mKnowledgeImport = knowlModel.getImportantIndex();
                mKnowlNameTv.setText(mKnowledgeName);
                // The state must be cleared before reloading, or the new questions would be
                // appended to the old list and cached views.
                clearData();
                getQuestionList();
            }
        } else {/* 如果是没有推荐的知识点、或者是推荐当前知识点，重新加载数据 */
            clearData();
            getQuestionList();
        }
    }

    /**
     * 更新顶部标题
     *
     * @param centerBody
     */
    protected void updateTitle(String centerBody) {
        // Only the centre text of the shared title style is changed, and then the bar is redrawn.
        style_2.centerElementBody = centerBody;
        titleBar.updateTitleBar(style_2);
    }

    /**
     * 清除reload数据
     */
    private void clearData() {
        mQuestions.clear();
        viewMap.clear();
        // Dropping these references makes the card and report be rebuilt, since removeAllViews
        // below detaches them from the flipper.
        mCardView = null;
        mReportCardView = null;
        hasUploadSuccess = false;
        mViewFlipper.removeAllViews();
        mQuesTitleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 知识点是否应该转换
     *
     * @return
     */
    public boolean isNextKnowlExercise() {
        // Switching needs all three: the recommendation differs from the current point, is not 0,
        // and no questions remain to be mastered. With a recommended id of 12 and a current id of
        // 7, a count of 2 keeps the current point.
        return mKnowledgeId != uploadResult.getRecKnowledgeId() && uploadResult.getRecKnowledgeId() != 0 && uploadResult.getNeedMasteredQuestionCount() == 0;
    }

    /**
     * 客观题正确率
     */
    public int getAccuracy() {
        // Objective top-level questions and objective sub-questions all count toward the total,
        // and unanswered ones count as wrong.
        int total = 0;
        int right = 0;
        for (Question q : mQuestions) {
            // 非复合题
            if (q.isObjective()) {
                total++;
                if (!TextUtils.isEmpty(q.getStudentAnswer()) && q.isCorrect()) {
                    right++;
                }
            }

            // 复合题
            if (!ListUtil.isEmpty(q.getSubQuestions())) {
                for (Question sub : q.getSubQuestions()) {
                    if (sub.isObjective()) {
                        total++;
                        if (!TextUtils.isEmpty(sub.getStudentAnswer()) && sub.isCorrect()) {
                            right++;
                        }
                    }
                }
            }
        }

        // Integer percentage rounded down. 2 right of 3 gives 66, and no objective questions gives
        // 0 instead of dividing by zero.
        return total == 0 ? 0 : right * 100 / total;
    }

    @Override
    public void onClick(View v) { // 收藏按钮
        if (mCollectTv == v) {
            updateCollect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and routed to the back hook, which does nothing in
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void back() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    public void uploadQuestionFeedBack() {
        Bundle bundle = new Bundle();
        User user = App.getUser();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", user.getId());
            object.put("studentId", user.getStudentId());
            object.put("schoolId", user.getSchoolId());
            // If building the JSON throws, the partly filled object is still sent, because the
            // request below runs outside the try block.
            object.put("questionId", getCurQuestion(mDisplayedIndex).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("content", object.toString());
        bundle.putString("url", UrlHelper.uploadQuestionFeedbackUrl());
        mStudyLogic.uploadQuestionFeedback(bundle);
    }

    /**
     * 上传错题本收藏答案
     */
    protected void upLoadErrorCollectQuestionAnswers() {
        Bundle bundle = new Bundle();
        String upLoadingString = getErrorCollectUploadString();
        // When nothing is answered the string is null and no request is made.
        if (!TextUtils.isEmpty(upLoadingString)) {
            bundle.putString("content", upLoadingString);
            bundle.putString("url", UrlHelper.uploadWrongQuestionAnswers());
            mStudyLogic.uploadWrongQuestionAnswers(bundle);
        }
    }

    /**
     * 错题本收藏上传json字符串
     *
     * @return
     */
    protected String getErrorCollectUploadString() {
        try {
            JSONArray array = getErrorCollectAnswerList();
            if (array != null) {
                User user = App.getUser();
                JSONObject object = new JSONObject();
                object.put("schoolId", user.getSchoolId());
                object.put("studentId", user.getStudentId());
                object.put("userId", user.getId());
                object.put("courseId", mCourseId);
                object.put("classId", mClassId);
                // Sent as a string; subclasses override getExerciseType, and the base value is 0.
                object.put("exerciseType", "" + getExerciseType());
                object.put("studentAnswers", array);
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected int getExerciseType() {
        return 0;
    }

    /**
     * 获取错题本收藏答案列表
     */
    protected JSONArray getErrorCollectAnswerList() throws JSONException {
        JSONArray array = new JSONArray();
        for (Question question : mQuestions) {
            if (isCanUpload(question)) {
                array.put(getErrorCollectAnswerObject(question));
                // The answer is cleared right after it is serialized, so a second call without new
                // answers returns null and uploads nothing.
                question.setStudentAnswer(null);
            }
            if (!ListUtil.isEmpty(question.getSubQuestions())) {
                for (Question sub : question.getSubQuestions()) {
                    if (isCanUpload(sub)) {
                        array.put(getErrorCollectAnswerObject(sub));
                        sub.setStudentAnswer(null);
                    }
                }
            }
        }
        // As with getAnswerList, an empty result becomes null so the caller can skip the upload.
        if (array.length() == 0) {
            array = null;
        }
        return array;
    }

    /**
     * 获取错题收藏中每个题目的json对象
     *
     * @param question
     * @return
     * @throws JSONException
     */
    public JSONObject getErrorCollectAnswerObject(Question question) throws JSONException {
        return question.getErrorCollectAnswerObject();
    }
}
