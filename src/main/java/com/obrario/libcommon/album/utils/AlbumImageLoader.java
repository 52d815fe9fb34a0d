package com.obrario.libcommon.album.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Classname:AlbumImageLoader
 * <p>Description: 异步加载本地图片到 ImageView（按控件大小缩小解码，带内存缓存）.</p>
 */
public class AlbumImageLoader {

    public static void display(String path, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage("file://" + path, view);
    }
}
