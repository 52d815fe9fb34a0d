// Stand-in for the Weibo SDK: the app's Weibo key, redirect address and scope (unused without the Weibo app).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
