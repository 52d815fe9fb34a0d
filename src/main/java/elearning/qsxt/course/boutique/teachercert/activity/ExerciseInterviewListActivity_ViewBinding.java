/*
 * Binds the list, the refresh layout and the container of an ExerciseInterviewListActivity by
 * resource id, and routes taps on the back view to finishPage. Every lookup is required, so a
 * layout missing any of these ids fails at construction. unbind reverses all of it once, nulling
 * the fields and detaching the click listener.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.obrario.libcommon.R;

public class ExerciseInterviewListActivity_ViewBinding implements Unbinder {
    private ExerciseInterviewListActivity target;

    /**
     * Kept so that unbind can remove the click listener set on the back view.
     */
    private View backView;

    public ExerciseInterviewListActivity_ViewBinding(final ExerciseInterviewListActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'finishPage'");
        backView = view;
        // The debouncing listener drops rapid repeat taps, so finishPage is not called several
        // times in one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishPage();
            }
        });
    }

    @Override
    public void unbind() {
        ExerciseInterviewListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.mContainer = null;

        // Removing the listener stops later taps from reaching a target whose fields are now null.
        backView.setOnClickListener(null);
        backView = null;
    }
}
