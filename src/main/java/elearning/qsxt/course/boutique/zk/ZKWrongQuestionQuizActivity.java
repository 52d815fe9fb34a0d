/*
 * Quiz screen over a list of wrong questions that adds a title-bar action for marking the current
 * question as mastered. After the user confirms, feedback is submitted through the presenter; on
 * completion the question is dropped from the presenter's list, the rest are renumbered, the page
 * moves to a valid index or to an empty-state message, and the unfinished count drops by one.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;

import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.quiz.activity.quiz.DiscoverQuestionBaseActivity;
import elearning.qsxt.quiz.presenter.BasePaperPresenter;
import elearning.qsxt.utils.callback.ConfirmListener;

public class ZKWrongQuestionQuizActivity extends DiscoverQuestionBaseActivity
{

    /**
     * 标题栏按钮点击后确认掌握
     */
    private void showComprehendOption()
    {
        // Called from initPaperTitleBar after the parent has built the title bar, so the button
        // lookup finds its view.
        titleBar.findViewById(2131297979).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //弹框确认后提交掌握，并从列表中移除当前题目
                trackQuizData();
            }
        });
    }


    /**
     * 掌握提交
     */
    private void trackQuizData()
    {
        CommonDialogs.showTwoButtonDialog(ZKWrongQuestionQuizActivity.this, getString(com.obrario.libcommon.R.string.tips_title), getString(2131756564),
                new ConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        presenter.submitFeedback(presenter.getCurrentQuestion(), presenter.buildFeedbackRequest(), new BasePaperPresenter.Callback2()
                        {
                            @Override
                            public void onComplete()
                            {
                                // Index is read before removal, so it points at the question that
                                // was just submitted.
                                int currentItem = viewPager.getCurrentItem();
                                presenter.getQuestions().remove(currentItem);
                                presenter.renumberQuestions();
                                showSubmitDialog();
                                // When the last question is removed the index would be past the
                                // end, e.g. with three questions at index 2 the list shrinks to
                                // two and the index becomes 1.
                                if (currentItem >= presenter.getQuestions().size())
                                {
                                    currentItem = currentItem - 1;
                                }
                                if (presenter.getQuestions().size() == 0)
                                {
                                    errorMsgComponent.onNoData(getString(2131755651));
                                } else
                                {
                                    showScore(currentItem, 0);
                                }
                                getUnfinishedMessage(); // 显示新的数目
                            }
                        });
                    }
                });
    }


    @Override
    protected void initPaperTitleBar()
    {
        // The parent must build the title bar first, since the two calls below work on it.
        super.initPaperTitleBar();
        bindCollectButtons(1);
        showComprehendOption();
    }

    /**
     * 未完成条目数目减一并刷新显示
     */
    protected void getUnfinishedMessage()
    {
        // The counter is lowered locally, not reloaded, so it stays in step with the removal in
        // trackQuizData.
        totalNum--;
        setProgressText(totalNum);
    }

}
