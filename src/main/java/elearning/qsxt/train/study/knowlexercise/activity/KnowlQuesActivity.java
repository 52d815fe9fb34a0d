/*
 * Runs a knowledge-point practice of at most five questions. getQuestionList first loads stored
 * questions for the course and knowledge point from QuestionDao. If none are found, it deletes the
 * stored rows for that point and asks mStudyLogic for new ones, which arrive as message 8200 and
 * are cut to five by initQuestions. Collecting a question reports 8201 or 8202 using the codes put
 * in getBundle. A submitted answer sheet reports 8203, after which uploadSuccess marks questions
 * uploaded, adds wrong objective answers to the per-course error count and reloads the knowledge
 * list. back chooses between leaving, returning to the last question, showing the result view, or
 * confirming before answers are discarded.
 */
package elearning.qsxt.train.study.knowlexercise.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.IntentParam;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.study.knowlexercise.dal.QuestionDao;
import elearning.qsxt.train.study.knowlexercise.dal.QuestionData;
import elearning.qsxt.train.study.knowlexercise.model.KnowledgeData;
import elearning.qsxt.train.study.knowlexercise.model.UploadResult;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 功能描述：知识点练习答题界面
 *
 */
public class KnowlQuesActivity extends KnowlQuesBaseActivity
{
    
    @Override
    protected void getQuestionList() {
        mErrComponent.showLoading();
        getQuestionFromLocal();
        // With no stored questions, this point's rows are deleted before new ones are requested,
        // so old rows do not remain alongside the new ones.
        if (ListUtil.isEmpty(mQuestions))
        {
            deleteLocalQuestion();
            Bundle bundle = App.getUserBundle();
            bundle.putString("courseId", mCourseId);
            bundle.putString("knowledgeId", mKnowledgeId + "");
            mStudyLogic.getKnowlQuestion(bundle);
        }
        else
        {
            mQuesTitleContainer.setVisibility(View.VISIBLE);
            mErrComponent.hideLoading();
            // Stored questions are shown at once, starting from the first.
            loadContent(0);
        }
    }
    
    private void getQuestionFromLocal()
    {
        mQuestions.clear();
        List<QuestionData> datas = QuestionDao.getQuestionDao()
                .getUAnsweredQuestion(mCourseId, mKnowledgeId, 5);
        if(!ListUtil.isEmpty(datas))
        {
            for(QuestionData data : datas)
            {
                // Each row keeps the question as JSON in getSource, parsed with Gson; initOption
                // is run on it, and the collect flag is the string "1".
                Question que = new Gson().fromJson(data.getSource(), Question.class);
                que.initOption();
                que.setCollect(data.isCollected().equals("1"));
                mQuestions.add(que);
            }
        }
    }
    
    private void deleteLocalQuestion()
    {
        QuestionDao.getQuestionDao().deleteByTypeId(mCourseId, mKnowledgeId);
    }
    
    @Override
    protected Bundle getBundle()
    {
        Bundle bundle = new Bundle();
        bundle.putString("content", getUploadCollect());
        bundle.putString("url", UrlHelper.getUpdateCollectionUrl());
        // These codes come back as handleStateMessage cases 8201 and 8202.
        bundle.putInt("success", 8201);
        bundle.putInt("failed", 8202);
        return bundle;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void handleStateMessage(Message message)
    {
        switch (message.what)
        {
            case 8200:
                super.handleStateMessage(message);
                mErrComponent.hideLoading();
                if (message.obj != null)
                {
                    initQuestions((List<Question>) message.obj);
                }
                break;
            case 8201:
                updateCollectedSuccess();
                break;
            case 8202:
                // curCollectIndex is reset so a later success message does not act on this failed
                // request.
                responseToCollect();
                showToast("题目收藏失败");
                curCollectIndex = INVALID;
                break;
            // Upload finished: the progress dialog from uploadAnswer is closed, the result is
            // stored, and this point is recorded as the last one studied.
            case 8203:
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismissSafety();
                }
                super.handleStateMessage(message);
                uploadResult = (UploadResult) message.obj;
                uploadSuccess();
                KnowledgeData.getInstance().setlastStudyKnowledgeId(mKnowledgeId);
                break;
            default:
                super.handleStateMessage(message);
                break;
        }
    }
    
    /**
     * 根据curCollectIndex来刷新结果
     */
    protected void updateCollectedSuccess()
    {
        // Acts only on a valid index into mQuestions; INVALID or out of range does nothing, and
        // resetting afterwards makes a repeated success a no-op.
        if (curCollectIndex > INVALID
                && curCollectIndex < mQuestions.size())
        {
            Question temp = getCurQuestion(curCollectIndex);
            QuestionDao.getQuestionDao().updateCollected(mCourseId, temp);
            saveCollectNumber(temp);
            curCollectIndex = INVALID;
        }
    }
    
    private void uploadSuccess()
    {
        hasUploadSuccess = true;
        // The card view is dropped from the flipper after a successful upload, and the result view
        // is shown instead.
        mViewFlipper.removeView(mCardView);
        mCardView = null;
        showUploadAnswerResultView();
        updateQuesTabAndErrorCount();
        refreshKnowlList();
    }
    
