/*
 * Shows wrong-question analysis with a delete button in the title bar. On confirm, the presenter
 * submits feedback for the current question. When that completes, the question is removed, the
 * pages are renumbered and redrawn, and totalNum drops by one. When the list empties, a no-data
 * view replaces the pages.
 */
package elearning.qsxt.quiz.activity.quiz;

import android.view.View;

import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.quiz.presenter.BasePaperPresenter;
import elearning.qsxt.utils.callback.ConfirmListener;

/**
 * 错题解析页面
 */
public class DiscoverWrongQuestionQuizActivity extends DiscoverQuestionBaseActivity  {
    /**
     * 绑定删除按钮
     */
    private void bindDeleteButton() {
        // The button is looked up in the title bar, so this runs after super.initPaperTitleBar.
        titleBar.findViewById(R.id.remove_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
    }

    /**
     * 显示删除确认
     */
    private void showDeleteConfirm() {
        // Nothing is removed from the list until onComplete runs.
        CommonDialogs.showTwoButtonDialog(DiscoverWrongQuestionQuizActivity.this,
                getString(com.obrario.libcommon.R.string.tips_title), getString(R.string.tips_delete_confirm), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.submitFeedback(presenter.getCurrentQuestion(),
                                presenter.buildFeedbackRequest(), new BasePaperPresenter.Callback2() {
                            @Override
                            public void onComplete() {
                                // 移除当前题目并刷新页面
                                int itemPos = viewPager.getCurrentItem();
                                presenter.getQuestions().remove(itemPos);
                                presenter.renumberQuestions();
                                showSubmitDialog();
                                // Steps back one when the removed question was the last one. For
                                // example, with 5 questions, deleting index 4 leaves 4, so index 3
                                // is shown.
                                if (itemPos >= presenter.getQuestions().size()) {
                                    itemPos = itemPos - 1;
                                }
                                // Deleting the only question leaves itemPos at -1 and an empty
                                // list, so the no-data view is shown instead of showScore.
                                if (presenter.getQuestions().size() == 0) {
                                    errorMsgComponent.onNoData(getString(R.string.empty_content_all_delete));
                                } else {
                                    showScore(itemPos, 0);
                                }
                                // Runs in both branches, so totalNum goes down once per deletion.
                                decreaseTotalNum();
                            }
                        });
                    }
                });
    }

    @Override
    protected void initPaperTitleBar() {
        super.initPaperTitleBar();
        bindDeleteButton();
    }

    protected void decreaseTotalNum() {
        // The progress text updates at once with the new total, for example from 20 to 19.
        totalNum = totalNum - 1;
        setProgressText(totalNum);
    }

}
