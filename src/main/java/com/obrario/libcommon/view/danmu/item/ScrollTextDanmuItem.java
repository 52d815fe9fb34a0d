/*
 * A danmu item whose draw paints nothing and returns false; it keeps all the position, timing and
 * style state of BaseDanmuItem.
 */
package com.obrario.libcommon.view.danmu.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ScrollTextDanmuItem extends BaseDanmuItem {
    public ScrollTextDanmuItem(Context context, String contentText) {
        super(context, contentText);
    }

    @Override
    public boolean draw(Canvas canvas, Paint paint, long deltaMillis) {
        return false;
    }
}
