/*
 * List counterpart of the grid adapter, for multi-type entities. Each bound row with a supported
 * holder gets a controller through DownloadAdapterHelper, filtered by shouldDownload and built by
 * createController. Controllers live in one map per adapter, which is handed to the helper
 * together with the lifecycle owner at construction. Pause, query and remove calls look up that
 * same map.
 */
package elearning.qsxt.common.download;

import androidx.lifecycle.LifecycleOwner;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.download.DownloadIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elearning.qsxt.common.swipe.SwipeBaseAdapter;

public abstract class DownloadListAdapter<T extends DownloadItem & MultiItemEntity, K extends BaseViewHolder & DownloadCallback> extends SwipeBaseAdapter<T, K> {

    /**
     * String-keyed controller map, read and changed only through DownloadAdapterHelper calls in
     * this class.
     */
    private final Map<String, DownloadController> controllers = new HashMap<>();

    public DownloadListAdapter(List<T> data, int hasMultipleViewType, LifecycleOwner lifeCircleOwner) {
        super(data, hasMultipleViewType);
        DownloadAdapterHelper.releaseOnDestroy(lifeCircleOwner, controllers);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        if(DownloadAdapterHelper.isSupportedItem(holder)) {
            DownloadAdapterHelper.bindDownloadTask(controllers, holder, getItem(position), new DownloadAdapterHelper.DownloadTaskFactory() {
                @Override
                public <X extends DownloadItem> boolean canDownload(X item) {
                    // Unchecked cast: the helper receives getItem(position), which is a T.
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


    /**
     * By default builds a URL controller; isCacheMode picks cache or download storage for it.
     */
    protected DownloadController createController(DownloadItem item) {
        return new UrlDownloadController(item, isCacheMode());
    }

    /**
     * Goes to the helper's cancelTask, not a plain map removal.
     */
    public void removeController(DownloadItem item) {
        DownloadAdapterHelper.cancelTask(controllers, item);
    }

    protected abstract boolean isCacheMode();

    // sub class can override for filtering
    protected boolean shouldDownload(T t) {
        return true;
    }
}
