/*
 * Shows one wrong question at a time from the list cached in the WrongQuestionListData singleton,
 * starting at the position passed in the intent, and fetches further pages from the server when
 * the user flings past the last loaded question. getQuestionList reads the type and start index
 * from the intent, then loadContent updates the counters, source text, collect state and flipper
 * child. When the end is reached on a full page, getMoreQuestion sends a paged request through
 * mStudyLogic. handleStateMessage appends the reply, writes the longer list back to the singleton
 * and moves forward. Every finish also uploads collection changes.
 */
package elearning.qsxt.train.study.exam;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.exam.model.WrongQuestionListData;
import elearning.qsxt.train.study.knowlexercise.activity.KnowlQuesBaseActivity;

import java.util.List;

import org.json.JSONObject;

public class WrongQuestionContentActivity extends KnowlQuesBaseActivity {
    protected int curIndex;  // 跳转到的题目位置
    /**
     * Read from the intent extra "type"; the value 2 picks the wrong-question URL, leaves "type"
     * out of the request and makes getExerciseType return 2, while any other value maps to 3.
     */
    protected int wrongType;
    protected int pageSize = 20;
    protected int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String getTitleName() {
        return "错题详情";
    }

    @Override
    protected void getQuestionList() {
        wrongType = getIntent().getIntExtra("type", 0);
        curIndex = getIntent().getIntExtra("questionIndex", 0);
        // Questions come from the shared cache, not the network; if that list is empty nothing is
        // loaded and the view stays unfilled.
        mQuestions = WrongQuestionListData.getInstance().getWrongQuestionListByType(wrongType);
        if (!ListUtil.isEmpty(mQuestions)) {
            loadContent(curIndex);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wrong_question_content;
    }

    @Override
    protected void loadContent(int index) {
        mQuesTitleContainer.setVisibility(View.VISIBLE);
        mDisplayedIndex = index;
        // The total comes from the cache's per-type total rather than mQuestions.size(), so the
        // counter can exceed the number of questions loaded so far.
        mTotalTv.setText("/" + getTotalSize());
        // Shown 1-based: index 0 displays as "1".
        mIndexTv.setText((index + 1) + "");
        mQuestionFromTv.setText(getCurQuestion(index).getSource());
        refreshCollectState(mDisplayedIndex);
        showQuestionView(index);
        mViewFlipper.setDisplayedChild(getRealIndexById(index));
    }


    @Override
    public int getTotalSize() {
        return WrongQuestionListData.getInstance().getTotalByType(wrongType);
    }

    @Override
    protected boolean rightFling() {
        if (mDisplayedIndex == mQuestions.size() - 1) {
            mViewFlipper.stopFlipping();
            // Only a list made of full pages of 20 is taken to have more: with 40 loaded a fetch
            // starts, with 37 the toast appears.
            if (mQuestions.size() >= 20 && mQuestions.size() % 20 == 0) {
                getMoreQuestion();
            } else {
                showToast("没有更多题目了~");
            }
            // Returns false because nothing moved yet; if a page arrives, handleStateMessage
            // advances later.
            return false;
        } else {
            rightAnim();
            loadContent(mDisplayedIndex + 1);
            return true;
        }
    }

    private void getMoreQuestion() {
        if (isNetworkError()) {
            showToast("网络错误，请检查您的网络情况");
        } else {
            refreshPageIndex();
            Bundle bundle = new Bundle();
            bundle.putString("url", wrongType == 2 ? UrlHelper.getWrongQuestionUrl() : UrlHelper.getPopWrongQuestionUrl());
            bundle.putString("content", getJsonObjectString(pageIndex, pageSize));
            bundle.putInt("wrong_type", wrongType);
            mStudyLogic.getMoreWrongQuestionList(bundle);
        }
    }

    //刷新翻下一页的页码
    private void refreshPageIndex() {
        // Because a fetch only happens when the size is a multiple of pageSize, this yields the
        // next zero-based page: 40 loaded gives pageIndex 2.
        pageIndex = mQuestions.size() / pageSize;
    }

    private String getJsonObjectString(int pageIndex, int pageSize) {
        // Stays null if building the JSON throws, for example when App.getUser() returns null and
        // user.getId() fails.
        String jsonString = null;
        try {
            User user = App.getUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", user.getId());
            jsonObject.put("schoolId", user.getSchoolId());
            jsonObject.put("studentId", user.getStudentId());
            jsonObject.put("courseId", getCourseId());
            jsonObject.put("classId", getClassId());
            // Paging values are sent as strings, not JSON numbers.
            jsonObject.put("pageIndex", "" + pageIndex);
            jsonObject.put("pageSize", "" + pageSize);
            if (wrongType != 2) {
                jsonObject.put("type", "" + wrongType);
            }
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    @Override
    protected Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("content", getUploadCollect());
        bundle.putString("url", UrlHelper.getUpdateCollectionUrl());
        // The success and failure message codes travel in the bundle together with the
        // collection-upload URL and payload.
        bundle.putInt("success", 0x2011);
        bundle.putInt("failed", 0x2012);
        return bundle;
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 12350:
                if (msg.obj != null) {
                    // msg.obj is cast unchecked; a non-List object here throws a
                    // ClassCastException only when elements are used.
                    List<Question> tempQuestions = (List<Question>) msg.obj;
                    mQuestions.addAll(tempQuestions);
                    WrongQuestionListData.getInstance().setQuestionListByType(mQuestions, wrongType);
                    // mDisplayedIndex was the last old question, so +1 lands on the first question
                    // of the new page.
                    loadContent(mDisplayedIndex + 1);
                }
                break;
            case 12351:
                if (mErrComponent != null) {
                    mErrComponent.hideLoading();
                }
                showToast("获取数据失败");
                break;
        }
    }

    protected String getClassId() {
        return getIntent().getStringExtra("classId");
    }

    protected String getCourseId() {
        return getIntent().getStringExtra("courseId");
    }


    /**
     * Runs on every close, including back(), so collection changes are uploaded whenever this
     * screen finishes.
     */
    public void finish() {
        super.finish();
        upLoadErrorCollectQuestionAnswers();
    }

    @Override
    protected int getExerciseType() {

        int type = 2;

        if (wrongType != 2) {
            type = 3;
        }


        return type;
    }

}
