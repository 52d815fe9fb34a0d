// Stand-in for the KF5 customer-service SDK: the chat input bar; a plain layout here.
package com.kf5.sdk.im.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmoticonsKeyBoard extends LinearLayout {

    public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
