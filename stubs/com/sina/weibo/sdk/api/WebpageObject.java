// Stand-in for the Weibo share SDK: a shared web page.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumb;

    public void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
