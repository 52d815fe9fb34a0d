package elearning.qsxt.common.upload;

/**
 * 文件上传回调
 */

public interface UploadCallback {

    /**
     * 上传进度回调
     * @param key 上传key
     * @param percent 上传百分比
     */
    void onProgress(UploadKey key, int percent);

    /**
     * 上传失败回调
     * @param key 上传key
     * @param message 上传错误信息
     */
    void onFailure(UploadKey key, String message);

    /**
     * 上传成功回调
     * @param key 上传key
     * @param url 上传成功的地址
     */
    void onSuccess(UploadKey key, String url);
}
