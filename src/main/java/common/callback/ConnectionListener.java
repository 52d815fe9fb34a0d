package common.callback;

import com.huawei.hms.api.HuaweiApiClient;

/**
 * 华为api 回调
 */

public interface ConnectionListener extends HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
}
