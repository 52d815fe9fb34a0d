/*
 * Event bus built on one RxJava subject. post pushes any object into it. register loads the
 * subscriber's generated "_MessengerProxy" class by name and subscribes once for each proxy method
 * whose name contains "__". The text after "__" picks the delivery scheduler. An event reaches
 * that method, together with the target, only when its class equals the method's first parameter
 * type. All subscriptions of one target and class share a CompositeDisposable in the static map,
 * and unregister disposes it and removes it.
 */
package elearning.bus;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import com.example.messengerannotation.Receiver;

import elearning.SchedulerHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventBus {

    /**
     * Serialized so post can be called from several threads at once; a PublishSubject replays
     * nothing, so a handler never sees events posted before it subscribed.
     */
    private static final Subject<Object> subject = PublishSubject.create().toSerialized();

    /**
     * One CompositeDisposable per target and subscriber class, keyed by subscriptionKey; handlers
     * check it before delivering.
     */
    public static final Map<String,CompositeDisposable> disposables=Collections.synchronizedMap(new HashMap<String,CompositeDisposable>());
    public static void post(Object o) {
        subject.onNext(o);
    }

    /**
     * Describes one subscription: the proxy instance and method to invoke, the weakly held target
     * passed as the second argument, and the parsed scheduler name and event class.
     */
    private static class SubscriberInfo {
        public WeakReference<Object> target;
        public Object subscriber;
        public Class subscriberClass;
        public Method method;
        public String eventName;
        public Class eventType;
    }

    //订阅者映射
    public static void register(final Object target, final Class subscriberClass) {
        String classStr = subscriberClass.getName() + "_MessengerProxy";
        try {
            Class clazz = Class.forName(classStr);
            Object subscriber = clazz.newInstance();
            Method[] methods = clazz.getDeclaredMethods();

            for (Method method : methods) {
                // Only proxy methods with "__" are handlers; "reveive__MAIN" splits to "MAIN", and
                // its first parameter type, MessageEvent, becomes the event filter.
                if (method.getName().contains("__")){
                    SubscriberInfo subscriberInfo = new SubscriberInfo();
                    subscriberInfo.target = new WeakReference<>(target);
                    subscriberInfo.subscriber = subscriber;
                    subscriberInfo.subscriberClass = subscriberClass;
                    subscriberInfo.method = method;
                    subscriberInfo.eventName=method.getName().split("__")[1];
                    subscriberInfo.eventType = method.getParameterTypes()[0];
                    subscribe(subscriberInfo);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    private static void subscribe(final SubscriberInfo subscriberInfo) {
       Disposable disposable= selectScheduler(subscriberInfo.eventName)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object event) throws IllegalAccessException, InvocationTargetException {
                        // The target is weakly held, so once it is collected every later event is
                        // dropped.
                        if (subscriberInfo.target == null || subscriberInfo.target.get() == null) {
                            return;
                        }

                        // Also drops events once unregister has removed or disposed this target's
                        // entry.
                        CompositeDisposable c=disposables.get(subscriptionKey(subscriberInfo.target.get(),subscriberInfo.subscriberClass));
                        if (c==null||c.isDisposed()){
                            return;
                        }
                        // The class must match exactly, so subclasses of the parameter type are
                        // not delivered.
                        if (event.getClass().equals(subscriberInfo.eventType)) {
                            try {
                                subscriberInfo.method.invoke(subscriberInfo.subscriber, event, subscriberInfo.target.get());
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } else {
                            return;
                        }

                    }
                }, new Consumer() {

                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable e) {


                    }
                });
         addObserver(subscriberInfo,disposable);
    }


    /**
     * Maps the handler suffix to an observeOn scheduler through SchedulerHelper; an unrecognised
     * suffix returns the bare subject, so the handler runs on the thread that called post.
     */
    private static Observable<Object> selectScheduler(String scheduleType) {
        if (scheduleType.equals(Receiver.Scheduler.IO.toString())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.io()));
        } else if (scheduleType.equals(Receiver.Scheduler.MAIN.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()));
        } else if (scheduleType.equals(Receiver.Scheduler.NEW_THREAD.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.newThread()));
        } else if (scheduleType.equals(Receiver.Scheduler.COMPUTATION.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.computation()));
        } else if (scheduleType.equals(Receiver.Scheduler.TRAMPOLINE.name())) {
            return subject.observeOn(SchedulerHelper.selectScheduler(Schedulers.trampoline()));
        } else {
            return subject;
        }
    }

    private static void addObserver(SubscriberInfo subscriberInfo, Disposable disposable) {
        // Locked so two registrations for one key cannot each create a CompositeDisposable and
        // lose one of them.
        synchronized (disposables) {
            CompositeDisposable c = disposables.get(subscriptionKey(subscriberInfo.target.get(),subscriberInfo.subscriberClass));
            if (c == null) {
                c = new CompositeDisposable();
                disposables.put(subscriptionKey(subscriberInfo.target.get(),subscriberInfo.subscriberClass), c);
            }
            c.add(disposable);
        }
     }


     //反订阅
    public static void unregister(final Object target,final Class subscriberClass) {
        // Disposing stops every handler registered for this target and class; the entry is removed
        // even when absent, so a repeated call does nothing.
        CompositeDisposable c=disposables.get(subscriptionKey(target,subscriberClass));
        if (c!=null&&!c.isDisposed()){
            c.dispose();
        }
        disposables.remove(subscriptionKey(target,subscriberClass));

    }



    /**
     * Builds the key from the target's hash code followed by the class name, e.g. 12345 and
     * elearning.qsxt.MainActivity give "12345elearning.qsxt.MainActivity"; a null target yields a
     * null key.
     */
    private static String subscriptionKey(Object target,Class subscriberClass) {
        if (target == null) return null;
        return target.hashCode()+subscriberClass.getName();
    }
}
