/*
 * Binds the activity's views by id onto its package-visible fields and routes clicks to click().
 * The routed views are the confirm button, category label, introduction label, private checkbox
 * and cover container. Each clickable view is also held here so unbind can detach its listener.
 * unbind clears the fields and listeners, and a second call throws IllegalStateException.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.common.view.RadiusImageView;

public class StudyManifestCreateEditeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private StudyManifestCreateEditeActivity target;

  private View confirmBtnView;

  private View categoryView;

  private View addIntroView;

  private View privateCheckBoxView;

  private View coverContainerView;

  public StudyManifestCreateEditeActivity_ViewBinding(final StudyManifestCreateEditeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the layout lacks the id, so a
    // missing view fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'click'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", TextView.class);
    confirmBtnView = view;
    // DebouncingOnClickListener shares one enabled flag across its instances, so rapid taps on any
    // bound views produce one click() call. click() adds its own ClickThrottle check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mTitleTag = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleTag'", TextView.class);
    target.mTitleRedPoint = Utils.findRequiredViewAsType(source, R.id.img_mask_title, "field 'mTitleRedPoint'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, com.obrario.libcommon.R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mTitleEditView = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'mTitleEditView'", EditText.class);
    target.mCoverPicView = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mCoverPicView'", RadiusImageView.class);
    target.mAddPic = Utils.findRequiredViewAsType(source, R.id.img_add_cover, "field 'mAddPic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.category, "field 'mCategoryView' and method 'click'");
    target.mCategoryView = Utils.castView(view, R.id.category, "field 'mCategoryView'", TextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_intro, "field 'mAddIntroView' and method 'click'");
    target.mAddIntroView = Utils.castView(view, R.id.add_intro, "field 'mAddIntroView'", TextView.class);
    addIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The checkbox is routed to click() too, where no case handles it, so the toggle itself is
    // left to CheckBox.
    view = Utils.findRequiredView(source, R.id.cb_private, "field 'mPprivateCheckBox' and method 'click'");
    target.mPprivateCheckBox = Utils.castView(view, R.id.cb_private, "field 'mPprivateCheckBox'", CheckBox.class);
    privateCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cover, "field 'mCoverContainer' and method 'click'");
    target.mCoverContainer = Utils.castView(view, R.id.fl_cover, "field 'mCoverContainer'", RelativeLayout.class);
    coverContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StudyManifestCreateEditeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtn = null;
    target.mTitleTag = null;
    target.mTitleRedPoint = null;
    target.mContainer = null;
    target.mTitleEditView = null;
    target.mCoverPicView = null;
    target.mAddPic = null;
    target.mCategoryView = null;
    target.mAddIntroView = null;
    target.mPprivateCheckBox = null;
    target.mCoverContainer = null;

    // Detaching listeners stops later clicks from reaching an activity whose fields are now null.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    addIntroView.setOnClickListener(null);
    addIntroView = null;
    privateCheckBoxView.setOnClickListener(null);
    privateCheckBoxView = null;
    coverContainerView.setOnClickListener(null);
    coverContainerView = null;
  }
}
