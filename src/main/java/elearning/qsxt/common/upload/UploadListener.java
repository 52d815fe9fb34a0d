package elearning.qsxt.common.upload;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 文件上传监听
 */

public interface UploadListener {
    /**
     * 添加任务
     * @param task 任务
     */
    void add(UploadTask task);

    /**
     * 开始上传文件
     * @param task 任务
     * @param callbacks 回调
     * @return 可取消的上传
     */
    Cancellable startUpload(UploadTask task, List<WeakReference<UploadCallback>> callbacks);

    /**
     * 取消上传
     * @param key 任务
     */
    void cancel(UploadKey key);

    /**
     * 活动计数
     * @return 活动数量
     */
    int activeCount();

    /**
     * 上传状态
     */
    enum Status {
        /**
         * There is no cancelled status; cancellation is reported through cancel(UploadKey)
         * instead.
         */
        SUCCESS, FAILURE
    }
}
