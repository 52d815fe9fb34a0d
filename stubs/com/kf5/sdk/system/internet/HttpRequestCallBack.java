// Stand-in for the KF5 customer-service SDK: the answer to a KF5 request.
package com.kf5.sdk.system.internet;

public interface HttpRequestCallBack {
    void onSuccess(String result);

    void onFailure(String result);
}
