/*
 * Points BrandFragment.imageView at a view in the inflated layout and clears it on unbind. The
 * target is cleared after the first unbind, so a second call throws IllegalStateException.
 */
package elearning.qsxt.discover.component.brand;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BrandFragment_ViewBinding implements Unbinder {
    private BrandFragment target;

    public BrandFragment_ViewBinding(BrandFragment target, View source) {
        this.target = target;

        // Looks the view up by id and checks it against ImageView.class. The quoted field name is
        // used in the error message when the view is missing.
        target.imageView = Utils.findRequiredViewAsType(source, 2131296607, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        BrandFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;
    }
}
