/*
 * Connects BindActivity to its layout by looking up each id in source, casting the view and
 * storing it in the activity field. The bind button, password switch and forget-password views get
 * debounced click listeners that call bindOperation, passwordSwitch and forgetPassword. Those
 * clickable views are also kept here so unbind can detach their listeners and null every activity
 * field again.
 */
package elearning.qsxt.common.login.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class BindActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; a null value afterwards marks the binding as released.
     */
    private BindActivity target;
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View bindButtonView;

    private View passwordSwitchView;

    private View forgetPasswordView;

    @UiThread
    public BindActivity_ViewBinding(BindActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the text names the field and method
        // for that error.
        view = Utils.findRequiredView(source, R.id.bind_btn, "field 'mBindBtn' and method 'bindOperation'");
        target.mBindBtn = Utils.castView(view, R.id.bind_btn, "field 'mBindBtn'", TextView.class);
        bindButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts one bind,
        // not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindOperation();
            }
        });
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.account, "field 'mUserName'", ClearEditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPassword'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.pwd_encrypt, "field 'mPasswordSwitch' and method 'passwordSwitch'");
        target.mPasswordSwitch = Utils.castView(view, R.id.pwd_encrypt, "field 'mPasswordSwitch'", ImageView.class);
        passwordSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwordSwitch();
            }
        });
        // forget_pwd has a click method but no field, so only its view is kept, for detaching the
        // listener.
        view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'forgetPassword'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBindBtn = null;
        target.mUserName = null;
        target.mPassword = null;
        target.mPasswordSwitch = null;

        // Listeners are detached so the views no longer call into the released activity.
        bindButtonView.setOnClickListener(null);
        bindButtonView = null;

        passwordSwitchView.setOnClickListener(null);
        passwordSwitchView = null;

        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
