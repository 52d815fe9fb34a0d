/*
 * Binds CoursewareActivity's container and grid views from the inflated layout and clears them
 * again on unbind. findRequiredViewAsType requires each view to exist with the stated type.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class CoursewareActivity_ViewBinding implements Unbinder {
  private CoursewareActivity target;

  public CoursewareActivity_ViewBinding(CoursewareActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297252, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoursewareActivity target = this.target;
    // A second unbind throws, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mRecyclerView = null;
  }
}
