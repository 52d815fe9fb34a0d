/*
 * Connects a DiscoverPayBottomView to its child views. The constructor looks up two required
 * children in source, stores them in the target's fields, and hooks the clickable one to the
 * target's clickAction. unbind undoes all of this.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscoverPayBottomView_ViewBinding implements Unbinder {
    private DiscoverPayBottomView target;
    private View payButton;

    public DiscoverPayBottomView_ViewBinding(final DiscoverPayBottomView target, View source) {
        this.target = target;
        target.coursePrice = Utils.findRequiredViewAsType(source, 2131296836, "field 'coursePrice'", TextView.class);
        View view = Utils.findRequiredView(source, 2131297765, "field 'payButton' and method 'clickAction'");
        target.payButton = Utils.castView(view, 2131297765, "field 'payButton'", TextView.class);
        // Kept here so that unbind can still remove the click listener after the target's field
        // has been set to null.
        this.payButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickAction();
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverPayBottomView target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws, instead of clearing the fields
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.coursePrice = null;
        target.payButton = null;
        this.payButton.setOnClickListener(null);
        this.payButton = null;
    }
}
