/*
 * Reuses ShareStoryManager's request and parsing unchanged, overriding only getUrl to fetch from
 * the training share-content URL.
 */
package elearning.qsxt.train.share.manager;

import android.content.Context;

import elearning.qsxt.train.common.url.UrlHelper;

/**
 * 获取培训分享内容
 */
public class TrainShareManager extends ShareStoryManager {

    public TrainShareManager(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(){
        return UrlHelper.Share.getTrainShareContentUrl();
    }
}
