/*
 * Grid adapter that ties a download controller to each bound row whose holder is supported, and
 * keeps the controllers in one map per adapter. Binding passes the item and a factory to
 * DownloadAdapterHelper, which filters with shouldDownload and builds with createController. The
 * public methods look up the same map by item. At construction the map is handed to
 * DownloadAdapterHelper together with the lifecycle owner, for release on destroy.
 */
package elearning.qsxt.common.download;

import androidx.lifecycle.LifecycleOwner;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elearning.qsxt.common.swipe.SwipeBaseQuickAdapter;

public abstract class DownloadGridAdapter<T extends DownloadItem, K extends BaseViewHolder & DownloadCallback> extends SwipeBaseQuickAdapter<T, K> {

    /**
     * String-keyed controller map, read and changed only through DownloadAdapterHelper calls in
     * this class.
     */
    private final Map<String, DownloadController> controllers = new HashMap<>();

    public DownloadGridAdapter(int layoutResId, int hasMultipleViewType, List<T> data, LifecycleOwner lifeCircleOwner) {
        super(layoutResId, hasMultipleViewType, data);
        DownloadAdapterHelper.releaseOnDestroy(lifeCircleOwner, controllers);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (DownloadAdapterHelper.isSupportedItem(holder)) {
            // A fresh factory on each bind routes back to this adapter's overridable hooks.
            DownloadAdapterHelper.bindDownloadTask(controllers, holder, getItem(position), new DownloadAdapterHelper.DownloadTaskFactory() {
                @Override
                public <X extends DownloadItem> boolean canDownload(X item) {
                    // Unchecked cast: the helper is given getItem(position), which is a T.
                    return shouldDownload((T) item);
                }

                @Override
                public DownloadController createTask(DownloadItem item) {
                    return createController(item);
                }
            });
        }
    }

    public void pauseDownload(DownloadItem item) {
        DownloadAdapterHelper.pauseTask(controllers, item);
    }

    public String getDownloadPath(DownloadItem item) {
        return DownloadAdapterHelper.getTaskPath(controllers, item);
    }

    public int getDownloadProgress(DownloadItem item) {
        return DownloadAdapterHelper.getTaskProgress(controllers, item);
    }

    public DownloadIndicator.INDICATOR_STATE getDownloadState(DownloadItem item) {
        return DownloadAdapterHelper.getTaskState(controllers, item);
    }

    public long getDownloadSize(DownloadItem item) {
        return DownloadAdapterHelper.getTaskBytes(controllers, item);
    }

    // sub class can override for filtering
    protected boolean shouldDownload(T t) {
        return true;
    }

    /**
     * By default builds a URL controller; isCacheMode picks cache or download storage for it.
     */
    protected DownloadController createController(DownloadItem item) {
        return new UrlDownloadController(item, isCacheMode());
    }

    public void startDownload(DownloadItem item) {
        DownloadAdapterHelper.removeTask(controllers, item);
    }

    public void resumeDownload(DownloadItem item) {
        DownloadAdapterHelper.startTask(controllers, item);
    }
    public void removeController(DownloadItem item) {
        DownloadAdapterHelper.cancelTask(controllers, item);
    }

    protected abstract boolean isCacheMode();
}
