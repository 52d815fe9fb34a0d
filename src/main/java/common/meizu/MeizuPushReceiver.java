/*
 * Handles callbacks from the Meizu push SDK. Only the registration result is acted on: the push id
 * is read back from PushManager and, when non-empty, passed to the shared PushDispatcher under the
 * Meizu brand. Unregister, switch, tag and alias results are ignored.
 */
package common.meizu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import common.DeviceBrand;
import common.dispatch.PushDispatcher;

public class MeizuPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // The id is fetched from PushManager rather than from the status object, and an empty id
        // is not passed on to the dispatcher.
        String pushId = PushManager.getPushId(context);
        if (!TextUtils.isEmpty(pushId)) {
            Log.d("MeizuPushReceiver", pushId);
            PushDispatcher.getInstance().register(context, pushId, DeviceBrand.Brand.MEIZU);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {

    }
}
