/*
 * Fills SprintVideoFragment's recycler view, container and refresh layout from the root view using
 * Butterknife's required lookups. These throw when a view is missing or has the wrong type. unbind
 * clears the fields again.
 */
package elearning.qsxt.course.degree.frag;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class SprintVideoFragment_ViewBinding implements Unbinder {
    private SprintVideoFragment target;

    public SprintVideoFragment_ViewBinding(SprintVideoFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Nulling target on the first call makes a second unbind throw IllegalStateException
        // instead of clearing the fields twice.
        SprintVideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
            target.mContainer = null;
            target.mRefreshLayout = null;
        }
    }
}
