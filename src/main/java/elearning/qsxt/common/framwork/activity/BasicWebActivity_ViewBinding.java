/*
 * ButterKnife binding that assigns the web activity's WebView from a library content id and its
 * progress bar by numeric id, with both views required. unbind clears both fields and the target,
 * and a second call throws IllegalStateException.
 */
package elearning.qsxt.common.framwork.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kf5.sdk.R;

public class BasicWebActivity_ViewBinding implements Unbinder {
  private BasicWebActivity target;

  public BasicWebActivity_ViewBinding(BasicWebActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.content, "field 'webview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, 2131297851, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BasicWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progressBar = null;
  }
}
