/*
 * Binds CheckPhoneActivity's views by id: the constructor assigns each field with ButterKnife's
 * findRequiredViewAsType, which fails if a view is missing or of the wrong type. unbind nulls
 * every field, and a second call throws.
 */
package elearning.qsxt.common.userverify.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
    private CheckPhoneActivity target;

    public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target, View source) {
        this.target = target;

        target.mPhoneNumberEdt = Utils.findRequiredViewAsType(source, 2131297780, "field 'mPhoneNumberEdt'", ClearEditText.class);
        target.mCodeResultEdt = Utils.findRequiredViewAsType(source, 2131296731, "field 'mCodeResultEdt'", ClearEditText.class);
        target.mRefreshCodeImg = Utils.findRequiredViewAsType(source, 2131297972, "field 'mRefreshCodeImg'", ImageView.class);
        target.mNextStepTv = Utils.findRequiredViewAsType(source, 2131297674, "field 'mNextStepTv'", TextView.class);
        target.agreementPolicy = Utils.findRequiredViewAsType(source, 2131296415, "field 'agreementPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckPhoneActivity target = this.target;
        // target is cleared here, so any later call to unbind fails at this check instead of
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumberEdt = null;
        target.mCodeResultEdt = null;
        target.mRefreshCodeImg = null;
        target.mNextStepTv = null;
        target.agreementPolicy = null;
    }
}
