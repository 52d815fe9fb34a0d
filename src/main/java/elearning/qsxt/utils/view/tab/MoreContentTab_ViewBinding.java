/*
 * Binds MoreContentTab's icon, indicator and container, and sends debounced taps on the icon to
 * onViewClick, which opens the popup if one exists. unbind is allowed once: it nulls the fields
 * and removes the icon listener, and a second call throws IllegalStateException.
 */
package elearning.qsxt.utils.view.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MoreContentTab_ViewBinding implements Unbinder {
  private MoreContentTab target;

  private View iconClickView;

  public MoreContentTab_ViewBinding(final MoreContentTab target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and castView checks the type separately
    // so the error can name the field.
    view = Utils.findRequiredView(source, R.id.more_content_icon, "field 'moreContentIcon' and method 'onViewClick'");
    target.moreContentIcon = Utils.castView(view, R.id.more_content_icon, "field 'moreContentIcon'", ImageView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MoreContentTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreContentIcon = null;
    target.magicIndicator = null;
    target.tabContainer = null;

    // Removing the listener stops taps from reaching a target whose fields are now null.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
  }
}
