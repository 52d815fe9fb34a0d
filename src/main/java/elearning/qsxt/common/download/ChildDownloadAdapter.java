/*
 * Binds list rows to per-group download controllers that are created off the main thread and kept
 * in taskMap under each group's download key. On bind, a worker thread reads the row's group and
 * creates and initialises a controller at most once per key. The result goes to the view holder
 * back on the main thread. The public task methods look the controller up by the same key and do
 * nothing, or return NO_DOWNLOAD and 0, when none exists yet. The map is handed to
 * DownloadAdapterHelper.releaseOnDestroy together with the lifecycle.
 */
package elearning.qsxt.common.download;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator.INDICATOR_STATE;
import com.obrario.libcommon.utils.ListUtil;

import elearning.SchedulerHelper;
import elearning.qsxt.common.slidemenu.MenuQuickAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ChildDownloadAdapter<T extends DownloadGroup, K extends BaseViewHolder &
                                                                             DownloadCallback> extends
                                                                                                        MenuQuickAdapter {

    /**
     * A concurrent map because loadTaskAsync reads and writes it from io worker threads while the
     * task methods read it on the caller's thread; keys come from DownloadGroup.getDownloadKey().
     */
    protected Map<String, DownloadController> taskMap = new ConcurrentHashMap<>();


    public ChildDownloadAdapter(int layoutResId, int menuLayoutId, @Nullable List<T> data,
                                LifecycleOwner
                                        lifecycle) {
        super(layoutResId, menuLayoutId, data);
        // The same map instance is handed over, so tasks put here later are the ones
        // DownloadAdapterHelper sees.
        DownloadAdapterHelper.releaseOnDestroy(lifecycle, taskMap);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int pos) {
        super.onBindViewHolder(helper, pos);
        K holder = (K) helper;
        // Every view type except the four listed below loads a task; case 0 and default do the
        // same thing.
        switch (holder.getItemViewType()) {
            case 0:
                loadTaskAsync(holder, pos);
                break;
            case 273: // non-item view types: nothing to load
            case 546:
            case 819:
            case 1365:
                break;
            default:
                loadTaskAsync(holder, pos);
                break;
        }
    }
    private void loadTaskAsync(final K holder, final int position) {//异步加载下载配置项
        // The item comes from the holder's current adapter position and is captured so the
        // main-thread step can tell whether the holder still shows it.
        final DownloadGroup item = (DownloadGroup) getItem(holder.getAdapterPosition());
        SchedulerHelper.selectScheduler(Schedulers.io()).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // This first look-up takes no lock; when the item is null, not allowed, has no
                // download items or already has a controller, the existing controller or null is
                // passed on as is.
                DownloadController controller = item != null ? taskMap.get(item.getDownloadKey()) : null;
                if (item != null && isAllowed((T) item)
                        && !ListUtil.isEmpty(item.getDownloadItems())
                        && controller == null) { //如果该组下载项列表不为空, 且任务未创建

                    // Second check under the adapter lock so two binds of the same key racing on
                    // io threads create only one controller; init() runs before put, so other
                    // threads never get an uninitialised controller from the map.
                    synchronized (ChildDownloadAdapter.this) {
                        controller = taskMap.get(item.getDownloadKey());
                        if (controller == null) { //如果任务未创建
                            controller = createTask(item);
                            controller.init();
                            taskMap.put(item.getDownloadKey(), controller);
                        }
                    }
                }
                final DownloadController task = controller;
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Skip if the holder has been rebound to another item meanwhile.
                        if (getItem(holder.getAdapterPosition()) == item) {
                            // The task may be null, for example for a group with an empty item
                            // list, and onControllerReady then receives null.
                            holder.onControllerReady(task); //绑定下载控制器
                        }
                    }
                });
            }
        });
    }
    public void pauseTask(DownloadGroup info) { //开始/暂停下载
        // Calls toggle() on the group's controller; does nothing when no controller has been
        // created for its key.
        DownloadController controller = taskMap.get(info.getDownloadKey());
        if (controller != null) {
            controller.toggle();
        }
    }

    public void resumeTask(DownloadGroup info) { //开始下载
        // Calls start() on the mapped controller, if any.
        DownloadController controller = taskMap.get(info.getDownloadKey());
        if (controller != null) {
            controller.start();
        }
    }

    public void cancelTask(DownloadGroup info) { //暂停下载
        // Calls pause() on the mapped controller, not cancel().
        DownloadController controller = taskMap.get(info.getDownloadKey());
        if (controller != null) {
            controller.pause();
        }
    }

    public void deleteTask(DownloadGroup info) { //取消下载
        // Calls cancel() on the mapped controller; the entry stays in taskMap.
        DownloadController controller = taskMap.get(info.getDownloadKey());
        if (controller != null) {
            controller.cancel();
        }
    }

    public INDICATOR_STATE getIndicatorState(DownloadGroup info) {
        DownloadController controller = taskMap.get(info.getDownloadKey());
        return controller != null ? controller.getState() : INDICATOR_STATE.NO_DOWNLOAD;
    }

    public int getProgress(DownloadGroup info) {
        DownloadController controller = taskMap.get(info.getDownloadKey());
        return controller != null ? controller.getProgress() : 0;
    }

    protected DownloadController createTask(DownloadGroup info) {
        // isDownloadEnabled() is read once, when the controller is created, and passed in as a
        // plain boolean.
        return new SafeDownloadController(info, isDownloadEnabled());
    }

    protected boolean isAllowed(T t) {
        // Subclasses return false to keep a group from getting a new controller; the holder is
        // still notified, with whatever controller is already mapped or null.
        return true;
    }

    protected abstract boolean isDownloadEnabled();
}
