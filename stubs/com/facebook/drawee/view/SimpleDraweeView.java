// Stand-in for Fresco: an ImageView that shows its controller's image (res:<id> or any address ImageView reads).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * Loads synchronously through ImageView, unlike Fresco's background pipeline; a non-numeric res id
 * clears the image.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DraweeController controller) {
        Uri uri = controller == null ? null : controller.getUri();
        if (uri != null && "res".equals(uri.getScheme())) {
            try {
                setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            } catch (NumberFormatException e) {
                setImageDrawable(null);
            }
        } else {
            setImageURI(uri);
        }
    }
}
