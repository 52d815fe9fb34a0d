/*
 * Shows a full-width popup of category tags for a TagGroup and keeps two values inside that
 * TagGroup: the list's scroll offset and the chosen tag. The constructor binds the inflated views
 * and builds the adapter, then scrolls back to the stored offset after a short delay. refreshTags
 * must be called afterwards, because only it attaches the adapter to the tag layout, with the
 * stored selection. Picking a tag notifies the listener, stores its position and dismisses the
 * popup.
 */
package elearning.qsxt.discover.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.discover.adapter.CategoryTagAdapter;
import elearning.qsxt.discover.data.TagGroup;
import elearning.qsxt.utils.view.TagLayout;

/**
 * 课程分类选择的PopupWindow
 */

public class CourseCategoryPopupWindow extends PopupWindow {

    private OnCategorySelectedListener itemClickListener;
    private CategoryTagAdapter categoryAdapter;
    private TagGroup dataSource;
    private Context context;

    CustomScrollView scrollView;
    TagLayout tagLayout;

    private CustomScrollView.ScrollListener scrollListener = new CustomScrollView.ScrollListener() {
        @Override
        public void onScrolled(int l, int t, int oldl, int oldt) {
            // The vertical offset t is written back on every scroll, so a later popup built on the
            // same TagGroup reopens at this position through setupScrollView.
            dataSource.setTagType(t);
        }
    };

    private CategoryTagAdapter.OnTagClickListener categoryClickListener =
            new CategoryTagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(int position, boolean selected) {
                    if (itemClickListener != null) {
                        itemClickListener.onCategorySelected(position);
                    }
                    dataSource.setTagCount(position);
                    dismiss();
                }
            };

    public CourseCategoryPopupWindow(Context context, TagGroup dataSource) {
        View view = View.inflate(context, R.layout.category_content, null);
        // Binding must come before setupScrollView, which uses the scrollView field that this call
        // fills in.
        ButterKnife.bind(this, view);
        this.context = context;
        this.dataSource = dataSource;
        setupContent(view);
        setupAdapter();
        setupScrollView();
    }

    private void setupContent(View rootView) {
        setContentView(rootView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.category_popup_anim_style);
    }

    private void setupAdapter() {
        categoryAdapter = new CategoryTagAdapter(context, dataSource.getItems());
        categoryAdapter.setListener(categoryClickListener);
    }

    private void setupScrollView() {
        scrollView.setScrollListener(scrollListener);
        // Deferred by 200 ms so the smooth scroll runs after the tags have been laid out, not
        // inside the constructor.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, dataSource.getTagType());
            }
        }, 200);
    }

    public void setItemClickListener(OnCategorySelectedListener listener) {
        itemClickListener = listener;
    }

    @OnClick
    public void onViewClick() {
        dismiss();
    }

    public void refreshTags() {
        categoryAdapter.setSelectedPosition(dataSource.getTagCount());
        tagLayout.setAdapter(categoryAdapter);
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int index);
    }
}
