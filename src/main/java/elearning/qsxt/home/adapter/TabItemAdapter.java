/*
 * Binds Tabs.Item rows: the name goes to tvTitle and clicks on ivSubTitle go to the adapter's
 * child click listener. The icon is loaded into cciv with Glide, using a placeholder and a
 * cross-fade.
 */
package elearning.qsxt.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.bean.response.component.Tabs;
import elearning.disposable.R;

import java.util.List;

public class TabItemAdapter extends BaseQuickAdapter<Tabs.Item, BaseViewHolder> {

    public TabItemAdapter(int layoutResId, List<Tabs.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Tabs.Item item) {
        baseViewHolder.setText(R.id.tvTitle, item.getName());
        baseViewHolder.addOnClickListener(R.id.ivSubTitle);
        // A null or empty icon skips the image request, and cciv is reset to the placeholder.
        if (!TextUtils.isEmpty(item.getIcon())) {
            DrawableTypeRequest request = Glide.with(this.mContext).load(item.getIcon());
            request.placeholder(R.mipmap.bkg_default_image);
            request.crossFade();
            request.into((ImageView) baseViewHolder.getView(R.id.cciv));
        } else {
            // Clearing cancels a load left pending from the view's previous item, so a recycled
            // row without an icon keeps the placeholder.
            Glide.clear((View) baseViewHolder.getView(R.id.cciv));
            ((ImageView) baseViewHolder.getView(R.id.cciv)).setImageResource(R.mipmap.bkg_default_image);
        }
    }
}
