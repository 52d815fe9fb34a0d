/*
 * Butter Knife binding for StudyManifestListView. The constructor finds the refresh layout, the
 * recycler view and the error view by id, and throws if a view is missing or has the wrong type.
 * unbind clears all three fields.
 */
package elearning.qsxt.mine.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

public class StudyManifestListView_ViewBinding implements Unbinder {
  private StudyManifestListView target;

  public StudyManifestListView_ViewBinding(StudyManifestListView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorView = Utils.findRequiredView(source, R.id.errorView, "field 'errorView'");
  }

  @Override
  public void unbind() {
    StudyManifestListView target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.errorView = null;
  }
}
