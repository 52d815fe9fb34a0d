/*
 * CursorLoader over external images limited to the JPEG, PNG and JPG MIME types, plus GIF when
 * showGif is true, ordered newest first.
 */
package com.obrario.libcommon.album.utils;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Classname:PhotoDirectoryLoader
 * <p>Description: 查询外部存储中的图片，新图在前；showGif 为 false 时不含 gif.</p>
 */
public class PhotoDirectoryLoader extends CursorLoader {
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.SIZE
    };

    public PhotoDirectoryLoader(Context context, boolean showGif) {
        // The number of placeholders must match the argument array. The base case has three, and
        // showGif adds one more "or" clause together with image/gif, giving four.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?" + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : ""),
                showGif ? new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}
                        : new String[]{"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
