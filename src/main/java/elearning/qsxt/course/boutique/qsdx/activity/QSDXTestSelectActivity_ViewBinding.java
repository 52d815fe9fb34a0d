/*
 * Binds QSDXTestSelectActivity's start image, chip container, error container and page container
 * from its layout, and routes debounced clicks on the start image to turnToQuizContentActivity.
 * The fields are set in the constructor, so they are ready once binding returns. unbind() clears
 * them and the listener, and throws if it is called twice.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.utils.view.TagLayout;

public class QSDXTestSelectActivity_ViewBinding implements Unbinder {
  private QSDXTestSelectActivity target;

  /**
   * Held so the click listener can be removed after target.startTestImg has been nulled.
   */
  private View startTestView;

  public QSDXTestSelectActivity_ViewBinding(final QSDXTestSelectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131297899, "field 'startTestImg' and method 'turnToQuizContentActivity'");
    target.startTestImg = Utils.castView(view, 2131297899, "field 'startTestImg'", ImageView.class);
    startTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToQuizContentActivity();
      }
    });
    target.mTestContainer = Utils.findRequiredViewAsType(source, 2131297901, "field 'mTestContainer'", TagLayout.class);
    // mContainer must be bound before the activity's onCreate builds its ErrorMsgComponent on it.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mPageContainer = Utils.findRequiredViewAsType(source, 2131297746, "field 'mPageContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QSDXTestSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTestImg = null;
    target.mTestContainer = null;
    target.mContainer = null;
    target.mPageContainer = null;

    startTestView.setOnClickListener(null);
    startTestView = null;
  }
}
