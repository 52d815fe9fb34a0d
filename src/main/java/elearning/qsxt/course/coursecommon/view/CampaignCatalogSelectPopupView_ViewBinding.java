package elearning.qsxt.course.coursecommon.view;

import androidx.annotation.UiThread;
import android.view.View;

/**
 * The popup binds no views of its own: the title, scroll container, item container and close
 * button are bound by the base popup's binding.
 */
public class CampaignCatalogSelectPopupView_ViewBinding extends BaseSelectPopupView_ViewBinding {

  @UiThread
  public CampaignCatalogSelectPopupView_ViewBinding(CampaignCatalogSelectPopupView target) {
    this(target, target);
  }

  @UiThread
  public CampaignCatalogSelectPopupView_ViewBinding(final CampaignCatalogSelectPopupView target,
      View source) {
    super(target, source);
  }
}
