/*
 * Binds DEnglishMaterialActivity's recycler view, container and refresh layout from the inflated
 * layout and clears them again on unbind.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class DEnglishMaterialActivity_ViewBinding implements Unbinder {
    private DEnglishMaterialActivity target;

    public DEnglishMaterialActivity_ViewBinding(DEnglishMaterialActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or of another type; the quoted field
        // name appears in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DEnglishMaterialActivity target = this.target;
        // unbind may run only once: target is nulled here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.container = null;
        target.refreshLayout = null;
    }
}
