/*
 * Wires MainActivity's views from the inflated layout. Each required view is looked up by id and
 * cast, failing with a message that names the field if it is absent. The three tab views route
 * clicks to clickTab through a debouncing listener. unbind nulls every bound field and click
 * listener and may be called only once.
 */
package elearning.disposable;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.discover.quickstudy.QuickStudyEntranceView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private MainActivity target;

    /**
     * These click views are kept only so unbind can detach their listeners.
     */
    private View view2131298332;

    private View view2131298331;

    private View view2131298335;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception when the view is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.tab_discovery, "field 'mDiscoveryTab' and method 'clickTab'");
        target.mDiscoveryTab = Utils.castView(view, R.id.tab_discovery, "field 'mDiscoveryTab'", TextView.class);
        view2131298332 = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one clickTab call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_course, "field 'mCourseTab' and method 'clickTab'");
        target.mCourseTab = Utils.castView(view, R.id.tab_course, "field 'mCourseTab'", TextView.class);
        view2131298331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTab(p0);
            }
        });
        // tab_mine gets no click listener; clicks for the mine tab are bound on tab_mine_layout
        // below instead.
        target.mMineTab = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'mMineTab'", TextView.class);
        target.mineDot = Utils.findRequiredView(source, R.id.bt_mine_dot, "field 'mineDot'");
        target.dialogLayerView = Utils.findRequiredView(source, R.id.dialog_layer, "field 'dialogLayerView'");
        target.quickStudyEntranceView = Utils.findRequiredViewAsType(source, R.id.quick_study_entrance, "field 'quickStudyEntranceView'", QuickStudyEntranceView.class);
        // Bound only for clicks; no field receives this view.
        view = Utils.findRequiredView(source, R.id.tab_mine_layout, "method 'clickTab'");
        view2131298335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTab(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDiscoveryTab = null;
        target.mCourseTab = null;
        target.mMineTab = null;
        target.mineDot = null;
        target.dialogLayerView = null;
        target.quickStudyEntranceView = null;

        // Removing the listeners drops their references to the MainActivity target.
        view2131298332.setOnClickListener(null);
        view2131298332 = null;
        view2131298331.setOnClickListener(null);
        view2131298331 = null;
        view2131298335.setOnClickListener(null);
        view2131298335 = null;
    }
}
