/*
 * Looks up the catalog title, the list and the container by id on a root view and assigns them to
 * a catalog fragment's fields; each lookup requires a view of the given type to exist. unbind
 * nulls those fields and the binding's own target, and throws if called a second time.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class CourseCatalogFragment_ViewBinding implements Unbinder {
    private CourseCatalogFragment target;

    public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
        this.target = target;

        target.catalogTitleTv = Utils.findRequiredViewAsType(source, R.id.catalog_title_tv, "field 'catalogTitleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CourseCatalogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.catalogTitleTv = null;
        target.recyclerView = null;
        target.mContainer = null;
    }
}
