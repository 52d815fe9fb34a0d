/*
 * Binds an image URL to a WeakHandler whose callback puts the Bitmap delivered in msg.obj, or a
 * placeholder resource, into an ImageView. The constructors differ only in what they show for a
 * null bitmap and whether they crop to a circle. All three callbacks return true for every
 * message.
 */
package elearning.qsxt.utils.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.obrario.libcommon.utils.WeakHandler;

public class ImageRequest {
    public final String url;
    public final WeakHandler handler;

    //普通图片的没有circle
    public ImageRequest(final String url, final ImageView view, final int errorResId) {
        this.url = url;
        this.handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bitmap bmp = msg.obj == null ? null : (Bitmap) msg.obj;
                // A null bitmap with errorResId 0 falls to the else branch and clears the view.
                if (bmp == null && errorResId != 0) {
                    view.setImageBitmap(null);
                    view.setImageResource(errorResId);
                } else {
                    view.setImageDrawable(null);
                    view.setImageBitmap(bmp);
                }
                return true;
            }
        });
    }

    public ImageRequest(final String url, final ImageView view, final int resId, final boolean circle) {
        this.url = url;
        this.handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bitmap bmp = msg.obj == null ? null : (Bitmap) msg.obj;
                if (bmp == null) {
                    view.setImageBitmap(null);
                    view.setImageResource(resId);
                } else {
                    if (circle) {
                        // The diameter is the smaller side of the view, read when the message
                        // arrives; a view not yet laid out gives 0, toCircle then fails and
                        // returns null, and resId is shown.
                        bmp = ImageUtils.toCircle(bmp, Math.min(view.getHeight(), view.getWidth()));
                    }

                    view.setImageDrawable(null);
                    if (bmp == null) {
                        view.setImageResource(resId);
                    } else {
                        view.setImageBitmap(bmp);
                    }
                }
                return true;
            }
        });
    }

    public ImageRequest(final String url, final ImageView view, final int size, final int errorResId, final boolean circle) {
        this.url = url;
        this.handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bitmap bmp = msg.obj == null ? null : (Bitmap) msg.obj;
                if (bmp != null) {
                    if (circle) {
                        // A null result from toCircle reaches setImageBitmap and leaves the view
                        // empty.
                        bmp = ImageUtils.toCircle(bmp, size);
                    }

                    view.setImageDrawable(null);
                    view.setImageBitmap(bmp);
                } else if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
                return true;
            }
        });
    }

}
