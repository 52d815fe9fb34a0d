package elearning.qsxt.common.download;

import androidx.lifecycle.LifecycleOwner;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.download.DownloadIndicator.INDICATOR_STATE;

import elearning.qsxt.common.slidemenu.MenuMultiItemQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Same binding scheme as SimpleDownloadAdapter, for multi-type lists. All task handling goes
 * through DownloadBinder with this adapter's taskMap.
 */
public abstract class MultiDownloadAdapter<T extends DownloadItem & MultiItemEntity, K extends BaseViewHolder & DownloadListener2> extends MenuMultiItemQuickAdapter {

    /**
     * 与View绑定的任务映射
     */
    private final Map<String, DownloadController> taskMap = new HashMap<>();

    /**
     * @param data the download info list
     */
    public MultiDownloadAdapter(List<T> data, int menuLayoutId, LifecycleOwner lifecycle) {
        super(data, menuLayoutId);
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
                    return MultiDownloadAdapter.this.createTask(info);
                }
            });
        }
    }

    /**
     * Toggles the item's download, while detachTask cancels it.
     */
    public void attachTask(DownloadItem info) {
        DownloadBinder.toggleDownload(taskMap, info);
    }

    public void detachTask(DownloadItem info) {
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

    public long getTotalSize(DownloadItem info) { //最终文件总大小
        return DownloadBinder.getTotalSize(taskMap, info);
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
