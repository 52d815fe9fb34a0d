/*
 * Base screen for reviewing practice questions one at a time, with a favourite toggle and a check
 * of each answer. It relies on BaseContentActivity for paging (mDisplayedIndex, viewMap,
 * hasAnalysisShown) and on subclasses to supply questions through getCurQuestion, which returns
 * null here. A favourite click sends an update through mCourseLogic. When the matching success
 * message arrives, removeCollect flips the question's flag and redraws the button.
 * getQuestionState marks unanswered questions null and grades choice-type answers by comparing
 * letters.
 */
package elearning.qsxt.train.course.exercise;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.degree.course.quiz.BaseContentActivity;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.train.course.exercise.view.BaseQuestionView2;
import elearning.common.utils.cache.UserCache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 习题相关类
 */
public class BaseExerciseContentActivity extends BaseContentActivity {

    protected TextView mCollectTv;
    protected String mCourseId;

    @Override
    protected void initView() {
        super.initView();
        mCollectTv = (TextView) findViewById(R.id.tab_collect);
        mCollectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectClick();
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 12342:
                Boolean isSuccess = (Boolean) msg.obj;
                // Only an explicit TRUE counts as success; a null or false obj leaves the
                // favourite state unchanged.
                if (isSuccess != null && isSuccess) {
                    removeCollect();
                }
                break;
        }
    }

    protected void removeCollect() {
        // The local flag is flipped only after the server confirms, so the button never shows a
        // state that was not saved.
        getCurQuestion(mDisplayedIndex).setCollect(!getCurQuestion(mDisplayedIndex).isCollect());
        setCollectState(getCurQuestion(mDisplayedIndex).isCollect());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getIntentExtra() {
        mCourseId = getIntent().getStringExtra("courseId");
    }

    @Override
    protected void uploadAnswer(boolean finish) {
    }

    @Override
    protected boolean canShowAnswer() {
        return true;
    }

    @Override
    protected void showQuestionView(int position) {
        // The cache is looked up by mDisplayedIndex while the view is built for position, so this
        // relies on the two being equal when called.
        AbstractQuestionView questionView = (viewMap == null) ? null : viewMap.get(mDisplayedIndex);
        if (questionView == null) {
            questionView = BaseQuestionView2.getQuestionView(this, getCurQuestion(position), position);
            if (questionView != null) addQuestionView(position, questionView);
        }
        if (questionView != null) {
            // Analysis visibility is applied again to cached views too, so they follow the current
            // toggle.
            questionView.toggleAnalysis(hasAnalysisShown);
            updateQuestionView(questionView);
        }
        setCollectState(getCurQuestion(position).isCollect());
    }

    protected void updateQuestionView(AbstractQuestionView questionView) {
    }

    protected void setCollectState(boolean isCollect) {
        mCollectTv.setCompoundDrawablesWithIntrinsicBounds(0,
                isCollect ? R.drawable.collected : R.drawable.uncollect, 0, 0);
        mCollectTv.setText(isCollect ? "取消收藏" : "收藏");
    }

    protected Question getCurQuestion(int position) {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_peixun_exercise_content;
    }

    protected void collectClick() {
        // The first argument is always 1. handleType is 0 when the question is already a favourite
        // and 1 when it is not.
        deleteCollect(1, getCurQuestion(mDisplayedIndex).isCollect() ? 0 : 1);
    }

    protected void deleteCollect(int collectType, int handleType) {
        // The bundle starts from App's user bundle and gets the course, question and type values
        // added as strings.
        Bundle bundle = App.getUserBundle();
        bundle.putString("courseId", mCourseId);
        bundle.putString("questionId", getCurQuestion(mDisplayedIndex).getId());
        bundle.putString("handleType", "" + handleType);
        bundle.putString("collectType", "" + collectType);
        mCourseLogic.getUpdateCollection(bundle);
    }

    protected void clearLocalStudentAnswer(List<Question> questionList) {
        for (Question question : questionList) {
            // Answers are cached under a key built from the question id, and only existing entries
            // are cleared.
            String cacheAnswer = UserCache.getString("StudentAnswer_QuestionId:_" + question.getId(), null);
            if (cacheAnswer != null) {
                UserCache.clearCache("StudentAnswer_QuestionId:_" + question.getId());
            }
        }
    }

    /**
     * 手动判断一个客观题是否正确
     */
    protected boolean isCorrect(Question question) {
        boolean result = false;
        // Only types 1 and 2 are graded by letter. Every other type is reported as correct.
        if (question.getQuestionType() == 1 || question.getQuestionType() == 2) {
            List<String> solutionS = matchReg(question.getSolution());
            List<String> studentAnswerS = matchReg(question.getStudentAnswer());
            //	多选的对答案
            for (String solS : solutionS) {
                // Every solution letter must appear somewhere in the raw answer. The check is
                // case-sensitive and ignores order and repeats.
                if (question.getStudentAnswer().contains("" + solS)) {
                } else {
                    return false;
                }
            }
            // The reverse check rejects extra letters. With solution "AC", the answer "CA" passes,
            // while "ACB" fails because B is not in the solution.
            for (String ansS : studentAnswerS) {
                if (question.getSolution().contains(ansS)) {
                } else {
                    return false;
                }
            }

            result = true;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 匹配一个字符串里全部英文字母
     */
    protected List<String> matchReg(String text) {
        List<String> strResult = new ArrayList<String>();
        // Each character is tested on its own, so "A, c1" gives ["A", "c"], keeping order and
        // duplicates.
        char[] c = text.toCharArray();
        String reg = "[a-zA-Z]";
        Pattern pattern = Pattern.compile(reg);
        for (char cc : c) {
            Matcher m = pattern.matcher(cc + "");
            if (m.matches()) {
                strResult.add(cc + "");
            }
        }
        return strResult;
    }

    @Override
    public Boolean getQuestionState(int position) {
        // Null means the question is unanswered, which is different from false, a wrong answer.
        if (getCurQuestion(position) != null && !TextUtils.isEmpty(getCurQuestion(position).getStudentAnswer())) {
            return isCorrect(getCurQuestion(position));
        }
        return null;
    }
}
