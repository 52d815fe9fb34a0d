/*
 * Same share-content request and parsing as ShareStoryManager, only sent to the degree
 * share-content URL.
 */
package elearning.qsxt.train.share.manager;

import android.content.Context;

import elearning.qsxt.train.common.url.UrlHelper;

/**
 * 获取成教分享内容
 */
public class DegreeShareManager extends ShareStoryManager {

    public DegreeShareManager(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return UrlHelper.Share.getDegreeShareContentUrl();
    }
}
