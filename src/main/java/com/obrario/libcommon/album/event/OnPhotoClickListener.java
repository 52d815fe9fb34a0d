/*
 * Callback for a click on a single photo view, with its position.
 */
package com.obrario.libcommon.album.event;

import android.view.View;

/**
 * Classname:OnPhotoClickListener
 * <p>Description: 单张图片点击接口.</p>
 */

public interface OnPhotoClickListener {

    void onClick(View v, int position);
}
