/*
 * Finds the open-class fragment's list, placeholder image and title in the inflated layout and
 * assigns them to its fields. It also routes clicks on the "more" text to onTextMoreClicked, and
 * unbind reverses each of these steps.
 */
package elearning.qsxt.discover.component.openclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OpenClassFragment_ViewBinding implements Unbinder {

    private OpenClassFragment target;

    private View moreTextView;

    public OpenClassFragment_ViewBinding(OpenClassFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297717, "field 'recyclerView'", RecyclerView.class);
        target.openClassBG = Utils.findRequiredViewAsType(source, 2131296928, "field 'openClassBG'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);

        moreTextView = Utils.findRequiredView(source, 2131298399, "method 'onTextMoreClicked'");
        // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive in quick
        // succession.
        moreTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTextMoreClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        OpenClassFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.openClassBG = null;
        target.mTvTitle = null;

        // Removing the listener drops the anonymous class's captured reference to the fragment.
        moreTextView.setOnClickListener(null);
        moreTextView = null;
    }
}
