/*
 * Photo entity that passes the constant 1 as FileEntity's third argument.
 */
package com.obrario.libcommon.album.entity;

/**
 * Classname:Photo
 * <p>Description:图片文件实体.</p>
 */

public class Photo extends FileEntity {

    public Photo(int id, String imagePath) {
        super(id, imagePath, 1);
    }

}
