/*
 * Holds the content for a share action and the tip shown above the share panel. The text fields
 * and image addresses are strings, while the thumbnail is a bitmap kept alongside them in memory.
 * Every field is set and read through plain accessors, with no derivation here.
 */
package elearning.qsxt.train.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 要分享的内容：标题、正文、链接、图片地址和分享面板上方的提示（HTML）
 */
public class ShareData {
    private String shareId;
    /**
     * This is markup, so it must be rendered as HTML rather than shown as plain text.
     */
    private String tipHtml;
    private String title;
    private String content;
    private String url;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete type.
     */
    private ArrayList<String> imgs;
    /**
     * Holds a decoded bitmap, so keeping a ShareData alive also keeps that image's memory in use.
     */
    private Bitmap thumb;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getTipHtml() {
        return tipHtml;
    }

    public void setTipHtml(String tipHtml) {
        this.tipHtml = tipHtml;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * 分享用的缩略图：取内容的第一张图缩放而成，没有图片时为 null
     */
    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
