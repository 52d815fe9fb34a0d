/*
 * Binds the container view into mContainer when constructed and clears it on unbind, holding the
 * target only until then.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class MaterialOnlineActivity_ViewBinding implements Unbinder {
    private MaterialOnlineActivity target;

    public MaterialOnlineActivity_ViewBinding(MaterialOnlineActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MaterialOnlineActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
    }
}
