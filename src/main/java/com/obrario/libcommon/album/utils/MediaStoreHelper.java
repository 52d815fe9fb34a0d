/*
 * Loads album folders from the Android media store through a LoaderManager and groups cursor rows
 * into per-bucket MediaDirectory objects. getPhotoDirs starts loader 0 with a callbacks object,
 * and onCreateLoader picks the cursor source. onLoadFinished rebuilds the static directories list
 * and hands it to the caller's callback. getPhotoDirectory reads from that same static list, so it
 * returns null until a load has finished.
 */
package com.obrario.libcommon.album.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.obrario.libcommon.R;
import com.obrario.libcommon.album.entity.MediaDirectory;
import com.obrario.libcommon.album.entity.PhotoDirectory;
import com.obrario.libcommon.album.entity.PhotoPickerConstant;
import com.obrario.libcommon.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname:MediaStoreHelper
 * <p>Description: 媒体文件访问帮助类.</p>
 */

public class MediaStoreHelper {

    /**
     * Position of the all-files folder, which onLoadFinished inserts first.
     */
    public static final int INDEX_ALL_PHOTOS = 0;
    public static final String ENABLE_CHOOSE_MULTI_FILES = "enable_choose_multi_files";
    /**
     * Shared across all loads and callers; each finished load clears and refills it.
     */
    private static List<MediaDirectory> directories = new ArrayList<>();

    /**
     * Uses loader id 0. If such a loader already exists, LoaderManager keeps it and its original
     * args and only swaps in these callbacks.
     */
    public static void getPhotoDirs(FragmentActivity activity, Bundle args, PhotosResultCallback resultCallback) {
        PhotoDirLoaderCallbacks callbacks = new PhotoDirLoaderCallbacks(activity, resultCallback);
        callbacks.enableVideo = args.getBoolean(ENABLE_CHOOSE_MULTI_FILES, false);
        activity.getSupportLoaderManager().initLoader(0, args, callbacks);
    }

    /**
     * 按指定下标获取文件夹
     *
     * @param index 下标
     * @return 文件夹
     */
    public static PhotoDirectory getPhotoDirectory(int index) {
        // Returns null for an empty list or an index past the end. The cast holds because
        // onLoadFinished only stores PhotoDirectory objects.
        if (ListUtil.isEmpty(directories) || directories.size() <= index) {
            return null;
        }
        return (PhotoDirectory) directories.get(index);
    }

    /**
     * 获取所有照片
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<MediaDirectory> directories);
    }

    /**
     * 获取照片路径
     */
    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private PhotosResultCallback resultCallback;
        private boolean enableVideo = false;

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // With multi-file selection the AlbumLoader cursor is used, and it must carry a
            // duration column. Otherwise PhotoDirectoryLoader is used with the GIF flag.
            enableVideo = args.getBoolean(ENABLE_CHOOSE_MULTI_FILES, false);
            if (enableVideo) {
                return AlbumLoader.newInstance(context);
            }
            return new PhotoDirectoryLoader(context, args.getBoolean(PhotoPickerConstant.EXTRA_SHOW_GIF, false));
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                return;
            }
            directories.clear();

            MediaDirectory rootDir = new PhotoDirectory();
            rootDir.setName(context.getString(R.string.picker_all_file));
            rootDir.setId("ALL");
            // Rewinds the cursor, since a redelivered cursor may already sit past its first row.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String imageId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                long size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                // Duration doubles as the type for addMedia, so a positive value yields a Video
                // entry; without video support it stays 0.
                long duration = enableVideo
                        ? data.getLong(data.getColumnIndexOrThrow("duration"))
                        : 0;
                // Rows with a size below 1 are skipped entirely, the all-files folder included.
                if (size < 1) {
                    continue;
                }

                MediaDirectory directory = new PhotoDirectory();
                directory.setId(imageId);
                directory.setName(name);
                // contains matches by bucket id and name. The first row of a bucket sets its cover
                // and date added, and later rows only append. For example, rows A/a1, B/b1, A/a2
                // give A(a1, a2) and B(b1), while the root gets a1, b1, a2.
                if (!directories.contains(directory)) {
                    directory.setCoverPath(path);
                    directory.addMedia(id, path, duration);
                    directory.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    directories.add(directory);
                } else {
                    directories.get(directories.indexOf(directory)).addMedia(id, path, duration);
                }

                rootDir.addMedia(id, path, duration);

            }

            // The root cover is its first kept file, if any file survived addMedia's existence
            // check.
            if (rootDir.getMediaPaths().size() > 0) {
                rootDir.setCoverPath(rootDir.getMediaPaths().get(0));
            }

            directories.add(INDEX_ALL_PHOTOS, rootDir);

            // The callback receives the static list itself, which the next load will clear.
            if (resultCallback != null) {
                resultCallback.onResultCallback(directories);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
}
