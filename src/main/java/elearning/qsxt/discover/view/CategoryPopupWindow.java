/*
 * Shows a full-width popup of tags from a TagCategoryData and reports which tag is tapped. The
 * data source is shared state: the scroll listener writes its scroll offset, a tap writes the
 * selected index, and a new popup on the same source restores the offset when built and the
 * selection in updateTags. The constructor does not fill the tag layout, so updateTags must be
 * called before any tags appear.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import elearning.qsxt.adapter.TagAdapter;
import elearning.qsxt.behavior.TagCategoryData;
import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.NamedItem;

public class CategoryPopupWindow<T extends NamedItem> extends PopupWindow {


    private final Context context;
    private final TagCategoryData<T> dataSource;
    private TagAdapter tagAdapter;

    CustomScrollView scrollView;
    TagLayout tagLayout;

    private ItemClickListener itemClickListener;

    /**
     * Saves every scroll offset into the data source, so a later popup can return to it.
     */
    private final CustomScrollView.ScrollListener scrollListener = new CustomScrollView.ScrollListener() {
        @Override
        public void onScrolled(int scrollY) {
            dataSource.setScrollY(scrollY);
        }
    };

    /**
     * The outside listener hears about the tap before the selection is stored, and the popup
     * closes after both.
     */
    private final TagAdapter.TagClickListener tagClickListener = new TagAdapter.TagClickListener() {
        @Override
        public void onTagClick(int index) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
            dataSource.setSelectedIndex(index);
            dismiss();
        }
    };

    /**
     * Binding comes first because setupScroll uses scrollView, and context and dataSource are set
     * before initAdapter reads them.
     */
    public CategoryPopupWindow(Context context, TagCategoryData<T> dataSource) {
        View contentView = View.inflate(context, 2131493079, null);
        ButterKnife.bind(this, contentView);

        this.context = context;
        this.dataSource = dataSource;

        setupPopup(contentView);

        initAdapter();
        setupScroll();
    }

    private void initAdapter() {
        tagAdapter = new TagAdapter<>(context, dataSource.getTags());
        tagAdapter.setListener(tagClickListener);
    }

    /**
     * A click in the layout is bound to this, and it only closes the popup.
     */
    public void onViewClick() {
        dismiss();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void setupPopup(View contentView) {
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(2131821149);
    }

    private void setupScroll() {
        scrollView.setScrollListener(scrollListener);
        //延迟滚动
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored offset is read when the delay ends, 200 ms after construction.
                scrollView.smoothScrollTo(0, dataSource.getScrollY());
            }
        }, 200);
    }

    /**
     * The stored selection is marked before the adapter is set, so the layout builds its tags with
     * that index already chosen. Call this again after the source's selection changes.
     */
    public void updateTags() {
        tagAdapter.setSelectedIndex(dataSource.getSelectedIndex());
        tagLayout.setAdapter(tagAdapter);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
