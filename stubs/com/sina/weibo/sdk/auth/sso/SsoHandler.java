// Stand-in for the Weibo SDK: the Weibo app is not installed here, so a sign-in answers onCancel, on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /** No Weibo screen is ever opened, so no result is for Weibo. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
