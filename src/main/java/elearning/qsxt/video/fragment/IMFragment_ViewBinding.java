/*
 * Binds IMFragment's refresh layout and recycler view from a view tree through ButterKnife's
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type. unbind
 * nulls both fields and works only once.
 */
package elearning.qsxt.video.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class IMFragment_ViewBinding implements Unbinder {

    private IMFragment target;

    public IMFragment_ViewBinding(IMFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IMFragment target = this.target;
        // Guards against a second unbind after the target reference has already been dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mRecyclerView = null;
    }
}
