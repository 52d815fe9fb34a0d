/*
 * Turns a list of catalog contents into rows of a swipeable list. The constructor links each
 * content type number to a row layout and builds one TagRenderer that all rows share. convert then
 * fills each row: content rows go to that renderer, and the two divider types get only the content
 * name.
 */
package elearning.qsxt.mine.studymanifest;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CatalogDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.common.swipe.SwipeBaseAdapter;
import elearning.qsxt.adapter.RecommendItemBinder;
import elearning.qsxt.adapter.TagRenderer;

import java.util.List;

class StudyManifestCatalogAdapter extends SwipeBaseAdapter<CatalogDetailResponse.Content, BaseViewHolder> {

    /**
     * Shared by every non-divider row. It is declared as the RecommendItemBinder interface, but
     * the constructor always assigns a TagRenderer.
     */
    private final RecommendItemBinder renderer;

    public StudyManifestCatalogAdapter(Context context, List<CatalogDetailResponse.Content> data) {
        super(data, R.layout.item_study_manifest_catalog_swipe_adapter);
        this.mContext = context;
        // content type -> item layout; -1 and -2 are divider rows
        addItemType(8, R.layout.item_study_manifest_audio);
        addItemType(5, R.layout.item_study_manifest_audio);
        addItemType(2, R.layout.item_study_manifest_dir);
        addItemType(6, R.layout.item_study_manifest_subdir);
        addItemType(3, R.layout.item_study_manifest_link);
        addItemType(10, R.layout.item_study_manifest_ques);
        addItemType(12, R.layout.item_study_manifest_quiz);
        addItemType(-1, R.layout.item_study_manifest_divider);
        addItemType(-2, R.layout.item_study_manifest_divider_customed);
        renderer = new TagRenderer(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogDetailResponse.Content item) {
        // When isEmptyView returns true, the row is left as it is and no item data is bound.
        if (isEmptyView(helper.itemView)) {
        } else {
            // Any type other than -1 and -2 goes to the renderer, even a type with no layout
            // registered above.
            if (-1 != item.getType() && -2 != item.getType()) {
                renderer.bindItem(helper, item);
            } else {
                // Divider rows show only the content name.
                helper.setText(R.id.module_name, item.getName());
                // The name is also stored as the view's tag, so it can be read back from the view
                // itself.
                helper.setTag(R.id.module_name, item.getName());
            }
        }
    }
}
