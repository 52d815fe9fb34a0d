/*
 * A node of a course or session video tree that also carries its download task. getFileName
 * derives the local file name from contentUrl by dropping any query string and keeping the text
 * after the last slash.
 */
package elearning.qsxt.train.clazz.model;

import elearning.common.utils.download.DownloadTask;

/**
 * 课程或排课中的一个视频节点；非叶子节点（isEndNode 为 false）只是目录
 */
public class Video {
    private int id;
    private String name;
    private String contentUrl;
    private long contentSize;
    private boolean endNode;
    /**
     * Depth of the node in the tree, stored as given and not checked.
     */
    private int level;
    /**
     * Download state attached to this video; null until it is set.
     */
    private DownloadTask downloadTask;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public long getContentSize() {
        return contentSize;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public boolean isEndNode() {
        return endNode;
    }

    public void setEndNode(boolean endNode) {
        this.endNode = endNode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /**
     * 本地保存用的文件名：视频地址的最后一段（去掉查询参数）
     */
    public String getFileName() {
        if (contentUrl == null) {
            // Without a url, callers get null rather than an empty name.
            return null;
        }
        String path = contentUrl;
        // For a/b/c.mp4?x=1 the cut leaves a/b/c.mp4, and the name returned is c.mp4.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no slash, lastIndexOf returns -1 and the whole path is returned; a url ending in a
        // slash yields an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
