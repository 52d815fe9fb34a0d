/*
 * Binds CategoryItem rows in a BaseQuickAdapter list: the title, the look of the selection state
 * and the icon. The selection flag drives several views at once, and the icon is either loaded
 * with Glide or reset when there is no URL.
 */
package elearning.qsxt.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.disposable.R;
import elearning.qsxt.home.model.CategoryItem;

import java.util.List;

public class SelectableItemAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {

    public SelectableItemAdapter(int layoutResId, List<CategoryItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryItem categoryItem) {
        baseViewHolder.addOnClickListener(R.id.llContainer);
        baseViewHolder.setText(R.id.tvTitle, categoryItem.getName());
        // Selected items show vImg, are clickable and fully opaque; unselected ones show tvImg,
        // ignore clicks and are drawn at half alpha.
        boolean isSelected = categoryItem.isSelected();
        baseViewHolder.setGone(R.id.vImg, !isSelected);
        baseViewHolder.setGone(R.id.tvImg, isSelected);
        baseViewHolder.getView(R.id.llContainer).setClickable(isSelected);
        baseViewHolder.getView(R.id.llContainer).setAlpha(isSelected ? 1.0f : 0.5f);
        // A null or empty icon URL skips the image request, and cciv is reset to the placeholder.
        if (!TextUtils.isEmpty(categoryItem.getIconUrl())) {
            DrawableTypeRequest request = Glide.with(this.mContext).load(categoryItem.getIconUrl());
            request.placeholder(R.mipmap.bkg_default_image);
            request.crossFade();
            request.into((ImageView) baseViewHolder.getView(R.id.cciv));
        } else {
            // Clearing cancels any Glide load still pending on this recycled view, so an image
            // from an earlier item cannot replace the placeholder.
            Glide.clear((View) baseViewHolder.getView(R.id.cciv));
            ((ImageView) baseViewHolder.getView(R.id.cciv)).setImageResource(R.mipmap.bkg_default_image);
        }
    }
}
