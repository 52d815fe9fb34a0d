package com.obrario.libcommon.album.event;

import com.obrario.libcommon.album.entity.FileEntity;

/**
 * Classname:OnItemCheckListener
 * <p>Description:当选中文件时的回调接口.</p>
 */

public interface OnItemCheckListener {

    /**
     * 选择文件回调
     *
     * @param position 位置
     * @param media    选择的文件
     */
    void onItemCheck(int position, FileEntity media);

    /**
     * 不选择文件回调
     *
     * @param position 文件位置
     * @param media    文件
     */
    void onItemUnCheck(int position, FileEntity media);
}
