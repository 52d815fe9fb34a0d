/*
 * Serializable base record for a media file with an id, a file path and a type code. All three are
 * set in the constructor and only read afterwards, and subclasses such as Video pass their own
 * type code.
 */
package com.obrario.libcommon.album.entity;

import java.io.Serializable;

/**
 * Classname:FileEntity
 * <p>Description: 媒体文件实体基类，type：1 图片，2 视频，3 文档.</p>
 */
public class FileEntity implements Serializable {
    private int id;
    private String path;
    private int type;

    public FileEntity(int id, String path, int type) {
        this.id = id;
        this.path = path;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