    /**
     * 刷新上级列表得已解数据
     */
    protected void refreshKnowlList()
    {
        Bundle bundle = App.getUserBundle();
        bundle.putString("courseId", mCourseId);
        bundle.putBoolean("refresh", true);
        mStudyLogic.getKnowledgeList(bundle, "knowledgeList_" + mCourseId);
    }
    
    private void updateQuesTabAndErrorCount()
    {
        // The error count is cached per course under errorQuestionCount() + "_" + courseId and
        // accumulates across practices.
        int errorNum = UserCache.getInt(IntentParam.QuestionParam.errorQuestionCount() + "_" + mCourseId, 0);
        // An objective question is marked uploaded only if it was answered, and only answered
        // wrong ones add to errorNum; other questions are always marked and never counted. For
        // example, a cached 3 plus two wrong objective answers stores 5.
        for (Question question : mQuestions)
        {
            if (question.isObjective())
            {
                if (!TextUtils.isEmpty(question.getStudentAnswer()))
                {
                    QuestionDao.getQuestionDao().updateUpload(mCourseId, question);
                    if (!question.isCorrect())
                    {
                        errorNum++;
                    }
                }
            }
            else
            {
                QuestionDao.getQuestionDao().updateUpload(mCourseId, question);
            }
        }
        UserCache.cacheInt(IntentParam.QuestionParam.errorQuestionCount() + "_" + mCourseId, errorNum);
    }
    
    private void initQuestions(List<Question> list)
    {
        mQuestions.clear();
        mQuesTitleContainer.setVisibility(View.VISIBLE);
        // For example, with 3 questions they are copied into the existing list; with 8, mQuestions
        // becomes a subList view of the first five.
        if (list.size() < 5)
        {
            mQuestions.addAll(list);
        }
        else
        {
            mQuestions = list.subList(0, 5);
        }
        loadContent(0);
    }
    
    @Override
    protected String getTitleName()
    {
        return "课后练习";
    }
    
    @Override
    protected void titleLeftBack()
    {
        back();
    }
    
    @Override
    protected void back()
    {
        // mDisplayedIndex equal to the question count means the result page, one past the last
        // question (5 when there are five).
        if (ListUtil.isEmpty(mQuestions))
        {
            finish();
        }
        else if (mDisplayedIndex == mQuestions.size())
        {
            if (hasUploadSuccess)
            {
                finish();
            }
            else
            {
                // Not yet uploaded: back from the result page returns to the last question, index
                // size - 1.
                loadContent(mDisplayedIndex - 1);
            }
        }
        else
        {
            // Already uploaded: back from any question jumps to the result page instead of
            // leaving.
            if(hasUploadSuccess)
            {
                mDisplayedIndex = mQuestions.size();
                showUploadAnswerResultView();
            }
            else if(isHasLocalRecord())
            {
                // Unsubmitted answers exist, so the user confirms before leaving.
                showBackTipsDialog();
            }
            else
            {
                finish();
            }
        }
    }
    
    protected boolean isHasLocalRecord()
    {
        // True as soon as any question, or any sub-question of a question without its own answer,
        // has a non-empty student answer.
        for(Question temp : mQuestions)
        {
            if(!TextUtils.isEmpty(temp.getStudentAnswer()))
            {
                return true;
            }
            else if(!ListUtil.isEmpty(temp.getSubQuestions()))
            {
                for(Question q : temp.getSubQuestions())
                {
                    if(!TextUtils.isEmpty(q.getStudentAnswer()))
                    {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

    @Override
    public void uploadAnswer()
    {
        // When offline, only a toast is shown and nothing is sent.
        if (isNetworkError())
        {
            showToast(getResources().getString(R.string.net_fail));
        }
        else
        {
            String content =  generalUploadJsonString();
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            // The dialog is kept so message 8203 can dismiss it.
            dialog = showProgressDialog("正在提交");
            mStudyLogic.uploadAnswer(bundle);
        }
    }
    
    @Override
    public String generalUploadJsonString()
    {
        String content = null;
        try {
            User user = App.getUser();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", user.getId());
            jsonObj.put("studentId", user.getStudentId());
            jsonObj.put("schoolId", user.getSchoolId());
            jsonObj.put("trainingClassId", mClassId);
            jsonObj.put("courseId", mCourseId);
            jsonObj.put("knowledgeId", mKnowledgeId);
            // Time in milliseconds when the request body is built, not when each question was
            // answered.
            jsonObj.put("answerTime", System.currentTimeMillis());
            JSONArray answerArray = getAnswerList();
            jsonObj.put("answers", answerArray);
            content = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    private void showBackTipsDialog()
    {
        // Only the positive button leaves the activity; cancel keeps the practice open.
        showResultConfirmDialog("退出练习？", "退出练习不会保存已做题目记录", "取消", "退出练习", new ResultConfirmDialog.ResultConfirmDialogListener()
        {
            
            @Override
            public void positive()
            {
                KnowlQuesActivity.this.finish();
            }
            
            @Override
            public void cancel()
            {
            }
        });
    }
}
