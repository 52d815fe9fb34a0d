/*
 * Binds the rv_score view from the given root into the fragment's mRecyclerView. The required-view
 * lookup fails if that view is absent or is not a RecyclerView. unbind clears the field once; a
 * second call throws IllegalStateException because the target is already null.
 */
package elearning.qsxt.mine.frag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class CourseScoreFragment_ViewBinding implements Unbinder {
    private CourseScoreFragment target;

    public CourseScoreFragment_ViewBinding(CourseScoreFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CourseScoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
