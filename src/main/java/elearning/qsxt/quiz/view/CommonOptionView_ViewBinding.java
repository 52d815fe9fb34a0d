/*
 * Binds the option panel's six view fields by id. Clicks on the add-picture, finish and
 * check-answer views go through debounced listeners to onViewClick, which tells them apart by id.
 * unbind clears the six fields and the three listeners; a second call throws.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.utils.view.textview.NoSelectAndPasteEditText;

public class CommonOptionView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as already cleared.
   */
  private CommonOptionView target;

  /**
   * One stored view per listener, so unbind can detach each of them after the fields are cleared.
   */
  private View addPicView;

  private View finishIconView;

  private View checkAnswerView;

  public CommonOptionView_ViewBinding(final CommonOptionView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing. castView then checks the type; the quoted text names the field
    // and method in either error.
    view = Utils.findRequiredView(source, R.id.icon_add_pic, "field 'addPic' and method 'onViewClick'");
    target.addPic = Utils.castView(view, R.id.icon_add_pic, "field 'addPic'", ImageView.class);
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClick can switch on its id.
        target.onViewClick(p0);
      }
    });
    // Gallery and text box have no listener here; the view itself sets up their adapter, focus,
    // touch and text handling after binding.
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ViewPager.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.edit_answer, "field 'answer'", NoSelectAndPasteEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'finishIcon' and method 'onViewClick'");
    target.finishIcon = Utils.castView(view, R.id.btn_finish, "field 'finishIcon'", TextView.class);
    finishIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_answer, "field 'checkAnswer' and method 'onViewClick'");
    target.checkAnswer = Utils.castView(view, R.id.btn_check_answer, "field 'checkAnswer'", TextView.class);
    checkAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This container's tree observer and visible frame are what the keyboard watcher in the view
    // measures.
    target.answerContainer = Utils.findRequiredViewAsType(source, R.id.answer_contaienr, "field 'answerContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonOptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.addPic = null;
    target.gallery = null;
    target.answer = null;
    target.finishIcon = null;
    target.checkAnswer = null;
    target.answerContainer = null;

    // Each listener is removed so the three views stop referencing target.
    addPicView.setOnClickListener(null);
    addPicView = null;
    finishIconView.setOnClickListener(null);
    finishIconView = null;
    checkAnswerView.setOnClickListener(null);
    checkAnswerView = null;
  }
}
