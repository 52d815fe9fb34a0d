/*
 * Binds ResetPasswordActivity's five view fields by resource id and routes clicks on the
 * forget-password and confirm views to clickView through ButterKnife's debouncing listener. The
 * two clickable views are kept in fields so unbind can detach their listeners after clearing the
 * target's references.
 */
package elearning.qsxt.common.userverify.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    /**
     * Kept only so unbind can remove the forget-password view's click listener; view2131296766
     * does the same for the confirm view.
     */
    private View view2131297087;
    private View view2131296766;

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.oldPasswordEdit =
                Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'oldPasswordEdit'", ClearEditText.class);
        target.newPasswordEdit =
                Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'newPasswordEdit'", ClearEditText.class);
        target.repeatPasswordEdit =
                Utils.findRequiredViewAsType(source, R.id.et_repeat_pwd, "field 'repeatPasswordEdit'",
                        ClearEditText.class);
        // Lookup and type check are split into findRequiredView and castView because the same view
        // also needs a listener attached.
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'forgetPassword' and method 'clickView'");
        target.forgetPassword =
                Utils.castView(view, R.id.tv_forget_pwd, "field 'forgetPassword'", TextView.class);
        view2131297087 = view;
        // The debouncing listener ignores clicks that arrive in quick succession and passes the
        // clicked view, so clickView can tell the two buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'confirmBtn' and method 'clickView'");
        target.confirmBtn =
                Utils.castView(view, R.id.tv_confirm, "field 'confirmBtn'", TextView.class);
        view2131296766 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickView(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPasswordEdit = null;
        target.newPasswordEdit = null;
        target.repeatPasswordEdit = null;
        target.forgetPassword = null;
        target.confirmBtn = null;

        // Removing the listeners drops their references to the activity, which they hold through
        // the final target parameter.
        view2131297087.setOnClickListener(null);
        view2131297087 = null;
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
    }
}
