/*
 * Binds GifDownloadViewHolder's download button and progress bar by id and clears them on unbind.
 */
package elearning.qsxt.common.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class GifDownloadViewHolder_ViewBinding implements Unbinder {
  private GifDownloadViewHolder target;

  public GifDownloadViewHolder_ViewBinding(GifDownloadViewHolder target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the row layout lacks that id instead of failing,
    // which is why the holder null-checks both. unbind clears them, and a second unbind throws.
    target.downloadBtn = Utils.findOptionalViewAsType(source, R.id.download_btn, "field 'downloadBtn'", ImageView.class);
    target.downloadProgress = Utils.findOptionalViewAsType(source, R.id.download_progress, "field 'downloadProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GifDownloadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadBtn = null;
    target.downloadProgress = null;
  }
}
