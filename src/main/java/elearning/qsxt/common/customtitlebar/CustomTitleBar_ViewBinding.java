/*
 * Connects CustomTitleBar's package-visible view fields to children found by id in the inflated
 * layout and clears them again on unbind; ButterKnife.bind in the title bar's constructor creates
 * this binding.
 */
package elearning.qsxt.common.customtitlebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class CustomTitleBar_ViewBinding implements Unbinder {
    private CustomTitleBar target;

    public CustomTitleBar_ViewBinding(CustomTitleBar target, View source) {
        this.target = target;

        // Required lookups: ButterKnife throws an exception naming the field when a view is absent
        // or of another type, so the layout must contain all four ids.
        target.titleBarContainer = Utils.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", RelativeLayout.class);
        target.leftIcon = Utils.findRequiredViewAsType(source, R.id.title_bar_left_icon, "field 'leftIcon'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'titleView'", TextView.class);
        target.dividingLive = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'dividingLive'");
    }

    @Override
    public void unbind() {
        CustomTitleBar target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarContainer = null;
        target.leftIcon = null;
        target.titleView = null;
        target.dividingLive = null;
    }
}
