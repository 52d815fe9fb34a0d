/*
 * Hot RxJava subject for BaseEvents that also stores sticky events and replays them to new
 * observers. Observers and stored sticky events each live in an array swapped by compareAndSet.
 * onNext stores a sticky event before fanning it out. Each new subscription replays the stored
 * events to all current observers. FilterObserver is the consuming side: once any receiver handles
 * a stored sticky event, the event is removed from storage.
 */
package elearning.event;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class Subject<T extends BaseEvent> extends io.reactivex.subjects.Subject<T> {

    public abstract static class FilterObserver implements Consumer<BaseEvent> {
        private final Subject subject;

        public FilterObserver(Subject subject) {
            this.subject = subject;
        }

        @Override
        public void accept(BaseEvent event) throws Exception {
            // A stored sticky event is dropped once a receiver has handled it.
            if (event.isSticky() && subject.isNewValue(event) == false) {
                if (test(event)) {
                    subject.removeValue(event);
                }
            } else {
                // Non-sticky events, and sticky ones another receiver already removed, reach test
                // with its result ignored.
                test(event);
            }
        }

        /**
         * Implementations return true when the event was handled.
         */
        abstract boolean test(Object o) throws Exception;
    }

    /**
     * Constructs an empty Subject.
     *
     * @param <T> the value type
     * @return the new Subject instance
     */
    public static <T extends BaseEvent> Subject<T> create() {
        return new Subject<T>();
    }

    /**
     * The array constant for empty subjects to avoid allocation on remove.
     */
    private static final SubjectSubscription[] EMPTY = new SubjectSubscription[0];

    /**
     * The array constant to signal after terminal events.
     */
    private static final SubjectSubscription[] TERMINATED = new SubjectSubscription[0];

    /**
     * The sticky events kept for replay to new observers.
     */
    private final AtomicReference<BaseEvent[]> values = new AtomicReference<BaseEvent[]>(new BaseEvent[]{});

    /**
     * Equality is by UUID, so "new" means the event is not currently in storage.
     */
    private synchronized boolean isNewValue(BaseEvent event) {
        BaseEvent[] list = values.get();
        for (BaseEvent e : list) {
            if (e.equals(event)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The array storing the observers.
     */
    private final AtomicReference<SubjectSubscription<T>[]> observers;

    @SuppressWarnings("unchecked")
    private Subject() {
        this.observers = new AtomicReference<SubjectSubscription<T>[]>(EMPTY);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public synchronized void onNext(T t) {
        // The observer snapshot is taken before the sticky event is stored; that storing happens
        // before fan-out, so filters find the event stored and can remove it.
        SubjectSubscription<T>[] as = observers.get();
        if(t.isSticky()) {
            BaseEvent[] vs;
            BaseEvent[] next;
            do {
                vs = values.get();
                // Copy-and-append: storage [S1] with sticky S2 posted becomes [S1, S2]; the loop
                // retries if another writer swapped the array meanwhile.
                next = new BaseEvent[vs.length + 1];
                System.arraycopy(vs, 0, next, 0, vs.length);
                next[next.length - 1] = t;
            } while (!values.compareAndSet(vs, next));
        }
        for (SubjectSubscription<T> s : as) {
            s.onNext(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        // Errors never reach observers and never terminate the subject.
        RxJavaPlugins.onError(t);
    }

    @Override
    public void onComplete() {
        SubjectSubscription<T>[] as = observers.get();

        for (SubjectSubscription<T> s : as) {
            s.onComplete();
        }
        // Once terminated, addObserver refuses new subscriptions, so they get onComplete at once.
        observers.set(TERMINATED);
    }

    @Override
    public boolean hasObservers() {
        return observers.get().length != 0;
    }

    /**
     * Always false: errors go to RxJavaPlugins and never terminate this subject.
     */
    @Override
    public boolean hasThrowable() {
        return false;
    }

    @Override
    public boolean hasComplete() {
        // EMPTY and TERMINATED both have length zero, so only reference identity tells them apart.
        return observers.get() == TERMINATED;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }

    @Override
    protected void subscribeActual(Observer<? super T> t) {
        SubjectSubscription<T> ps = new SubjectSubscription<T>(t, this);
        t.onSubscribe(ps);
        if (addObserver(ps)) {
            // If the observer disposed during onSubscribe, replay skipped it and the entry just
            // added is removed again.
            if (ps.isDisposed()) {
                removeObserver(ps);
            }
        } else {
            t.onComplete();
        }
    }

    // Hands the stored sticky events to the given subscriptions.
    private void replay(SubjectSubscription<T>[] as) {
        // Replays go to every current observer, not just the newcomer. With A and B subscribed and
        // sticky S stored, a subscribing C makes A, B and C all receive S; the first filter that
        // handles it removes it.
        BaseEvent[] vs = values.get();
        for (SubjectSubscription s : as) {
            s.onNext(vs);
        }
    }
    /**
     * Atomically adds the {@code SubjectSubscription<T>} to the {@code observers} array.
     *
     * @param subscription the subscription to add
     * @return true if the subscription was added, false otherwise
     */
    private boolean addObserver(SubjectSubscription<T> subscription) {
        SubjectSubscription<T>[] oldClients;
        SubjectSubscription<T>[] newClients;
        do {
            oldClients = observers.get();
            if (oldClients == TERMINATED) {
                return false;
            }
            int length = oldClients.length;

            newClients = new SubjectSubscription[length + 1];

            System.arraycopy(oldClients, 0, newClients, 0, length);
            newClients[length] = subscription;
        } while (!observers.compareAndSet(oldClients, newClients));
        // Replay happens only after the new observer is visible in the array.
        replay(newClients);
        return true;
    }
    /**
     * Example: storage [A, B, C] removing B at i = 1 copies A, then C into index 1, giving [A, C].
     * A one-element array becomes empty with no copies. Returns false when the subject is
     * terminated or the event is not stored.
     */
    private synchronized boolean removeValue(BaseEvent value) {
        out:while (true) {
            if (observers.get() == TERMINATED) {
                return false;
            }
            BaseEvent[] vs = values.get();
            for (int i = 0; i < vs.length; i++) {
                if (vs[i].equals(value)) {
                    BaseEvent[] nvs = new BaseEvent[vs.length - 1];
                    if (vs.length > 1) {
                        System.arraycopy(vs, 0, nvs, 0, i);
                        System.arraycopy(vs, i + 1, nvs, i, vs.length - i - 1);
                    }
                    if (values.compareAndSet(vs, nvs)) {
                        return true;
                    } else {
                        continue out;
                    }
                }
            }
            return false;
        }
    }
    /**
     * Atomically removes the {@code SubjectSubscription<T>} from the {@code observers} array.
     *
     * @param subscription the subscription to remove
     */
    public void removeObserver(SubjectSubscription<T> subscription) {
        // Matching is by reference. An absent subscription leaves the array unchanged, and
        // removing the last one restores the shared EMPTY instance so identity checks keep
        // working.
        SubjectSubscription<T>[] oldClients;
        SubjectSubscription<T>[] newClients;
        do {
            oldClients = observers.get();
            if (oldClients == EMPTY || oldClients == TERMINATED) {
                return; // nothing to do
            }
            int length = oldClients.length;
            int j = -1;
            for (int i = 0; i <= length - 1; i++) {
                if (subscription == oldClients[i]) {
                    j = i;
                    break;
                }
            }
            if (j < 0) {
                return;
            }
            newClients = new SubjectSubscription[length - 1];
            if (length == 1) {
                newClients = EMPTY;
            } else {
                System.arraycopy(oldClients, 0, newClients, 0, j);
                System.arraycopy(oldClients, j + 1, newClients, j, length - 1 - j);
            }
        } while (!observers.compareAndSet(oldClients, newClients));
    }

    /**
     * The AtomicBoolean is true while active; dispose flips it once, so removeObserver runs at
     * most once and later deliveries are dropped.
     */
    static final class SubjectSubscription<T extends BaseEvent> extends AtomicBoolean implements Disposable {

        /** The actual observer. */
        final Observer<? super T> actual;
        /** Reference to the parent Subject that stores and manages this subscription. */
        final Subject<T> parent;

        SubjectSubscription(Observer<? super T> actual, Subject<T> parent) {
            super(true);
            this.actual = actual;
            this.parent = parent;
        }

        @Override
        public void dispose() {
            if (compareAndSet(true, false)) {
                parent.removeObserver(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return !get();
        }

        void onNext(T t) {
            if (get()) {
                actual.onNext(t);
            }
        }

        /**
         * Replay overload: delivers the stored events in storage order.
         */
        void onNext(T[] ts) {
            if (get()) {
                for (T t : ts) {
                    actual.onNext(t);
                }
            }
        }

        /**
         * After disposal, errors go to RxJavaPlugins instead of the observer.
         */
        void onError(Throwable t) {
            if (get()) {
                actual.onError(t);
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        void onComplete() {
            if (get()) {
                actual.onComplete();
            }
        }

    }
}
