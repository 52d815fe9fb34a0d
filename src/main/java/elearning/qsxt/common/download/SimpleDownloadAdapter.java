/*
 * Binds single-layout rows to per-item download controllers kept in taskMap, with
 * DownloadAdapterHelper doing the binding, lookup and control. Subclasses choose which items
 * download through shouldDownload and how controllers are built through createTask. The bind step
 * passes both to the helper as a DownloadTaskFactory.
 */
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
 * DownloadAdapterHelper with this adapter's taskMap.
 */
public abstract class SimpleDownloadAdapter<T extends DownloadItem, K extends BaseViewHolder & DownloadCallback> extends MenuQuickAdapter {

    /**
     * 与View绑定的任务映射
     */
    private final Map<String, DownloadController> taskMap = new HashMap<>();

    /**
     * @param data the download info list
     */
    public SimpleDownloadAdapter(int layoutResId, int menuLayoutId, @Nullable List<T> data, LifecycleOwner lifecycle) {
        super(layoutResId, menuLayoutId, data);
        // The same map instance goes to the helper, so tasks bound later are in the map it holds
        // for this lifecycle.
        DownloadAdapterHelper.releaseOnDestroy(lifecycle, taskMap);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        super.onBindViewHolder(holder, pos);
        final K $holder = (K) holder;
        // Holders the helper does not accept get no task and are bound by the superclass only.
        if (DownloadAdapterHelper.isSupportedItem($holder)) {
            // The item is read by the bind position pos, not the holder's adapter position.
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
                    return SimpleDownloadAdapter.this.createTask(info);
                }
            });
        }
    }

    public void attachTask(DownloadItem info) {
        // Same helper call as pauseTask below, so attachTask and pauseTask have the same effect.
        DownloadAdapterHelper.pauseTask(taskMap, info);
    }

    /**
     * Pauses the item's download through DownloadAdapterHelper.
     */
    public void pauseTask(DownloadItem info) {
        DownloadAdapterHelper.pauseTask(taskMap, info);
    }

    public void cancelTask(DownloadItem info) {
        // Forwards to the helper's cancelTask; deleteTask uses removeTask instead.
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

    /**
     * Removes the download through DownloadAdapterHelper, as opposed to cancelTask, which cancels it.
     */
    public void deleteTask(DownloadItem info) {
        DownloadAdapterHelper.removeTask(taskMap, info);
    }

    /**
     * 创建下载任务
     */
    protected DownloadController createTask(DownloadItem info) {
        // isDownloadEnabled() is read once for each controller created.
        return new UrlDownloadController(info, isDownloadEnabled());
    }

    protected abstract boolean isDownloadEnabled();

    protected boolean shouldDownload(T t) { //判断是否下载
        // The default allows every item; the helper reaches this through the factory's
        // canDownload.
        return true;
    }

}
