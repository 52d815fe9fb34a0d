/*
 * Binds KnowlExerciseFrag's list, container and refresh layout fields to views found under the
 * given root. Construction fails if any view is missing or has the wrong type, and unbind sets the
 * fields back to null. A binding can be unbound only once.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class KnowlExerciseFrag_ViewBinding implements Unbinder {
    private KnowlExerciseFrag target;

    public KnowlExerciseFrag_ViewBinding(KnowlExerciseFrag target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        KnowlExerciseFrag target = this.target;
        // Clearing target right after this check makes a second unbind throw instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mContainer = null;
        target.mRefreshLayout = null;
    }
}
