/*
 * Tells every registered NetObsover the current network kind, as a NetStatus code, whenever a
 * connectivity-change intent arrives, and lets callers ask for the same code on demand. The
 * observers live in one static list shared by all receiver instances. A registration therefore
 * lasts until unregisterObsover removes that same object.
 */
package elearning.qsxt.train.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import elearning.qsxt.utils.util.ListUtil;

import java.util.ArrayList;

public class ConnectionChangedReceiver extends BroadcastReceiver {
    /**
     * Static so that each receiver instance the system creates sees observers registered
     * elsewhere. Duplicates are allowed, and each copy is called once per broadcast.
     */
    private static ArrayList<NetObsover> list = new ArrayList<NetObsover>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (!ListUtil.isEmpty(list)) {
                // The status is computed once per broadcast and handed unchanged to every
                // observer.
                int netStatus = checkNetStatus(context);
                for (NetObsover netObsover : list) {
                    netObsover.callbackNetStatus(netStatus);
                }
            }
        }
    }

    public static void registerObsover(NetObsover netObsover) {
        list.add(netObsover);
    }

    public static void unregisterObsover(NetObsover netObsover) {
        list.remove(netObsover);
    }

    public static int getNetStatus(Context context) {
        return checkNetStatus(context);
    }

    /**
     * Returns DISCONNECTED when there is no manager, no active network, or a network that is not
     * both available and connected. Otherwise it returns WIFI or MOBILE by network type, and
     * DISCONNECTED for any other type.
     */
    private static int checkNetStatus(Context context) {
        int status = NetStatus.DISCONNECTED;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
            return status;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    status = NetStatus.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    status = NetStatus.MOBILE;
                    break;
                default:
                    status = NetStatus.DISCONNECTED;
                    break;
            }
        }
        return status;
    }
}
