package elearning.qsxt.common.download;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator.INDICATOR_STATE;

import elearning.qsxt.common.slidemenu.MenuQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-layout list whose rows each map to one DownloadItem task. All task handling goes through
 * DownloadBinder with this adapter's taskMap.
 */
public abstract class SimpleDownloadAdapter<T extends DownloadItem, K extends BaseViewHolder & DownloadListener2> extends MenuQuickAdapter {

    /**
     * 与View绑定的任务映射
     */
    private final Map<String, DownloadController> taskMap = new HashMap<>();

    /**
     * @param data the download info list
     */
    public SimpleDownloadAdapter(int layoutResId, int menuLayoutId, @Nullable List<T> data, LifecycleOwner lifecycle) {
        super(layoutResId, menuLayoutId, data);
        DownloadBinder.observeLifecycle(lifecycle, taskMap);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        final K $holder = (K) holder;
        // Only normal item rows get a task binding. Other view types are left as bound by the
        // superclass.
        if (DownloadBinder.isNormalViewType($holder)) {
            final T t = (T) getItem(pos);
            // Routes DownloadBinder's callbacks back to this adapter's overridable shouldDownload
            // and createTask.
            DownloadBinder.bindHolder(taskMap, $holder, t, new DownloadBinder.DownloadFactory() {
                @Override
                public <X extends DownloadItem> boolean canDownload(X info) {
                    // Unchecked cast: items in this adapter are assumed to be T.
                    return shouldDownload((T) info);
                }

                @Override
                public DownloadController createTask(DownloadItem info) {
                    return SimpleDownloadAdapter.this.createTask(info);
                }
            });
        }
    }

    public void attachTask(DownloadItem info) {
        DownloadBinder.toggleDownload(taskMap, info);
    }

    /**
     * Always starts, unlike attachTask, which toggles.
     */
    public void pauseTask(DownloadItem info) {
        DownloadBinder.startDownload(taskMap, info);
    }

    public void cancelTask(DownloadItem info) {
        DownloadBinder.cancelDownload(taskMap, info);
    }

    public INDICATOR_STATE getIndicatorState(DownloadItem info) {
        return DownloadBinder.getDownloadState(taskMap, info);
    }

    public int getProgress(DownloadItem info) { //当前下载进度
        return DownloadBinder.getDownloadProgress(taskMap, info);
    }

    public String getFilePath(DownloadItem info) { //最终文件路径
        return DownloadBinder.getDownloadPath(taskMap, info);
    }

    /**
     * Removes the download through DownloadBinder, as opposed to cancelTask, which cancels it.
     */
    public void deleteTask(DownloadItem info) {
        DownloadBinder.removeDownload(taskMap, info);
    }

    /**
     * 创建下载任务
     */
    protected DownloadController createTask(DownloadItem info) {
        // isDownloadEnabled is read once, when each task is created.
        return new ItemDownloadIndicator(info, isDownloadEnabled());
    }

    protected abstract boolean isDownloadEnabled();

    protected boolean shouldDownload(T t) { //判断是否下载
        return true;
    }

}
