/*
 * Binds PersonInfoActivity's view fields from a root view by id, sends taps on six of those views
 * to clickView, and undoes both in unbind. The constructor has to run before the activity reads
 * any of these fields. unbind clears the fields and listeners once, and a second call throws
 * IllegalStateException. Each View field here keeps one clickable view only so that unbind can
 * detach its listener.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PersonInfoActivity target;

  private View view2131298258;

  private View view2131296612;

  private View view2131298260;

  private View view2131297776;

  private View view2131296981;

  private View view2131297995;

  /**
   * findRequiredView fails when an id is missing from source, and the description string names the
   * field and method for that error. Every clickable view gets a DebouncingOnClickListener, so
   * rapid repeat taps collapse into one clickView call.
   */
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // The name field is clickable as well, so that clickView can start editing when it is tapped.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mName' and method 'clickView'");
    target.mName = Utils.castView(view, R.id.et_name, "field 'mName'", EditText.class);
    view2131298258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'clickView'");
    target.mBtnEdit = Utils.castView(view, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mPhoto' and method 'clickView'");
    target.mPhoto = Utils.castView(view, R.id.iv_photo, "field 'mPhoto'", ImageView.class);
    view2131298260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    // Account and gender are only looked up and cast; they get no click handling.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccount'", TextView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mPhone' and method 'clickView'");
    target.mPhone = Utils.castView(view, R.id.tv_phone, "field 'mPhone'", TextView.class);
    view2131297776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'mEmail' and method 'clickView'");
    target.mEmail = Utils.castView(view, R.id.tv_email, "field 'mEmail'", TextView.class);
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    // mResetPassword is set here and cleared in unbind; taps on it open the reset-password screen
    // through clickView.
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'mResetPassword' and method 'clickView'");
    target.mResetPassword = Utils.castView(view, R.id.tv_reset_password, "field 'mResetPassword'", TextView.class);
    view2131297995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    // Both containers are plain lookups; showSchoolCards and showUserInfo fill and hide them.
    target.mSchoolCardsContainer = Utils.findRequiredViewAsType(source, R.id.ll_school_cards_container, "field 'mSchoolCardsContainer'", LinearLayout.class);
    target.mGenderContainer = Utils.findRequiredViewAsType(source, R.id.llGender, "field 'mGenderContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled first; then each listener is removed so the views no longer
    // call back into the activity.
    target.mName = null;
    target.mBtnEdit = null;
    target.mPhoto = null;
    target.mAccount = null;
    target.mGender = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mResetPassword = null;
    target.mSchoolCardsContainer = null;
    target.mGenderContainer = null;

    view2131298258.setOnClickListener(null);
    view2131298258 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131298260.setOnClickListener(null);
    view2131298260 = null;
    view2131297776.setOnClickListener(null);
    view2131297776 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
    view2131297995.setOnClickListener(null);
    view2131297995 = null;
  }
}
