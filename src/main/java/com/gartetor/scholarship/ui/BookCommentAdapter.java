/*
 * Array-backed list adapter that shows each BookReview's detail text in one TextView of the given
 * row layout, reusing recycled rows through a holder kept in the view's tag.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;
import com.gartetor.scholarship.document.BookReview;

import java.util.List;

public class BookCommentAdapter extends ArrayAdapter<BookReview> {

    private int mResource;
    private Context mContext;
    private LayoutInflater mInflater;

    public BookCommentAdapter(Context context, int resource,
                              List<BookReview> objects) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            // With no parent passed, the layout params on the row layout's root are ignored.
            convertView = mInflater.inflate(mResource, null);
            holder = new ViewHolder2();
            // The TextView id is resolved by name at runtime, once per newly inflated row.
            holder.commentText = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"tvComment"));
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById is skipped.
            holder = (ViewHolder2) convertView.getTag();
        }

        BookReview bookReview = getItem(position);
        // Any BookReview with a null detail shows an empty row.
        holder.commentText.setText(bookReview.getDetail());

        return convertView;
    }

    static class ViewHolder2 {
        TextView commentText;
    }

}
