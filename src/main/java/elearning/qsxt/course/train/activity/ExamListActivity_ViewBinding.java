/*
 * Looks up ExamListActivity's refresh layout, container and grid in the given root view, stores
 * them on the activity, and sets them to null again on unbind.
 */
package elearning.qsxt.course.train.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class ExamListActivity_ViewBinding implements Unbinder {
    private ExamListActivity target;

    public ExamListActivity_ViewBinding(ExamListActivity target, View source) {
        this.target = target;
        // Each lookup throws if the view is missing or has another type; the string names the
        // field in that error message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297009, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        ExamListActivity target = this.target;
        // target is set to null below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRefreshLayout = null;
        target.mContainer = null;
        target.recyclerView = null;
    }
}
