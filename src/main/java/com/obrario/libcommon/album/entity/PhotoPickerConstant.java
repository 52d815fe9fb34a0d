/*
 * String keys and integer codes shared by the album picker; EXTRA_SHOW_GIF is read from the loader
 * arguments in MediaStoreHelper.
 */
package com.obrario.libcommon.album.entity;

/**
 * Classname:PhotoPickerConstant
 * <p>Description: 相册选择器常量.</p>
 */

public interface PhotoPickerConstant {

    String PATHS_DATA_NAME = "paths";
    String EXTRA_CURRENT_ITEM = "current_item";
    String MEDIAS_LIST_INDEX = "medias_list_index";
    String EXTRA_SHOW_GIF = "SHOW_GIF";
    int ALBUM = 5;
    int PHOTO_PICK = 6;
}
