/*
 * Shows a pageable set of wrong or collected questions for one collection and manages the continue
 * page that follows the last question. Questions come from the ErrorCollectData singleton one page
 * at a time, indexed by loadIndex. When a page has question ids, the page's question records are
 * requested as JSON through mStudyLogic, and handleStateMessage merges the reply into mQuestions
 * before content is shown. Removing or uncollecting a question clears every flipper view and
 * rebuilds from the shifted index. hasAdd records whether continueView is currently attached to
 * the flipper.
 */
package elearning.qsxt.train.study.exam;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.exercise.model.QuestionCollection;
import elearning.qsxt.train.study.exam.model.ErrorCollectData;
import elearning.qsxt.train.study.exam.model.QuestionRecord;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesBaseActivity;
import elearning.qsxt.train.study.knowlexercise.view.KnowlQuesBaseView;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.view.ContinueView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorCollectContentActivity extends KnowlQuesBaseActivity {
    public static final int TYPE = 0;
    private int collectType;
    private String collectionId;
    private ContinueView continueView;
    private int curType;
    private String titleName;
    private int handleType = TYPE;
    /**
     * Passed to ContinueView; setCurMap replaces one of these two maps depending on whether
     * curType equals TYPE.
     */
    private Map<Integer, List<QuestionRecord>> tempTypeMap = new HashMap<>();
    private Map<String, List<QuestionRecord>> tempOtherMap = new HashMap<>();
    private int loadIndex = 0;
    private boolean hasAdd = false;
    private boolean isShowAnswer = false;
    private LinearLayout questionNumContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // curType is read in getTitleName; if that has not run yet it is still 0, which equals
        // TYPE.
        collectType = getIntent().getIntExtra("collectType", 0);
        setCurMap(curType);
        super.initData();
    }


    private void setCurMap(int curType) {
        if (curType == TYPE) {
            tempTypeMap = ErrorCollectData.getInstance().getTypeRecordMap();
        } else {
            tempOtherMap = ErrorCollectData.getInstance().getOtherMap(curType);
        }
    }


    @Override
    protected void getQuestionList() {
        mErrComponent.showLoading();
        // Gets page loadIndex for this collection; the emptiness check below asks the singleton
        // for the id array, not this result.
        mQuestions = ErrorCollectData.getInstance().getQuestions(curType, collectionId, loadIndex);
        // With no question ids, content is shown right away; otherwise nothing is loaded here
        // until the record request is answered.
        if (ErrorCollectData.getInstance().getQuestionIdArray().length() == 0) {
            mErrComponent.hideLoading();
            loadContent(0);
            setTvVisiable();
        } else {
            String json = getQuestionsJsonString();
            Bundle bundle = new Bundle();
            bundle.putString("content", json);
            mStudyLogic.getQuestionRecordList(bundle);
        }
    }

    @Override
    protected void loadContent(int index) {
        mDisplayedIndex = index;
        // The total is the collection's full size, not the count loaded so far: with 20 of 25
        // loaded and index 0, the views read "1" and "/25".
        mTotalTv.setText("/" + getTotalSize());
        mIndexTv.setText(mDisplayedIndex + 1 + "");
        refreshCollectState(mDisplayedIndex);
        showQuestionView(index);
        // Question views are added to the flipper lazily, so the child is found through
        // getRealIndexById rather than by position.
        mViewFlipper.setDisplayedChild(getRealIndexById(index));
    }

    @Override
    protected void initView() {
        questionNumContainer = (LinearLayout) findViewById(R.id.question_num_container);
        super.initView();
    }

    public String getQuestionsJsonString() {
        // Stays null when the id array is null or building the JSON throws.
        String json = null;
        try {
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("schoolId", user.getSchoolId());
            jsonObject.put("studentId", user.getStudentId());
            jsonObject.put("userId", user.getId());
            jsonObject.put("courseId", mCourseId);
            jsonObject.put("classId", mClassId);
            JSONArray jsonArray = ErrorCollectData.getInstance().getQuestionIdArray();
            if (jsonArray != null) {
                jsonObject.put("questionIdList", jsonArray);
                json = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    @Override
    protected String getTitleName() {
        // Sets curType and collectionId as a side effect so that getName, and later loading, work
        // on this collection.
        curType = getIntent().getIntExtra("curType", TYPE);
        collectionId = getIntent().getStringExtra("collectionId");
        return getName();
    }

    public String getName() {
        List<QuestionCollection> tempCollection = ErrorCollectData.getInstance().getCollection(curType);
        // If several collections match, the last match wins; with no match, the previous
        // titleName, initially null, is returned.
        for (QuestionCollection questionCollection : tempCollection) {
            if (questionCollection.getId().equals(collectionId)) {
                titleName = questionCollection.getName();
            }
        }
        return titleName;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.error_collect_question_view;
    }

    @Override
    protected void showQuestionView(int index) {
        // The cache is keyed by mDisplayedIndex, while a new view is built for the index argument.
        KnowlQuesBaseView view = (viewMap == null ? null : viewMap.get(mDisplayedIndex));
        if (view == null) {
            view = KnowlQuesBaseView.getQuestionView(this, getCurQuestion(index));
            if (view != null) {
                // A new view starts with analysis hidden before the shared isShowAnswer setting is
                // applied below.
                view.toggleAnalysis(false);
                addQuestionView(index, view);
            }
        }
        if (view != null) {
            view.toggleAnalysis(isShowAnswer);
        }
        refreshCollectState(index);
    }


    @Override
    protected int getExerciseType() {
        return 4;
    }

    @Override
    protected void initLogics() {
        mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(IStudyLogic.class, new StudyLogic(this));
    }

    @Override
    protected Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("content", getUploadCollect());
        bundle.putString("url", UrlHelper.getUpdateCollectionUrl());
        // These two codes are the ones handleStateMessage checks for the outcome of the collection
        // upload.
        bundle.putInt("success", 8211);
        bundle.putInt("failed", 8212);
        return bundle;
    }


    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 8211:
                // After a successful upload the current question is also removed from the list.
                updateCollectedSuccess();
                deleteSubjectAction();
                break;
            case 8212:
                responseToCollect();
                showToast("题目收藏失败");
                // Reset so a later success message cannot act on this stale index.
                curCollectIndex = INVALID;
                break;
            case 12343:
                super.handleStateMessage(msg);
                mErrComponent.hideLoading();
                // The record list travels in msg.obj; with no list, nothing is merged and no
                // content is loaded by this case.
                if (msg.obj != null) {
                    reInitQuestionList((List<Question>) msg.obj);
                }
                break;
            case 12344:
                deleteSubjectAction();
                break;
            case 12345:
                showToast("移除失败");
                break;
            default:
                super.handleStateMessage(msg);
                break;
        }
    }


    @Override
    public int getTotalSize() {
        return ErrorCollectData.getInstance().getQuestionSize(curType, collectionId);
    }

    protected void updateCollectedSuccess() {
        // Bounds check guards against an index left over after mQuestions shrank or was reset.
        if (curCollectIndex > INVALID && curCollectIndex < mQuestions.size()) {
            Question question = getCurQuestion(curCollectIndex);
            ErrorCollectData.getInstance().refreshCollection(getCurQuestion(curCollectIndex));
            saveCollectNumber(question);
            curCollectIndex = INVALID;
        }
    }

    private void reInitQuestionList(List<Question> questions) {
        // Only entries of the latest page are replaced, starting at loadIndex * PER_SIZE, so
        // earlier pages keep their objects.
        for (int i = loadIndex * ErrorCollectData.PER_SIZE; i < mQuestions.size(); i++) {
            Question mQuestion = mQuestions.get(i);
            for (Question question : questions) {
                if (mQuestion.getId().equals(question.getId())) {
                    // The local collect flag is kept because the fetched record does not replace
                    // it.
                    question.setCollect(mQuestion.isCollect());
                    mQuestions.set(i, question);
                    break;
                }
            }
        }
        // The first page opens at question 0; a later page was fetched from the last question, so
        // mDisplayedIndex + 1 is its first new question.
        loadContent(loadIndex == 0 ? 0 : mDisplayedIndex + 1);
        setTvVisiable();
    }

    private void deleteSubjectAction() {
        ErrorCollectData.getInstance().refreshQuestionList(getCurQuestion(mDisplayedIndex));
        // All views and the cache are dropped because removal shifts every later index; hasAdd is
        // cleared because the continue view was removed with them.
        mViewFlipper.removeAllViews();
        hasAdd = false;
        viewMap.clear();
        mQuestions.remove(getCurQuestion(mDisplayedIndex));
        if (ListUtil.isEmpty(mQuestions)) {
            back();
        } else {
            // Shows the previous question, e.g. deleting index 3 shows index 2; deleting index 0
            // shows the new index 0.
            loadContent(mDisplayedIndex == 0 ? 0 : mDisplayedIndex - 1);
        }
    }

    @Override
    protected void back() {
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Pending answers are uploaded every time the activity finishes, including through back().
        upLoadErrorCollectQuestionAnswers();
    }

    @Override
    protected boolean leftFling() {
        setTvVisiable();
        if (mDisplayedIndex == 0) {
            mViewFlipper.stopFlipping();
            ToastUtil.toast(this, "这是第一页哦");
            return false;
        } else {
            leftAnim();
            loadContent(mDisplayedIndex - 1);
            return true;
        }
    }


    @Override
    protected boolean rightFling() {
        // mDisplayedIndex equals the list size only while the continue page is shown.
        if (mDisplayedIndex == mQuestions.size()) {
            //已在继续页，不响应右滑动
        } else if (mDisplayedIndex == mQuestions.size() - 1) {
            mViewFlipper.stopFlipping();
            // Everything is loaded, so the continue page follows the last question.
            if (mQuestions.size() >= getTotalSize()) {
                mViewFlipper.stopFlipping();
                showContinuePage();
                return false;
            }
            loadIndex++;
            mQuestions.addAll(ErrorCollectData.getInstance().getQuestions(curType, collectionId, loadIndex));
            // When ids exist, the swipe is refused here and reInitQuestionList moves to the next
            // question once the records arrive.
            if (ErrorCollectData.getInstance().getQuestionIdArray().length() != 0) {
                String json = getQuestionsJsonString();
                Bundle bundle = new Bundle();
                bundle.putString("content", json);
                mStudyLogic.getQuestionRecordList(bundle);
                return false;
            }
            // Example: total 25 and 20 loaded, a swipe at index 19 loads page 1 and shows index
            // 20.
            rightAnim();
            loadContent(mDisplayedIndex + 1);
            return true;
        } else {
            rightAnim();
            loadContent(mDisplayedIndex + 1);
            return true;
        }
        return false;
    }

    private void showContinuePage() {
        // The continue page sits one past the last question, so mDisplayedIndex becomes
        // mQuestions.size().
        mDisplayedIndex++;
        rightAnim();
        setTvGone();
        if (continueView == null) {
            continueView = new ContinueView(this, tempTypeMap, tempOtherMap, curType, collectionId, collectType);
            continueView.setContinueView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            continueView.setLayoutParams(params);
            continueView.setId(mDisplayedIndex);
            mViewFlipper.addView(continueView);
            hasAdd = true;
        } else {
            // The same continueView is reused; it is only re-added after deleteSubjectAction or
            // turnToNewQuestionList has removed it.
            if (!hasAdd) {
                continueView.setId(mDisplayedIndex);
                mViewFlipper.addView(continueView);
                hasAdd = true;
            }
        }
        mViewFlipper.setDisplayedChild(getRealIndexById(mDisplayedIndex));
    }

    private void setTvGone() {
        questionNumContainer.setVisibility(View.GONE);
        mCollectTv.setVisibility(View.GONE);
    }

    /**
     * Requires continueView to exist, since refresh is called on it; it is created by
     * showContinuePage.
     */
    public void turnToNewQuestionList(String id) {
        collectionId = id;
        mViewFlipper.removeAllViews();
        this.updateTitle(getName());
        viewMap.clear();
        continueView.refresh();
        hasAdd = false;
        // Set to -1 so no stale question index survives until getQuestionList loads the new
        // collection.
        mDisplayedIndex = -1;
        loadIndex = 0;
        getQuestionList();
    }


    private void setTvVisiable() {
        questionNumContainer.setVisibility(View.VISIBLE);
        mCollectTv.setVisibility(View.VISIBLE);
    }
}
