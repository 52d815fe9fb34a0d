/*
 * Binds InfoDetailFragment's container, WebView and top view by id from its layout and throws if
 * any is missing; unbind clears those three fields again.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.DiscoverDetailTopView;

public class InfoDetailFragment_ViewBinding implements Unbinder {
  private InfoDetailFragment target;

  public InfoDetailFragment_ViewBinding(InfoDetailFragment target, View source) {
    this.target = target;

    target.infoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'infoContainer'", LinearLayout.class);
    target.infoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'infoContent'", WebView.class);
    target.detailTopView = Utils.findRequiredViewAsType(source, R.id.detail_top_view, "field 'detailTopView'", DiscoverDetailTopView.class);
  }

  @Override
  public void unbind() {
    InfoDetailFragment target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoContainer = null;
    target.infoContent = null;
    target.detailTopView = null;
  }
}
