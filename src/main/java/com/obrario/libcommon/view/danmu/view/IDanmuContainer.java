/*
 * Accepts scrolling text items as batches, live batches or user-sent items, and takes the play
 * status that controls their timing.
 */
package com.obrario.libcommon.view.danmu.view;

import com.obrario.libcommon.view.danmu.item.BaseDanmuItem;

public interface IDanmuContainer {

    /**
     * 批量增加弹幕
     */
    void addDanmu(BaseDanmuItem... items);


    /**
     * 批量增加直播弹幕
     */
    void addLiveDanmu(BaseDanmuItem... items);

    void sendDanmu(BaseDanmuItem item);

    /**
     * 修改播放状态
     */
     void setPlayStatus(int status);
}
