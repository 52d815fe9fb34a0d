/*
 * Turns a list of catalog contents into rows of a swipeable list, like StudyManifestCatalogAdapter
 * but with its own layouts for types 8, 6 and 10. The constructor links type numbers to layouts
 * and builds one CatalogItemBinder with the logo_catalog drawable. convert hands content rows to
 * that binder and gives divider rows just the content name.
 */
package elearning.qsxt.mine.studymanifest;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CatalogDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.common.swipe.SwipeBaseAdapter;
import elearning.qsxt.adapter.CatalogItemBinder;

import java.util.List;

class StudyManifestCatalogSecondaryAdapter extends SwipeBaseAdapter<CatalogDetailResponse.Content,BaseViewHolder> {


    /**
     * One binder instance serves every content row of this adapter.
     */
    private final CatalogItemBinder renderer;

    public StudyManifestCatalogSecondaryAdapter(Context context, List<CatalogDetailResponse.Content> data){
        super(data, R.layout.item_study_manifest_catalog_swipe_adapter);
        this.mContext = context;
        // content type -> item layout; -1 and -2 are divider rows
        addItemType(8, R.layout.item_study_manifest_secondary_audio);
        addItemType(5, R.layout.item_study_manifest_audio);
        addItemType(2, R.layout.item_study_manifest_dir);
        addItemType(6, R.layout.item_study_manifest_secondary_subdir);
        addItemType(3, R.layout.item_study_manifest_link);
        addItemType(10, R.layout.item_study_manifest_secondary_ques);

        addItemType(12, R.layout.item_study_manifest_quiz);
        addItemType(-1, R.layout.item_study_manifest_divider);
        addItemType(-2, R.layout.item_study_manifest_divider_customed);

        // Built with the context and the logo_catalog drawable resource id.
        renderer = new CatalogItemBinder(context,R.drawable.logo_catalog);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogDetailResponse.Content item) {

        // When isEmptyView returns true, the row is left untouched and no item data is bound.
        if (isEmptyView(helper.itemView)) {
        } else {
            // Only the two divider types skip the binder; every other type, registered or not, is
            // bound by it.
            if (-1 != item.getType() &&
                -2 != item.getType()) {
                renderer.bindItem(helper, item);
            } else {
                helper.setText(R.id.module_name, item.getName());
                // The name doubles as the view tag, so it can be read from the view later.
                helper.setTag(R.id.module_name, item.getName());
            }
        }
    }
}
