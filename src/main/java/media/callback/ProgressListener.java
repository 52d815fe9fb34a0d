package media.callback;

public interface ProgressListener {
    /**
     * 播放进度
     *
     * @param total 总数
     * @param loaded 已加载
     */
    void onProgress(int total, int loaded);
}
