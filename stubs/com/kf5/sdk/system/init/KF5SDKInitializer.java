// Stand-in for the KF5 customer-service SDK: set-up; there is nothing to start here.
package com.kf5.sdk.system.init;

import android.content.Context;

public class KF5SDKInitializer {

    public static void init(Context context) {
    }
}
