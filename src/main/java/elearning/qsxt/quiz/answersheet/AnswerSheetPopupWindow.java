/*
 * Full-screen, focusable popup that shows the quiz questions as a six-column grid of grouped
 * answer-sheet items. The constructor inflates the layout, binds views, builds the grid from the
 * questions and mode, then wires item clicks. Tapping an item closes the popup and reports a
 * question position and sub-position to the item listener. The submit button and one other view go
 * to onViewClick. Callers can hide or relabel the submit button and call refresh after answers
 * change.
 */
package elearning.qsxt.quiz.answersheet;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import elearning.qsxt.question.adapter.QuizSectionAdapter;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.question.bean.QuestionSection;
import elearning.qsxt.question.view.QuestionListBuilder;
import elearning.qsxt.utils.misc.ClickThrottle;

import java.util.List;

public class AnswerSheetPopupWindow extends PopupWindow {

  RecyclerView answerSheet;
  protected TextView submitBtn;
  private Context context;
  private List<Question> questions;
  private QuizSectionAdapter adapter;
  private List<QuestionSection> sheetItems;
  private ItemClickListener itemClickListener;
  private SubmitListener submitListener;
  private int mode;

  /**
   * Order matters: binding fills answerSheet and submitBtn before setupList uses the list, and the
   * adapter must exist before bindItemClick sets its listener.
   */
  public AnswerSheetPopupWindow(Context context, List<Question> questions,
      int submitMode) {
    this.context = context;
    this.questions = questions;
    this.mode = submitMode;
    View popupView = View.inflate(context, 2131493036,
        null);
    ButterKnife.bind(this, popupView);
    setupContent(popupView);
    setupList();
    bindItemClick();
  }

  private void setupList() {
    // The grouped list built here is the same instance the adapter holds, which refresh later
    // empties and refills.
    sheetItems = QuestionListBuilder.buildGroupedItems(questions, mode);
    adapter = new QuizSectionAdapter(2131493034,
        2131493035, sheetItems);
    answerSheet.setLayoutManager(new GridLayoutManager(context, 6));
    answerSheet.setAdapter(adapter);
  }

  private void bindItemClick() {
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter baseAdapter,
          View view, int position) {
        // Clicks are throttled per view id. A null item is ignored, and with no item listener the
        // popup stays open.
        if (ClickThrottle.allowByViewId(view)) {
          QuestionSection item = (QuestionSection) baseAdapter.getItem(
              position);
          if (item == null) {
            return;
          }
          if (itemClickListener != null) {
            // Dismisses first, then reports the item's total as the question position and its
            // extra as the sub-position.
            dismiss();
            itemClickListener.onItemClick(
                item.t.getTotal(),
                item.t.getExtra());
          }
        }
      }
    });
  }

  public void refresh() {
    // Clearing and refilling, rather than replacing the list, keeps the adapter's reference valid
    // so the rebuilt groups show after notifyDataSetChanged.
    sheetItems.clear();
    sheetItems.addAll(QuestionListBuilder.buildGroupedItems(questions, mode));
    adapter.notifyDataSetChanged();
  }

  public void onViewClick(View v) {
    // The submit button's id runs the submit listener when one is set; the other bound view closes
    // the popup.
    switch (v.getId()) {
      case 2131296506:
        dismiss();
        break;
      case 2131298314:
        if (submitListener != null) {
          submitListener.onSubmit();
        }
        break;
    }
  }

  public void setOnClickListener(ItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setOnSubmitClickListener(SubmitListener listener) {
    submitListener = listener;
  }

  private void setupContent(View popupView) {
    setContentView(popupView);
    setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
    setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
    setFocusable(true);
  }

  public void hideSubmit() {
    submitBtn.setVisibility(View.GONE);
  }

  public void setSubmitText(String resubmit) {
    submitBtn.setText(resubmit);
  }

  public interface SubmitListener {
    void onSubmit();
  }

  public interface ItemClickListener {
    /**
     * 点击答题卡后的回调
     *
     * @param position      跳转到的题目
     */
    void onItemClick(int position, int subPosition);
  }
}
