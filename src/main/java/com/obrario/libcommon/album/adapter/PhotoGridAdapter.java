/*
 * RecyclerView grid of photos whose selection state lives in the shared PhotoPathsEntity
 * singleton, not in the adapter. onBindViewHolder loads each thumbnail from its file path and sets
 * the corner marker from that shared list. It wires two taps: tapping the image reports its
 * position to the photo click listener, and tapping the marker toggles the path, then reports a
 * check or uncheck to the item check listener. Because the state is shared, selections made here
 * stay visible to any other user of the singleton until destroy clears it.
 */
package com.obrario.libcommon.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrario.libcommon.R;
import com.obrario.libcommon.album.entity.FileEntity;
import com.obrario.libcommon.album.entity.Photo;
import com.obrario.libcommon.album.entity.PhotoPathsEntity;
import com.obrario.libcommon.album.event.OnItemCheckListener;
import com.obrario.libcommon.album.event.OnPhotoClickListener;
import com.obrario.libcommon.album.event.Selectable;

import java.io.File;
import java.util.List;

/**
 * Classname:PhotoGridAdapter
 * <p>Description: 图片网格；点图片预览，点角标选中或取消（记在 PhotoPathsEntity）.</p>
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> implements Selectable {
    private final Context context;
    private final List<Photo> photos;
    private OnPhotoClickListener onPhotoClickListener;
    private OnItemCheckListener onItemCheckListener;

    public PhotoGridAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.onPhotoClickListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.picker_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        Glide.with(context).load(new File(photo.getPath())).centerCrop().into(holder.photo);
        // The marker state is read from the shared path list on every bind, so a recycled holder
        // shows the current selection.
        holder.selected.setSelected(PhotoPathsEntity.getInstance().isAdded(photo.getPath()));
        holder.photo.setOnClickListener(v -> {
            if (onPhotoClickListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after items shift. It can be NO_POSITION (-1) while the holder is
                // being removed.
                onPhotoClickListener.onClick(v, holder.getAdapterPosition());
            }
        });
        holder.selected.setOnClickListener(v -> {
            toggleSelection(photo);
            // The check state is read back from the shared list after toggling, not inverted
            // locally, so the callback matches what the list actually holds.
            boolean checked = PhotoPathsEntity.getInstance().isAdded(photo.getPath());
            holder.selected.setSelected(checked);
            if (onItemCheckListener != null) {
                if (checked) {
                    onItemCheckListener.onItemCheck(holder.getAdapterPosition(), photo);
                } else {
                    onItemCheckListener.onItemUnCheck(holder.getAdapterPosition(), photo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null photo list counts as zero items.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void toggleSelection(FileEntity media) {
        // Selection is keyed by path, so two entities with the same path share one selected state.
        PhotoPathsEntity paths = PhotoPathsEntity.getInstance();
        if (paths.isAdded(media.getPath())) {
            paths.removePath(media.getPath());
        } else {
            paths.addPath(media.getPath());
        }
    }

    @Override
    public int getSelectedItemCount() {
        // Counts every selected path in the shared list, including paths that are not among this
        // adapter's photos.
        return PhotoPathsEntity.getInstance().getSize();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final View selected;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            selected = itemView.findViewById(R.id.v_selected);
        }
    }
}
