/*
 * Assigns the fragment's WebView from its root view on bind and clears it on unbind.
 */
package elearning.qsxt.course.boutique.bcourse.frag;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kf5.sdk.R;

public class BCourseWebViewFrag_ViewBinding implements Unbinder {
    private BCourseWebViewFrag target;

    public BCourseWebViewFrag_ViewBinding(BCourseWebViewFrag target, View source) {
        this.target = target;

        // The id comes from an imported library's R class rather than from a numeric constant.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", WebView.class);
    }

    @Override
    public void unbind() {
        BCourseWebViewFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
    }
}
