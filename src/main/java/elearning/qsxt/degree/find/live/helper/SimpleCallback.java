package elearning.qsxt.degree.find.live.helper;

/**
 * 异步回调
 */
public interface SimpleCallback<T> {
    /**
     * 返回异步结果
     *
     * @param isSuccess
     * @param model
     */
    void onResult(boolean isSuccess, T model);
}
