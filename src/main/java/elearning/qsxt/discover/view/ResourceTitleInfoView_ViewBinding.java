/*
 * Connects ResourceTitleInfoView's fields to views in its inflated layout by id and sends taps on
 * the title container to onClickFoldBtn. unbind clears all of it and may run only once.
 */
package elearning.qsxt.discover.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class ResourceTitleInfoView_ViewBinding implements Unbinder {
  private ResourceTitleInfoView target;

  private View titleContainerView;

  @UiThread
  public ResourceTitleInfoView_ViewBinding(final ResourceTitleInfoView target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, with the quoted field name in its message, if the id is missing
    // or the view is of another type.
    target.resourceTitle = Utils
        .findRequiredViewAsType(source, R.id.resource_title, "field 'resourceTitle'", TextView.class);
    target.foldBtn = Utils.findRequiredViewAsType(source, R.id.fold_btn, "field 'foldBtn'", ImageView.class);
    target.popularity = Utils
        .findRequiredViewAsType(source, R.id.resource_popularity, "field 'popularity'", TextView.class);
    target.duration = Utils
        .findRequiredViewAsType(source, R.id.resource_duration, "field 'duration'", TextView.class);
    target.resourceFromNet = Utils
        .findRequiredViewAsType(source, R.id.resource_from_net, "field 'resourceFromNet'", TextView.class);
    target.infoDate = Utils.findRequiredViewAsType(source, R.id.info_date, "field 'infoDate'", TextView.class);
    target.infoTime = Utils.findRequiredViewAsType(source, R.id.info_time, "field 'infoTime'", TextView.class);
    // The click target is the whole title container rather than the fold button, so tapping the
    // title itself toggles folding. No field on the target holds this view.
    view = Utils.findRequiredView(source, R.id.title_container, "method 'onClickFoldBtn'");
    // Kept only so unbind can remove the listener.
    titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFoldBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceTitleInfoView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After the fields are nulled, the target's setters and click handler must not run, since
    // every view reference is gone.
    target.resourceTitle = null;
    target.foldBtn = null;
    target.popularity = null;
    target.duration = null;
    target.resourceFromNet = null;
    target.infoDate = null;
    target.infoTime = null;

    // Detaching the listener stops later taps from calling into the target after its fields were
    // cleared.
    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
  }
}
