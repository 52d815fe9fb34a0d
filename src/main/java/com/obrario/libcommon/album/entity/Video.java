/*
 * Media entity for a video that fixes the type code to 2 and adds a duration in milliseconds.
 */
package com.obrario.libcommon.album.entity;

/**
 * Classname:Video
 * <p>Description:视频文件实体，带时长（毫秒）.</p>
 */
public class Video extends FileEntity {
    private long duration;

    public Video(int id, String path, long duration) {
        super(id, path, 2);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
