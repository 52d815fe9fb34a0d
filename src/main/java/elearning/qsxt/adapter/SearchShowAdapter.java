/*
 * Binds search result items of any SearchCatalogShowItem subtype into rows by type code and leaves
 * all content binding to a RecommendItemBinder supplied by the caller.
 */
package elearning.qsxt.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.SearchCatalogShowItem;
import elearning.disposable.R;
import elearning.qsxt.common.adapter.EmptyStateAdapter;

import java.util.List;

public class SearchShowAdapter<T extends SearchCatalogShowItem> extends EmptyStateAdapter<T, BaseViewHolder> {

    private RecommendItemBinder renderer;

    public SearchShowAdapter(List<T> items, RecommendItemBinder binder) {
        super(items);
        // The type-to-layout table is registered before the binder is stored. Types 8 and 5 share
        // the paper layout.
        initItemTypes();
        this.renderer = binder;
    }

    private void initItemTypes() {
        addItemType(8, R.layout.discover_item_paper_recommend);
        addItemType(5, R.layout.discover_item_paper_recommend);
        addItemType(2, R.layout.discover_item_exam_recommend);
        addItemType(6, R.layout.discover_item_stage_recommend);
        addItemType(3, R.layout.discover_item_course_recommend);
        addItemType(10, R.layout.discover_item_common_recommend);
        addItemType(12, R.layout.mine_item_study_manifest);
        addItemType(1, R.layout.discover_item_catalog_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCatalogShowItem item) {
        // Views that isEmptyView reports are left unbound; every other row goes wholly to the
        // binder.
        if (isEmptyView(helper.itemView)) {
            return;
        }
        renderer.bindItem(helper, item);
    }
}
