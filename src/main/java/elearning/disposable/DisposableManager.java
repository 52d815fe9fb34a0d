/*
 * Ties RxJava disposables to Android lifecycles so they are disposed once the lifecycle reaches
 * ON_DESTROY. The single shared instance keeps a map from each observed Lifecycle to its list of
 * disposables. add registers a lifecycle through observe on first use. One inner observer is
 * attached to every tracked lifecycle; when that lifecycle is destroyed it detaches itself,
 * disposes the whole list and drops the map entry.
 */
package elearning.disposable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.GenericLifecycleObserver;

import com.obrario.libcommon.utils.ListUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisposableManager {

    private static final DisposableManager INSTANCE = new DisposableManager();
    /**
     * One entry per observed lifecycle; the entry exists from observe until ON_DESTROY, so
     * containsKey doubles as "already observed".
     */
    private Map<Lifecycle, List<Disposable>> disposables = new HashMap<>();
    private LifecycleObserver lifecycleObserver = new LifecycleObserver();

    private void dispose(Lifecycle lifecycle) {
        List<Disposable> disposableList = disposables.get(lifecycle);
        if (!ListUtil.isEmpty(disposableList)) {
            for (Disposable disposable : disposableList) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        disposables.remove(lifecycle);
    }

    /**
     * 监听lifecycle的生命周期，在观察到onDestroy的时候dispose掉持有的observable
     */
    public void observe(Lifecycle lifecycle) {
        // A null lifecycle, one already tracked, or one already DESTROYED is not observed, so no
        // list is created for it.
        if (lifecycle != null && !disposables.containsKey(lifecycle)
                && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(lifecycleObserver);
            disposables.put(lifecycle, new ArrayList<Disposable>());
        }
    }

    public void add(Lifecycle lifecycle, Disposable disposable) {
        if (!disposables.containsKey(lifecycle)) {
            observe(lifecycle);
        }
        // When observe refused the lifecycle (null or DESTROYED), there is no list here and the
        // disposable is neither stored nor disposed by this class.
        List<Disposable> disposableList = disposables.get(lifecycle);
        if (disposableList != null) {
            disposableList.add(disposable);
        }
    }

    public static DisposableManager getInstance() {
        return INSTANCE;
    }

    public class LifecycleObserver implements GenericLifecycleObserver {

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The same observer instance serves every lifecycle, so the lifecycle to clean up
                // is taken from the event source.
                source.getLifecycle().removeObserver(this);
                dispose(source.getLifecycle());
            }
        }
    }
}
