/*
 * Wraps the vendor push SDKs behind static calls that each switch on the detected brand. initPush
 * starts the matching vendor agent and falls back to the Xiaomi agent when that start reports
 * failure; enableReceiveNotify and disableReceiveNotify turn notification delivery on or off
 * through each vendor's own API; setBadgeCount updates the launcher badge. State lives in the
 * vendor SDKs and agents, and this class only routes calls.
 */
package common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.meizu.cloud.pushsdk.PushManager;

import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import common.DeviceBrand.Brand;
import common.meizu.MeizuAgent;
import common.oppo.OppoAgent;
import common.vivo.VivoAgent;
import common.xiaomi.XiaomiAgent;

import static common.DeviceBrand.detectBrand;

/**
 * 厂商推送封装
 */

public class PushUtils {

    private static final String TAG = "PushServiceInit";

    /**
     * 初始化对应品牌厂商推送
     */
    public static void initPush(Application application) {
        // Stays false for brands without a case, such as Other, so they reach the Xiaomi fallback
        // below.
        boolean isSuccessful = false;
        Brand brand = detectBrand();
        switch (brand) {
            case XIAOMI:
                try {
                    isSuccessful = XiaomiAgent.init(application);
                } catch (PackageManager.NameNotFoundException e) {
                    isSuccessful = false;
                }
                break;
            case HUAWEI:
                isSuccessful = HMSAgent.init(application);
                break;
            case OPPO:
            case ONEPLUS:
                isSuccessful = OppoAgent.init(application);
                break;
            case VIVO:
                isSuccessful = VivoAgent.init(application);
                break;
            case MEIZU:
                // The MEIZU case has no break, but default only breaks, so the register result is
                // kept.
                isSuccessful = MeizuAgent.register(application);
            default:
                break;
        }

        // Any failed start, including a failed Xiaomi one, retries XiaomiAgent.init; errors from
        // this retry are ignored and nothing reports the outcome.
        if (!isSuccessful) {
            try {
                XiaomiAgent.init(application);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * 开启推送
     */
    public static void enableReceiveNotify(final Context context) {
        // Every vendor exception is swallowed, so a missing SDK or service leaves the setting
        // unchanged without notice.
        try {
            switch (detectBrand()) {
                case HUAWEI:
                    HMSAgent.Push.enableReceiveNotifyMsg(true, new EnableReceiveNotifyMsgHandler() {
                        @Override
                        public void onResult(int resultCode) {
                            Log.d(TAG, "resultCode" + resultCode);
                        }
                    });
                    break;
                // vivo reports the switch result asynchronously through the listener, which only
                // logs it.
                case VIVO:
                    PushClient.getInstance(context).turnOnPush(new IPushActionListener(){
                        @Override
                        public void onStateChanged(int code) {
                            Log.d(TAG, "resultCode" + code);
                        }
                    });
                    break;
                case OPPO:
                case ONEPLUS:
                    HeytapPushManager.resumePush();
                    break;
                case MEIZU:
                    // Meizu has no on/off switch here; enabling means registering, and only when
                    // both app credentials are non-empty.
                    if (!TextUtils.isEmpty(MeizuAgent.appId)
                            && !TextUtils.isEmpty(MeizuAgent.appKey)) {
                        PushManager.register(context, MeizuAgent.appId, MeizuAgent.appKey);
                    }
                    break;
                // Xiaomi and unmatched brands do nothing.
                case XIAOMI:
                default:
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭推送
     */
    public static void disableReceiveNotify(Context context) {
        try {
            switch (detectBrand()) {
                case HUAWEI:
                    HMSAgent.Push.enableReceiveNotifyMsg(false, new EnableReceiveNotifyMsgHandler() {
                        @Override
                        public void onResult(int resultCode) {
                            Log.d(TAG, "resultCode" + resultCode);
                        }
                    });
                    break;
                case VIVO:
                    PushClient.getInstance(context).turnOffPush(new IPushActionListener(){
                        @Override
                        public void onStateChanged(int code) {
                            Log.d(TAG, "resultCode" + code);
                        }
                    });
                    break;
                case OPPO:
                case ONEPLUS:
                    HeytapPushManager.pausePush();
                    break;
                // Disabling Meizu unregisters with the same credentials, under the same non-empty
                // check.
                case MEIZU:
                    if (!TextUtils.isEmpty(MeizuAgent.appId)
                            && !TextUtils.isEmpty(MeizuAgent.appKey)) {
                        PushManager.unRegister(context, MeizuAgent.appId, MeizuAgent.appKey);
                    }
                    break;
                case XIAOMI:
                default:
            }
        } catch (Exception e) {
        }
    }

    public static void setBadgeCount(Context context, int count) {
        // Only Huawei has an effect; every other brand, including those with empty cases, leaves
        // the badge as it is.
        switch (detectBrand()) {
            case HUAWEI:
                try {
                    Bundle extra = new Bundle();
                    // Package and activity names come from the app's manifest meta-data keys
                    // package_name and launching_activity_name, not from the context; a missing
                    // meta-data bundle throws and is swallowed below.
                    String pkgName = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA).metaData
                            .getString("package_name");

                    String launchClassName = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA).metaData
                            .getString("launching_activity_name");

                    extra.putString("package", pkgName);
                    extra.putString("class", launchClassName);
                    extra.putInt("badgenumber", count);
                    // Calls the Huawei launcher content provider method change_badge with the
                    // package, class and badgenumber extras; a count of 5 asks it to show 5.
                    context.getContentResolver()
                            .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                                    "change_badge", null, extra);
                } catch (Exception e) {
                }
                break;
            case XIAOMI:
                break;
            case OPPO:
                break;
            case VIVO:
                break;
        }
    }
}
