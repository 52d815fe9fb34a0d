/*
 * Process-wide singleton that holds selected media paths in the order they were chosen. Adapters
 * add, remove and query paths here, and destroy empties the list when selection ends.
 */
package com.obrario.libcommon.album.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Classname:PhotoPathsEntity
 * <p>Description: 相册中已选文件的路径，按选择顺序保存；选择结束后 destroy 清空.</p>
 */
public class PhotoPathsEntity {
    private static final PhotoPathsEntity INSTANCE = new PhotoPathsEntity();

    private final List<String> paths = new ArrayList<>();

    private PhotoPathsEntity() {
    }

    public static PhotoPathsEntity getInstance() {
        return INSTANCE;
    }

    public List<String> getPaths() {
        // Returns the live list, so changes a caller makes to it bypass the null and duplicate
        // checks in addPath.
        return paths;
    }

    public int getSize() {
        return paths.size();
    }

    public boolean isAdded(String path) {
        return paths.contains(path);
    }

    public void addPath(String path) {
        // Null and already-present paths are ignored, so through this method each path appears at
        // most once.
        if (path != null && !paths.contains(path)) {
            paths.add(path);
        }
    }

    public void removePath(String path) {
        paths.remove(path);
    }

    public void destroy() {
        paths.clear();
    }
}
