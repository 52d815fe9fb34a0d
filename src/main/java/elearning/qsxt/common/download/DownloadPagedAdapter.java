/*
 * Adapter whose rows are download groups, each with at most one controller per group key. Binding
 * a row hands work to an io scheduler, which creates and initialises a controller when needed and
 * stores it in a concurrent map. It then posts back to the main thread to give the controller to
 * the holder, if the row still shows the same group. Public methods look the controller up by
 * group key and do nothing, or return a default, when there is none.
 */
package elearning.qsxt.common.download;

import androidx.lifecycle.LifecycleOwner;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.utils.ListUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import elearning.SchedulerHelper;
import elearning.qsxt.common.swipe.SwipeBaseQuickAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class DownloadPagedAdapter<T extends DownloadGroup, K extends BaseViewHolder & DownloadCallback> extends SwipeBaseQuickAdapter<T, K> {

    /**
     * Concurrent because io-thread binds write it while the main thread reads it; handed to
     * DownloadAdapterHelper with the lifecycle owner at construction.
     */
    protected Map<String, DownloadController> controllers = new ConcurrentHashMap<>();

    public DownloadPagedAdapter(int layoutResId, int hasMultipleViewType, List<T> data, LifecycleOwner lifeCircleOwner) {
        super(layoutResId, hasMultipleViewType, data);
        DownloadAdapterHelper.releaseOnDestroy(lifeCircleOwner, controllers);
    }

    private void bindDownloadController(final K holder, final int pos) {
        // The group is read by the holder's current adapter position, not by the pos argument.
        final DownloadGroup group = getItem(holder.getAdapterPosition());
        SchedulerHelper.selectScheduler(Schedulers.io())
                .scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        DownloadController controller = controllers.get(group.getDownloadKey());
                        // A controller is built only for groups that pass shouldDownload and have
                        // items; otherwise controller stays as found, possibly null, and the
                        // holder still receives it.
                        if (shouldDownload((T) group) && !ListUtil.isEmpty(group.getDownloadItems()) && controller == null) {
                            // Double-checked: two binds of the same group racing past the first
                            // get create only one controller.
                            synchronized (controllers) {
                                controller = controllers.get(group.getDownloadKey());
                                if (controller == null) {
                                    controller = createController(group);
                                    // init runs before put, so other threads never find a
                                    // controller without its handler and task.
                                    controller.init();
                                    controllers.put(group.getDownloadKey(), controller);
                                }
                            }
                        }
                        final DownloadController finalController = controller;
                        AndroidSchedulers.mainThread()
                                .scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skip if the holder has been rebound to another item meanwhile.
                                        if (getItem(holder.getAdapterPosition()) == group) {
                                            // May hand over null when the group was filtered out
                                            // or has no items.
                                            holder.onControllerReady(finalController);
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            // special view types get no download controller
            case 273:
            case 546:
            case 819:
            case 1365:
                break;
            default:
                bindDownloadController(holder, position);
                break;
        }
    }

    public int getDownloadProgress(DownloadGroup group) {
        DownloadController controller = controllers.get(group.getDownloadKey());
        if(controller != null) {
            return controller.getProgress();
        }
        return 0;
    }

    public DownloadIndicator.INDICATOR_STATE getDownloadState(DownloadGroup group) {
        DownloadController controller = controllers.get(group.getDownloadKey());
        if(controller != null) {
            return controller.getState();
        }
        // No controller means NO_DOWNLOAD here, and 0 from getDownloadProgress.
        return DownloadIndicator.INDICATOR_STATE.NO_DOWNLOAD;
    }



    protected DownloadController createController(DownloadGroup group) {
        // Group controllers are SafeDownloadController instances, stored in cache or download
        // space according to isCacheMode.
        return new SafeDownloadController(group, isCacheMode());
    }

    public void pauseDownload(DownloadGroup group) {
        DownloadController controller = controllers.get(group.getDownloadKey());
        if(controller != null) {
            controller.pause();
        }
    }

    public void removeController(DownloadGroup group) {
        // Only drops the map entry; the controller is neither cancelled nor released here.
        controllers.remove(group.getDownloadKey());
    }

    public void startDownload(DownloadGroup group) {
        DownloadController controller = controllers.get(group.getDownloadKey());
        if(controller != null) {
            controller.start();
        }
    }

    public void toggleDownload(DownloadGroup group) {
        DownloadController controller = controllers.get(group.getDownloadKey());
        if(controller != null) {
            controller.toggle();
        }
    }

    public void cancelDownload(DownloadGroup group) {
        DownloadController controller = controllers.get(group.getDownloadKey());
        if(controller != null) {
            controller.cancel();
        }
    }

    protected abstract boolean isCacheMode();

    // sub class can override for filtering
    protected boolean shouldDownload(T t) {
        return true;
    }
}
