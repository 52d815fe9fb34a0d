package elearning.qsxt.mine.frag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import elearning.disposable.R;

public class CourseScoreFragment_ViewBinding implements Unbinder {
    private CourseScoreFragment target;

    public CourseScoreFragment_ViewBinding(CourseScoreFragment target, View source) {
        this.target = target;

        target.mRecyclerView = c_2.c(source, R.id.rv_score, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CourseScoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
