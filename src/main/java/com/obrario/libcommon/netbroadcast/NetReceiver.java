/*
 * Turns connectivity broadcasts into one of three status codes and pushes the code to every
 * observer in a static list that all receiver instances share. getNetStatus derives the code from
 * the active network. The other static helpers compare against that code or map it to display
 * text. Observers stay registered until unregisterObsover is called.
 */
package com.obrario.libcommon.netbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播：把网络状态分发给已注册的 NetObsover，并提供当前网络状态的查询
 */
public class NetReceiver extends BroadcastReceiver {
    public static final int DISCONNECTED = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    /**
     * Being static, the list works without a receiver instance and persists across broadcasts.
     */
    private static final List<NetObsover> observers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast the receiver gets is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int status = getNetStatus(context);
        // Iterating over a copy lets an observer unregister inside its callback without breaking
        // the loop.
        for (NetObsover observer : new ArrayList<>(observers)) {
            observer.callbackNetStatus(status);
        }
    }

    public static void registerObsover(NetObsover observer) {
        // An observer equal to one already registered is ignored, so each observer is called once
        // per broadcast.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void unregisterObsover(NetObsover observer) {
        observers.remove(observer);
    }

    /**
     * 无网络、网络不可用或非 WiFi/移动网络时为 DISCONNECTED
     */
    public static int getNetStatus(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null context or a missing service leads to DISCONNECTED.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return DISCONNECTED;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            default:
                return DISCONNECTED;
        }
    }

    public static String getNetStatusName(int status) {
        switch (status) {
            case WIFI:
                return "当前为WiFi网络";
            case MOBILE:
                return "当前为移动网络";
            // Every value except WIFI and MOBILE gets the disconnected text.
            default:
                return "网络已断开";
        }
    }

    public static boolean isNetworkError(Context context) {
        return getNetStatus(context) == DISCONNECTED;
    }

    public static boolean isWifi(Context context) {
        return getNetStatus(context) == WIFI;
    }

    public static boolean isMobile(Context context) {
        return getNetStatus(context) == MOBILE;
    }
}
