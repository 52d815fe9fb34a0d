/*
 * Binds book results into grid cells, where each item is a map whose "resultInfo" entry holds a
 * SearchResultInfo, and getView fills a recycled cell's title, author, year and cover from it.
 * Cells alternate light and dark backgrounds by position. A null item draws as a blank white cell,
 * so a caller can pad a grid's last row with nulls. Covers load asynchronously through the image
 * loader, and the cover view's tag keeps a recycled cell from showing another item's image. The
 * set of URLs already shown means a cover fades in only the first time it appears.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageFadeUtil;
import com.gartetor.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BookListAdapter extends ArrayAdapter<Map<String, Object>> {

    /**
     * Cover URLs already displayed at least once; it gets one entry per distinct cover and is
     * never cleared while the adapter lives, so a cell rebound to a known cover skips the fade-in.
     */
    private List<String> mCoverUrlList = Collections.synchronizedList(
            new LinkedList<String>());

    private int mResourceId;
    private Context mContext;
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;

    public BookListAdapter(Context context,
                           int resource,
                           List<Map<String, Object>> objects,
                           ImageLoader imageLoader) {
        super(context, resource, objects);
        mContext = context;
        mResourceId = resource;
        mInflater = LayoutInflater.from(context);
        this.mImageLoader = imageLoader;
        // A null loader falls back to the library's shared singleton instance.
        if (this.mImageLoader == null) {
            this.mImageLoader = ImageLoader.getInstance();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new cell inflates the layout and looks up its child views; a recycled cell gets
        // them back from the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(mResourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(
                    ResourceUtil.getId(mContext, "rlContent"));
            viewHolder.coverView = (ImageView) convertView.findViewById(
                    ResourceUtil.getId(mContext, "ivCover"));
            viewHolder.titleView = (TextView) convertView.findViewById(
                    ResourceUtil.getId(mContext, "tvTitle"));
            viewHolder.authorView = (TextView) convertView.findViewById(
                    ResourceUtil.getId(mContext, "tvAuthor"));
            viewHolder.dateView = (TextView) convertView.findViewById(
                    ResourceUtil.getId(mContext, "tvDate"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background is chosen by position parity before the null check, for example position
        // 4 light and position 5 dark; a null item then overrides it with white.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(
                    ResourceUtil.getDrawable(mContext, "lib_resource_bg_sl_item_light"));
        } else {
            convertView.setBackgroundResource(
                    ResourceUtil.getDrawable(mContext, "lib_resource_bg_sl_item_dark"));
        }

        Map<String, Object> objData = getItem(position);
        // Null items are padding cells: INVISIBLE hides the content but keeps its size, so the
        // padded cell stays as tall as its neighbours.
        if (objData == null) {
            viewHolder.contentLayout.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(android.R.color.white);
        } else {
            final ViewHolder holder = viewHolder;
            viewHolder.contentLayout.setVisibility(View.VISIBLE);

            SearchResultInfo resultInfo = (SearchResultInfo) objData.get("resultInfo");

            String coverUrl = resultInfo.getCoverUrl();
            // Clears the recycled cell's old bitmap with a transparent drawable and records in the
            // tag which URL this cell now expects, before the asynchronous load starts.
            holder.coverView.setImageDrawable(new ColorDrawable(0));
            holder.coverView.setTag(coverUrl);
            if (!StringUtil.isEmpty(coverUrl)) {
                mImageLoader.loadImage(coverUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The tag is read when loading completes, not when it starts, so if the
                        // cell was rebound to another URL in the meantime the bitmap is dropped;
                        // appending "" turns a null tag into the text "null" so equals never fails
                        // on null.
                        if (loadedImage != null && (holder.coverView.getTag() + "").equals(
                                coverUrl)) {
                            holder.coverView.setImageBitmap(loadedImage);
                            // Only the first display of a URL fades in over 500 ms; later displays
                            // of the same cover appear at once.
                            if (!mCoverUrlList.contains(coverUrl)) {
                                mCoverUrlList.add(coverUrl);
                                ImageFadeUtil.fadeIn(holder.coverView, 500);
                            }
                        }
                    }
                });
            }

            holder.titleView.setText(resultInfo.getTitle());
            holder.authorView.setText(resultInfo.getAuthor());
            holder.dateView.setText(resultInfo.getYear());
        }

        return convertView;
    }

    /**
     * Child views cached per inflated cell and stored in its tag, so that lookup happens once per
     * cell rather than on every bind.
     */
    static class ViewHolder {
        RelativeLayout contentLayout;
        ImageView coverView;
        TextView titleView;
        TextView authorView;
        TextView dateView;
    }
}
