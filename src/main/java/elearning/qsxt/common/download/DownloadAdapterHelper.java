/*
 * Static helpers for list adapters that keep one DownloadController per item, keyed by the item's
 * download key in a map the adapter owns. bindDownloadTask creates and registers a controller on
 * first bind and hands it, or null, to the row's holder; the other methods look the controller up
 * by the same key and either forward a call or return a default when none exists. releaseOnDestroy
 * ties release of every stored controller to the lifecycle owner's destroy event.
 */
package elearning.qsxt.common.download;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.GenericLifecycleObserver;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator;

import java.util.Map;

class DownloadAdapterHelper {

    /**
     * Supplies the adapter's rules for which items may download and how a controller is built for
     * one.
     */
    interface DownloadTaskFactory {
        <T extends DownloadItem> boolean canDownload(T item);

        DownloadController createTask(DownloadItem item);
    }

   public static  <K extends BaseViewHolder & DownloadCallback, T extends DownloadItem>
            void bindDownloadTask(final Map<String, DownloadController> downloadTasks, K holder,
                                         T item, DownloadTaskFactory factory) {
        // An existing controller for this key is reused, so two items sharing a key share one
        // controller.
        DownloadController task = downloadTasks.get(item.getDownloadKey());

        // A controller is created only when the factory allows it, the URL is non-empty and none
        // is stored yet; init() runs before it goes into the map. Otherwise task can stay null and
        // the holder is told so, which the holders in this package answer by hiding their download
        // views.
        if (factory.canDownload(item) && !TextUtils.isEmpty(item.getDownloadUrl()) &&
                task == null) {
            task = factory.createTask(item);
            task.init();
            downloadTasks.put(item.getDownloadKey(), task);
        }
        holder.onControllerReady(task);
    }


    public static <K extends BaseViewHolder> boolean isSupportedItem(K holder) {
        // view types the adapter reserves for its own rows
        return holder.getItemViewType() != 546 &&
                holder.getItemViewType() != 273 &&
                holder.getItemViewType() != 1365 &&
                holder.getItemViewType() != 819;
    }

    public static void startTask(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            task.start();
        }
    }

    /**
     * Only drops the map entry; the controller is neither cancelled nor released here.
     */
    public static void removeTask(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        downloadTasks.remove(item.getDownloadKey());
    }

    /**
     * This and the getters below return a fixed default when no controller is stored: 0 bytes,
     * NO_DOWNLOAD, progress 0, or an empty path.
     */
    public static long getTaskBytes(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            return task.getTotalSize();
        }
        return 0L;
    }

    public static DownloadIndicator.INDICATOR_STATE getTaskState(Map<String, DownloadController> downloadTasks,
                                                                 DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            return task.getState();
        }
        return DownloadIndicator.INDICATOR_STATE.NO_DOWNLOAD;
    }

    public static int getTaskProgress(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            return task.getProgress();
        }
        return 0;
    }

    public static String getTaskPath(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            return task.getPath();
        }
        return "";
    }

    /**
     * Calls toggle, not a pause-only method, and does nothing for an unknown key.
     */
    public static void pauseTask(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            task.toggle();
        }
    }

    public static void cancelTask(Map<String, DownloadController> downloadTasks, DownloadItem item) {
        DownloadController task = downloadTasks.get(item.getDownloadKey());
        if (task != null) {
            task.cancel();
        }
    }

    public static void releaseOnDestroy(LifecycleOwner owner, final Map<String, DownloadController> controllers) {
        // The observer runs for every lifecycle event but acts only on ON_DESTROY; null entries in
        // the map are skipped.
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    for (DownloadController controller : controllers.values()) {
                        if (controller != null) {
                            controller.release();
                        }
                    }
                }
            }
        });
    }
}
