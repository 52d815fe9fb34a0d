/*
 * List adapter for album folders. The constructor starts a media store query, and when the
 * callback delivers folders it replaces its list and notifies the view, so the list is empty until
 * then. getView binds each folder's name, media count and cover image, and loads the cover through
 * Glide tied to the activity.
 */
package com.obrario.libcommon.album.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.obrario.libcommon.R;
import com.obrario.libcommon.album.entity.MediaDirectory;
import com.obrario.libcommon.album.utils.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Classname:DirectoryListAdapter
 * <p>Description: 相册文件夹列表；创建时开始读取媒体库，读完后刷新.</p>
 */
public class DirectoryListAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<MediaDirectory> directories = new ArrayList<>();

    public DirectoryListAdapter(FragmentActivity activity) {
        this.activity = activity;
        // The callback clears the list before adding, so a repeated delivery does not duplicate
        // folders. An empty Bundle is passed as the query arguments.
        MediaStoreHelper.getPhotoDirs(activity, new Bundle(), dirs -> {
            directories.clear();
            directories.addAll(dirs);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public MediaDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list recycles a row, and inflates a new row only otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_directory, parent, false);
        MediaDirectory directory = getItem(position);
        ((TextView) view.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) view.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.getMedias().size()));
        ImageView cover = view.findViewById(R.id.iv_dir_cover);
        // A recycled row may still hold an earlier folder's cover or a pending load. Clearing both
        // the request and the drawable keeps a folder without a cover from showing a stale image.
        if (directory.getCoverPath() != null) {
            Glide.with(activity).load(new File(directory.getCoverPath())).centerCrop().into(cover);
        } else {
            Glide.clear(cover);
            cover.setImageDrawable(null);
        }
        return view;
    }
}
