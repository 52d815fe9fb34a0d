/*
 * Connects an InstructionActivity to its layout. The constructor looks up four views under the
 * source view by id and stores three of them in the activity's fields. Clicks on the back button
 * and on a second view go to the activity's back method through debouncing listeners. unbind
 * undoes this once, and a second call throws.
 */
package elearning.qsxt.mine.photocollect;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class InstructionActivity_ViewBinding implements Unbinder {
  private InstructionActivity target;

  private View viewBackButton;

  private View viewBack;

  public InstructionActivity_ViewBinding(final InstructionActivity target, View source) {
    this.target = target;

    View view;
    target.scrollViewText = Utils.findRequiredViewAsType(source, 2131297234, "field 'scrollViewText'", NestedScrollView.class);
    target.photoCollectBg = Utils.findRequiredViewAsType(source, 2131297782, "field 'photoCollectBg'", SubsamplingScaleImageView.class);
    view = Utils.findRequiredView(source, 2131296500, "field 'backButton' and method 'back'");
    target.backButton = Utils.castView(view, 2131296500, "field 'backButton'", ImageView.class);
    // The clickable views are kept here so unbind can detach their listeners after the activity's
    // fields are nulled.
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297119, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back(v);
      }
    });
  }

  @Override
  public void unbind() {
    InstructionActivity target = this.target;
    // A null target marks bindings that were already cleared, so each binding object can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollViewText = null;
    target.photoCollectBg = null;
    target.backButton = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
