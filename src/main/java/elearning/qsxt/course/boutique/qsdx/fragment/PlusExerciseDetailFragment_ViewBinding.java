/*
 * Binds the three view fields of PlusExerciseDetailFragment from its inflated layout and clears
 * them on unbind. The constructor looks each view up by id and casts it. unbind drops the target
 * first, so a second call throws IllegalStateException.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

public class PlusExerciseDetailFragment_ViewBinding implements Unbinder {
  private PlusExerciseDetailFragment target;

  public PlusExerciseDetailFragment_ViewBinding(PlusExerciseDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type, so a
    // layout without these three views cannot bind.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refrshayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlusExerciseDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
