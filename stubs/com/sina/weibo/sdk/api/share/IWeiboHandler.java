// Stand-in for the Weibo share SDK: receives the Weibo app's answers (none come here).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
    }
}
