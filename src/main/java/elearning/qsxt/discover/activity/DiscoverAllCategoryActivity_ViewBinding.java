/*
 * Binds the category_list RecyclerView into DiscoverAllCategoryActivity and clears it on unbind.
 * The lookup throws if the layout lacks that id, and a second unbind throws IllegalStateException.
 */
package elearning.qsxt.discover.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

public class DiscoverAllCategoryActivity_ViewBinding implements Unbinder {
    private DiscoverAllCategoryActivity target;

    public DiscoverAllCategoryActivity_ViewBinding(DiscoverAllCategoryActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DiscoverAllCategoryActivity target = this.target;
        // Because target is cleared on the first call, any later unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

    }
}
