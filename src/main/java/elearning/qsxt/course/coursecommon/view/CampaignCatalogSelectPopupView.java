/*
 * Lists campaign catalogs as selectable tags in one CourseContainerView and reports each tag
 * click, with its catalog, to the listener held by the base class. populateItems builds the
 * adapter and the container, so the listener must be set before it runs.
 */
package elearning.qsxt.course.coursecommon.view;

import android.content.Context;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CampaignCatalog;
import elearning.qsxt.course.adapter.CatalogTagAdapter;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

/**
 * @package name：elearning.qsxt.course.coursecommon.view
 */
public class CampaignCatalogSelectPopupView extends BaseSelectPopupView {

  /**
   * Shared by the adapter and the click handler, so a tag's position indexes straight into this
   * list.
   */
  private final List<CampaignCatalog> catalogs;
  private final CatalogTagAdapter.OnTagClickListener catalogItemListener =
          new CatalogTagAdapter.OnTagClickListener() {
    @Override
    public void onTagClick(int position, boolean selected) {
      // 2 for a selected tag, 3 otherwise
      int itemId = selected ? 2 : 3;
      // The catalog at position is looked up only when a listener exists.
      if (selectListener != null) {
        selectListener.onCatalogLoaded(itemId, catalogs.get(position));
      }
    }
  };

  public CampaignCatalogSelectPopupView(Context context, String titleText,
                                        List<CampaignCatalog> catalogs, int layoutId) {
    super(context, titleText, layoutId);
    this.catalogs = catalogs;
  }

  @Override
  protected void populateItems() {

    // A null or empty list returns before the listener check, so nothing is added and no exception
    // is thrown.
    if (ListUtil.isEmpty(catalogs)) return;
    checkListenerSet();

    CatalogTagAdapter catalogAdapter = new CatalogTagAdapter(context, catalogs);
    catalogAdapter.setListener(catalogItemListener);

    CourseContainerView catalogContainerView = new CourseContainerView(context,
            2131493072, catalogAdapter);
    catalogContainerView.setTagName(ResourceUtils.getString(2131756451));
    courseItemsContainer.addView(catalogContainerView);
  }
}
