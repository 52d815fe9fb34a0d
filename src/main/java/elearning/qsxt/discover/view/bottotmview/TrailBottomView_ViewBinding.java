/*
 * Binds a TrailBottomView. Two TextView fields are filled from source, and two more children,
 * which have no field on the target, both forward taps to the single clickAction(View), which
 * tells them apart by id. References to those two children are kept only so that unbind can detach
 * their listeners.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TrailBottomView_ViewBinding implements Unbinder {
    private View payButton;
    private TrailBottomView target;
    private View trialButton;

    public TrailBottomView_ViewBinding(final TrailBottomView target, View source) {
        this.target = target;
        target.coursePrice = Utils.findRequiredViewAsType(source, 2131296836, "field 'coursePrice'", TextView.class);
        target.priceHint = Utils.findRequiredViewAsType(source, 2131297847, "field 'priceHint'", TextView.class);
        // The child with id 2131298510 is stored as trialButton; in clickAction this id leads to
        // onDismiss.
        View view = Utils.findRequiredView(source, 2131298510, "method 'clickAction'");
        this.trialButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAction(clickedView);
            }
        });
        // The child with id 2131297765 is stored as payButton; in clickAction this id leads to
        // onShow.
        View view2 = Utils.findRequiredView(source, 2131297765, "method 'clickAction'");
        this.payButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAction(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TrailBottomView target = this.target;
        // Unbinding twice throws, because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.coursePrice = null;
        target.priceHint = null;
        this.trialButton.setOnClickListener(null);
        this.trialButton = null;
        this.payButton.setOnClickListener(null);
        this.payButton = null;
    }
}
