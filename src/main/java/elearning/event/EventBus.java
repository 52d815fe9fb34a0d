/*
 * Static, process-wide event bus built on one sticky-aware Subject. register loads a class named
 * after the target class plus "_MessengerProxy". Each of that class's methods whose name contains
 * "__" becomes a Subscriber, and the text after "__" picks its scheduler. Each subscription's
 * disposable goes into a CompositeDisposable keyed by target and class. post pushes into the
 * subject, each subscriber's filter checks target liveness, registration and exact event class
 * before invoking its proxy method, and unregister disposes that target's composite.
 */
package elearning.event;

import com.example.messengerannotation.Receiver;

import elearning.SchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EventBus {
    /**
     * Shared by all targets, so every subscriber sees every posted event and must filter for
     * itself.
     */
    private static final Subject<BaseEvent> subject = Subject.create();
    /**
     * Written by register and unregister callers and read inside filters running on scheduler
     * threads.
     */
    private static final Map<String, CompositeDisposable> subscriptions = Collections.synchronizedMap(new HashMap<String, CompositeDisposable>());

    private static class Subscriber {
        WeakReference<Object> target;
        Class targetClass;
        Method method;
        String eventName;
        Object receiver;
        Class eventType;
    }

    /**
     * Hash code and class name are concatenated; for example, hash 12345 and class a.B give
     * "12345a.B".
     */
    private static String subscriptionKey(Object target, Class targetClass) {
        if (target == null) {
            return null;
        }
        return target.hashCode() + targetClass.getName();
    }

    public static void register(Object target, Class targetClass) {
        String proxyClassName = targetClass.getName() + "_MessengerProxy";
        try {
            Class proxyClass = Class.forName(proxyClassName);
            // One proxy instance is shared by all subscribers created for this target.
            Object receiver = proxyClass.newInstance();
            Method[] methods = proxyClass.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().contains("__")) {
                    Subscriber subscriber = new Subscriber();
                    subscriber.target = new WeakReference<>(target);
                    subscriber.receiver = receiver;
                    subscriber.targetClass = targetClass;
                    subscriber.method = method;
                    // For a method named "onX__IO", index 1 is "IO"; the first parameter type is
                    // the exact event class this receiver accepts.
                    subscriber.eventName = method.getName().split("__")[1];
                    subscriber.eventType = method.getParameterTypes()[0];
                    subscribe(subscriber);
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        }
    }

    public static void unregister(Object target, Class targetClass) {
        CompositeDisposable compositeDisposable = subscriptions.get(subscriptionKey(target, targetClass));
        if (compositeDisposable != null && compositeDisposable.isDisposed() == false) {
            compositeDisposable.dispose();
        }
        // After removal, filters for this target find no composite and deliver nothing.
        subscriptions.remove(subscriptionKey(target, targetClass));
    }

    public static void post(BaseEvent event) {
        subject.onNext(event);
    }

    private static void subscribe(final Subscriber subscriber) {
        Disposable subscription = getScheduledSubject(subscriber.eventName)
                .subscribe(new Subject.FilterObserver(subject) {

                    // Returns true only when the proxy method ran; FilterObserver uses that result
                    // to decide whether a stored sticky event may be dropped.
                    @Override
                    boolean test(Object event) throws Exception {
                        // Many objects might be subscribed to the same subject.
                        // So we need to figure which object the subjects should be delivered to.
                        if (subscriber.target == null || subscriber.target.get() == null) {
                            return false;
                        }
                        // Looked up per event, so a target that has been unregistered receives
                        // nothing even if its subscription is still being torn down.
                        CompositeDisposable compositeDisposable = subscriptions.get(subscriptionKey(subscriber.target.get(), subscriber.targetClass));
                        if (compositeDisposable != null) {
                            // Class equality is exact: a subclass of the declared event type is
                            // not delivered.
                            if (compositeDisposable.isDisposed() == false && event.getClass().equals(subscriber.eventType)) {
                                try {
                                    // The proxy method receives the event and the target.
                                    // Exceptions other than InvocationTargetException escape test;
                                    // RxJava's lambda observer then passes them to the empty error
                                    // consumer and ends this subscription.
                                    subscriber.method.invoke(subscriber.receiver, event, subscriber.target.get());
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                    return false;
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        addDisposable(subscriber, subscription);
    }

    private static Observable<BaseEvent> getScheduledSubject(String name) {
        // IO is matched through toString and the rest through name(). An unmatched name uses the
        // raw subject, so delivery happens on the thread that called post.
        if (name.equals(Receiver.Scheduler.IO.toString())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.io()));
        }
        if (name.equals(Receiver.Scheduler.MAIN.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()));
        }
        if (name.equals(Receiver.Scheduler.NEW_THREAD.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.newThread()));
        }
        if (name.equals(Receiver.Scheduler.COMPUTATION.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.computation()));
        }
        if (name.equals(Receiver.Scheduler.TRAMPOLINE.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.trampoline()));
        }

        return subject;
    }

    private static void addDisposable(Subscriber subscriber, Disposable disposable) {
        // The composite is created lazily for a target's first subscription. Registering the same
        // target twice adds a second set of subscriptions to the same composite.
        CompositeDisposable compositeDisposable = subscriptions.get(subscriptionKey(subscriber.target.get(), subscriber.targetClass));
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            subscriptions.put(subscriptionKey(subscriber.target.get(), subscriber.targetClass), compositeDisposable);
        }
        compositeDisposable.add(disposable);
    }
}
