/*
 * Keeps one process-wide holder of catalog status. Listeners are added with subscribe. Each
 * statusUpdate call passes a class detail and status code to every listener in subscription order,
 * then records that class as the current one. A value given to setScrollPosition is not readable
 * at once: it is copied to currentScrollPosition only when statusUpdate runs. So
 * getCurrentScrollPosition returns the value captured at the last update.
 */
package elearning.qsxt.course.coursecommon.model.catalog;

import elearning.bean.response.GetClassDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class CatalogStatusCollection {
    private static CatalogStatusCollection INSTANCE = null;
    private List<StatusCallback> callbackList = new ArrayList<>();
    private GetClassDetailResponse currentClass;
    private int currentScrollPosition;
    private int scrollPosition;

    private CatalogStatusCollection() {

    }

    public static CatalogStatusCollection getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CatalogStatusCollection();
        }
        return INSTANCE;
    }

    public void subscribe(StatusCallback callback) {
        if (callbackList != null) {
            callbackList.add(callback);
        }
    }

    /**
     * Listeners run before currentClass is replaced, so a callback that calls getCurClassDetail
     * still sees the previous class.
     */
    public void statusUpdate(GetClassDetailResponse classDetailResponse, int status) {
        for (StatusCallback callback : callbackList) {
            callback.statusUpdate(classDetailResponse, status);
        }
        currentClass = classDetailResponse;
        currentScrollPosition = scrollPosition;
    }

    public void unSubscribe(StatusCallback callback) {
        if (callbackList != null) {
            callbackList.remove(callback);
        }
    }

    public GetClassDetailResponse getCurClassDetail() {
        return currentClass;
    }

    public int getCurrentScrollPosition() {
        return currentScrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public interface StatusCallback {
        void statusUpdate(GetClassDetailResponse classDetailResponse, int status);
    }
}
