/*
 * Finds the answer view's title, text, picture container, single picture and gallery in the
 * inflated layout, assigns them to the target's fields, and sends taps on the single picture to
 * onViewClick. unbind clears those fields and the listener, and it may run only once.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class MyAnswerView_ViewBinding implements Unbinder {
  private MyAnswerView target;

  /**
   * Kept so that unbind can remove the click listener from the single picture.
   */
  private View singlePicView;

  public MyAnswerView_ViewBinding(final MyAnswerView target, View source) {
    this.target = target;

    target.myAnswerTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_answer_title, "field 'myAnswerTitle'", TextView.class);
    target.answerView = Utils.findRequiredViewAsType(source, R.id.my_answer_result, "field 'answerView'", TextView.class);
    target.answerPicContainer = Utils.findRequiredViewAsType(source, R.id.my_answer_pic, "field 'answerPicContainer'", FrameLayout.class);
    View view;
    // The required lookup fails during binding if the layout lacks this id, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.single_pic, "field 'singlePic' and method 'onViewClick'");
    target.singlePic = Utils.castView(view, R.id.single_pic, "field 'singlePic'", ImageView.class);
    singlePicView = view;
    // The debouncing listener drops a repeat tap that arrives while the first is still being
    // handled, so one tap opens a single zoom screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.gallery = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'gallery'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyAnswerView target = this.target;
    // A second unbind call throws here, because the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myAnswerTitle = null;
    target.answerView = null;
    target.answerPicContainer = null;
    target.singlePic = null;
    target.gallery = null;

    singlePicView.setOnClickListener(null);
    singlePicView = null;
  }
}
