/*
 * ButterKnife binding for MoreRecommendFragment. The constructor looks up the indicator, pager,
 * container and title by id and stores them in the fragment's fields. unbind sets those fields
 * back to null and may run only once.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.WrapContentViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MoreRecommendFragment_ViewBinding implements Unbinder {
    private MoreRecommendFragment target;

    public MoreRecommendFragment_ViewBinding(MoreRecommendFragment target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing from the layout or has a different view type.
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", WrapContentViewPager.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.recommendTitle = Utils.findRequiredViewAsType(source, R.id.recommendTitle, "field 'recommendTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MoreRecommendFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so any later unbind call fails the check.
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.container = null;
        target.recommendTitle = null;
    }
}
