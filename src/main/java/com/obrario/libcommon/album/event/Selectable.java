package com.obrario.libcommon.album.event;

import com.obrario.libcommon.album.entity.FileEntity;

/**
 * Classname:Selectable
 * <p>Description:文件选择接口.</p>
 */

public interface Selectable {

    /**
     * 选择文件回调
     *
     * @param media 文件
     */
    void toggleSelection(FileEntity media);

    /**
     * 被选中文件个数
     *
     * @return 被选中个数
     */
    int getSelectedItemCount();
}
