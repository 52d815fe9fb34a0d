/*
 * Wires a ZKPrepareExamKit target to its layout: three count labels are looked up and assigned to
 * the target's fields, and three clickable rows are routed to the target's single onClick, which
 * tells them apart by view id. The constructor does every lookup at once and fails if a required
 * view is absent. unbind reverses all of it, so each instance binds one target once.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKPrepareExamKit_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ZKPrepareExamKit target;

  /**
   * The three row views are kept only so unbind can detach their click listeners.
   */
  private View favoritesView;

  private View notesView;

  private View myMaterialsView;

  public ZKPrepareExamKit_ViewBinding(ZKPrepareExamKit target, View source) {
    this.target = target;

    View view;
    target.wrongQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_Wrong_question_num, "field 'wrongQuestionNum'", TextView.class);
    target.collectedQuestionsNum = Utils.findRequiredViewAsType(source, R.id.tv_favorites_num, "field 'collectedQuestionsNum'", TextView.class);
    target.materialQuestionsNum = Utils.findRequiredViewAsType(source, R.id.tv_tijian_num, "field 'materialQuestionsNum'", TextView.class);
    // The same local is reused for every row, so each row is saved in its own field before the
    // next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.ll_notes, "method 'onClick'");
    notesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorites, "method 'onClick'");
    favoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_materials, "method 'onClick'");
    myMaterialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZKPrepareExamKit target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrongQuestionNum = null;
    target.collectedQuestionsNum = null;
    target.materialQuestionsNum = null;

    notesView.setOnClickListener(null);
    notesView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
    myMaterialsView.setOnClickListener(null);
    myMaterialsView = null;
  }
}
