/*
 * Binds a list of catalog contents to RecyclerView rows, choosing each row's layout by the
 * content's type code. The constructor pairs every type code with a layout resource. Ordinary
 * entries are filled by one shared CatalogItemBinder, while types -1 and -2 only get their name
 * set on a single view.
 */
package elearning.qsxt.mine.studymanifest;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CatalogDetailResponse;
import elearning.qsxt.common.swipe.SwipeBaseAdapter;
import elearning.qsxt.adapter.CatalogItemBinder;

import java.util.List;

class CatalogDetailAdapter extends
    SwipeBaseAdapter<CatalogDetailResponse.Content, BaseViewHolder> {

  private final CatalogItemBinder contentRenderer;

  public CatalogDetailAdapter(Context context, List<CatalogDetailResponse.Content> contentList) {
    super(contentList, 2131493503);
    mContext = context;
    // Types 8 and 5 are given the same layout resource, so they render with an identical row view.
    addItemType(8, 2131493581);
    addItemType(5, 2131493581);
    addItemType(2, 2131493582);
    // 2131493584 and 2131493585 are ActionSheet's and BannerAdapter's layouts, so types 6 and 3
    // use the item layouts of StudyManifestCatalogSecondaryAdapter, which binds them the same way.
    addItemType(6, R.layout.item_study_manifest_secondary_subdir);
    addItemType(3, R.layout.item_study_manifest_link);
    addItemType(10, 2131493583);
    addItemType(12, 2131493588);
    addItemType(-1, 2131493502);
    addItemType(-2, 2131493504);

    // Created once and reused for every non-name row.
    contentRenderer = new CatalogItemBinder(context, R.drawable.logo_catalog);
  }

  @Override
  protected void convert(BaseViewHolder helper,
      CatalogDetailResponse.Content content) {
    // The empty-view row has no content behind it, so binding stops here.
    if (isEmptyView(helper.itemView)) {
      return;
    }
    // Types -1 and -2 are group / student name rows
    if (-1 != content.getType()
        && -2 != content.getType()) {
      contentRenderer.bindItem(helper, content);
    } else {
      // The name is set as the view's text and also stored as its tag under the same id, so it can
      // be read back from the view later.
      helper.setText(2131296675, content.getName());
      helper.setTag(2131296675, content.getName());
    }
  }
}
