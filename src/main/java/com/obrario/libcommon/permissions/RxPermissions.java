/*
 * Requests runtime permissions per host and reports each answer through a PublishSubject kept per
 * permission name. request emits already-granted permissions at once and creates a subject for
 * each permission still pending. It asks the system once for all new ones and concatenates the
 * results in argument order. onRequestPermissionsResult, forwarded by the host, takes each pending
 * subject out of the map, emits the answer and completes the subject.
 */
package com.obrario.libcommon.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * 运行时权限请求，结果以 Observable 发出。每个 Activity / Fragment 一个实例；宿主须把
 * onRequestPermissionsResult 转给 getInstance(宿主)，并在销毁时 removeInstance。
 * getInstance() 不带参数时只用于查询和移除实例。
 */
public class RxPermissions {
    /**
     * Results that carry any other request code are ignored.
     */
    static final int REQUEST_CODE = 42;

    private static final RxPermissions REGISTRY = new RxPermissions(null);
    private static final Map<Object, RxPermissions> instances = new HashMap<>();

    private final Object host;
    private final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();

    private RxPermissions(Object host) {
        this.host = host;
    }

    public static RxPermissions getInstance() {
        return REGISTRY;
    }

    /**
     * host 为 Activity 或 androidx Fragment
     */
    public static RxPermissions getInstance(Object host) {
        synchronized (instances) {
            // The host's equals decides which instance is returned; a new one is created on first
            // use.
            RxPermissions instance = instances.get(host);
            if (instance == null) {
                instance = new RxPermissions(host);
                instances.put(host, instance);
            }
            return instance;
        }
    }

    public boolean hasInstance(Object host) {
        synchronized (instances) {
            return instances.containsKey(host);
        }
    }

    public void removeInstance(Object host) {
        synchronized (instances) {
            instances.remove(host);
        }
    }

    /**
     * 每个权限发出一个结果，已授予的立即发出
     */
    public Observable<Permission> requestEach(final String... permissions) {
        // defer runs the check and the system request when subscribed, not when this method is
        // called, and again for each subscriber.
        return Observable.defer(() -> request(permissions));
    }

    /**
     * 所有权限合并为一个结果：全部授予才算授予，任一可再次申请即 shouldShowRequestPermissionRationale
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // toList waits for every answer, so this emits once after the last result. For example, a
        // granted "a" and a denied "b" with rationale give the name "a, b", granted false and
        // rationale true. With no permissions it emits an empty name and granted true.
        return requestEach(permissions).toList().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
                granted &= p.granted;
                rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        }).toObservable();
    }

    /**
     * 上游每发出一项就请求一次，全部授予时发出 true，否则 false
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        // flatMap may interleave results if upstream items arrive before earlier requests finish.
        return upstream -> upstream.flatMap(o -> requestEachCombined(permissions).map(p -> p.granted));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           boolean[] shouldShowRequestPermissionRationale) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject;
            synchronized (subjects) {
                // The subject is removed before emitting, so a later request for the same
                // permission asks the system again. Permissions with no pending subject are
                // skipped.
                subject = subjects.remove(permissions[i]);
            }
            if (subject == null) {
                continue;
            }
            // An empty or short grantResults array, as when the request was interrupted, counts as
            // denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onComplete();
        }
    }

    private Observable<Permission> request(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true)));
                continue;
            }
            synchronized (subjects) {
                // A permission that is already pending reuses its subject, so concurrent callers
                // share one system request.
                PublishSubject<Permission> subject = subjects.get(permission);
                if (subject == null) {
                    subject = PublishSubject.create();
                    subjects.put(permission, subject);
                    toRequest.add(permission);
                }
                results.add(subject);
            }
        }
        if (!toRequest.isEmpty()) {
            String[] array = toRequest.toArray(new String[0]);
            // Fragment hosts use Fragment.requestPermissions so the result reaches that fragment.
            // Hosts of any other type send no request.
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(array, REQUEST_CODE);
            } else if (host instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) host, array, REQUEST_CODE);
            }
        }
        // concat subscribes to each source only after the previous one completes, so answers come
        // out in argument order.
        return Observable.concat(results);
    }

    private boolean isGranted(String permission) {
        // A Fragment without a context, or a null host, counts as not granted and goes down the
        // request path.
        Context context = host instanceof Fragment ? ((Fragment) host).getContext() : (Context) host;
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
