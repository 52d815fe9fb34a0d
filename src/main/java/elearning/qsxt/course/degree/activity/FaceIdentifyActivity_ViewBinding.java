/*
 * Wires the face-identification layout to the activity: six views are found in the source view and
 * stored in the activity's fields, and start_check, identify_button and cancel_button each get a
 * debouncing click listener that forwards to onIdentifyAction. unbind reverses both steps and
 * throws on a second call.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class FaceIdentifyActivity_ViewBinding implements Unbinder {
  private FaceIdentifyActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners; identify_button and
   * cancel_button have no field on the activity, so this is the only reference to them.
   */
  private View startCheckView;
  private View identifyButtonView;
  private View cancelButtonView;

  public FaceIdentifyActivity_ViewBinding(final FaceIdentifyActivity target, View source) {
    this.target = target;

    View view;
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mFrameLayout'", FrameLayout.class);
    target.mIdentifyTips = Utils.findRequiredViewAsType(source, R.id.identify_tips, "field 'mIdentifyTips'", TextView.class);
    // start_check is both a field and a click target, so it is found once as a plain View, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.start_check, "field 'mStartCheck' and method 'onIdentifyAction'");
    target.mStartCheck = Utils.castView(view, R.id.start_check, "field 'mStartCheck'", TextView.class);
    startCheckView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another, so a
    // quick double tap cannot advance the identify state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdentifyAction(v);
      }
    });
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
    target.mIdentifySuccessedContainer = Utils.findRequiredViewAsType(source, R.id.identifySuccessedContainer, "field 'mIdentifySuccessedContainer'", LinearLayout.class);
    target.mLine = Utils.findRequiredView(source, R.id.v_line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.identify_button, "method 'onIdentifyAction'");
    identifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdentifyAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onIdentifyAction'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdentifyAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    FaceIdentifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mIdentifyTips = null;
    target.mStartCheck = null;
    target.mPhoto = null;
    target.mIdentifySuccessedContainer = null;
    target.mLine = null;

    // Listeners are cleared along with the fields so the views no longer hold references back to
    // the activity.
    startCheckView.setOnClickListener(null);
    startCheckView = null;
    identifyButtonView.setOnClickListener(null);
    identifyButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
