/*
 * Attaches AssociatePhoneActivity's login button, phone and captcha inputs and captcha button to
 * their fields by resource id. Both clickable views call the same onViewClick, which tells them
 * apart by view id. unbind clears the fields and removes the two listeners, and a second unbind
 * throws.
 */
package elearning.qsxt.common.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class AssociatePhoneActivity_ViewBinding implements Unbinder {
    private AssociatePhoneActivity target;

    /**
     * Kept so unbind can remove the click listeners after it has cleared the target's fields.
     */
    private View loginBtnView;
    private View getCaptchaView;

    public AssociatePhoneActivity_ViewBinding(final AssociatePhoneActivity target, View source) {
        this.target = target;

        View view;
        // This id must match the bind case in onViewClick's switch, otherwise a click on the
        // button does nothing after validation.
        view = Utils.findRequiredView(source, 2131297530, "field 'mLoginBtn' and method 'onViewClick'");
        target.mLoginBtn = Utils.castView(view, 2131297530, "field 'mLoginBtn'", TextView.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.phoneInput = Utils.findRequiredViewAsType(source, 2131297777, "field 'phoneInput'", ClearEditText.class);
        target.captchaInput = Utils.findRequiredViewAsType(source, 2131296647, "field 'captchaInput'", ClearEditText.class);
        // This id must match the send-code case in onViewClick's switch.
        view = Utils.findRequiredView(source, 2131297115, "field 'getCaptcha' and method 'onViewClick'");
        target.getCaptcha = Utils.castView(view, 2131297115, "field 'getCaptcha'", TextView.class);
        getCaptchaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AssociatePhoneActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginBtn = null;
        target.phoneInput = null;
        target.captchaInput = null;
        target.getCaptcha = null;

        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        getCaptchaView.setOnClickListener(null);
        getCaptchaView = null;
    }
}
