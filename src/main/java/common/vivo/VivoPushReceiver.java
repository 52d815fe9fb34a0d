/*
 * Receives vivo push callbacks. A tapped notification is converted by PushDispatcher and
 * dispatched, and a non-empty registration id is registered with the dispatcher under the vivo
 * brand.
 */
package common.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import common.DeviceBrand;
import common.dispatch.PushDispatcher;

import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Log.d("VivoPushReceiver",message.toString());
        PushDispatcher.getInstance().dispatch(PushDispatcher.fromPushMessage(message));
    }

    /**
     * 获取用户的regid
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // An empty id is skipped, so the dispatcher is never given a blank registration.
        if (!TextUtils.isEmpty(regId)) {
            Log.d("VivoPushReceiver", regId);
            PushDispatcher.getInstance().register(context,regId, DeviceBrand.Brand.VIVO);
        }
    }


}
