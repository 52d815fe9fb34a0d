/*
 * Connects the activity's view fields to views in the given source by id, and clears them again.
 * The constructor looks up each of the eight views as a required view of its expected type, so a
 * missing id or wrong type fails right there. unbind nulls every field and may run only once.
 */
package elearning.qsxt.common.userverify.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class QsdxBindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private QsdxBindPhoneActivity target;

    public QsdxBindPhoneActivity_ViewBinding(QsdxBindPhoneActivity target, View source) {
        this.target = target;

        target.mPhoneNumberEdt = Utils.findRequiredViewAsType(source, 2131297780, "field 'mPhoneNumberEdt'", ClearEditText.class);
        target.mSmsVerifyCodeEdt = Utils.findRequiredViewAsType(source, 2131298191, "field 'mSmsVerifyCodeEdt'", ClearEditText.class);
        target.mSmsTimerTv = Utils.findRequiredViewAsType(source, 2131298190, "field 'mSmsTimerTv'", TextView.class);
        target.mSmsSendTipContainer = Utils.findRequiredViewAsType(source, 2131298189, "field 'mSmsSendTipContainer'", RelativeLayout.class);
        target.mBindInfoTv = Utils.findRequiredViewAsType(source, 2131296540, "field 'mBindInfoTv'", TextView.class);
        target.mRefreshCodeImg = Utils.findRequiredViewAsType(source, 2131297972, "field 'mRefreshCodeImg'", ImageView.class);
        target.mCodeResultEdt = Utils.findRequiredViewAsType(source, 2131296731, "field 'mCodeResultEdt'", ClearEditText.class);
        target.mSendedTv = Utils.findRequiredViewAsType(source, 2131298133, "field 'mSendedTv'", TextView.class);
    }


    @Override
    public void unbind() {
        QsdxBindPhoneActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneNumberEdt = null;
        target.mSmsVerifyCodeEdt = null;
        target.mSmsTimerTv = null;
        target.mSmsSendTipContainer = null;
        target.mBindInfoTv = null;
        target.mRefreshCodeImg = null;
        target.mCodeResultEdt = null;
        target.mSendedTv = null;
    }
}
