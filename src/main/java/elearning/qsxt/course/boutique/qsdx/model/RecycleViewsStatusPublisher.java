/*
 * A lazily created single publisher that holds a list of callbacks. subscribe adds a callback and
 * unSubscribe removes one. updateRefreshtatus passes one status to each registered callback in the
 * order they subscribed.
 */
package elearning.qsxt.course.boutique.qsdx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes the scrolling status to all subscribed RecyclerView callbacks.
 */
public class RecycleViewsStatusPublisher {
    private static RecycleViewsStatusPublisher INSTANCE;
    private List<RecycleViewStatusCallback> mCallBacks = new ArrayList<>();

    public static RecycleViewsStatusPublisher getInstance(){
        if (INSTANCE == null){
            INSTANCE = new RecycleViewsStatusPublisher();
        }
        return INSTANCE;
    }

    public enum Status{
        SCROLLING_DOWN_ENABLE,SCROLLING_DOWN_DISABLE
    }

    public  interface RecycleViewStatusCallback{
        void onScrollingStatusUpdate(Status status);
    }

    /**
     * Callbacks run synchronously on the caller's thread. A callback must not subscribe or
     * unsubscribe while this loop runs, because the ArrayList iterator throws
     * ConcurrentModificationException on such a change.
     */
    public void updateRefreshtatus(Status status){
        if (mCallBacks != null) {
            for (RecycleViewStatusCallback callback : mCallBacks) {
                callback.onScrollingStatusUpdate(status);
            }
        }
    }

    /**
     * The same callback can be added twice and is then notified twice; unSubscribe removes only
     * its first occurrence.
     */
    public void subscribe(RecycleViewStatusCallback callback){
        if (mCallBacks != null) {
            mCallBacks.add(callback);
        }
    }

    public void unSubscribe(RecycleViewStatusCallback callback){
        if (mCallBacks != null) {
            mCallBacks.remove(callback);
        }
    }

}
