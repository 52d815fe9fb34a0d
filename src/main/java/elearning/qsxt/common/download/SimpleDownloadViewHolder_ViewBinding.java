/*
 * Binds SimpleDownloadViewHolder's progress bar and button by id, using the same ids as
 * GifDownloadViewHolder's binding.
 */
package elearning.qsxt.common.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class SimpleDownloadViewHolder_ViewBinding implements Unbinder {
  private SimpleDownloadViewHolder target;

  public SimpleDownloadViewHolder_ViewBinding(SimpleDownloadViewHolder target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the id is absent, matching the holder's null
    // checks; unbind clears both, and a second unbind throws.
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.download_progress, "field 'progressBar'", ProgressBar.class);
    target.downloadBtn = Utils.findOptionalViewAsType(source, R.id.download_btn, "field 'downloadBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimpleDownloadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.downloadBtn = null;
  }
}
