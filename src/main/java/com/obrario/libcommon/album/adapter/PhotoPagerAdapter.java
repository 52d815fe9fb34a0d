/*
 * ViewPager adapter that shows one full-size image per page from a list of file paths. It inflates
 * a fresh page view for each position and removes that view when the pager destroys the page.
 */
package com.obrario.libcommon.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.obrario.libcommon.R;

import java.io.File;
import java.util.List;

/**
 * Classname:PhotoPagerAdapter
 * <p>Description: 大图浏览，每页一张.</p>
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final RequestManager glide;
    private final List<String> paths;

    public PhotoPagerAdapter(RequestManager glide, List<String> paths) {
        this.glide = glide;
        this.paths = paths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.picker_item_pager, container, false);
        ImageView image = view.findViewById(R.id.iv_pager);
        // Uses the supplied Glide request manager, so loads follow that manager's lifecycle.
        // fitCenter shows the whole image inside the page.
        glide.load(new File(paths.get(position))).fitCenter().into(image);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the
        // path list show up, at the cost of recreating the pages.
        return POSITION_NONE;
    }
}
