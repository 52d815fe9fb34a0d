/*
 * Connects the fragment's three @BindView fields to views found by ID under the given root, and
 * unbind clears them again. findRequiredViewAsType throws if a view is missing or has the wrong
 * type, so a layout without any of these IDs fails at bind time.
 */
package elearning.qsxt.discover.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

public class CategoryDiscoverFragment_ViewBinding implements Unbinder {
    private CategoryDiscoverFragment target;

    @UiThread
    public CategoryDiscoverFragment_ViewBinding(CategoryDiscoverFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'recyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryDiscoverFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.mContainer = null;
    }
}
