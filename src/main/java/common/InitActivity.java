/*
 * Activity with no title bar that, as soon as it is created, starts vendor push registration for
 * the detected brand and then finishes with RESULT_OK. For vivo, OPPO/OnePlus and Xiaomi it reads
 * the registration ID already held by that vendor's SDK and, when it is non-empty, hands it with
 * the brand to the PushDispatcher singleton. For Huawei it only opens an HMS connection; this
 * activity is the connection listener, and the token request is issued from onConnected.
 */
package common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.vivo.push.PushClient;

import common.DeviceBrand.Brand;
import common.callback.ConnectionListener;
import common.dispatch.PushDispatcher;

import static common.DeviceBrand.detectBrand;

/**
 * 按设备品牌初始化推送并获取token，华为手机需连接服务器获取token
 */

public class InitActivity extends AppCompatActivity implements ConnectionListener {
    private static final String TAG = "PushServiceInit";

    private HuaweiApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initPushByBrand();
    }

    private void fetchPushToken() {
        // Without a live client the token request is skipped; when it runs, the result code is
        // only logged.
        if (apiClient == null || !apiClient.isConnected()) {
            return;
        }
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int returnCode) {
                Log.d(TAG, "RunGetTokenResult" + returnCode);
            }
        });
    }

    private void connectHuawei() {
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
            }
        });
        apiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();
        apiClient.connect(this);
    }

    private void registerOppo() {
        String pushId = com.heytap.msp.push.HeytapPushManager.getRegisterID();
        if (!TextUtils.isEmpty(pushId)) {
            Log.d(TAG, pushId);
            PushDispatcher.getInstance()
                    .register(this, pushId, Brand.OPPO);
        }
    }

    private void initPushByBrand() {
        Brand brand = detectBrand();
        // MEIZU and Other have no case of their own and take the Xiaomi path; ONEPLUS shares
        // OPPO's HeyTap registration.
        switch (brand) {
            case VIVO:
                registerVivo();
                break;
            case HUAWEI:
                connectHuawei();
                break;
            case ONEPLUS:
            case OPPO:
                registerOppo();
                break;
            case XIAOMI:
            default:
                registerXiaomi();
                break;
        }
        // finish() runs directly after the vendor call is started, without waiting for the Huawei
        // connection callbacks.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void registerVivo() {
        PushClient pushClient = PushClient.getInstance(this);
        String pushId = pushClient.getRegId();
        if (!TextUtils.isEmpty(pushId)) {
            Log.d(TAG, pushId);
            PushDispatcher.getInstance()
                    .register(this, pushId, Brand.VIVO);
        }
    }

    private void registerXiaomi() {
        String pushId = MiPushClient.getRegId(this);
        if (!TextUtils.isEmpty(pushId)) {
            Log.d(TAG, pushId);
            PushDispatcher.getInstance()
                    .register(this, pushId, Brand.XIAOMI);
        }
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");
        // Re-checks the cached brand so that a connection reported on another brand never requests
        // a Huawei token.
        if (detectBrand() == Brand.HUAWEI) {
            Log.d(TAG, "RunGetToken");
            fetchPushToken();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs the error code joined to the brand's first alias; for example, code 1 on a Huawei
        // device becomes "1huawei".
        Log.d(TAG, connectionResult.getErrorCode() + detectBrand().getNames()[0]);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspendedCalled" + i);
    }
}
