/*
 * Binds a section page holder to its inflated card: the constructor looks up the required
 * RecyclerView and tag TextView by id and type, and unbind clears both fields so the holder stops
 * referencing those views.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSectionPagerAdapter$ZKSectionPagerViewHolder_ViewBinding implements Unbinder {
  private ZKSectionPagerAdapter.ZKSectionPagerViewHolder target;

  public ZKSectionPagerAdapter$ZKSectionPagerViewHolder_ViewBinding(
      ZKSectionPagerAdapter.ZKSectionPagerViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tagView'", TextView.class);
  }

  @Override
  public void unbind() {
    ZKSectionPagerAdapter.ZKSectionPagerViewHolder target = this.target;
    // Unbind works only once, because the first call nulls target and a second call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tagView = null;
  }
}
