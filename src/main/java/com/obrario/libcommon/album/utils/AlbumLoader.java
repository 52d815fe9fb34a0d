/*
 * Builds a CursorLoader over the external files table for both images and videos, ordered newest
 * first by date added.
 */
package com.obrario.libcommon.album.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Classname:AlbumLoader
 * <p>Description: 查询外部存储中的图片和视频（带 duration 列），新文件在前.</p>
 */
public class AlbumLoader {
    /**
     * A consumer reads the cursor columns in this order. The bucket id and bucket name columns let
     * rows be grouped into folders.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            "duration"
    };

    public static CursorLoader newInstance(Context context) {
        // The selection ORs two media-type placeholders, bound to the image and video codes. This
        // excludes audio and other file types stored in the same table.
        return new CursorLoader(context, MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? or " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}
