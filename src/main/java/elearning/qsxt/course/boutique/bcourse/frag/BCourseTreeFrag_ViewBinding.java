/*
 * Looks up the outline fragment's pager, indicator, title and divider views in its root view and
 * assigns them to its fields, then clears them again on unbind.
 */
package elearning.qsxt.course.boutique.bcourse.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BCourseTreeFrag_ViewBinding implements Unbinder {
    private BCourseTreeFrag target;

    public BCourseTreeFrag_ViewBinding(BCourseTreeFrag target, View source) {
        this.target = target;

        // The required lookups throw if a view is missing or has the wrong type, and the quoted
        // field description appears in the message.
        target.viewPager = Utils.findRequiredViewAsType(source, 2131298586, "field 'viewPager'", CustomViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field 'mMagicIndicator'", MagicIndicator.class);
        target.tabNameView = Utils.findRequiredViewAsType(source, 2131298336, "field 'tabNameView'", TextView.class);
        target.indicatorDivideLine = Utils.findRequiredView(source, 2131297223, "field 'indicatorDivideLine'");
    }

    @Override
    public void unbind() {
        BCourseTreeFrag target = this.target;
        // Unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mMagicIndicator = null;
        target.tabNameView = null;
        target.indicatorDivideLine = null;
    }
}
