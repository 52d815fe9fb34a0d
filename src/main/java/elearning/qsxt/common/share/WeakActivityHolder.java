/*
 * Holds an Activity through a weak reference so helpers cached in static fields do not keep it
 * alive.
 */
package elearning.qsxt.common.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用activity
 */
class WeakActivityHolder {
    final WeakReference<Activity> activityRef;

    WeakActivityHolder(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    Activity getActivity() {
        return activityRef.get();
    }

}
