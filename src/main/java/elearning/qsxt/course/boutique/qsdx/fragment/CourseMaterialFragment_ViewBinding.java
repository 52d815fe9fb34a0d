/*
 * Finds the material list and its container by id on a root view and stores them in the fragment,
 * failing if either is missing or has another type. unbind clears both fields and the stored
 * target; a second call throws because the target is already null.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class CourseMaterialFragment_ViewBinding implements Unbinder {
    private CourseMaterialFragment target;

    public CourseMaterialFragment_ViewBinding(CourseMaterialFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CourseMaterialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.mContainer = null;
    }
}
