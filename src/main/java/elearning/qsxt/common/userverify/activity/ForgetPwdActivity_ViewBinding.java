/*
 * Binds ForgetPwdActivity's views by id and routes clicks on the confirm button, the countdown
 * view and the password switch to onClickView. Those three views are also kept in fields so unbind
 * can remove their listeners. unbind nulls every activity field and fails if called twice.
 */
package elearning.qsxt.common.userverify.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    /**
     * These three views are kept only so unbind can remove their listeners.
     */
    private View confirmBtnView;
    private View countDownView;
    private View passwordSwitchView;

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        target.phoneMsg = Utils.findRequiredViewAsType(source, 2131297778, "field 'phoneMsg'", TextView.class);
        // findRequiredView then castView gives a typed field while keeping the plain View for the
        // listener.
        View confirmBtn = Utils.findRequiredView(source, 2131296766, "field 'mConfirmBtn' and method 'onClickView'");
        target.mConfirmBtn = Utils.castView(confirmBtn, 2131296766, "field 'mConfirmBtn'", TextView.class);
        confirmBtnView = confirmBtn;
        // DebouncingOnClickListener filters quick repeated clicks before onClickView runs, in
        // addition to the activity's own ClickThrottle check.
        confirmBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // All three listeners call the same method, which tells the views apart by getId.
                target.onClickView(source);
            }
        });
        target.bindCodeLayout = Utils.findRequiredViewAsType(source, 2131296539, "field 'bindCodeLayout'", RelativeLayout.class);
        target.smsCodeEdit = Utils.findRequiredViewAsType(source, 2131296645, "field 'smsCodeEdit'", TextView.class);
        View countDown = Utils.findRequiredView(source, 2131296804, "field 'countDownTimer' and method 'onClickView'");
        target.countDownTimer = Utils.castView(countDown, 2131296804, "field 'countDownTimer'", TextView.class);
        countDownView = countDown;
        countDown.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickView(source);
            }
        });
        target.phoneEdit = Utils.findRequiredViewAsType(source, 2131297779, "field 'phoneEdit'", ClearEditText.class);
        target.newPwdEdit = Utils.findRequiredViewAsType(source, 2131297667, "field 'newPwdEdit'", ClearEditText.class);
        target.forgetPwdContainer = Utils.findRequiredViewAsType(source, 2131297088, "field 'forgetPwdContainer'", LinearLayout.class);
        View passwordSwitch = Utils.findRequiredView(source, 2131297881, "field 'mPassWordSwitchImg' and method 'onClickView'");
        target.mPassWordSwitchImg = Utils.castView(passwordSwitch, 2131297881, "field 'mPassWordSwitchImg'", ImageView.class);
        passwordSwitchView = passwordSwitch;
        passwordSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickView(source);
            }
        });
        target.noPhoneHint = Utils.findRequiredViewAsType(source, 2131297680, "field 'noPhoneHint'", TextView.class);
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneMsg = null;
        target.mConfirmBtn = null;
        target.bindCodeLayout = null;
        target.smsCodeEdit = null;
        target.countDownTimer = null;
        target.phoneEdit = null;
        target.newPwdEdit = null;
        target.forgetPwdContainer = null;
        target.mPassWordSwitchImg = null;
        target.noPhoneHint = null;

        // The anonymous listeners capture target, so clearing them removes the views' reference to
        // the activity.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        countDownView.setOnClickListener(null);
        countDownView = null;
        passwordSwitchView.setOnClickListener(null);
        passwordSwitchView = null;
    }
}
