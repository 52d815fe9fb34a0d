/*
 * Connects MaterialViewHolder's downloadState field to its TextView after the parent binding has
 * bound the shared download views, and clears that field again on unbind.
 */
package elearning.qsxt.course.degree.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import elearning.qsxt.common.download.GifDownloadViewHolder_ViewBinding;

public class MaterialViewHolder_ViewBinding extends GifDownloadViewHolder_ViewBinding {

    private MaterialViewHolder target;

    public MaterialViewHolder_ViewBinding(MaterialViewHolder msg, View source) {
        super(msg, source);
        this.target = msg;
        // findRequiredViewAsType throws if the view is missing or is not a TextView.
        msg.downloadState = Utils.findRequiredViewAsType(source, 2131296955, "field 'downloadState'", TextView.class);
    }

    @Override
    public void unbind() {
        MaterialViewHolder target = this.target;
        // A second unbind throws; the target is cleared before its field so that this state is
        // detected, and the parent unbinds last.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.downloadState = null;
        super.unbind();
    }
}
