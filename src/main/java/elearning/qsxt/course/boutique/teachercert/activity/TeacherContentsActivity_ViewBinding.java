/*
 * Fills TeacherContentsActivity's recyclerView and mContainer from the source hierarchy and makes
 * taps on one more view call finishActivity. That view is not stored on the activity, so the
 * binding keeps it itself. unbind clears both fields, removes the listener and throws if called
 * twice.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class TeacherContentsActivity_ViewBinding implements Unbinder {
    private TeacherContentsActivity target;
    /**
     * Kept only so unbind can detach the listener, since no activity field refers to this view.
     */
    private View finishView;

    public TeacherContentsActivity_ViewBinding(final TeacherContentsActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297502, "field 'recyclerView'", RecyclerView.class);
        // This id comes from the shared library's R class rather than a numeric constant, so the
        // layout must use that library id for the container.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, 2131298582, "method 'finishActivity'");
        this.finishView = view;
        // Debounced so a rapid double tap calls finishActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishActivity();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherContentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.mContainer = null;
        // Removing the listener drops its captured reference to the activity.
        this.finishView.setOnClickListener(null);
        this.finishView = null;
    }
}
