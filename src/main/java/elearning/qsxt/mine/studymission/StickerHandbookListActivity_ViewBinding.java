/*
 * Looks up the list activity's recycler view inside the source view, throwing if it is missing,
 * and assigns it to the activity; unbind clears that field and throws if the binding was already
 * cleared.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StickerHandbookListActivity_ViewBinding implements Unbinder {
  private StickerHandbookListActivity target;

  public StickerHandbookListActivity_ViewBinding(StickerHandbookListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297965, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StickerHandbookListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
