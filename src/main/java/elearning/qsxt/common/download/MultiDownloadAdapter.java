/*
 * Keeps per-item download controllers in taskMap and lets DownloadAdapterHelper bind them to any
 * holder it supports in a multi-type list. The adapter passes its decision and construction hooks
 * to the helper as a DownloadTaskFactory. Each public method forwards to the matching helper call
 * with taskMap.
 */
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
 * through DownloadAdapterHelper with this adapter's taskMap.
 */
public abstract class MultiDownloadAdapter<T extends DownloadItem & MultiItemEntity, K extends BaseViewHolder & DownloadCallback> extends MenuMultiItemQuickAdapter {

    /**
     * 与View绑定的任务映射
     */
    private final Map<String, DownloadController> taskMap = new HashMap<>();

    /**
     * @param data the download info list
     */
    public MultiDownloadAdapter(List<T> data, int menuLayoutId, LifecycleOwner lifecycle) {
        super(data, menuLayoutId);
        // The same map instance goes to the helper, so tasks bound later are in the map it holds
        // for this lifecycle.
        DownloadAdapterHelper.releaseOnDestroy(lifecycle, taskMap);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        final K $holder = (K) holder;
        // Holders the helper does not accept are bound by the superclass alone and get no task.
        if (DownloadAdapterHelper.isSupportedItem($holder)) {
            // The item is read by the bind position pos, unlike ChildDownloadAdapter, which uses
            // the holder's adapter position.
            final T t = (T) getItem(pos);
            // Routes DownloadAdapterHelper's callbacks back to this adapter's overridable shouldDownload
            // and createTask.
            DownloadAdapterHelper.bindDownloadTask(taskMap, $holder, t, new DownloadAdapterHelper.DownloadTaskFactory() {
                @Override
                public <X extends DownloadItem> boolean canDownload(X info) {
                    // Unchecked cast: info is taken to be the T item passed to bindDownloadTask on
                    // this bind.
                    return shouldDownload((T) info);
                }

                @Override
                public DownloadController createTask(DownloadItem info) {
                    return MultiDownloadAdapter.this.createTask(info);
                }
            });
        }
    }

    public void attachTask(DownloadItem info) {
        // attachTask forwards to the helper's pauseTask, and detachTask below to its cancelTask.
        DownloadAdapterHelper.pauseTask(taskMap, info);
    }

    public void detachTask(DownloadItem info) {
        DownloadAdapterHelper.cancelTask(taskMap, info);
    }

    public INDICATOR_STATE getIndicatorState(DownloadItem info) {
        return DownloadAdapterHelper.getTaskState(taskMap, info);
    }

    public int getProgress(DownloadItem info) { //当前下载进度
        return DownloadAdapterHelper.getTaskProgress(taskMap, info);
    }

    public String getFilePath(DownloadItem info) { //最终文件路径
        return DownloadAdapterHelper.getTaskPath(taskMap, info);
    }

    public long getTotalSize(DownloadItem info) { //最终文件总大小
        return DownloadAdapterHelper.getTaskBytes(taskMap, info);
    }

    /**
     * 创建下载任务
     */
    protected DownloadController createTask(DownloadItem info) {
        // Creates a UrlDownloadController, with isDownloadEnabled() read at creation time.
        return new UrlDownloadController(info, isDownloadEnabled());
    }

    protected abstract boolean isDownloadEnabled();

    /**
     * The default allows every item; overrides receive the item already cast to T.
     */
    protected boolean shouldDownload(T t) { //判断是否下载
        return true;
    }


}
