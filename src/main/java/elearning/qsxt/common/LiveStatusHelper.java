/*
 * Requests the live status through ElearningRemoteApi and reports the outcome to
 * listener.onProgress. The call runs on the io scheduler and delivers on the main thread, each as
 * chosen by SchedulerHelper. The two isStatusCode methods each compare a code with one fixed
 * constant.
 */
package elearning.qsxt.common;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.LiveStatusRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import media.callback.ProgressListener;
import com.obrario.libbase.bll.ServiceManager;

public class LiveStatusHelper {

    public static void queryLiveStatus(LiveStatusRequest request, ProgressListener listener) {

        ServiceManager
                .getService(ElearningRemoteApi.class)
                .getLiveStatus(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    if (listener == null) {
                        return;
                    }
                    listener.onProgress(result.getHr(), result.getData() == null ? -1 : result.getData());
                }, error -> {
                    if (listener == null) {
                        return;
                    }
                    listener.onProgress(-1, -1);
                });
    }

    public static boolean isStatusCodeOne(int code) {
        return code == -2147393533;
    }

    public static boolean isStatusCodeTwo(int code) {
        return code == -2147393534;
    }

}
