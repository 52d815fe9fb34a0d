/*
 * Album folder that narrows its inherited media list to photos.
 */
package com.obrario.libcommon.album.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname:PhotoDirectory
 * <p>Description: 图片文件夹，取其中的图片.</p>
 */
public class PhotoDirectory extends MediaDirectory {

    /**
     * Builds a new list on each call that keeps only Photo instances in their original order.
     * Other entities, such as videos, are skipped.
     */
    public List<Photo> getPhotos() {
        List<Photo> photos = new ArrayList<>();
        for (FileEntity entity : getMedias()) {
            if (entity instanceof Photo) {
                photos.add((Photo) entity);
            }
        }
        return photos;
    }
}
