/*
 * Holds one album folder from the media store: its identity fields, a cover path, the newest add
 * time and a list of file entities. MediaStoreHelper builds instances row by row. It uses equals
 * on id and name to find an existing folder, and addMedia to append files. addMedia sorts each
 * path into a video, document or photo entity. setMediaEntities swaps in a filtered version of a
 * caller's list.
 */
package com.obrario.libcommon.album.entity;

import android.text.TextUtils;

import com.obrario.libcommon.utils.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Classname:MediaDirectory
 * <p>Description: 媒体文件夹实体类.</p>
 */

public class MediaDirectory implements Serializable {

    /**
     * 文件夹ID
     */
    private String id;
    /**
     * 文件夹名称
     */
    private String name;
    /**
     * 文件夹封面路径
     */
    private String coverPath;
    /**
     * 最新添加时间
     */
    private long dateAdded;

    /**
     * 文件实体集合
     */
    private List<FileEntity> mMediaEntities = new ArrayList<>();

    /**
     * Two folders are equal only when both ids are non-empty and both the ids and the names match.
     * A folder with an empty id equals nothing but itself, so contains never merges it with
     * another.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MediaDirectory)) {
            return false;
        }

        MediaDirectory target = (MediaDirectory) obj;
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(target.id)) {
            if (!TextUtils.equals(id, target.id)) {
                return false;
            }
            return TextUtils.equals(name, target.name);
        }
        return false;
    }

    /**
     * Mirrors equals by mixing id and name and skipping empty parts, so equal folders always hash
     * alike.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(id)) {
            if (TextUtils.isEmpty(name)) {
                return 0;
            }
            return name.hashCode();
        }

        int hash = id.hashCode();
        if (TextUtils.isEmpty(name)) {
            return hash;
        }
        return 31 * hash + name.hashCode();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Paths that do not exist on disk are dropped. A positive type makes a Video. Otherwise the
     * path suffix picks TextFile for document endings and Photo for everything else. The suffix
     * check is case-sensitive and ignores the dot, so "a.PDF" becomes a Photo.
     */
    public void addMedia(int mediaID, String mediaPath, long type) {
        if (FileUtil.fileIsExists(mediaPath)) {
            if (type <= 0) {
                if (mediaPath.endsWith("pdf")
                        || mediaPath.endsWith("docx")
                        || mediaPath.endsWith("doc")
                        || mediaPath.endsWith("ppt")
                        || mediaPath.endsWith("xls")
                        || mediaPath.endsWith("xlsx")) {
                    mMediaEntities.add(new TextFile(mediaID, mediaPath));
                } else {
                    mMediaEntities.add(new Photo(mediaID, mediaPath));
                }
            } else {
                mMediaEntities.add(new Video(mediaID, mediaPath, type));
            }
        }
    }

    public List<String> getMediaPaths() {
        List<String> paths = new ArrayList<>(mMediaEntities.size());
        for (FileEntity medias : mMediaEntities) {
            paths.add(medias.getPath());
        }
        return paths;
    }

    public List<FileEntity> getMedias() {
        return mMediaEntities;
    }

    public void setDateAdded(long dataAdded) {
        this.dateAdded = dataAdded;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * Filters the caller's list in place, removing null entries and missing files, then keeps that
     * same list. A null argument leaves the current list. index only advances when an item is
     * kept, because a removal shifts the next item down: [a, null, b] ends as [a, b].
     */
    public void setMediaEntities(List<FileEntity> mediaPaths) {
        if (mediaPaths == null) {
            return;
        }
        int count = mediaPaths.size();
        int index = 0;
        for (int i = 0; i < count; i++) {
            FileEntity item = mediaPaths.get(index);
            if (item == null || !FileUtil.fileIsExists(item.getPath())) {
                mediaPaths.remove(index);
            } else {
                index++;
            }
        }
        mMediaEntities = mediaPaths;
    }
}
