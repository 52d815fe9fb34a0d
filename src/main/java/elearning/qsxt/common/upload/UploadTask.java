/*
 * One upload: the file path, its key, and the URL filled in after success. Tasks are equal when
 * their keys are equal, whatever their paths.
 */
package elearning.qsxt.common.upload;

/**
 * 上传任务
 */

class UploadTask {
    public final String path;
    public final UploadKey key;
    public String url;

    UploadTask(UploadKey key, String path) {
        this.path = path;
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UploadTask)) {
            return false;
        }

        UploadTask another = (UploadTask) obj;
        return this.key.equals(another.key);
    }
}
