/*
 * Pages through the questions of one wrong-answer or favourite collection held by the
 * ErrorCollectAction singleton. The collection is picked by the collectionId and classifyType
 * intent extras. The action button always reads as remove. Once the base class gets the success
 * message, removeCollect drops the question from both the singleton and the local list, then
 * reloads a neighbouring question or leaves the screen when none remain.
 */
package elearning.qsxt.train.course.exercise;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.common.titlebar.TitleBarStyle;
import elearning.qsxt.train.course.exercise.model.ErrorCollectAction;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.exercise.view.AbstractQuestionView;
import elearning.qsxt.train.course.exercise.view.BaseQuestionView2;
import elearning.qsxt.utils.util.ListUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 错题 和 收藏 页面
 */
public class ErrorCollectContentActivity extends BaseExerciseContentActivity {

    private String collectId;
    private List<Question> questionList;
    private int classifyType;
    protected int collectType;

    @Override
    protected void updateTitle() {
        style_2 = new TitleBarStyle(getTitleName());
        titleBar.updateTitleBar(style_2);
        titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
            @Override
            public void leftPressed() {
                back();
            }
        });
    }

    @Override
    protected void removeCollect() {
        // The current question is looked up before it is removed from the list below, so both
        // removals target the same object.
        ErrorCollectAction.getInstance().removeQuestion(getCurQuestion(mDisplayedIndex));
        // Clearing the container drops the removed question's view before the remaining ones are
        // reloaded.
        mContainer.removeAllViews();
        questionList.remove(getCurQuestion(mDisplayedIndex));
        if (ListUtil.isEmpty(questionList)) {
            back();
        } else {
            mTotalSize = questionList.size();
            // The screen steps back one question, staying at 0 when at the start. Removing at
            // index 3 loads index 2, which is the old index 2.
            loadContent(mDisplayedIndex == 0 ? 0 : mDisplayedIndex - 1);
        }
    }

    @Override
    protected void initData() {
        // A fresh map discards any views cached for an earlier collection.
        viewMap = new HashMap<>();
        questionList = ErrorCollectAction.getInstance().getQuestion(classifyType, collectId);
        mTotalSize = questionList.size();
        loadContent(0);
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        collectType = getIntent().getIntExtra("collectType", 0);
        // classifyType defaults to 1 and collectType to 0 when the list screen does not send them.
        classifyType = getIntent().getIntExtra("classifyType", 1);
        collectId = getIntent().getStringExtra("collectionId");

    }

    @Override
    protected Question getCurQuestion(int position) {
        return questionList.get(position);
    }

    @Override
    protected void setCollectState(boolean isCollect) {
        // The collect flag is ignored, since every question here can only be removed.
        mCollectTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_collect, 0, 0);
        mCollectTv.setText("移除");
    }

    @Override
    protected void collectClick() {
        // handleType is always 0 here, whatever the question's flag, so the base success handler
        // ends in removeCollect.
        deleteCollect(collectType, 0);
    }

    @Override
    protected void hideCard() {
        super.hideCard();
        questionCard.hide();
        updateTitle();
    }

    @Override
    protected void showQuestionView(int position) {
        // A new view is built each time, with no viewMap lookup, so views always reflect the
        // current list after removals.
        AbstractQuestionView questionView = BaseQuestionView2.getQuestionView(this, getCurQuestion(position), position);

        if (questionView != null) {
            addQuestionView(position, questionView);
            questionView.toggleAnalysis(hasAnalysisShown);
        }
        setCollectState(getCurQuestion(position).isCollect());
    }

}
