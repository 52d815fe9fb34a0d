package elearning.qsxt.common.upload;

/**
 * 文件上传Key
 */

public abstract class UploadKey {
    /**
     * 是否取消
     */
    boolean cancelled;

    /**
     * 获取任务键
     * @return 任务键
     */
    public abstract String key();

    /**
     * 比较是否相等
     * @param obj 比较对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on key(), so different subclasses with the same string are equal.
        if (!(obj instanceof UploadKey)) {
            return false;
        }

        UploadKey another = (UploadKey) obj;
        return key().equals(another.key());
    }

    /**
     * 获取hash
     * @return hash
     */
    @Override
    public int hashCode() {
        // Consistent with equals; key() must be non-null or both throw.
        return key().hashCode();
    }

    /**
     * 转成字符串
     * @return 任务键
     */
    @Override
    public String toString() {
        return key();
    }
}
