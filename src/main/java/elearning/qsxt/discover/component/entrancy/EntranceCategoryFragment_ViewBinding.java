/*
 * Points EntranceCategoryFragment.recyclerView at a view in the inflated layout and nulls it on
 * unbind. The target is cleared first, so a second unbind throws IllegalStateException.
 */
package elearning.qsxt.discover.component.entrancy;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EntranceCategoryFragment_ViewBinding implements Unbinder {
    private EntranceCategoryFragment target;

    public EntranceCategoryFragment_ViewBinding(EntranceCategoryFragment target, View source) {
        this.target = target;

        // The found view is checked against RecyclerView.class before it is assigned.
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131296995, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EntranceCategoryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
