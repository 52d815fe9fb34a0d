/*
 * Binds the email-binding screen's views into fields of EmailBindActivity and sends clicks on the
 * countdown text and the bind button to its onViewClick. The constructor finds each view by id in
 * the given root and fails, quoting the field description, if a required view is absent. It keeps
 * the two clickable views so unbind can detach their listeners. unbind works once per instance: it
 * clears the target reference first, so a second call throws.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class EmailBindActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private EmailBindActivity target;

    /**
     * Held only so unbind can remove the click listener set on the countdown view.
     */
    private View countDownView;
    private View bindBtnView;


    public EmailBindActivity_ViewBinding(final EmailBindActivity target, View source) {
        this.target = target;

        View view;
        target.emailTxt = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'emailTxt'", ClearEditText.class);

        view = Utils.findRequiredView(source, R.id.countdown_textview, "field 'countDownTxt' and method 'onViewClick'");
        target.countDownTxt = Utils.castView(view, R.id.countdown_textview, "field 'countDownTxt'", TextView.class);
        countDownView = view;
        // The debouncing listener from Butterknife drops a repeated click that arrives before the
        // previous one has been handled, so a burst of taps reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        target.captchaTxt = Utils.findRequiredViewAsType(source, R.id.captcha_edittext, "field 'captchaTxt'", ClearEditText.class);
        target.notifyMsg = Utils.findRequiredViewAsType(source, R.id.notify_msg, "field 'notifyMsg'", TextView.class);

        view = Utils.findRequiredView(source, R.id.bind_button, "field 'mBindBtn' and method 'onViewClick'");
        target.mBindBtn = Utils.castView(view, R.id.bind_button, "field 'mBindBtn'", TextView.class);
        bindBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        EmailBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailTxt = null;
        target.countDownTxt = null;
        target.captchaTxt = null;
        target.notifyMsg = null;
        target.mBindBtn = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity after unbinding.
        countDownView.setOnClickListener(null);
        countDownView = null;
        bindBtnView.setOnClickListener(null);
        bindBtnView = null;
    }
}
