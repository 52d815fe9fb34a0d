/*
 * Assigns AboutActivity's five view fields by looking up each id in the source view and casting it
 * to the expected type. findRequiredViewAsType throws an exception naming the field if an id is
 * missing. unbind nulls the same fields and clears the stored target, so a second unbind throws
 * IllegalStateException.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.appVersion = Utils.findRequiredViewAsType(source, R.id.versionTxt, "field 'appVersion'", TextView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'mBack'", ImageView.class);
        target.copyrightTv = Utils.findRequiredViewAsType(source, R.id.copyright_tv, "field 'copyrightTv'", TextView.class);
        target.aboutUsContent = Utils.findRequiredViewAsType(source, R.id.about_us_content, "field 'aboutUsContent'", WebView.class);
        target.agreementPolicy = Utils.findRequiredViewAsType(source, R.id.agreement_policy, "field 'agreementPolicy'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appVersion = null;
        target.mBack = null;
        target.copyrightTv = null;
        target.aboutUsContent = null;
        target.agreementPolicy = null;
    }
}
