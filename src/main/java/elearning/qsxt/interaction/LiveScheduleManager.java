/*
 * Loads live schedule details from the server and passes the outcome to every registered listener.
 * A lazily created single instance fronts a static listener list. Callers add a listener, call
 * loadSchedule, and receive either onLoaded or onFailed on the main thread.
 */
package elearning.qsxt.interaction;

import android.text.TextUtils;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.bean.request.LiveScheduleDetailRequest;
import elearning.bean.response.LiveScheduleDetailResponse;
import elearning.api.ElearningRemoteApi;
import elearning.qsxt.utils.misc.ResourceUtils;

import com.obrario.libbase.bll.ServiceManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播日程管理类
 */
public class LiveScheduleManager {

    private static LiveScheduleManager instance;
    /**
     * Static, so listeners outlive any one instance; ArrayList keeps duplicates, so a listener
     * added twice is notified twice and remove takes out only one copy.
     */
    private static List<LiveScheduleListener> listeners = new ArrayList<>();

    private LiveScheduleManager() {
    }

    /**
     * Created on first call without synchronization, so the first call is expected on one thread.
     */
    public static LiveScheduleManager getInstance() {
        if (null == instance) {
            instance = new LiveScheduleManager();
        }
        return instance;
    }

    public void removeListener(LiveScheduleListener listener) {
        listeners.remove(listener);
    }

    /**
     * 获取直播日程详情
     */
    public void loadSchedule(LiveScheduleDetailRequest request) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // listeners may update views directly.
        ServiceManager.getService(ElearningRemoteApi.class).getLiveScheduleDetail(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (result.isOk()) {
                        if (result.getData() != null) {
                            notifySuccess(result.getData());
                        } else {
                            // A successful reply without data is reported with the flag set to
                            // true; every other failure passes false.
                            notifyFailure(true, ResourceUtils.getString(2131755651));
                        }
                    } else {
                        // The server's message is used when it is present; otherwise a fixed
                        // fallback text is used.
                        notifyFailure(false, !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : ResourceUtils.getString(2131755257));
                    }
                }, throwable -> {
                    String error;
                    // For network failures, the message depends on whether the device currently
                    // reports a network error.
                    if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                        error = ResourceUtils.getString(2131756582);
                    } else {
                        error = ResourceUtils.getString(2131755257);
                    }
                    notifyFailure(false, error);
                });
    }

    /**
     * Calls onLoaded on each listener in the order they were added; with no listeners nothing
     * happens.
     */
    public void notifySuccess(LiveScheduleDetailResponse detail) {
        if (!ListUtil.isEmpty(listeners)) {
            for (LiveScheduleListener listener : listeners) {
                listener.onLoaded(detail);
            }
        }
    }

    public void notifyFailure(boolean isCurrentCourseNull, String errorStr) {
        if (!ListUtil.isEmpty(listeners)) {
            for (LiveScheduleListener listener : listeners) {
                listener.onFailed(isCurrentCourseNull, errorStr);
            }
        }
    }

    public void addListener(LiveScheduleListener listener) {
        listeners.add(listener);
    }

    /**
     * 直播日程监听接口
     */
    public interface LiveScheduleListener {

        void onLoaded(LiveScheduleDetailResponse detail);

        void onFailed(boolean isCurrentCourseNull, String errorStr);
    }
}
