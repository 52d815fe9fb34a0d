/*
 * Connects PopupWindowQuestion to its inflated layout. The constructor finds the toggle label and
 * the option row, stores them in the target's package-private fields, and routes label clicks to
 * pressshowstate through a debouncing listener. unbind nulls those fields and removes the click
 * listener, and a second unbind throws because target is already null.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PopupWindowQuestion_ViewBinding implements Unbinder {
    private PopupWindowQuestion target;
    private View showStateView;

    public PopupWindowQuestion_ViewBinding(final PopupWindowQuestion target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, 2131298169, "field 'showState' and method 'pressshowstate'");
        target.showState = (TextView) Utils.castView(view, 2131298169, "field 'showState'", TextView.class);
        showStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.pressshowstate();
            }
        });
        target.choiceLayout = (LinearLayout) Utils.findRequiredViewAsType(source, 2131296705, "field 'choiceLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PopupWindowQuestion target = this.target;
        if (target == null) {
            // PopupWindowQuestion guards this with its dismissed flag, so unbind runs at most once
            // per popup.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.showState = null;
            target.choiceLayout = null;
            this.showStateView.setOnClickListener(null);
            this.showStateView = null;
        }
    }
}
