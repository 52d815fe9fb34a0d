/*
 * Receives the push token from the Huawei push SDK and, when it is non-empty, registers it with
 * the shared PushDispatcher under the Huawei brand; the token is logged either way.
 */
package common.huaweiCommon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import common.DeviceBrand;
import common.dispatch.PushDispatcher;

public class HuaweiPushReceiver extends PushReceiver {

    static{
        Log.d("PushReceiver","static initializer: HuaweiPushReceiver");
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        if (!TextUtils.isEmpty(token)){
            PushDispatcher.getInstance().register(context, token, DeviceBrand.Brand.HUAWEI);
        }

        Log.d("PushReceiver", "onToken: " + token);
    }
}
