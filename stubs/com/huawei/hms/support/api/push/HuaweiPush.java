// Stand-in for Huawei HMS (HuaweiPush): the push API a client is built with.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");
}
