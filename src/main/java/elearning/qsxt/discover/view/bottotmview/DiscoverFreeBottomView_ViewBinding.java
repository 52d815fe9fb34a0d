/*
 * Connects DiscoverFreeBottomView to its inflated layout. The constructor finds the required
 * button, stores it in target.actionBtn and routes its clicks to target.clickAction. unbind undoes
 * this once by clearing the field and the click listener, and it throws if called again.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscoverFreeBottomView_ViewBinding implements Unbinder {
    private DiscoverFreeBottomView target;

    private View actionBtnView;

    public DiscoverFreeBottomView_ViewBinding(final DiscoverFreeBottomView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is missing, and castView does
        // the same when the view isn't a TextView.
        view = Utils.findRequiredView(source, 2131296324, "field 'actionBtn' and method 'clickAction'");
        target.actionBtn = Utils.castView(view, 2131296324, "field 'actionBtn'", TextView.class);
        actionBtnView = view;
        // DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAction();
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverFreeBottomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so that a second unbind reaches the exception above.
        this.target = null;

        target.actionBtn = null;

        actionBtnView.setOnClickListener(null);
        actionBtnView = null;
    }
}
