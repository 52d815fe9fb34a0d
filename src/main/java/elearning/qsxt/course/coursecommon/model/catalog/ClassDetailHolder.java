/*
 * Keeps the current class detail in one shared instance and pushes each update to registered
 * listeners. Callers register with addListener and need removeListener when done, since the list
 * holds them strongly. setCurrentPeriod is meant to come before updateClassDetail, which copies
 * that value into lastPeriod.
 */
package elearning.qsxt.course.coursecommon.model.catalog;

import elearning.bean.response.GetClassDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 保存当前班级详情并通知监听者
 */

public class ClassDetailHolder {

    private static ClassDetailHolder instance;
    private final List<ClassDetailListener> listeners = new ArrayList<>();
    private GetClassDetailResponse classDetail;
    private int lastPeriod;
    private int currentPeriod;

    private ClassDetailHolder() {
    }


    /**
     * Created on the first call; there is no locking, so that first call should come from a single
     * thread.
     */
    public static ClassDetailHolder getInstance() {
        if (instance == null) {
            instance = new ClassDetailHolder();
        }
        return instance;
    }


    public void addListener(ClassDetailListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ClassDetailListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners run before classDetail is replaced, so one that calls getClassDetail inside the
     * callback still sees the previous detail. lastPeriod takes the value last given to
     * setCurrentPeriod, not the argument, which goes only to listeners.
     */
    public void updateClassDetail(GetClassDetailResponse course, int currentPeriod) {
        for (ClassDetailListener listener : listeners) {
            listener.onClassDetailChanged(course, currentPeriod);
        }
        classDetail = course;
        lastPeriod = this.currentPeriod;
    }

    public int getLastPeriod() {
        return lastPeriod;
    }


    public GetClassDetailResponse getClassDetail() {
        return classDetail;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public interface ClassDetailListener {
        void onClassDetailChanged(GetClassDetailResponse course, int currentPeriod);
    }
}
