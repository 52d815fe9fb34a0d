/*
 * Looks up the fragment's recycler view by id in the inflated layout, failing if it is missing or
 * of another type, and clears the reference on unbind. A second unbind throws because the target
 * is already null.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DEnglishMaterialFrag_ViewBinding implements Unbinder {
  private DEnglishMaterialFrag target;

  public DEnglishMaterialFrag_ViewBinding(DEnglishMaterialFrag target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297258, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DEnglishMaterialFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
