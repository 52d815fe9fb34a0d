/*
 * Feeds a ViewPager one zoomable image page per URL, creating each page view when the pager asks
 * for it and removing it when the pager releases it.
 */
package elearning.qsxt.utils.view.TouchImageView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 可缩放图片的翻页适配器：每个地址一页 TouchImageItemView
 */
public class TouchImagePagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The list is not copied. A null list gives zero pages, and any change to the list must be
     * followed by notifyDataSetChanged.
     */
    private final List<String> imageUrls;

    public TouchImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so matching is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageItemView itemView = new TouchImageItemView(context, imageUrls.get(position));
        container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
